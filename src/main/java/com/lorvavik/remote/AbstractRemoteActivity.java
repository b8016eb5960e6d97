/*
 * Runs the main remote-control screen: a navigation drawer whose rows load fragments supplied by
 * subclasses through getFragment into one content frame. Each fragment is tagged
 * "fragment_<position>" and added to the back stack. The static fStack keeps the matching drawer
 * positions so updateTitle can find the visible fragment. onResume attaches media listeners,
 * starts an MPUpdateTask, and registers the search-progress receiver and the optional shake
 * sensor; onPause undoes this. Hardware volume keys become remote volume commands. Browsable links
 * and VIEW intents are turned into calls to startYouTube and open, which subclasses override.
 */
package com.lorvavik.remote;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import at.lorvavik.remote.R;

import com.lorvavik.homemedia.util.HomeMedia;
import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.MPUpdateTask;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.listener.MPImageChangedListener;
import com.lorvavik.mediaplayer.listener.MPMediaChangedListener;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.settings.FragmentSettingsAlternative;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.remote.settings.ShakeCommand;
import com.lorvavik.remote.theme.AbstractFragmentRemotePlaylist;
import com.lorvavik.remote.theme.ITitle;
import com.lorvavik.remote.theme.circle.CircleFragmentRemotePlaylist;
import com.lorvavik.remote.voice.util.Voice;
import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.firststeps.FirstStepsActivity;
import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.util.SearchTask;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.wol.WOLConnection;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.drawer.DrawerAdapter;
import com.lorvavik.util.legal.DialogUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.net.URLDecoder;
import java.util.List;
import java.util.Stack;

public abstract class AbstractRemoteActivity extends AbstractFragmentActivity
		implements MPMediaChangedListener, MPImageChangedListener, FragmentManager.OnBackStackChangedListener {

	/**
	 * Drawer positions in the order they were loaded, kept in step with the fragment back stack.
	 * It is static, so it outlives a single activity instance.
	 */
	private static Stack<Integer> fStack = new Stack<Integer>();
	private FragmentManager fm = getSupportFragmentManager();
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String[] mTitles;
	private ImageView image;
	private View mDrawer;
	private int[] mIcons;
	/**
	 * Set through onRemoteLayoutChanged; newRemoteLayout reads it on the next onResume, rebuilds
	 * the screen and clears it.
	 */
	public static boolean NEW_LAYOUT = false;
	/**
	 * Static and only ever set to false, so the not-connected dialog appears at most once while
	 * the class stays loaded.
	 */
	private static boolean wantConnect = true;
	private MPUpdateTask task;
	private SensorManager mSensorManager;
	/**
	 * Smoothed change in acceleration magnitude. Starting at zero and at Earth gravity means a
	 * phone at rest produces no spike.
	 */
	private float mAccel = 0;
	private float mAccelCurrent = SensorManager.GRAVITY_EARTH;
	private float mAccelLast = SensorManager.GRAVITY_EARTH;
	private long lastShuffle = 0L;
	private final SensorEventListener mSensorListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			// Uses the magnitude of the acceleration vector, so the result does not depend on how
			// the phone is held.
			mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
			float delta = mAccelCurrent - mAccelLast;
			// Decays the old value by 0.9 and adds the new change. For example, going from rest at
			// 9.81 to a reading of 19.0 gives delta 9.19, so mAccel becomes 9.19, which is over 8
			// and triggers a shake.
			mAccel = Math.abs(mAccel * 0.9f + delta);
			// Make this higher or lower according to how much
			// motion you want to detect
			if (mAccel > 8 && (System.currentTimeMillis() - lastShuffle) > 1000) {
				shake();
				lastShuffle = System.currentTimeMillis();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful voice-recognition results go to Voice; all other results and
		// cancellations take the normal path.
		if (requestCode == Voice.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			Voice.onActivityResult(requestCode, resultCode, data, MPInterface.getMediaPlayer(this));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void shake() {
		// Any other setting value does nothing.
		ShakeCommand cmd = FragmentSettingsAlternative.getShakeCommand(this);
		if (cmd == ShakeCommand.RANDOM) {
			MPInterface.getMediaPlayer(this).random(this);
		} else if (cmd == ShakeCommand.PLAY_PAUSE) {
			MPInterface.getMediaPlayer(this).playPause();
		} else if (cmd == ShakeCommand.NEXT) {
			MPInterface.getMediaPlayer(this).next();
		}
	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	private void selectItem(int position) {
		ServerUtil.notifyDataSetChanged();
		// Reuses the fragment already registered under this position's tag, so an instance already
		// in the back stack is shown again instead of being duplicated.
		Fragment newFragment = fm.findFragmentByTag("fragment_" + String.valueOf(position));
		if (newFragment == null) {
			newFragment = getFragment(position);
			if (newFragment != null) {
				Bundle args = new Bundle();
				newFragment.setArguments(args);
			}
		}
		updateColor();
		if (newFragment != null) {
			load(newFragment, position);
		}
	}

	protected abstract Fragment getFragment(int position);

	/**
	 * A shared step for drawer selection, callable by subclasses. It replaces the content frame,
	 * records the position in fStack, then updates the title, the checked row and the drawer.
	 */
	protected void load(Fragment newFragment, int position) {
		// Reads the top back stack entry; its name matches the tag given to its fragment, so the
		// visible fragment can be looked up.
		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			String str = backEntry.getName();
			Fragment currentFragment = fm.findFragmentByTag(str);

			// Choosing the row that is already showing only closes the drawer and adds no back
			// stack entry.
			if (newFragment == currentFragment) {
				mDrawerLayout.closeDrawer(mDrawer);
				return;
			}

			// Leaving the circle playlist for another kind of fragment cuts history down to its
			// bottom entry. For example, with 3 entries the pre-decrement loop pops 2. fStack is
			// trimmed the same way, and a new instance is taken from getFragment.
			if (currentFragment instanceof CircleFragmentRemotePlaylist) {
				if (!(newFragment instanceof CircleFragmentRemotePlaylist)) {
					int entries = fm.getBackStackEntryCount();
					while (--entries > 0) {
						fm.popBackStack();
					}
					newFragment = getFragment(position);
					entries = fStack.size();
					while (--entries > 0) {
						fStack.pop();
					}
				}
			}
		}

		// The transaction name matches the tag, which is what load and onPromoLayoutChanged rely
		// on to find the top fragment.
		fm.beginTransaction().replace(R.id.content_frame, newFragment, "fragment_" + String.valueOf(position))
				.addToBackStack("fragment_" + position).commit();
		// Must be pushed in step with addToBackStack, because onBackPressed pops both together.
		fStack.push(position);

		// Highlight the selected item, update the title, and close the drawer
		updateTitle();
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawer);
	}

	/**
	 * Reapplies the divider and selector drawables so colour changes show up without recreating
	 * the list.
	 */
	private void updateColor() {
		mDrawerList.setDivider(BaseColor.getDividerDrawable(this));
		mDrawerList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
		mDrawerList.setSelector(BaseColor.getSelectorDrawable(this));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home/up press to open or close the drawer.
		boolean result = mDrawerToggle.onOptionsItemSelected(item);
		if (result) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume key events are always reported as handled, both down and up, so the device's own
		// volume does not change. Only ACTION_DOWN sends a command, and key repeat while holding
		// sends more.
		boolean result = true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (action == KeyEvent.ACTION_DOWN) {
				MPCommand.sendCommand(this, MPCommand.COMMAND_VOLUME_UP);
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (action == KeyEvent.ACTION_DOWN) {
				MPCommand.sendCommand(this, MPCommand.COMMAND_VOLUME_DOWN);
			}
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView. It is only requested on a fresh
		// start.
		if (savedInstanceState == null) {
			requestWindowFeature(Window.FEATURE_PROGRESS);
			setProgressBarVisibility(true);
		}
		// Registered before super.onCreate so back stack changes during fragment restoration also
		// reapply insets.
		fm.addOnBackStackChangedListener(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_remote);
		checkYoutubeIntent(getIntent());
		checkHomeMediaIntent(getIntent());
		updateActionBar();

		mTitles = getResources().getStringArray(R.array.drawer_names);
		mIcons = getResources().getIntArray(R.array.drawer_icons);
		// The icon array holds drawable references, so resource IDs are read through a TypedArray;
		// an item that is not a resource gives 0. The TypedArray must be recycled afterwards.
		TypedArray ar = getResources().obtainTypedArray(R.array.drawer_icons);
		mIcons = new int[ar.length()];
		for (int i = 0; i < mIcons.length; i++) {
			mIcons[i] = ar.getResourceId(i, 0);
		}
		ar.recycle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawer = findViewById(R.id.left_drawer);
		mDrawerList = (ListView) findViewById(R.id.left_drawer_list);
		image = (ImageView) findViewById(R.id.drawer_image);

		mDrawerList.setDivider(BaseColor.getDividerDrawable(this));
		mDrawerList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
		mDrawerList.setSelector(BaseColor.getSelectorDrawable(this));
		mDrawerList.setClipToPadding(false);
		mDrawerList.setAdapter(new DrawerAdapter(this, mTitles, mIcons));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getDefaultActionBarImage(), 0, 0) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// This second toggle is the one kept in mDrawerToggle and registered last, so it is the
		// one synced in onPostCreate and consulted for configuration changes and menu presses.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, 0, 0) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// When the activity is recreated, the fragment manager restores its back stack, so the
		// first drawer item is only loaded into an empty stack.
		if (fm.getBackStackEntryCount() == 0) {
			selectItem(0);
		}

		if (FragmentSettingsAdvanced.isScreenOn(this)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Only obtained here; listener registration waits for onResume and depends on the shake
		// setting.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public void onNewIntent(Intent intent) {
		checkYoutubeIntent(intent);
		checkHomeMediaIntent(intent);
	}

	private void checkYoutubeIntent(Intent intent) {
		// Check for a browsable (link) intent
		if (intent != null && intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
			try {
				// A null data URI throws here and is caught below.
				String uri = intent.getData().toString();
				// Don't use the same intent twice.
				intent.setData(null);

				String id = "";
				// vnd URIs carry the video id after the colon
				if (uri.startsWith("vnd")) {
					if (uri.contains("?")) {
						id = uri.substring(uri.indexOf(":") + 1, uri.indexOf("?"));
					} else {
						id = uri.substring(uri.indexOf(":") + 1);
					}
				} else if (uri.startsWith("http://www.youtube.com")) {
					id = uri.substring(uri.indexOf('?') + 1);
					String[] split = id.split("&");
					for (String s : split) {
						if (s.startsWith("v=")) {
							id = s.substring(2, s.length());
						}
					}
				}

				String finalLink = "http://www.youtube.com/watch?v=" + id;
				startYouTube(finalLink);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty hook; subclasses decide how to play the link.
	 */
	protected void startYouTube(String link) {

	}

	public void startup() {
		DialogUtil.showRateDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls getTestStatusCode with an empty argument on the selected server's connection each
		// time the screen resumes.
		ServerUtil.getConnection(this).getTestStatusCode("");
		// Runs before listeners are attached, so a pending layout change rebuilds the fragments
		// first.
		newRemoteLayout();
		startup();
		MPUpdateTask.notifyDataSetChanged();

		if (FragmentSettingsAdvanced.isHomeMediaAuto(this)) {
			HomeMedia.startPlayer(this);
		}

		invalidateOptionsMenu();
		ServerUtil.notifyDataSetChanged();
		SearchTask.sendProgress(this, 1.0);

		WOLConnection.sendAutoWakeUp(this);
		updateColor();

		DialogUtil.showEULA(this);
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(this);
		// These registrations are paired with the removals in onPause; adding them on every resume
		// without removing them would stack duplicate callbacks.
		mp.addMediaChangedListener(this);
		mp.addImageChangedListener(this);
		updateTitle();

		// Cancels any earlier task so only one update task runs at a time.
		if (task != null) {
			task.cancel(true);
		}

		task = new MPUpdateTask(this);
		task.executeSafe();

		MPCommand.sendCommand(this, MPCommand.COMMAND_REFRESH_PLAYLIST);
		// Pushes the current cover image immediately instead of waiting for the next change
		// callback.
		onImageChanged(MPInterface.getMediaPlayer(this).getImageUrl(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lorvavik.server.search.PROGRESS");
		// Must stay paired with unregisterReceiver in onPause, which throws for a receiver that is
		// not registered.
		registerReceiver(receiver, filter);

		// The shake listener is only attached when the setting is on; onPause unregisters it
		// either way.
		if (FragmentSettingsAlternative.isShakeActive(this)) {
			mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		MPInterface.getNotificationRemote(this).buildNotification(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (task != null) {
			task.cancel(true);
		}
		MPInterface.getMediaPlayer(this).removeMediaChangedListener(this);
		MPInterface.getMediaPlayer(this).removeImageChangedListener(this);
		unregisterReceiver(receiver);

		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
		}
	}

	@Override
	public void onMediaChanged(String title, String sub) {
		ActionBar ab = getActionBar();
		// Empty strings become null so the bar shows no text. Both arguments must be non-null, or
		// equals throws.
		if (title.equals("")) {
			ab.setTitle(null);
		} else {
			ab.setTitle(title);
		}

		if (sub.equals("")) {
			ab.setSubtitle(null);
		} else if (title.equals("")) {
			ab.setSubtitle(sub);
		} else {
			ab.setSubtitle(sub);
		}
	}

	@Override
	public void onImageChanged(String url) {
		// The action bar's home icon view is updated directly.
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		if (FragmentSettingsLayout.hasImage(this)) {
			// The default image is set first so it shows while loading and remains if loading
			// fails.
			logo.setImageResource(getDefaultActionBarImage());
			ImageFetcherUtil.loadImage(url, logo, "home", getDefaultActionBarImage(), true);
			ImageFetcherUtil.loadImage(url, image, "drawer", getDefaultDrawerImage(), true);
		} else {
			logo.setImageResource(getDefaultActionBarImage());
			// Clears the drawer header image when images are turned off.
			image.setImageDrawable(null);
		}
	}

	protected int getDefaultDrawerImage() {
		return R.drawable.transparent;
	}

	protected void showNotConnectedDialog(Context context) {
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(context);
		// Shows the dialog only when the player is not connected and it has not been shown yet.
		// The flag is cleared before show, whatever the user picks.
		if (!mp.isConnected(context) && wantConnect) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.ic_action_screw);
			builder.setTitle(R.string.help_title);
			builder.setMessage(R.string.help_message);
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					startActivity(new Intent(AbstractRemoteActivity.this, FirstStepsActivity.class));
				}
			});
			builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			wantConnect = false;
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// The first attach can come before anything is pushed to fStack; updateTitle then catches
		// the failed lookup.
		updateTitle();
	}

	public void updateTitle() {
		try {
			// The visible fragment is found from the position on top of fStack. If fStack is
			// empty, get(-1) throws and is caught below.
			Fragment f = fm.findFragmentByTag("fragment_" + String.valueOf(fStack.get(fStack.size() - 1)));
			if (f instanceof AbstractFragmentRemotePlaylist) {
				PlayerStatus status = MPInterface.getStatus(this);
				onMediaChanged(status.getTitle(), status.getSubtitle());

			} else if (f instanceof ITitle) {
				ITitle af = (ITitle) f;
				// getTitle is used as an int; 0 or less means the fragment has no title and the
				// bar is cleared.
				if (af.getTitle() <= 0) {
					getActionBar().setTitle(null);
					getActionBar().setSubtitle(null);
				} else {
					getActionBar().setTitle(af.getTitle());
					getActionBar().setSubtitle(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		ServerUtil.notifyDataSetChanged();
		MPUpdateTask.notifyDataSetChanged();

		// A visible fragment with more than one entry in its own child back stack handles the
		// press first, so nested screens unwind before top-level ones.
		for (Fragment frag : fm.getFragments()) {
			if (frag != null && frag.isVisible()) {

				FragmentManager childFm = frag.getChildFragmentManager();
				if (childFm.getBackStackEntryCount() > 1) {
					childFm.popBackStackImmediate();
					return;
				}
			}
		}

		showNotConnectedDialog(this);
		// With more than one top-level entry, popping both the fragment and fStack keeps them
		// aligned. With one entry left, the last fragment is popped and the activity finishes, so
		// an empty content frame is never shown.
		if (fm.getBackStackEntryCount() > 1) {
			fm.popBackStackImmediate();
			if (fStack.size() > 0) {
				fStack.pop();
			}
			updateTitle();
		} else {
			fm.popBackStackImmediate();
			finish();
		}
	}

	protected void checkHomeMediaIntent(Intent intent) {
		if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
			openFromHomeMedia(intent);
		}
		// Prevent starting this multiple times!
		setIntent(new Intent());
	}

	protected void openFromHomeMedia(Intent intent) {
		Uri uri = intent.getData();
		try {
			String url = uri.toString();
			// For example, "...?path=%2Fmusic%2Fa.mp3" decodes to "/music/a.mp3": everything after
			// "path=" is URL-decoded as UTF-8.
			final String filePath = URLDecoder.decode(url.substring(url.indexOf("path=") + "path=".length()), "UTF-8");
			String[] filesToAdd = intent.getExtras().getStringArray("files_to_add");
			// The decoded path goes first, followed by each entry of "files_to_add". Missing
			// extras throw and are caught below.
			final String[] files = new String[filesToAdd.length + 1];
			files[0] = filePath;

			for (int i = 0; i < filesToAdd.length; i++) {
				filesToAdd[i] = filesToAdd[i];
				files[i + 1] = filesToAdd[i];
			}

			final List<AbstractServer> server = new ServerDBAdapter(this).getServers();
			// With zero or one saved server there is nothing to choose from, so the files open on
			// the current selection.
			if (server.size() <= 1) {
				open(files);
			} else {
				String[] items = new String[server.size()];
				for (int i = 0; i < server.size(); i++) {
					items[i] = server.get(i).getName();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen server becomes the selected one before open runs, so the
						// files go to the server the user picked.
						ServerUtil.select(AbstractRemoteActivity.this, server.get(which));
						open(files);
					}
				});
				builder.create().show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void open(String[] files) {

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.lorvavik.server.search.PROGRESS")) {
				double progress = intent.getExtras().getDouble("progress");
				// Maps progress from 0.0–1.0 onto the window progress range of 0–10000; for
				// example, 0.25 becomes 2500.
				setProgress((int) (10000 * progress));
			}
		}
	};

	Object lock = new Object();

	@Override
	public void onPromoLayoutChanged(int promoHeight) {
		View adView = findViewById(R.id.adContainer);
		if (adView != null) {
			int height = adView.getHeight();
			// An ad container that is gone counts as height 0 and gets no padding.
			if (adView.getVisibility() == View.GONE) {
				height = 0;
			}
			if (height <= 0) {
				adView.setPadding(0, 0, 0, 0);
			} else {
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
				// A visible ad is padded by the bottom system-bar inset so it stays above the
				// navigation bar.
				adView.setPadding(0, 0, 0, config.getPixelInsetBottom());
			}
		}

		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backEntry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
			String str = backEntry.getName();
			Fragment currentFragment = fm.findFragmentByTag(str);

			// From KitKat on, the drawer header is made taller by the top status-bar inset so its
			// content is not drawn under the status bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				View header = mDrawer.findViewById(R.id.drawer_header);

				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
				int topInset = config.getPixelInsetTop(true);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
						getResources().getDimensionPixelSize(R.dimen.drawer_header_height) + topInset);
				header.setLayoutParams(lp);
			}

			setBottomOnlyInsets(this, mDrawerList, false);
			// Reapplies insets to the fragment now on top of the back stack.
			updateFragmentInsets(currentFragment);

			View s = findViewById(R.id.startupContainer);
			if (s != null) {
				setTopOnlyInsets(this, s, false);
			}
		}
	}

	private void updateFragmentInsets(Fragment fragment) {
		if (fragment instanceof IFragmentView) {
			// Each view group is fetched with both flag values and passed to the matching inset
			// helper with the same flag. Null arrays are skipped.
			View[] views = ((IFragmentView) fragment).getMainViews(true);
			if (views != null) {
				for (View v : views) {
					setInsets(this, v, true);
				}
			}
			views = ((IFragmentView) fragment).getMainViews(false);
			if (views != null) {
				for (View v : views) {
					setInsets(this, v, false);
				}
			}
			views = ((IFragmentView) fragment).getTopViews(true);
			if (views != null) {
				for (View v : views) {
					setTopInsets(this, v, true);
				}
			}
			views = ((IFragmentView) fragment).getTopViews(false);
			if (views != null) {
				for (View v : views) {
					setTopInsets(this, v, false);
				}
			}
			views = ((IFragmentView) fragment).getBottomViews(true);
			if (views != null) {
				for (View v : views) {
					setBottomInsets(this, v, true);
				}
			}
			views = ((IFragmentView) fragment).getBottomViews(false);
			if (views != null) {
				for (View v : views) {
					setBottomInsets(this, v, false);
				}
			}
		}
	}

	@Override
	public void onBackStackChanged() {
		// Every back stack change, whether from load, back presses or layout rebuilds,
		// recalculates insets for the new top fragment.
		onPromoLayoutChanged(-1);
	}

	public static void onRemoteLayoutChanged() {
		NEW_LAYOUT = true;
	}

	private void newRemoteLayout() {
		if (NEW_LAYOUT) {
			// popBackStack is queued rather than run at once, so the count stays fixed during the
			// loop and one pop is queued per entry; for example, 3 entries queue 3 pops.
			for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
				fm.popBackStack();
			}
			// Posting delays selectItem(0) to a later main-thread message, after the pops above
			// have been queued.
			new Handler().post(new Runnable() {
				public void run() {
					selectItem(0);
				}
			});
			NEW_LAYOUT = false;
		}
	}
}
