/*
 * Background discovery that turns bonded Bluetooth devices and HTTP-responding hosts on the local
 * /24 subnet into stored server entries. doInBackground lists Bluetooth devices first, then probes
 * each Wi-Fi address, publishing one result per step. onProgressUpdate saves new entries through
 * ServerDBAdapter and broadcasts a completion fraction. onPostExecute broadcasts 1 and marks the
 * task finished.
 */
package com.lorvavik.server.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.lorvavik.server.R;
import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.wol.WOLConnection;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.wifi.WiFiUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SearchTask extends MyAsyncTask<Void, AbstractServer, Integer> {

	public static final String SEARCH_TASK = "com.lorvavik.server.search.PROGRESS";

	private boolean isFinihed = false;

	private static final int MAX = 255;
	/**
	 * Used as both the connect and the read timeout, so each of the 254 probes gives up quickly.
	 */
	private static final int TIMEOUT = 35;// milliseconds
	private int progress = 0;

	private Context context;
	private ServerDBAdapter dbAdapter;

	/**
	 * Read from ServerUtil once at construction and copied into every Wi-Fi server found.
	 */
	int portTcp = -1;
	int portUdp = -1;

	public SearchTask(Context context) {
		this.context = context;
		dbAdapter = new ServerDBAdapter(context);
		portTcp = ServerUtil.getTCP(context);
		portUdp = ServerUtil.getUDP(context);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		loadBluetoothServer();
		loadWifiServer();

		return 1;
	}

	private void loadBluetoothServer() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		if (mBluetoothAdapter != null) {
			Set<BluetoothDevice> pairedDevices = new HashSet<BluetoothDevice>();

			try {
				// On failure the empty set stays, so no Bluetooth servers are published.
				pairedDevices = mBluetoothAdapter.getBondedDevices();
			} catch (Exception e) {
			}

			ArrayList<BluetoothDevice> paired = new ArrayList<BluetoothDevice>();
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					paired.add(device);
				}
			}

			for (BluetoothDevice bd : paired) {
				BluetoothServer server = new BluetoothServer();
				server.setName(bd.getName());
				server.setAddress(bd.getAddress());

				// Bluetooth results do not advance the progress fraction.
				publishProgress(server);
			}

		}
	}

	private void loadWifiServer() {
		try {
			InetAddress myAddresss = InetAddress.getLocalHost();

			int myIp = WiFiUtil.getIPAddress(context);

			byte ip[] = myAddresss.getAddress();
			ip[0] = (byte) (myIp & 0xFF);
			ip[1] = (byte) ((myIp >> 8) & 0xFF);
			ip[2] = (byte) ((myIp >> 16) & 0xFF);
			ip[3] = (byte) ((myIp >> 24) & 0xFF);

			String url = "http:/%s:%d/%s";

			for (int i = 1; i < MAX; i++) {

				ip[3] = (byte) i;
				WifiServer server = null;
				DefaultHttpClient httpClient = null;

				InetAddress address = InetAddress.getByAddress(ip);
				String u = String.format(url, address, portTcp, getPost(context));

				try {

					HttpGet httpGet = new HttpGet(u);

					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams
							.setConnectionTimeout(httpParameters, TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);

					httpClient = new DefaultHttpClient(
							httpParameters);

					HttpResponse response = httpClient.execute(httpGet);

					int sc = response.getStatusLine().getStatusCode();
					// Both 200 and 401 count as a live server, so a host that asks for credentials
					// is still listed.
					if (sc == HttpStatus.SC_UNAUTHORIZED
							|| sc == HttpStatus.SC_OK) {

						server = new WifiServer();
						// getHostName does a reverse lookup and falls back to the numeric address.
						server.setName(address.getHostName());
						server.setAddress(address.getHostAddress());
						server.setTcp(portTcp);
						server.setUdp(portUdp);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
					}
					// Publishing runs in finally, even with a null server, so every probed address
					// advances the progress count.
					publishProgress(server);
				}
			}
		} catch (Exception e) {
		}
	}

	private String getPost(Context context) {
		return context.getString(R.string.connection_test_url);
	}

	@Override
	protected void onProgressUpdate(AbstractServer... values) {
		for (int i = 0; i < values.length; i++) {
			if (values[0] != null) {
				if ((values[0] instanceof WifiServer)) {
					WifiServer server = (WifiServer) values[0];
					if (!dbAdapter.contains(server)) {
						// The hardware address is looked up only for servers not yet stored,
						// before saving them.
						server.setMacAddress(WOLConnection
								.getHardwareAddress(server.getAddress()));
						dbAdapter.addOrReplace(server);
					}
				} else if ((values[0] instanceof BluetoothServer)) {
					BluetoothServer server = (BluetoothServer) values[0];
					if (!dbAdapter.contains(server)) {
						dbAdapter.addOrReplace(server);
					}
				}
			}
		}
		if (!(values[0] instanceof BluetoothServer)) {
			// Each Wi-Fi probe adds 1/255, reaching 254/255 after the scan; onPostExecute then
			// sends exactly 1.
			sendProgress(context, ++progress / (double) MAX);
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Integer result) {
		sendProgress(context, 1);
		isFinihed = true;

		super.onPostExecute(result);
	}

	public boolean isFinished() {
		return isFinihed;
	}

	public static void sendProgress(Context context, double progress) {
		// Listeners receive the fraction as a double extra named "progress" on the SEARCH_TASK
		// action.
		Intent intent = new Intent(SEARCH_TASK);
		intent.putExtra("progress", progress);

		context.sendBroadcast(intent);
	}
}
