package lorvavik.remote.wmp.lite;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Host part: Robolectric's BluetoothDevice hands out one and the same socket for every RFCOMM
 * request, where the platform makes a new, unconnected socket for each. Here each request gets its
 * own socket, which is handed to whatever plays the remote device (the peer).
 */
@Implements(BluetoothDevice.class)
public class ShadowRfcommDevice extends ShadowBluetoothDevice {
	private static volatile Consumer<BluetoothSocket> peer;

	/** The remote device's side: gets each new socket as the phone creates it. */
	public static void setPeer(Consumer<BluetoothSocket> p) {
		peer = p;
	}

	@Implementation
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		Consumer<BluetoothSocket> p = peer;
		if (p != null) {
			p.accept(socket);
		}
		return socket;
	}
}
