package lorvavik.remote.wmp.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.file.impl.FMInterface;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the web-interface remote's tests (profile vlc): VLC headless on a free loopback port (as
 * nobody when root: VLC refuses root), playing Music/01 First.wav (40 s, title "First", artist
 * "Artist A"), Music/02 Second.wav (20 s), Videos/clip.y4m (30 s); the app's server entry points at
 * it through a recorder that passes each request on and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class VlcAppTest {
	private static final String PASSWORD = "vlc-test";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected File media;
	protected AppDriver app;
	protected final List<String> requests = new CopyOnWriteArrayList<>();
	private final Map<String, Integer> answers = new ConcurrentHashMap<>();
	private int port;
	private Process vlc;
	private HttpServer recorder;

	@Before
	public void startVlc() throws Exception {
		ReflectionHelpers.setStaticField(MPInterface.class, "mp", null);
		ReflectionHelpers.setStaticField(MPInterface.class, "nr", null);
		ReflectionHelpers.setStaticField(FMInterface.class, "fm", null);
		media = tmp.newFolder("media");
		AppTest.wav(new File(media, "Music/01 First.wav"), 40);
		AppTest.wav(new File(media, "Music/02 Second.wav"), 20);
		ByteArrayOutputStream y4m = new ByteArrayOutputStream();
		y4m.write("YUV4MPEG2 W64 H48 F2:1 Ip A1:1 C420jpeg\n".getBytes());
		for (int i = 0; i < 60; i++) {
			y4m.write(("FRAME\n" + "\u0080".repeat(64 * 48 * 3 / 2)).getBytes(StandardCharsets.ISO_8859_1));
		}
		AppTest.bytes(new File(media, "Videos/clip.y4m"), y4m.toByteArray());
		try (var all = Files.walk(tmp.getRoot().toPath())) {
			all.map(p -> p.toFile()).forEach(f -> {
				f.setReadable(true, false);
				f.setExecutable(f.isDirectory(), false);
			});
		}
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		List<String> cmd = new ArrayList<>("root".equals(System.getProperty("user.name")) ? List.of("runuser", "-u", "nobody", "--") : List.of());
		// ALSA's null device: with -A dummy VLC keeps no volume
		cmd.addAll(List.of("cvlc", "-I", "http", "--http-host", "127.0.0.1", "--http-port", "" + port, "--http-password", PASSWORD,
				"-A", "alsa", "--alsa-audio-device=null", "-V", "dummy", media + "/Music/01 First.wav", ":meta-title=First",
				":meta-artist=Artist A", media + "/Music/02 Second.wav", media + "/Videos/clip.y4m"));
		File log = tmp.newFile("vlc.log");
		// VLC now and then aborts while it starts (seen: "double free or corruption"): start it again
		for (int attempt = 0; attempt < 3 && status("currentplid") == null; attempt++) {
			if (vlc != null) {
				vlc.descendants().forEach(ProcessHandle::destroy);
				vlc.destroy();
				vlc.waitFor();
			}
			vlc = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
			for (int i = 0; i < 150 && vlc.isAlive() && status("currentplid") == null; i++) {
				Thread.sleep(100);
			}
		}
		assertTrue("VLC's web interface does not answer: " + Files.readString(log.toPath()), status("currentplid") != null);
		recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		recorder.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		recorder.createContext("/", x -> {
			String path = x.getRequestURI().toString().substring(1);
			requests.add(path);
			HttpURLConnection c = open(path, x.getRequestHeaders().getFirst("Authorization"));
			int code = c.getResponseCode();
			byte[] body = read(code < 400 ? c.getInputStream() : c.getErrorStream());
			answers.put(path, code);
			x.getResponseHeaders().set("Content-Type", "" + c.getContentType());
			x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		recorder.start();
		AppDriver.pointAtServer("127.0.0.1", recorder.getAddress().getPort(), "", PASSWORD);
		app = new AppDriver();
	}

	@After
	public void stopVlc() throws Exception {
		// the user leaves the app as the system ends activities (the process and its statics stay,
		// as on a phone, for the next test of the class)
		while (app != null && app.current() != null) {
			app.current().finish();
			app.settle(50);
		}
		if (recorder != null) {
			recorder.stop(0);
		}
		if (vlc != null) {
			vlc.descendants().forEach(ProcessHandle::destroy);
			vlc.destroy();
			vlc.waitFor();
		}
	}

	/** Starts the app from its launcher (TestSplashScreen), accepts the EULA, picks a theme, past its first hints. */
	protected void startRemote(String theme) {
		if (app.current() == null) {
			app.launch();
		}
		app.tap("Accept");
		app.tap(theme);
		app.passFirstRunHints();
	}

	/** Opens the drawer with the action bar's home button and taps one of its entries. */
	protected void drawer(String entry) {
		app.tap("menu:home");
		app.tap(entry);
	}

	/** Taps the "more" button of the row showing this text and picks an entry of its popup menu. */
	protected void more(String row, String entry) {
		View v = app.show(row);
		assertTrue("no row shows " + row + ": " + app.texts(), v != null);
		while (v.findViewById(R.id.more) == null) {
			v = (View) v.getParent();
		}
		v.findViewById(R.id.more).performClick();
		app.settle(300);
		app.popupItem(entry);
	}

	/** Sends a command as the remote's buttons, widget and notification do, and lets the app run. */
	protected void send(MPCommand cmd, Object... val) {
		if (val.length == 0) {
			MPCommand.sendCommand(app.current(), cmd);
		} else if (val[0] instanceof Double) {
			MPCommand.sendCommand(app.current(), cmd, (Double) val[0]);
		} else {
			MPCommand.sendCommand(app.current(), cmd, (Integer) val[0]);
		}
		app.settle(300);
	}

	/** Waits until the app has sent this request (a status.xml command unless a path is given) and VLC took it. */
	protected void sent(String request) {
		String r = request.startsWith("requests/") ? request : "requests/status.xml?command=" + request;
		waitFor(r, () -> answers.containsKey(r));
		assertEquals(r, 200, (int) answers.get(r));
	}

	/** The player state the app holds. */
	protected PlayerStatus.STATE state() {
		return ReflectionHelpers.getField(MPInterface.getStatus(app.app), "state");
	}

	/** Asks VLC itself (not through the app). */
	protected String vlc(String path) {
		try {
			return new String(read(open(path, "Basic " + Base64.getEncoder().encodeToString((":" + PASSWORD).getBytes())).getInputStream()),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** The text of the first such element of VLC's status.xml. */
	protected String status(String tag) {
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(vlc("requests/status.xml"));
		return m.find() ? m.group(1) : null;
	}

	/** The names of VLC's playlist items, in order. */
	protected List<String> playlist() {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("<leaf [^>]*name=\"([^\"]*)\"").matcher(vlc("requests/playlist.xml"));
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	/** Lets the app run until the condition holds (at most fifteen seconds: the app polls every second). */
	protected void waitFor(String what, BooleanSupplier condition) {
		for (long end = System.nanoTime() + 15_000_000_000L; System.nanoTime() < end && !condition.getAsBoolean();) {
			app.settle(100);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	private HttpURLConnection open(String path, String auth) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
		if (auth != null) {
			c.setRequestProperty("Authorization", auth);
		}
		return c;
	}

	private static byte[] read(InputStream in) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		try (in) {
			return in.readAllBytes();
		}
	}
}
