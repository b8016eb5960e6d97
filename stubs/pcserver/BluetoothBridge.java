/*
 * Stand-in for the paired PC on the far end of the phone's RFCOMM link (the companion server's
 * Bluetooth side). It sits on Robolectric's Bluetooth stand-ins (ShadowBluetoothAdapter, the host
 * shadow ShadowRfcommDevice, ShadowBluetoothSocket): the PC is a bonded device, each socket the
 * phone opens to it is served, and what the app writes into a socket is read here as one raw request
 * path, answered by PcServer.handle(path), and the body bytes are written back in one burst, right
 * away. There is no framing: the app (BluetoothConnection/BluetoothReader) takes everything that
 * arrives until 250 ms pass without new data. The socket's streams are never closed from this side
 * (the app's reader would spin on EOF). Tests using it register ShadowRfcommDevice.
 */

package pcserver;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lorvavik.remote.wmp.lite.ShadowRfcommDevice;

public class BluetoothBridge {
	private final PcServer server;
	private final List<String> requests = new ArrayList<>();
	private volatile boolean running = true;

	private BluetoothBridge(PcServer server) {
		this.server = server;
	}

	/**
	 * Pairs a PC of this name and address with the phone and answers on every socket the phone opens
	 * from now on.
	 * Call on the test thread, after the app's application is set up.
	 */
	public static BluetoothBridge pair(PcServer server, String address, String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
		bonded.add(device);
		shadowOf(adapter).setBondedDevices(bonded);
		BluetoothBridge b = new BluetoothBridge(server);
		ShadowRfcommDevice.setPeer(b::accept);
		return b;
	}

	/** Every request path received over Bluetooth, oldest first. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	public void stop() {
		running = false;
		ShadowRfcommDevice.setPeer(null);
	}

	/** The PC takes each connection the phone opens. */
	private void accept(BluetoothSocket socket) {
		Thread t = new Thread(() -> serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder()), "bluetooth-pc");
		t.setDaemon(true);
		t.start();
	}

	/**
	 * One request = the bytes that came in one go (the app writes a path with a single write, which
	 * the pipe takes at once); polled with available(), since a read on a pipe whose writing thread
	 * has ended throws.
	 */
	private void serve(InputStream fromPhone, OutputStream toPhone) {
		try {
			while (running) {
				if (fromPhone.available() == 0) {
					Thread.sleep(2);
					continue;
				}
				byte[] in = new byte[fromPhone.available()];
				int n = fromPhone.read(in);
				String path = new String(in, 0, n);
				synchronized (this) {
					requests.add(path);
				}
				toPhone.write(server.handle(path));
				toPhone.flush();
			}
		} catch (InterruptedException | IOException e) {
			// stopped, or the app closed its socket
		}
	}
}
