package lorvavik.remote.wmp.lite;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.server.util.ServerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import pcserver.PcServer;

/**
 * Base of the job tests: the stand-in PC server on a free loopback port over a small media folder,
 * the app pointed at it, and a driver that starts the app as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected PcServer server;
	protected File media;
	protected AppDriver app;

	@Before
	public void startServer() throws Exception {
		// The app keeps its player and current server in static fields; each test starts afresh.
		ReflectionHelpers.setStaticField(MPInterface.class, "mp", null);
		ReflectionHelpers.setStaticField(MPInterface.class, "nr", null);
		ServerUtil.notifyDataSetChanged();
		media = tmp.newFolder("media");
		makeMedia(media);
		server = PcServer.start(0, user(), password(), media, -1);
		AppDriver.pointAtServer("127.0.0.1", server.port(), user(), password());
		app = new AppDriver();
	}

	@After
	public void stopServer() {
		app.close();
		server.stop();
	}

	protected String user() {
		return "";
	}

	protected String password() {
		return "";
	}

	/** Starts the app from its launcher, accepts the EULA and picks a theme, past its first hints. */
	protected Activity startRemote(String theme) {
		app.launch();
		app.tap("Accept");
		app.tap(theme);
		app.passFirstRunHints();
		return app.current();
	}

	/** Lets the app run until the condition holds (at most about fifteen seconds). */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
			app.settle(100);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** Music/Artist A/Album One (2 tracks, cover), Music/Artist B/Album Two, Videos, Photos/Holiday. */
	public static void makeMedia(File dir) throws IOException {
		wav(new File(dir, "Music/Artist A/Album One/01 First.wav"), 40);
		wav(new File(dir, "Music/Artist A/Album One/02 Second.wav"), 20);
		png(new File(dir, "Music/Artist A/Album One/cover.png"), 0xff3366cc);
		wav(new File(dir, "Music/Artist B/Album Two/01 Other.wav"), 30);
		bytes(new File(dir, "Videos/clip one.mp4"), new byte[64]);
		bytes(new File(dir, "Videos/clip two.avi"), new byte[64]);
		png(new File(dir, "Photos/Holiday/beach.png"), 0xffffcc00);
		png(new File(dir, "Photos/Holiday/hills.png"), 0xff33aa33);
	}

	/** A silent 8 kHz mono 8-bit WAV of the given length. */
	public static void wav(File f, int seconds) throws IOException {
		int n = 8000 * seconds;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++) {
			b.put((byte) 0x80);
		}
		bytes(f, b.array());
	}

	public static void png(File f, int argb) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				img.setRGB(x, y, argb);
			}
		}
		f.getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
	}

	static void bytes(File f, byte[] data) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
	}
}
