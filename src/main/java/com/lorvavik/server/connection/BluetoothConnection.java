/*
 * Sends commands to the server over a Bluetooth RFCOMM socket. initBluetooth builds the socket
 * lazily, and connectBluetoothSocket connects it on each getStream call. A reliable send starts or
 * reuses a BluetoothReader thread, writes the joined command, then polls until the reader goes
 * quiet and returns its buffered text as a stream. An unreliable send only writes. An IOException
 * tears down the socket, streams and reader through closeSocket, so the next call rebuilds them
 * all.
 */
package com.lorvavik.server.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lorvavik.server.util.BluetoothServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * This class is used for a bluetooth connection
 */
public class BluetoothConnection extends AbstractConnection {

	public static final boolean debug = true;

	private BluetoothSocket mmSocket;

	private BluetoothDevice mmDevice;

	private boolean isConnected = false;

	private SharedPreferences prefs;

	private BluetoothServer server;

	private static final String IS_CONNECTED = "is_connected_bt";

	private static final UUID MY_UUID = UUID
			.fromString("4ac89ddc-aa4e-4554-85e7-42218559db8e");

	/**
	 * Held around every socket write and around reader setup, so replies to concurrent calls are
	 * not mixed into one buffer.
	 */
	private Object lock = new Object();

	public BluetoothConnection(Context ctx, BluetoothServer server) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Seeded from preferences so the connected state survives restarts.
		isConnected = prefs.getBoolean(IS_CONNECTED, false);
		this.server = server;
	}

	/**
	 * Read from recieving socket.
	 */
	BluetoothReader readerRunnable;

	Thread readerThread;

	/**
	 * Creates the socket to the server's bluetooth device, falling back to
	 * other socket types if the first attempt fails.
	 */
	public void initBluetooth() {
		// Rebuilds only on first use or after closeSocket has cleared mmSocket. The fallbacks run
		// in order: service-record socket, reflective channel-1 socket, then an insecure socket
		// above Honeycomb. If all of them fail, mmSocket stays null and connectBluetoothSocket
		// returns false.
		if (mmDevice == null || mmSocket == null) {
			BluetoothDevice device = server.getBluetoothDevice();
			mmDevice = device;
			try {
				// try to connect to socket
				mmSocket = device
						.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (IOException e) {
				try {
					final Method m = device.getClass().getMethod(
							"createRfcommSocket", new Class[] { int.class });
					mmSocket = (BluetoothSocket) m.invoke(device, 1);
				} catch (Exception e2) {
					try {
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
							mmSocket = device
									.createInsecureRfcommSocketToServiceRecord(MY_UUID);
						} else {
							mmSocket = device
									.createRfcommSocketToServiceRecord(MY_UUID);
						}
					} catch (Exception e3) {
					}

				}
			}
		}
	}

	/**
	 * Attempt to connect to bluetooth Socket
	 * @return true if its working, false otherwise
	 */
	public boolean connectBluetoothSocket() {
		if (mmSocket == null) {
			return false;
		}
		try {
			// An ongoing discovery slows down a connection, so it is cancelled before connect.
			server.getBluetoothAdapter().cancelDiscovery();
			// Connect the device through the socket. This will block
			// until it succeeds or throws an exception
			if (!mmSocket.isConnected()) {
				// The streams are captured only on a fresh connect; an already connected socket
				// keeps the ones taken earlier.
				mmSocket.connect();
				socketOut = mmSocket.getOutputStream();
				socketIn = mmSocket.getInputStream();
			}
		} catch (IOException connectException) {
			connectException.printStackTrace();
			closeSocket();
			return false;
		}
		return true;
	}

	public void closeSocket() {
		// Snapshots the fields and nulls them so callers see a closed state at once. Closing then
		// happens on a background thread, so the caller is not blocked by the one-second pause
		// before socket.close.
		final OutputStream out = socketOut;
		final InputStream in = socketIn;
		final BluetoothSocket socket = mmSocket;
		final BluetoothReader oldReader = readerRunnable;
		socketOut = null;
		socketIn = null;
		mmSocket = null;
		// Clearing readerThread makes the next reliable getStream start a new reader.
		readerThread = null;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (oldReader != null)
					oldReader.close();
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	InputStream socketIn = null;

	OutputStream socketOut = null;

	@Override
	public void execute(final boolean reliable, final String... cmd) {
		// Fire and forget: runs getStream on a new thread, discards the reply and swallows any
		// failure.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				try {
					StringBuffer c = new StringBuffer();
					for (String s : cmd) {
						c.append(s);
					}
					is = getStream(reliable, c.toString());
				} catch (Exception e) {
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}
		};
		Thread t = new Thread(r);
		t.start();
	}

	@Override
	public InputStream getStream(String... cmd) {
		return getStream(true, cmd);
	}

	/**
	 * Returns an inputStream with the result or null if it didnt work
	 * 
	 * @param reliable
	 *            - Whether to wait synchronously for the response from the
	 *            server
	 * @param cmd
	 *            - the command array
	 * @return inputstream containing the result of the command
	 */
	public InputStream getStream(boolean reliable, final String... cmd) {
		StringBuffer c = new StringBuffer();
		for (String s : cmd) {
			c.append(s);
		}

		initBluetooth();
		if (connectBluetoothSocket()) {
			if (reliable) {
				synchronized (lock) {
					try {
						// A running reader is reused. Once it has hit end of stream or an error, a
						// new one wraps the current socketIn.
						if (readerThread == null || !readerRunnable.isRunning()) {
							readerRunnable = new BluetoothReader(socketIn);
							readerThread = new Thread(readerRunnable);
							readerThread.start();
						}
						Thread.sleep(125);
						socketOut.write(c.toString().getBytes());
						socketOut.flush();
						Thread.sleep(125);
						// Resets the quiet timer, so the wait below lasts at least 250 ms even if
						// no reply arrives. For example, if no bytes come, the loop ends about 250
						// ms after this call.
						readerRunnable.setLastRead();
						// wait until the reader has received nothing for a while
						while (readerRunnable.isReading()) {
							Thread.sleep(100);
						}
						// toString drains the buffer, so each call returns only the text received
						// since the previous drain.
						String read = readerRunnable.toString();
						setConnected();
						return new ByteArrayInputStream(read.getBytes());
					} catch (Exception e) {
						e.printStackTrace();
						// Only I/O failures close the socket; an interrupt leaves it open. Either
						// way the method returns null.
						if (e instanceof IOException) {
							closeSocket();
						}
					}
				}
			} else {
				try {
					synchronized (lock) {
						socketOut.write(c.toString().getBytes());
						socketOut.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
					closeSocket();
				}
			}
		} 
		// Reached when connecting fails, when the reliable path throws, and after every unreliable
		// send.
		return null;
	}

	private void setConnected() {
		if (!isConnected) {
			prefs.edit().putBoolean(IS_CONNECTED, true).commit();
			isConnected = true;
		}
	}

	@Override
	public InputStream getTestStream(String cmd) throws Exception {
		return getStream(cmd);
	}

	@Override
	public int getTestStatusCode(String cmd) {
		// Bluetooth has no status codes, so this is always 0.
		return 0;
	}

	@Override
	public boolean isConnected(Context context) {
		return prefs.getBoolean(IS_CONNECTED, false);
	}

}
