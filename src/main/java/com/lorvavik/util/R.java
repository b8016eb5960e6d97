package com.lorvavik.util;

public final class R {
    public static final class anim {
        public static final int slide_up = 2130968582;
    }

    public static final class array {
        public static final int base_color = 2131165185;
        public static final int orientation = 2131165193;
        public static final int orientation_vals = 2131165194;
        public static final int version_changelog = 2131165204;
        public static final int version_changelog_extra = 2131165205;
        public static final int version_codes = 2131165206;
    }

    public static final class attr {
        public static final int adSize = 2130771999;
        public static final int adSizes = 2130772000;
        public static final int adUnitId = 2130772001;
        public static final int appTheme = 2130772184;
        public static final int background_ = 2130772058;
        public static final int buyButtonAppearance = 2130772191;
        public static final int buyButtonHeight = 2130772188;
        public static final int buyButtonText = 2130772190;
        public static final int buyButtonWidth = 2130772189;
        public static final int cameraBearing = 2130772036;
        public static final int cameraTargetLat = 2130772037;
        public static final int cameraTargetLng = 2130772038;
        public static final int cameraTilt = 2130772039;
        public static final int cameraZoom = 2130772040;
        public static final int circleCrop = 2130772034;
        public static final int color_ = 2130772056;
        public static final int color_not_selected = 2130772059;
        public static final int environment = 2130772185;
        public static final int fix = 2130772063;
        public static final int fragmentMode = 2130772187;
        public static final int fragmentStyle = 2130772186;
        public static final int gravity = 2130772057;
        public static final int imageAspectRatio = 2130772033;
        public static final int imageAspectRatioAdjust = 2130772032;
        public static final int liteMode = 2130772041;
        public static final int mapType = 2130772035;
        public static final int maskedWalletDetailsBackground = 2130772194;
        public static final int maskedWalletDetailsButtonBackground = 2130772196;
        public static final int maskedWalletDetailsButtonTextAppearance = 2130772195;
        public static final int maskedWalletDetailsHeaderTextAppearance = 2130772193;
        public static final int maskedWalletDetailsLogoImageType = 2130772198;
        public static final int maskedWalletDetailsLogoTextColor = 2130772197;
        public static final int maskedWalletDetailsTextAppearance = 2130772192;
        public static final int ratio = 2130772062;
        public static final int uiCompass = 2130772042;
        public static final int uiMapToolbar = 2130772050;
        public static final int uiRotateGestures = 2130772043;
        public static final int uiScrollGestures = 2130772044;
        public static final int uiTiltGestures = 2130772045;
        public static final int uiZoomControls = 2130772046;
        public static final int uiZoomGestures = 2130772047;
        public static final int useViewLifecycle = 2130772048;
        public static final int zOrderOnTop = 2130772049;
    }

    public static final class bool {
        public static final int translucent = 2131230727;
    }

    public static final class color {
        public static final int black_startup_transparent = 2131296266;
        public static final int black_transparent = 2131296267;
        public static final int common_action_bar_splitter = 2131296276;
        public static final int common_signin_btn_dark_text_default = 2131296277;
        public static final int common_signin_btn_dark_text_disabled = 2131296278;
        public static final int common_signin_btn_dark_text_focused = 2131296279;
        public static final int common_signin_btn_dark_text_pressed = 2131296280;
        public static final int common_signin_btn_default_background = 2131296281;
        public static final int common_signin_btn_light_text_default = 2131296282;
        public static final int common_signin_btn_light_text_disabled = 2131296283;
        public static final int common_signin_btn_light_text_focused = 2131296284;
        public static final int common_signin_btn_light_text_pressed = 2131296285;
        public static final int common_signin_btn_text_dark = 2131296342;
        public static final int common_signin_btn_text_light = 2131296343;
        public static final int highlight = 2131296290;
        public static final int theme_transparent_background = 2131296319;
        public static final int wallet_bright_foreground_disabled_holo_light = 2131296320;
        public static final int wallet_bright_foreground_holo_dark = 2131296321;
        public static final int wallet_bright_foreground_holo_light = 2131296322;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131296323;
        public static final int wallet_dim_foreground_holo_dark = 2131296324;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131296325;
        public static final int wallet_dim_foreground_inverse_holo_dark = 2131296326;
        public static final int wallet_highlighted_text_holo_dark = 2131296327;
        public static final int wallet_highlighted_text_holo_light = 2131296328;
        public static final int wallet_hint_foreground_holo_dark = 2131296329;
        public static final int wallet_hint_foreground_holo_light = 2131296330;
        public static final int wallet_holo_blue_light = 2131296331;
        public static final int wallet_link_text_light = 2131296332;
        public static final int wallet_primary_text_holo_light = 2131296344;
        public static final int wallet_secondary_text_holo_dark = 2131296345;
    }

    public static final class drawable {
        public static final int background = 2130837555;
        public static final int background_8 = 2130837557;
        public static final int background_list = 2130837559;
        public static final int bg_list = 2130837560;
        public static final int common_full_open_on_phone = 2130837561;
        public static final int common_ic_googleplayservices = 2130837562;
        public static final int common_signin_btn_icon_dark = 2130837563;
        public static final int common_signin_btn_icon_disabled_dark = 2130837564;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837565;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837566;
        public static final int common_signin_btn_icon_disabled_light = 2130837567;
        public static final int common_signin_btn_icon_focus_dark = 2130837568;
        public static final int common_signin_btn_icon_focus_light = 2130837569;
        public static final int common_signin_btn_icon_light = 2130837570;
        public static final int common_signin_btn_icon_normal_dark = 2130837571;
        public static final int common_signin_btn_icon_normal_light = 2130837572;
        public static final int common_signin_btn_icon_pressed_dark = 2130837573;
        public static final int common_signin_btn_icon_pressed_light = 2130837574;
        public static final int common_signin_btn_text_dark = 2130837575;
        public static final int common_signin_btn_text_disabled_dark = 2130837576;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837577;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837578;
        public static final int common_signin_btn_text_disabled_light = 2130837579;
        public static final int common_signin_btn_text_focus_dark = 2130837580;
        public static final int common_signin_btn_text_focus_light = 2130837581;
        public static final int common_signin_btn_text_light = 2130837582;
        public static final int common_signin_btn_text_normal_dark = 2130837583;
        public static final int common_signin_btn_text_normal_light = 2130837584;
        public static final int common_signin_btn_text_pressed_dark = 2130837585;
        public static final int common_signin_btn_text_pressed_light = 2130837586;
        public static final int drawer_shadow = 2130837587;
        public static final int drawer_shadow_right = 2130837588;
        public static final int gradient_b_t = 2130837589;
        public static final int gradient_l_r = 2130837590;
        public static final int gradient_r_l = 2130837591;
        public static final int gradient_t_b = 2130837592;
        public static final int ic_action_action_about = 2130837601;
        public static final int ic_action_action_lock = 2130837603;
        public static final int ic_action_action_lock_open = 2130837604;
        public static final int ic_action_action_settings = 2130837605;
        public static final int ic_action_alert_error = 2130837607;
        public static final int ic_action_lorvavik_logo_white = 2130837622;
        public static final int ic_action_content_discard = 2130837630;
        public static final int ic_action_content_new = 2130837633;
        public static final int ic_action_dollar = 2130837650;
        public static final int ic_action_dollar_white = 2130837651;
        public static final int ic_action_navigation_refresh = 2130837669;
        public static final int ic_action_pl_audio = 2130837670;
        public static final int ic_action_pl_image = 2130837671;
        public static final int ic_action_pl_video = 2130837672;
        public static final int ic_action_play_store = 2130837673;
        public static final int ic_action_rating_important = 2130837677;
        public static final int ic_action_search = 2130837691;
        public static final int ic_action_social_share = 2130837697;
        public static final int ic_action_voucher = 2130837700;
        public static final int ic_drawer = 2130837704;
        public static final int ic_image_circle_default = 2130837705;
        public static final int ic_launcher = 2130837706;
        public static final int ic_plusone_medium_off_client = 2130837712;
        public static final int ic_plusone_small_off_client = 2130837713;
        public static final int ic_plusone_standard_off_client = 2130837714;
        public static final int ic_plusone_tall_off_client = 2130837715;
        public static final int ic_splash_screen = 2130837716;
        public static final int ic_stat_notification = 2130837717;
        public static final int powered_by_google_dark = 2130837719;
        public static final int powered_by_google_light = 2130837720;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361829;
        public static final int activity_vertical_margin = 2131361830;
        public static final int circle_image_border = 2131361833;
        public static final int circle_image_size = 2131361834;
        public static final int drawer_item_height = 2131361847;
        public static final int drawer_width = 2131361848;
        public static final int gradient_width = 2131361849;
        public static final int ic_icon_size = 2131361850;
        public static final int ic_icon_size_grid = 2131361851;
        public static final int list_divider_size = 2131361852;
        public static final int list_item_height = 2131361853;
        public static final int list_item_height_2 = 2131361854;
        public static final int logo_size = 2131361855;
        public static final int padding_default = 2131361856;
        public static final int page_indicator_height = 2131361857;
        public static final int thickness = 2131361873;
        public static final int widget_size_1 = 2131361876;
        public static final int widget_size_2 = 2131361877;
        public static final int widget_size_3 = 2131361878;
        public static final int widget_size_4 = 2131361879;
    }

    public static final class id {
        public static final int action_settings = 2131427603;
        public static final int adContainer = 2131427418;
        public static final int adjust_height = 2131427355;
        public static final int adjust_width = 2131427356;
        public static final int lorvavik = 2131427548;
        public static final int book_now = 2131427376;
        public static final int buyButton = 2131427373;
        public static final int buy_now = 2131427377;
        public static final int buy_with_google = 2131427378;
        public static final int classic = 2131427380;
        public static final int colorPicker = 2131427424;
        public static final int container = 2131427417;
        public static final int content = 2131427426;
        public static final int donate_with_google = 2131427379;
        public static final int footer = 2131427547;
        public static final int grayscale = 2131427381;
        public static final int holo_dark = 2131427368;
        public static final int holo_light = 2131427369;
        public static final int hybrid = 2131427357;
        public static final int imageView = 2131427439;
        public static final int layout_root = 2131427425;
        public static final int main = 2131427447;
        public static final int match_parent = 2131427375;
        public static final int monochrome = 2131427382;
        public static final int more_ad = 2131427419;
        public static final int name = 2131427443;
        public static final int none = 2131427342;
        public static final int normal = 2131427338;
        public static final int production = 2131427370;
        public static final int remove_ad = 2131427420;
        public static final int root = 2131427423;
        public static final int sandbox = 2131427371;
        public static final int satellite = 2131427358;
        public static final int scrollView = 2131427590;
        public static final int selectionDetails = 2131427374;
        public static final int starView0 = 2131427428;
        public static final int starView1 = 2131427429;
        public static final int starView2 = 2131427430;
        public static final int starView3 = 2131427431;
        public static final int starView4 = 2131427432;
        public static final int strict_sandbox = 2131427372;
        public static final int terrain = 2131427359;
        public static final int textView = 2131427440;
        public static final int textView1 = 2131427434;
        public static final int title = 2131427392;
        public static final int wrap_content = 2131427367;
    }

    public static final class integer {
        public static final int base_angle = 2131492865;
        public static final int device_size = 2131492872;
        public static final int google_play_services_version = 2131492873;
    }

    public static final class layout {
        public static final int ad_container = 2130903068;
        public static final int ad_fallback = 2130903069;
        public static final int ad_fallback_inapp = 2130903070;
        public static final int color_picker = 2130903072;
        public static final int dialog = 2130903073;
        public static final int dialog_rate = 2130903075;
        public static final int drawer_item = 2130903079;
        public static final int fragment_notyetimplemented = 2130903089;
        public static final int pi_gap = 2130903121;
        public static final int splash_screen = 2130903130;
        public static final int version = 2130903152;
        public static final int version_container = 2130903153;
    }

    public static final class menu {
        public static final int menu_main = 2131689478;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131099648;
    }

    public static final class string {
        public static final int accept = 2131558416;
        public static final int action_settings = 2131558417;
        public static final int ad_amazon_key = 2131558418;
        public static final int ad_google_key = 2131558419;
        public static final int add = 2131558420;
        public static final int already_own = 2131558422;
        public static final int app_name = 2131558423;
        public static final int application_not_installed = 2131558424;
        public static final int lorvavik = 2131558427;
        public static final int lorvavik_og = 2131558428;
        public static final int base64_encoded_public_key = 2131558429;
        public static final int buy = 2131558431;
        public static final int common = 2131558433;
        public static final int common_android_wear_notification_needs_update_text = 2131558434;
        public static final int common_android_wear_update_text = 2131558435;
        public static final int common_android_wear_update_title = 2131558436;
        public static final int common_google_play_services_enable_button = 2131558437;
        public static final int common_google_play_services_enable_text = 2131558438;
        public static final int common_google_play_services_enable_title = 2131558439;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131558440;
        public static final int common_google_play_services_install_button = 2131558441;
        public static final int common_google_play_services_install_text_phone = 2131558442;
        public static final int common_google_play_services_install_text_tablet = 2131558443;
        public static final int common_google_play_services_install_title = 2131558444;
        public static final int common_google_play_services_invalid_account_text = 2131558445;
        public static final int common_google_play_services_invalid_account_title = 2131558446;
        public static final int common_google_play_services_needs_enabling_title = 2131558447;
        public static final int common_google_play_services_network_error_text = 2131558448;
        public static final int common_google_play_services_network_error_title = 2131558449;
        public static final int common_google_play_services_notification_needs_installation_title = 2131558450;
        public static final int common_google_play_services_notification_needs_update_title = 2131558451;
        public static final int common_google_play_services_notification_ticker = 2131558452;
        public static final int common_google_play_services_unknown_issue = 2131558453;
        public static final int common_google_play_services_unsupported_text = 2131558454;
        public static final int common_google_play_services_unsupported_title = 2131558455;
        public static final int common_google_play_services_update_button = 2131558456;
        public static final int common_google_play_services_update_text = 2131558457;
        public static final int common_google_play_services_update_title = 2131558458;
        public static final int common_open_on_phone = 2131558459;
        public static final int common_signin_button_text = 2131558460;
        public static final int common_signin_button_text_long = 2131558461;
        public static final int create_calendar_message = 2131558465;
        public static final int create_calendar_title = 2131558466;
        public static final int decline = 2131558469;
        public static final int delete = 2131558472;
        public static final int download_from_market = 2131558473;
        public static final int edit = 2131558481;
        public static final int error_purchase = 2131558486;
        public static final int error_unexpected = 2131558487;
        public static final int eula_content = 2131558488;
        public static final int eula_title = 2131558489;
        public static final int favorites = 2131558492;
        public static final int feedback = 2131558493;
        public static final int gallery = 2131558510;
        public static final int grid = 2131558511;
        public static final int hello_world = 2131558512;
        public static final int help = 2131558513;
        public static final int img_aa = 2131558521;
        public static final int img_aa_link = 2131558522;
        public static final int img_content = 2131558523;
        public static final int img_content_link = 2131558524;
        public static final int img_title = 2131558525;
        public static final int landscape = 2131558531;
        public static final int layout = 2131558532;
        public static final int legal_google_play_service = 2131558533;
        public static final int legal_notice_content = 2131558534;
        public static final int legal_notice_title = 2131558535;
        public static final int list = 2131558536;
        public static final int locked_content = 2131558540;
        public static final int locked_title = 2131558541;
        public static final int lorem_ipsum = 2131558542;
        public static final int manual = 2131558546;
        public static final int manual_mail_content = 2131558547;
        public static final int manual_mail_title = 2131558548;
        public static final int market_amazon_appstore = 2131558549;
        public static final int market_amazon_appstore_search = 2131558550;
        public static final int market_amazon_appstore_test = 2131558551;
        public static final int market_class = 2131558552;
        public static final int market_googleplay = 2131558553;
        public static final int market_googleplay_search = 2131558554;
        public static final int market_googleplay_test = 2131558555;
        public static final int more_advertisment = 2131558557;
        public static final int more_apps = 2131558558;
        public static final int name = 2131558561;
        public static final int no_connection = 2131558563;
        public static final int num_selected = 2131558566;
        public static final int open = 2131558567;
        public static final int orientation = 2131558568;
        public static final int portrait = 2131558580;
        public static final int prefs_advanced = 2131558583;
        public static final int prefs_advanced_display = 2131558584;
        public static final int prefs_auto = 2131558590;
        public static final int prefs_color_scheme = 2131558592;
        public static final int prefs_common = 2131558593;
        public static final int prefs_layout = 2131558597;
        public static final int prefs_misc = 2131558599;
        public static final int prefs_orientation = 2131558608;
        public static final int prefs_theme = 2131558625;
        public static final int prefs_version = 2131558631;
        public static final int premium_unlocked = 2131558642;
        public static final int premium_upgrade = 2131558643;
        public static final int promo_code = 2131558644;
        public static final int promo_code_expired = 2131558645;
        public static final int promo_code_not_valid = 2131558646;
        public static final int promo_server_not_reachable = 2131558647;
        public static final int promo_server_not_reachable_text = 2131558648;
        public static final int purchase_premium = 2131558649;
        public static final int rate_content = 2131558650;
        public static final int rate_title = 2131558651;
        public static final int refresh = 2131558653;
        public static final int remove_advertisment = 2131558657;
        public static final int search = 2131558664;
        public static final int select = 2131558666;
        public static final int server_managment = 2131558669;
        public static final int settings = 2131558670;
        public static final int share = 2131558672;
        public static final int store_picture_message = 2131558677;
        public static final int store_picture_title = 2131558678;
        public static final int try_again = 2131558682;
        public static final int version_1_00 = 2131558711;
        public static final int version_1_00_extra = 2131558712;
        public static final int version_1_01 = 2131558713;
        public static final int version_1_01_extra = 2131558714;
        public static final int wallet_buy_button_place_holder = 2131558764;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131623936;
        public static final int AppSlashScreenTheme = 2131623937;
        public static final int AppTheme = 2131623938;
        public static final int AppThemeTranslucent = 2131623939;
        public static final int Theme_IAPTheme = 2131624107;
        public static final int Theme_MyAppTheme_ActionBar = 2131624108;
        public static final int Theme_Transparent = 2131624109;
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131624115;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131624116;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131624117;
        public static final int WalletFragmentDefaultStyle = 2131624118;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771999, 2130772000, 2130772001};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130772032, 2130772033, 2130772034};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = {2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] MoreView = {2130772056};
        public static final int MoreView_color_ = 0;
        public static final int[] PageIndicator = {2130772057, 2130772058, 2130772059};
        public static final int PageIndicator_background_ = 1;
        public static final int PageIndicator_color_not_selected = 2;
        public static final int PageIndicator_gravity = 0;
        public static final int[] RatioRelativeLayout = {2130772062, 2130772063};
        public static final int RatioRelativeLayout_fix = 1;
        public static final int RatioRelativeLayout_ratio = 0;
        public static final int[] WalletFragmentOptions = {2130772184, 2130772185, 2130772186, 2130772187};
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int[] WalletFragmentStyle = {2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194, 2130772195, 2130772196, 2130772197, 2130772198};
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    }

    public static final class xml {
        public static final int settings_premium = 2131034116;
    }
}
