package lorvavik.remote.wmp.lite;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pcserver.BluetoothBridge;
import pcserver.PcServer;

/**
 * Starts the app as a phone would, with Robolectric as its host (not a test: the README's start
 * command runs it). Arguments: [--server HOST:PORT] [--user U] [--password P] [--bluetooth DIR] [TEXT ...];
 * each TEXT is tapped in order (see AppDriver.tap: a view, list row or dialog button showing it,
 * "menu:Title", "menu:home", "type:TEXT", "type:LABEL=TEXT"). --bluetooth pairs the stand-in PC
 * ("PC over Bluetooth") serving the media folder DIR. It prints the texts of the resulting screen and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowRfcommDevice.class)
public class StartApp {
	private static final String ARGS = "startapp.args";

	public static void main(String[] args) {
		System.setProperty(ARGS, String.join("\u0001", args));
		Result r = JUnitCore.runClasses(StartApp.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String joined = System.getProperty(ARGS, "");
		List<String> args = new ArrayList<>(joined.isEmpty() ? List.of() : Arrays.asList(joined.split("\u0001")));
		String user = "", password = "";
		String server = null;
		while (!args.isEmpty() && args.get(0).startsWith("--")) {
			String opt = args.remove(0), val = args.remove(0);
			if (opt.equals("--server")) {
				server = val;
			} else if (opt.equals("--user")) {
				user = val;
			} else if (opt.equals("--password")) {
				password = val;
			} else if (opt.equals("--bluetooth")) {
				BluetoothBridge.pair(PcServer.start(0, "", "", new File(val), -1), "00:11:22:AA:BB:CC", "PC over Bluetooth");
			}
		}
		if (server != null) {
			int colon = server.lastIndexOf(':');
			AppDriver.pointAtServer(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)), user, password);
		}
		AppDriver d = new AppDriver();
		System.out.println("== started " + d.launchOnly().getClass().getName() + ": " + d.texts());
		d.settle(1500);
		System.out.println("== then " + d.current().getClass().getName());
		for (String text : args) {
			d.tap(text);
			System.out.println("== tapped \"" + text + "\" -> " + d.current().getClass().getName());
		}
		d.settle(3000);
		// drawn first: a drawer that is sliding open becomes visible as it is drawn
		File png = d.screenshot(new File("target/screen.png"));
		System.out.println("== screen of " + d.current().getClass().getName());
		for (String s : d.texts()) {
			System.out.println(s);
		}
		for (android.content.Intent i : d.outsideIntents) {
			System.out.println("== the app started outside: " + i.toUri(0));
		}
		System.out.println("== picture: " + png.getAbsolutePath());
	}
}
