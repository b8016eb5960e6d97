package com.lorvavik.server.connection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.base64.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is used for a wifi connection
 */
public class WifiConnection extends AbstractConnection {

	private boolean isConnected = false;

	String address = "";

	/**
	 * Cached resolution of address, refreshed in executeUDP whenever the server's address changes.
	 */
	InetAddress serverAddr = null;

	private WifiServer server;

	private static final String IS_CONNECTED = "is_connected";

	private SharedPreferences prefs;

	private String user = "";

	private String pass = "";

	/**
	 * Cached header value, recomputed only when the user or password passed to authenticate
	 * differs from the last pair.
	 */
	private String base64encoded = "";

	/**
	 * Default constructor
	 * 
	 * @param ctx
	 *            - The context you are in
	 * @param server
	 *            - The server this connection represents
	 */
	public WifiConnection(Context ctx, WifiServer server) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		isConnected = prefs.getBoolean(IS_CONNECTED, false);
		this.server = server;
		// some needed params
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * Executes a command on the server
	 * 
	 * @param isTCP
	 *            - Whether it should use TCP connection
	 * @param cmd
	 *            - The command you want to send
	 */
	public void execute(boolean isTCP, String... cmd) {
		if (isTCP) {
			executeTCP(cmd);
		} else {
			executeUDP(cmd);
		}
	}

	/**
	 * Sends the joined command as one datagram to the UDP port on a new thread. No reply is
	 * awaited, and errors are only printed.
	 */
	private void executeUDP(final String... cmd) {
		Runnable myRun = new Runnable() {
			@Override
			public void run() {
				DatagramSocket ds = null;
				try {
					int port = server.getUdp();
					ds = new DatagramSocket();
					String c = "";
					for (String s : cmd) {
						c = c + s;
					}
					byte[] buf = (c).getBytes();
					// Resolving by name may need a lookup, so it is done once for each distinct
					// address.
					if (serverAddr == null
							|| (!address.equals(server.getAddress()))) {
						address = server.getAddress();
						serverAddr = InetAddress.getByName(address);
					}
					DatagramPacket dp = new DatagramPacket(buf, buf.length,
							serverAddr, port);
					ds.send(dp);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (ds != null) {
						final DatagramSocket ds2 = ds;
						Runnable r = new Runnable() {
							@Override
							public void run() {
								ds2.close();
							}
						};
						Thread t = new Thread(r);
						t.start();
					}
				}
			}
		};
		Thread t = new Thread(myRun);
		t.start();
	}

	public class MyConnectionTask extends MyAsyncTask<Void, Void, Void> {

		private String[] cmd;

		public MyConnectionTask(String[] cmd) {
			this.cmd = cmd;
		}

		@Override
		protected Void doInBackground(Void... params) {
			InputStream is = null;
			HttpURLConnection conn = null;
			try {
				String c = "";
				for (String s : cmd) {
					c += s;
				}
				conn = getConnection(c);
				// Asking for the input stream makes the request complete. The body is never read,
				// and both the stream and the connection are closed in finally.
				if (conn != null) {
					is = conn.getInputStream();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}
	}

	/**
	 * Sends command via TCP and disconnects
	 * 
	 * @param cmd
	 *            - Command you want to send
	 */
	public void executeTCP(final String... cmd) {
		new MyConnectionTask(cmd).executeSafe();
	}

	/**
	 * Returns and http url connection with the result or null if it didnt work.
	 * You should disconnect it.
	 * 
	 * @param cmd - Command you want to send
	 * @return HttpURLConnection with result of request
	 */
	public HttpURLConnection getConnection(String... cmd) {
		String c = "";
		for (String s : cmd) {
			c += s;
		}
		HttpURLConnection conn = null;
		try {
			if (!c.equals(null)) {
				System.setProperty("http.keepAlive", "false");
				URL url = new URL("http://" + server.getAddress() + ":"
						+ server.getTcp() + "/" + c);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("Connection", "close");
				conn.setConnectTimeout(ServerUtil.getTimeout());
				// authenticate also calls connect, so the connection is already open when this
				// returns.
				authenticate(conn, server.getUser(), server.getPassword());
				// The flag is set once connect succeeds, before any response is read.
				if (!isConnected) {
					prefs.edit().putBoolean(IS_CONNECTED, true).commit();
					isConnected = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}

	@Override
	public InputStream getStream(String... cmd) {
		InputStream is = null;
		String c = "";
		for (String s : cmd) {
			c += s;
		}
		try {
			if (!c.equals(null)) {
				System.setProperty("http.keepAlive", "false");
				URL url = new URL("http://" + server.getAddress() + ":"
						+ server.getTcp() + "/" + c);
				URLConnection conn = url.openConnection();
				conn.setRequestProperty("Connection", "close");
				conn.setConnectTimeout(ServerUtil.getTimeout());
				is = authenticate(conn, server.getUser(), server.getPassword())
						.getInputStream();
				// Reached only after getInputStream returns, so a failed request leaves the flag
				// untouched and the method returns null.
				if (!isConnected) {
					prefs.edit().putBoolean(IS_CONNECTED, true).commit();
					isConnected = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	
	@Override
	public InputStream getTestStream(String cmd) throws Exception {
		// Unlike getStream, exceptions reach the caller; for example, an HTTP error status
		// surfaces as an IOException.
		InputStream is = null;
		URL url = new URL("http://" + server.getAddress() + ":"
				+ server.getTcp() + "/" + cmd);
		URLConnection conn = url.openConnection();
		conn.setRequestProperty("Connection", "close");
		conn.setConnectTimeout(ServerUtil.getTimeout());
		is = authenticate(conn, server.getUser(), server.getPassword())
				.getInputStream();
		if (!isConnected) {
			prefs.edit().putBoolean(IS_CONNECTED, true).commit();
			isConnected = true;
		}
		return is;
	}

	@Override
	public int getTestStatusCode(String cmd) {
		// Returns the HTTP status, or -1 on any exception. The connection is disconnected in
		// finally in both cases.
		HttpURLConnection conn = null;
		try {
			URL url = new URL("http://" + server.getAddress() + ":"
					+ server.getTcp() + "/" + cmd);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Connection", "close");
			conn.setConnectTimeout(ServerUtil.getTimeout());
			authenticate(conn, server.getUser(), server.getPassword());
			return conn.getResponseCode();
		} catch (Exception e) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return -1;
	}

	@Override
	public void execute(PostCommand postCommand) {
		execute(postCommand, false);
	}

	@Override
	public void execute(final PostCommand postCommand, final boolean showOutput) {
		// Runs the POST on a new thread. With showOutput the body is printed; otherwise the
		// response is only closed.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				try {
					is = getStream(postCommand);
					if (showOutput) {
						System.out.println("ANSWER: "
								+ convertStreamToString(is));
					}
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

	/**
	 * Reads line by line and appends the platform line separator after each line. A read error
	 * ends the text early instead of throwing.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder out = new StringBuilder();
		String newLine = System.getProperty("line.separator");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				out.append(line);
				out.append(newLine);
			}
		} catch (Exception e) {
		}
		return out.toString();
	}

	@Override
	public InputStream getStream(PostCommand postCommand) {
		// A read timeout of 0 means the read waits indefinitely.
		return getStream(postCommand, 0);
	}

	public InputStream getStream(PostCommand postCommand, int readTimeOut) {
		InputStream is = null;
		try {
			String urlParameters = postCommand.getPostParams();
			String request = String.format("http://%s:%d/%s",
					server.getAddress(), server.getTcp(),
					postCommand.getCommand());
			URL url = new URL(request);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestProperty("Connection", "close");
			connection.setConnectTimeout(ServerUtil.getTimeout());
			connection.setReadTimeout(readTimeOut);

			connection.setDoOutput(true);
			connection.setDoInput(true);
			// Redirects are not followed, so a 3xx response is returned as it is.
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod("POST");
			connection
					.setRequestProperty("Content-Type",
							postCommand.getContentType());
			// The length is the byte count in the platform default charset, the same encoding
			// written below, so the header matches the body.
			connection
					.setRequestProperty("Content-Length", ""
							+ Integer.toString(urlParameters.getBytes().length));
			connection.setUseCaches(false);

			// authenticate connects here, and request properties cannot be set after connecting,
			// so every header must be set above this line.
			authenticate(connection, server.getUser(), server.getPassword());
			DataOutputStream wr = new DataOutputStream(
					connection.getOutputStream());
			wr.write(urlParameters.getBytes());
			wr.flush();
			wr.close();
			is = connection.getInputStream();

			if (is != null && !isConnected) {
				prefs.edit().putBoolean(IS_CONNECTED, true).commit();
				isConnected = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * Method for authorizing yourself at a http connection
	 * 
	 * @param c
	 *            - connection
	 * @param u
	 *            - username
	 * @param p
	 *            - password
	 * @return - the connection that is authenticated
	 */
	public URLConnection authenticate(URLConnection c, String u, String p)
			throws IOException {
		// Connects at once; the four-argument form lets a caller attach only the header.
		return authenticate(c, u, p, true);
	}

	public URLConnection authenticate(URLConnection c, String u, String p,
			boolean autoConnect) throws IOException {
		// Re-encodes only when the pair changes; for example, user u and password p encode the
		// UTF-8 bytes of u:p.
		if (!user.equals(u) || !pass.equals(p)) {
			user = u;
			pass = p;
			try {
				base64encoded = Base64.encodeBytes(String.format("%s:%s", user,
						pass).getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		c.setRequestProperty("Authorization", "Basic " + base64encoded);
		if (autoConnect) {
			c.connect();
		}
		return c;
	}

	@Override
	public boolean isConnected(Context context) {
		// Reports a past success recorded in preferences, not a live check of the link.
		return prefs.getBoolean(IS_CONNECTED, false);
	}

}
