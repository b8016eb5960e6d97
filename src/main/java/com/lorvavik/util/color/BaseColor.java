/*
 * Derives a theme color from red, green and blue values kept in default shared preferences and
 * builds colors, drawables and action bar styling from it. getBaseColor is the single source: the
 * other color methods unpack its channels, then set an alpha, scale them toward black or blend
 * them toward white. The drawable helpers wrap those colors in gradients and state lists. The
 * action bar methods paint a shader background, tint the status bar on newer platforms and set
 * fonts on the platform title views.
 */
package com.lorvavik.util.color;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable.ShaderFactory;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorvavik.util.R;
import com.lorvavik.util.typeface.FontUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseColor {

	/**
	 * Alpha out of 255, about half opacity; ALPHA_FLOAT is the same ratio as a 0–1 factor.
	 */
	private static final int ALPHA = 128;
	private static final float ALPHA_FLOAT = 128f/255f;

	/**
	 * Preference keys under which the three base color channels are stored, each as an int.
	 */
	public static final String RED = "color_red";
	public static final String GREEN = "color_green";
	public static final String BLUE = "color_blue";

	public static int getBaseColor(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		// get the base color and set in under R, G, B variables
		int rgb;
		     
		if(prefs != null) {
			// The resource array must hold at least three entries, read as red, green and blue.
			int[] defaultColor = context.getResources().getIntArray(R.array.base_color);

			int r = prefs.getInt(RED, defaultColor[0]);
			int g = prefs.getInt(GREEN, defaultColor[1]);
			int b = prefs.getInt(BLUE, defaultColor[2]);

			rgb = Color.rgb(r, g, b);
		}
		else {
			// Fallback used only when no preferences object is available.
			rgb = Color.parseColor("#FF9335");
		}

		return rgb;
	}

	public static int getBackgroundColor(Context context) {
		return getBackgroundColor(context, ALPHA);
	}

	public static int getBackgroundColor(Context context, int alpha) {

		int c = getBaseColor(context);

		// Masks split the packed color into channels, e.g. 0xFF336699 gives r=0x33, g=0x66,
		// b=0x99; the base alpha is dropped and replaced.
		int b = (c & 0x0000ff);
		int g = (c & 0x00ff00) >> 8;
		int r = (c & 0xff0000) >> 16;

		int argb = Color.argb(alpha, r, g, b);

		return argb;
	}

	public static int getBackgroundFakeColor(Context context) {
		return getBackgroundFakeColor(context, ALPHA_FLOAT);
	}

	public static int getBackgroundFakeColor(Context context, float alpha) {

		int c = getBaseColor(context);

		int b = (c & 0x0000ff);
		int g = (c & 0x00ff00) >> 8;
		int r = (c & 0xff0000) >> 16;

		// Darkens rather than making it translucent: each channel is scaled by alpha, so with the
		// default 128/255 a red of 200 becomes 100, and the result stays opaque.
		int rgb = Color.rgb(
				(int)(r*alpha),
				(int)(g*alpha),
				(int)(b*alpha)
				);

		return rgb;

	}

	public static int getForgroundFakeColor(Context context,
			float multi) {
		int c = getBaseColor(context);

		int b = (c & 0x0000ff);
		int g = (c & 0x00ff00) >> 8;
		int r = (c & 0xff0000) >> 16;

		// Moves each channel toward 255 by the fraction multi, e.g. r=100 with multi 0.5 gives 100
		// + 77 = 177; the clamp only matters when multi exceeds 1.
		r += (int) ((255f - r) * multi);
		if (r > 255)
			r = 255;
		g += (int) ((255f - g) * multi);
		if (g > 255)
			g = 255;
		b += (int) ((255f - b) * multi);
		if (b > 255)
			b = 255;

		int rgb = Color.rgb(
				r,
				g,
				b);

		return rgb;
	}

	public static Drawable getDividerDrawable(Context context) {
		int bfc = getBackgroundColor(context);
		// Five evenly spaced stops, transparent at both ends and the half-opaque base color in
		// between, so the divider fades out at its edges.
		int[] colors = new int[] {
				0,bfc,
				bfc,
				bfc,0
		};
		return new GradientDrawable(Orientation.RIGHT_LEFT, colors);
	}

	public static Drawable getSelectorDrawable(Context context) {
		StateListDrawable sld = new StateListDrawable();
		// Only the pressed state has a drawable; in other states nothing matches and nothing is
		// drawn.
		sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getBackgroundColor(context,64)));
		return sld;
	}

	public static void setStateListDrawable(Context context,
			Button... buttons) {

		for (Button b:buttons) {
			// A new drawable is built for each button so the buttons do not share one drawable's
			// state.
			StateListDrawable stateListDrawable = getSateListDrawable(context);

			// setBackground exists only from Jelly Bean on, so older platforms use the older
			// setter.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				b.setBackgroundDrawable(stateListDrawable);
			}
			else {
				b.setBackground(stateListDrawable);
			}
		}
	}

	public static StateListDrawable getSateListDrawable(Context context){
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Pressed is added first because a StateListDrawable uses the first matching entry, so it
		// wins over the states below.
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getBaseColor(context)));


		int[] arr = new int[] {
				android.R.attr.state_accelerated,
				android.R.attr.state_activated ,
				android.R.attr.state_active, 
				android.R.attr.state_drag_can_accept ,
				android.R.attr.state_drag_hovered ,
				android.R.attr.state_enabled ,
				android.R.attr.state_first ,
				android.R.attr.state_focused ,
				android.R.attr.state_hovered ,
				android.R.attr.state_last ,
				android.R.attr.state_middle ,
				android.R.attr.state_selected ,
				android.R.attr.state_single ,
				android.R.attr.state_window_focused 

		};

		for (int i : arr){
			// Every other listed state gets the base color scaled to 64% of each channel.
			stateListDrawable.addState(new int[]{i}, new ColorDrawable(getBackgroundFakeColor(context, 0.64f)));
		}

		return stateListDrawable;
	}

	public static void tintActionBar(final Activity activity, ActionBar ab) {
		tintActionBarNoBorder(activity, ab);;
	}

	@SuppressLint("NewApi")
	private static void tintStatusBar(Activity activity, int color) {
		//Android 4.4 and above - use status bar tinting
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//Create our manager instance
			SystemBarTintManager sbtm = new SystemBarTintManager(activity);

			// Does nothing below KitKat, where status bar tinting is not used.
			sbtm.setStatusBarTintEnabled(true);
			//set status bar tint
			sbtm.setStatusBarTintColor(color);
		}

	}


	public static void tintActionBarBorder(final Activity activity, final ActionBar ab) {
		int c = Color.parseColor("#AA000000");
		final int color = c;

		ShaderFactory sf = new ShaderFactory() {
			public Shader resize(int width, int height) {

				// Runs the gradient from the bottom of the action bar to its top; with both stops
				// at 0.05 the edge is sharp, giving a base-colored strip over the bottom 5% and
				// the fixed color c above it.
				LinearGradient lg = new LinearGradient(0, ab.getHeight(), 0, 0,
						new int[]{BaseColor.getBaseColor(activity), color}, 
						new float[]{0.05f, 0.05f}, Shader.TileMode.CLAMP);
				return lg;
			}
		};
		PaintDrawable p = new PaintDrawable();
		p.setShape(new RectShape());
		p.setShaderFactory(sf);
		// The shader factory is called on each resize, so the action bar height is read at draw
		// size rather than now.
		ab.setBackgroundDrawable(p);

		//Android 4.4 and above - use status bar tinting
		tintStatusBar(activity, c);

		//get the title text view
		TextView title = (TextView) activity.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
		//get the subtitle text view
		TextView subTitle = (TextView) activity.findViewById(activity.getResources().getIdentifier("action_bar_subtitle", "id", "android"));

		//set roboto typeface to the title and subtitle
		FontUtil.set(activity,"Roboto-Regular.ttf",title);
		FontUtil.set(activity, "Roboto-Light.ttf", subTitle);
	}


	public static void tintActionBarNoBorder(final Activity activity, final ActionBar ab) {
		int c = Color.parseColor("#99000000");
		final int color = c;

		ShaderFactory sf = new ShaderFactory() {
			public Shader resize(int width, int height) {

				// Top to bottom: solid color c down to 36% of the height, fading to fully
				// transparent at 95%, and clamped transparent below that.
				LinearGradient lg = new LinearGradient(0, 0, 0, ab.getHeight(),
						new int[]{color, color, Color.TRANSPARENT}, 
						new float[]{0f, 0.36f, 0.95f}, Shader.TileMode.CLAMP);
				return lg;
			}
		};
		PaintDrawable p = new PaintDrawable();
		p.setShape(new RectShape());
		p.setShaderFactory(sf);
		// The status bar gets the same color c as the top of the gradient.
		ab.setBackgroundDrawable(p);

		//Android 4.4 and above - use status bar tinting
		tintStatusBar(activity, c);

		//get the title text view
		TextView title = (TextView) activity.findViewById(activity.getResources().getIdentifier("action_bar_title", "id", "android"));
		//get the subtitle text view
		TextView subTitle = (TextView) activity.findViewById(activity.getResources().getIdentifier("action_bar_subtitle", "id", "android"));

		//set roboto typeface to the title and subtitle
		FontUtil.set(activity,"Roboto-Regular.ttf",title);
		FontUtil.set(activity, "Roboto-Light.ttf", subTitle);
	}

}
