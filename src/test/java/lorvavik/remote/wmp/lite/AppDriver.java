package lorvavik.remote.wmp.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lorvavik.server.util.ServerUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for the app under Robolectric: starts the launcher activity, follows every
 * activity the app starts, taps what a user would tap, and reads back what the screen shows. It sets
 * nothing the app would not set itself, except where the server is (the keys ServerUtil writes).
 */
public class AppDriver {
	public final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents the app started that no activity of this app answers (browser, store, mail...). */
	public final List<Intent> outsideIntents = new ArrayList<>();

	/** The current server, as ServerUtil.select stores it for a Wi-Fi server, and its wake-on-LAN address. */
	public static void pointAtServer(String host, int port, String user, String password) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		e.putString(ServerUtil.NAME, "PC").putString(ServerUtil.ADDRESS, host).putString(ServerUtil.PORT_TCP, String.valueOf(port))
				.putString(ServerUtil.USER, user).putString(ServerUtil.PASSWORD, password).putString("wol_ip", host).commit();
		ServerUtil.notifyDataSetChanged();
	}

	/** The phone's Wi-Fi address (Robolectric's Wi-Fi stand-in): on 127.0.0.x a search of the phone's network stays on this machine. */
	public static void phoneOnWifi(android.content.Context c, String ip) {
		try {
			android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
			shadowOf(info).setInetAddress(java.net.InetAddress.getByName(ip));
			shadowOf((android.net.wifi.WifiManager) c.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(info);
		} catch (java.net.UnknownHostException e) {
			throw new IllegalStateException(e);
		}
	}

	public AppDriver() {
		// Host part: native graphics set up their JNI class references on first use; doing that
		// here on the main thread keeps a first use on one of the app's worker threads from failing.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		android.graphics.BitmapFactory.decodeByteArray(new byte[1], 0, 1);
		new android.graphics.Matrix().mapPoints(new float[2]);
		phoneOnWifi(app, "127.0.0.2");
		// As on a phone: starting an activity that no installed app declares fails. Installed are the
		// store, a browser, mail, a speech recognizer, a file picker and the chooser; not the Home Media companion.
		shadowOf(app).checkActivities(true);
		install("com.android.vending", Intent.ACTION_VIEW, null, "market");
		install("com.android.browser", Intent.ACTION_VIEW, null, "http", "https");
		install("com.android.email", Intent.ACTION_SENDTO, null, "mailto");
		install("com.android.speech", android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, null);
		install("com.android.documentsui", Intent.ACTION_GET_CONTENT, "*/*");
		install("android", Intent.ACTION_CHOOSER, null);
	}

	/** Installs an app whose activity answers this action (with this data type or these schemes). */
	private void install(String pkg, String action, String type, String... schemes) {
		ComponentName c = new ComponentName(pkg, pkg + ".Main");
		IntentFilter f = new IntentFilter(action);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		for (String scheme : schemes) {
			f.addDataScheme(scheme);
		}
		try {
			if (type != null) {
				f.addDataType(type);
			}
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalArgumentException(e);
		}
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	/** Starts the manifest's MAIN/LAUNCHER activity and lets the app run. */
	public Activity launch() {
		launchOnly();
		settle(1500);
		return current();
	}

	/** Starts the manifest's MAIN/LAUNCHER activity. */
	public Activity launchOnly() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		ResolveInfo ri = found.get(0);
		return start(new Intent(main).setClassName(ri.activityInfo.packageName, ri.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Starts an activity the way the system would for the given intent. */
	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity top = current();
			if (top != null && top.getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				stack.get(stack.size() - 1).newIntent(intent).resume();
				return top;
			}
			if (top != null) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			stack.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets the app run for about ms milliseconds of its clock, following the activities it starts or finishes. */
	public void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	private void follow() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				start(next);
			} else {
				outsideIntents.add(next);
			}
		}
		while (!stack.isEmpty() && current().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			done.pause().stop().destroy();
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).restart().resume();
			}
		}
	}

	/** Closes every activity, top first, as the system does when the task goes away. */
	public void close() {
		boolean top = true;
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			if (top) {
				c.pause().stop();
				top = false;
			}
			c.destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the screen for a while, as the display does: a drawer slides and lists lay out as they are drawn. */
	public void frames() {
		for (int i = 0; i < 10; i++) {
			View d = current().getWindow().getDecorView();
			d.draw(new Canvas(Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888)));
			settle(50);
		}
	}

	/** Passes a remote theme's first-run hints (OK, then Cancel for the tutorial offer). */
	public void passFirstRunHints() {
		for (int i = 0; i < 3 && dialog() == null; i++) {
			View root = current().getWindow().getDecorView();
			if (find(root, "Cancel") != null) {
				tap("Cancel");
			} else if (find(root, "OK") != null) {
				tap("OK");
			}
		}
	}

	/** The dialog on top, if one is showing. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View root() {
		Dialog d = dialog();
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	/**
	 * Taps the view (or list row, or dialog button) showing this text, as a user would, scrolling the
	 * shown lists to it if needed, then lets the app run and the screen draw. "menu:Title" picks an
	 * options-menu item by its title, "menu:home" the home button. "type:TEXT" enters TEXT into the
	 * focused (else the first) edit field, "type:LABEL=TEXT" into the one after the text LABEL or with hint LABEL.
	 */
	public void tap(String text) {
		if (text.startsWith("menu:")) {
			tapMenu(text.substring(5));
		} else if (text.startsWith("type:")) {
			type(text.substring(5));
		} else {
			View v = show(text);
			if (v == null) {
				throw new IllegalStateException("nothing shows \"" + text + "\" on " + current().getClass().getSimpleName());
			}
			click(v);
		}
		settle(1500);
		if (current() != null) {
			frames();
		}
	}

	/** The shown view with this text (exact first, then contained), scrolling the shown lists to it if needed. */
	public View show(String text) {
		View v = null;
		for (boolean exact : new boolean[] { true, false }) {
			v = v != null ? v : search(root(), text, exact);
			v = v != null ? v : scrollTo(text, exact);
		}
		return v;
	}

	/** Picks the item with this title from the popup menu shown last, then lets the app run. */
	public void popupItem(String title) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			if (title.contentEquals(popup.getMenu().getItem(i).getTitle())) {
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
				settle(1500);
				return;
			}
		}
		throw new IllegalStateException("no popup item \"" + title + "\"");
	}

	/** Scrolls each shown list, a screen at a time, until a row shows this text. */
	private View scrollTo(String text, boolean exact) {
		List<View> views = new ArrayList<>();
		flatten(root(), views);
		for (View v : views) {
			if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
				AbsListView list = (AbsListView) v;
				for (int p = 0; p < list.getAdapter().getCount(); p += Math.max(1, list.getChildCount() - 1)) {
					list.setSelection(p);
					shadowOf(Looper.getMainLooper()).idle();
					View found = search(list, text, exact);
					if (found != null) {
						return found;
					}
				}
			}
		}
		return null;
	}

	private void type(String arg) {
		List<View> views = new ArrayList<>();
		flatten(root(), views);
		EditText field = null;
		int eq = arg.indexOf('=');
		String label = eq > 0 ? arg.substring(0, eq) : null;
		for (int i = 0; label != null && field == null && i < views.size(); i++) {
			if (views.get(i) instanceof EditText) {
				field = label.equalsIgnoreCase(String.valueOf(((EditText) views.get(i)).getHint()).trim()) ? (EditText) views.get(i) : null;
			} else if (views.get(i) instanceof TextView && String.valueOf(((TextView) views.get(i)).getText()).trim().equalsIgnoreCase(label)) {
				for (int j = i + 1; field == null && j < views.size(); j++) {
					field = views.get(j) instanceof EditText ? (EditText) views.get(j) : null;
				}
			}
		}
		if (field != null) {
			arg = arg.substring(eq + 1);
		} else if (root().findFocus() instanceof EditText) {
			field = (EditText) root().findFocus();
		} else {
			for (int i = 0; field == null && i < views.size(); i++) {
				field = views.get(i) instanceof EditText ? (EditText) views.get(i) : null;
			}
		}
		if (field == null) {
			throw new IllegalStateException("no edit field shows on " + current().getClass().getSimpleName());
		}
		field.setText(arg);
	}

	/** The shown views under v, in the order they are laid out. */
	private static void flatten(View v, List<View> out) {
		if (v.getVisibility() == View.VISIBLE) {
			out.add(v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				flatten(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private void tapMenu(String title) {
		Activity a = current();
		Menu menu = shadowOf(a).getOptionsMenu();
		if (menu == null) {
			a.invalidateOptionsMenu();
			shadowOf(Looper.getMainLooper()).idle();
			menu = shadowOf(a).getOptionsMenu();
		}
		// "home" is the action bar's home button (the drawer toggle).
		MenuItem item = title.equals("home") ? new org.robolectric.fakes.RoboMenuItem(android.R.id.home) : findItem(menu, title);
		if (item == null) {
			throw new IllegalStateException("no menu item \"" + title + "\"");
		}
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	private static MenuItem findItem(Menu menu, String title) {
		for (int i = 0; menu != null && i < menu.size(); i++) {
			MenuItem m = menu.getItem(i);
			if (m.getTitle() != null && m.getTitle().toString().equalsIgnoreCase(title)) {
				return m;
			}
			if (m.hasSubMenu()) {
				MenuItem s = findItem(m.getSubMenu(), title);
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	private static void click(View v) {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			ViewParent p = c.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (c.isClickable()) {
				c.performClick();
				return;
			}
		}
		v.performClick();
	}

	/** The shown view whose text is this text (exact first, then contained, ignoring case). */
	public static View find(View root, String text) {
		View exact = search(root, text, true);
		return exact != null ? exact : search(root, text, false);
	}

	private static View search(View v, String text, boolean exact) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView) {
			String s = String.valueOf(((TextView) v).getText()).trim();
			if (exact ? s.equalsIgnoreCase(text) : s.toLowerCase().contains(text.toLowerCase())) {
				return v;
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = search(g.getChildAt(i), text, exact);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Every text the screen shows: action bar title and subtitle, the views, and an open dialog's. */
	public List<String> texts() {
		List<String> out = new ArrayList<>();
		Activity a = current();
		if (a.getActionBar() != null) {
			add(out, a.getActionBar().getTitle());
			add(out, a.getActionBar().getSubtitle());
		}
		collect(a.getWindow().getDecorView(), out);
		Dialog d = dialog();
		if (d != null) {
			out.add("[dialog]");
			collect(d.getWindow().getDecorView(), out);
		}
		return out;
	}

	private static void add(List<String> out, CharSequence s) {
		if (s != null && s.toString().trim().length() > 0) {
			out.add(s.toString().trim());
		}
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			add(out, ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the screen, with an open dialog on top, to a PNG file. */
	public File screenshot(File file) throws Exception {
		View decor = current().getWindow().getDecorView();
		int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		Dialog d = dialog();
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.save();
			canvas.translate(Math.max(0, (w - dv.getWidth()) / 2f), Math.max(0, (h - dv.getHeight()) / 2f));
			dv.draw(canvas);
			canvas.restore();
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
