/*
 * Keeps the chosen server in the default SharedPreferences and caches one AbstractServer built
 * from those keys in a static field. getCurrent rebuilds that object lazily whenever
 * notifyDataSetChanged has cleared it. select writes a server's fields into the same keys, clears
 * the cache and broadcasts NEW_SERVER_SELECTED, so the next getCurrent sees the new values. The
 * class also builds a read-only info view of a server's non-empty fields, and an add/edit dialog
 * whose OK button saves a WifiServer or BluetoothServer through ServerDBAdapter. Separate getters
 * read single preference values, each with its own fallback.
 */
package com.lorvavik.server.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvavik.server.R;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.connection.WifiConnection;
import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.wol.WOLConnection;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.wifi.WiFiUtil;

public class ServerUtil {
	
	/**
	 * Preference keys shared by getCurrent and select; SERVER_CLASS holds a fully-qualified class
	 * name that getCurrent compares with the WifiServer and BluetoothServer class names.
	 */
	public static final String SERVER_CLASS = "server_class";
	
	public static final String NAME = "server_name";
	public static final String ADDRESS = "ip";
	
	public static final String USER = "user";
	public static final String PASSWORD = "pass";
	
	public static final String PORT_TCP = "port_rest";
	public static final String PORT_UDP = "port_udp";
	
	/**
	 * Broadcast action that select sends only after the new values are committed.
	 */
	public static final String NEW_SERVER_SELECTED = "com.lorvavik.server.util.NEW_SERVER";
	
	/**
	 * Cached current server, shared by every caller in the process; null means the next getCurrent
	 * must rebuild it from preferences.
	 */
	private static AbstractServer server = null;
	
	/**
	 * Only drops the cache; nothing is reread until the next getCurrent call.
	 */
	public static void notifyDataSetChanged() {
		server = null;
	}
	
	
	public static AbstractConnection getConnection(Context context) {
		return getCurrent(context).getConnection(context);
	}
	
	/**
	 * Returns null instead of throwing when the current connection is not a WifiConnection (for
	 * example a Bluetooth server), or when getCurrent yields null and the lookup fails.
	 */
	public static WifiConnection getWifiConnection(Context context) {
		WifiConnection wifi = null;
		try {
			wifi = (WifiConnection)getCurrent(context).getConnection(context);
		}catch(Exception e) {}
		return wifi;
	}
	
	/**
	 * Reads every key with a fallback, then builds the object for the stored class name. A missing
	 * class name falls back to WifiServer, so a fresh install gives a Wi-Fi server. A name
	 * matching neither class leaves the cache null, and null is returned.
	 */
	public static AbstractServer getCurrent(Context context) {
		if(ServerUtil.server != null)return ServerUtil.server;
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String name = sp.getString(NAME, "");
		String ip = sp.getString(ADDRESS, "");
		String className = sp.getString(SERVER_CLASS, WifiServer.class.getName());
		
		String tcp = sp.getString(PORT_TCP, context.getString(R.string.default_port));
		String udp = sp.getString(PORT_UDP, context.getString(R.string.default_port_udp));
		
		String user = sp.getString(USER, "");
		String pass = sp.getString(PASSWORD, "");
		String mac = sp.getString("wol_mac", "");
		
		if(ServerUtil.server == null) {
			if(className.equals(WifiServer.class.getName())) {
				WifiServer wifi = new WifiServer();
				 wifi.setName(name);
				 wifi.setAddress(ip);
				 
				 // The default port resource is parsed first without a guard, so it must be
				 // numeric. A stored value such as "abc" then fails to parse and leaves that
				 // default in place.
				 int itcp = Integer.parseInt(context.getString(R.string.default_port));
				 try {
					 itcp = Integer.parseInt(tcp);
				 }catch(Exception e) {}
				 
				 int iudp = Integer.parseInt(context.getString(R.string.default_port_udp));
				 try {
					 iudp = Integer.parseInt(udp);
				 }catch(Exception e) {}
				 
				 wifi.setTcp(itcp);
				 wifi.setUdp(iudp);
				 
				 wifi.setUser(user);
				 wifi.setPassword(pass);
				 wifi.setMacAddress(mac);
				 
				 ServerUtil.server = wifi;
				 
			}else if(className.equals(BluetoothServer.class.getName())) {
				// A Bluetooth server gets only name and address; the stored port, user, password
				// and MAC keys are ignored for it.
				ServerUtil.server = new BluetoothServer();
				ServerUtil.server.setName(name);
				ServerUtil.server.setAddress(ip);
			}
		}
		
		return ServerUtil.server;
	}
	
	/**
	 * For a BluetoothServer only name, address and class are written, so the Wi-Fi keys keep
	 * whatever a previous selection stored.
	 */
	public static void select(Context context, AbstractServer server) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(NAME, server.getName());
		edit.putString(ADDRESS, server.getAddress());
		
		if(server instanceof WifiServer) {
			WifiServer wifi = (WifiServer)server;
			edit.putString(PORT_TCP, String.valueOf(wifi.getTcp()));
			edit.putString(PORT_UDP, String.valueOf(wifi.getUdp()));
			edit.putString(USER, wifi.getUser());
			edit.putString(PASSWORD, wifi.getPassword());
			edit.putString("wol_mac", wifi.getMacAddress());
			
			edit.putString(SERVER_CLASS, WifiServer.class.getName());
		}else if(server instanceof BluetoothServer) {
			edit.putString(SERVER_CLASS, BluetoothServer.class.getName());
		}
		
		// commit writes synchronously, so the values are saved before the cache is cleared and the
		// broadcast goes out; a receiver calling getCurrent reads the new server.
		edit.commit();
		
		ServerUtil.notifyDataSetChanged();
		
		context.sendBroadcast(new Intent(NEW_SERVER_SELECTED));
		
		
	}
	
	/**
	 * Returns the raw stored string unparsed; getTCP is the parsed form.
	 */
	public static String getPort(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString(PORT_TCP, context.getString(R.string.default_port));
	}
	
	public static String getAddress(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		 // This literal address is returned only when no address was ever stored.
		 return sp.getString(ADDRESS, "192.168.0.1");
	}
	
	public static String getUser(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); 
		return sp.getString(USER, "");
	}
	
	public static String getPassword(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); 
		return sp.getString(PASSWORD, "");
	}
	
	/**
	 * Constant; nothing is read from preferences.
	 */
	public static int getTimeout() {
		return 2000;
	}
	
	/**
	 * Returns -1 when the stored text is not an integer, such as "" or "80a"; the info view and
	 * the dialog show only ports greater than zero, so -1 reads as unset.
	 */
	public static int getTCP(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int port = -1;
		try {
			port = Integer.parseInt(sp.getString(PORT_TCP, context.getString(R.string.default_port)));
		}catch(Exception e) {}
		return port;
	}
	
	public static int getUDP(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int port = -1;
		try {
			port = Integer.parseInt(sp.getString(PORT_UDP, context.getString(R.string.default_port_udp)));
		}catch(Exception e) {}
		return port;
	}
	
	public static View getInfoView(Context context) {
		return getInfoView(getCurrent(context), context);
	}
	
	/**
	 * Fills two parallel columns: labels go into titleContainer and values into infoContainer.
	 * Each label and value pair is added together so the rows stay aligned. Empty names, addresses
	 * and texts, and ports of zero or less, are skipped. getName and getAddress must not return
	 * null, since isEmpty is called on them.
	 */
	public static View getInfoView(AbstractServer server, Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View main = inflater.inflate(R.layout.server_info, null);
		ViewGroup titleContainer = (ViewGroup)main.findViewById(R.id.titleContainer);
		ViewGroup infoContainer = (ViewGroup)main.findViewById(R.id.infoContainer);
		
		if(!server.getName().isEmpty()) {
			add(R.string.name, inflater, titleContainer);
			add(server.getName(), inflater, infoContainer);
		}
		
		if(!server.getAddress().isEmpty()) {
			add(R.string.address, inflater, titleContainer);
			add(server.getAddress(), inflater, infoContainer);
		}
		
		if(server instanceof WifiServer) {
			WifiServer wifi = (WifiServer)server;
			
			if(wifi.getTcp() > 0) {
				add(R.string.port_tcp, inflater, titleContainer);
				add(String.valueOf(wifi.getTcp()), inflater, infoContainer);
			}
			
			if(wifi.getUdp() > 0) {
				add(R.string.port_udp, inflater, titleContainer);
				add(String.valueOf(wifi.getUdp()), inflater, infoContainer);
			}
			
			if(!wifi.getMacAddress().isEmpty()) {
				add(R.string.mac_address, inflater, titleContainer);
				add(wifi.getMacAddress(), inflater, infoContainer);
			}

			if(!wifi.getUser().isEmpty()) {
				add(R.string.user, inflater, titleContainer);
				add(wifi.getUser(), inflater, infoContainer);
			}
			
			if(!wifi.getPassword().isEmpty()) {
				add(R.string.password, inflater, titleContainer);
				// A fixed mask is shown, so the password's length is not revealed.
				add("*****", inflater, infoContainer);
			}
		}
		
		return main;
	}
	
	/**
	 * Label overload: appends a colon and uses the regular font, while values use the light font.
	 */
	private static void add(int resId, LayoutInflater inflater, ViewGroup vg) {
		add(vg.getContext().getString(resId) + ":", inflater, vg, "Roboto-Regular.ttf");
	}
	
	private static void add(String text, LayoutInflater inflater, ViewGroup vg) {
		add(text, inflater, vg, "Roboto-Light.ttf");
	}
	
	/**
	 * Each entry inflates its own row layout, sets the text and font, and appends the row to the
	 * given container.
	 */
	private static void add(String text, LayoutInflater inflater, ViewGroup vg, String font) {
		View v = inflater.inflate(R.layout.server_info_text, null);
		TextView tv = (TextView)v.findViewById(R.id.textView);
		tv.setText(text);
		FontUtil.set(v.getContext(), font, tv);
		vg.addView(v);
	}
	
	/**
	 * With no server the dialog opens in add mode.
	 */
	public static AlertDialog createDialog(final Context context) {
		return createDialog(context, null);
	}
	
	/**
	 * Title and icon depend on whether a server is given. On OK a new object is built from the
	 * fields; when editing, the old database id is copied so addOrReplace replaces that record
	 * instead of adding one.
	 */
	public static AlertDialog createDialog(final Context context, final AbstractServer server) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View view = getDialogView(context, server);

		builder.setTitle(server == null ? R.string.add : R.string.edit);
		builder.setView(view);
		
		if(server == null)builder.setIcon(R.drawable.ic_action_content_new);
		else builder.setIcon(R.drawable.ic_action_content_edit);
		
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ServerDBAdapter dbAdapter = new ServerDBAdapter(context);
				
				// Order must match the ets array in getDialogView: 0 name, 1 address, 2 user, 3
				// password, 4 tcp, 5 udp, 6 mac.
				EditText[] ets = {
						(EditText)view.findViewById(R.id.et_name),
						(EditText)view.findViewById(R.id.et_address),
						(EditText)view.findViewById(R.id.et_user),
						(EditText)view.findViewById(R.id.et_password),
						(EditText)view.findViewById(R.id.et_tcp),
						(EditText)view.findViewById(R.id.et_udp),
						(EditText)view.findViewById(R.id.et_mac)
				};
				
				Spinner spinner = (Spinner)view.findViewById(R.id.spinner_type);
				// The type comes from the spinner position, not from the edited server's class, so
				// an edit can change a server's type.
				if(spinner.getSelectedItemPosition() == ConnectionType.WIFI.getPos()) {
					WifiServer wifi = new WifiServer();
					
					if(server != null)wifi.setDbId(server.getDbId());
					
					wifi.setName(ets[0].getText().toString());
					wifi.setAddress(ets[1].getText().toString());
					
					wifi.setUser(ets[2].getText().toString());
					wifi.setPassword(ets[3].getText().toString());
					
					// Empty or non-numeric port text leaves the WifiServer default of -1.
					try {
						wifi.setTcp(Integer.valueOf(ets[4].getText().toString()));
					}catch(Exception e) {}
					
					try {
						wifi.setUdp(Integer.valueOf(ets[5].getText().toString()));
					}catch(Exception e) {}
					
					wifi.setMacAddress(ets[6].getText().toString());
					
					dbAdapter.addOrReplace(wifi);
				}else if(spinner.getSelectedItemPosition() == ConnectionType.BLUETOOTH.getPos()) {
					BluetoothServer blue = new BluetoothServer();
					
					if(server != null)blue.setDbId(server.getDbId());
					
					blue.setName(ets[0].getText().toString());
					blue.setAddress(ets[1].getText().toString());
					
					dbAdapter.addOrReplace(blue);
				}
				
				// The saved record is not written to the preferences here; clearing the cache only
				// makes getCurrent reread what select stored before.
				ServerUtil.notifyDataSetChanged();
				
				dialog.cancel();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		
		return builder.create();
	}
    
    /**
     * Inflates the form and wires the spinner to show or hide fields by type. It picks the server
     * used to prefill the form: the given one, or a new default. When
     * R.integer.connection_available equals one type's flag, the spinner is forced to that type
     * and hidden.
     */
    private static View getDialogView(final Context context, final AbstractServer server) {
    	
    	LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.server_dialog, null);

		final Spinner spinner = (Spinner)view.findViewById(R.id.spinner_type);
		
		// Index 0 is the type label, so tvs[i] labels ets[i-1].
		final TextView[] tvs = {
				(TextView)view.findViewById(R.id.tv_type),
				(TextView)view.findViewById(R.id.tv_name),
				(TextView)view.findViewById(R.id.tv_address),
				(TextView)view.findViewById(R.id.tv_user),
				(TextView)view.findViewById(R.id.tv_password),
				(TextView)view.findViewById(R.id.tv_tcp),
				(TextView)view.findViewById(R.id.tv_udp),
				(TextView)view.findViewById(R.id.tv_mac)
		};
		
		FontUtil.set(context, "Roboto-Regular.ttf", tvs);
		
		final EditText[] ets = {
			(EditText)view.findViewById(R.id.et_name),
			(EditText)view.findViewById(R.id.et_address),
			(EditText)view.findViewById(R.id.et_user),
			(EditText)view.findViewById(R.id.et_password),
			(EditText)view.findViewById(R.id.et_tcp),
			(EditText)view.findViewById(R.id.et_udp),
			(EditText)view.findViewById(R.id.et_mac)
		};
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == ConnectionType.WIFI.getPos()) {
					for(int i = 0; i < tvs.length; i++) {
						// Starting at 1 leaves the type label alone; its visibility is set only by
						// the connection check below.
						if(i > 0)tvs[i].setVisibility(View.VISIBLE);
					}
					for(EditText et : ets) { 
						et.setVisibility(View.VISIBLE);
					}
				}else if(position == ConnectionType.BLUETOOTH.getPos()) {
					// Bluetooth only needs name and address
					for(int i = 0; i < tvs.length; i++) {
						if(i > 0)tvs[i].setVisibility(View.GONE);
					}
					for(EditText et : ets) {
						et.setVisibility(View.GONE);
					}
					ets[0].setVisibility(View.VISIBLE);
					ets[1].setVisibility(View.VISIBLE);
					
					tvs[1].setVisibility(View.VISIBLE);
					tvs[2].setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// Compared with the ConnectionType flags; a value equal to neither leaves the spinner
		// visible for the user to choose.
		int connectionAvailable = context.getResources().getInteger(R.integer.connection_available);
		
		AbstractServer myServer = server;
		
		if(myServer == null) {
			if(connectionAvailable == ConnectionType.BLUETOOTH.getFlag()) {
				myServer = new BluetoothServer();
				
				myServer.setName(context.getString(R.string.server));
				
			}else {
				myServer = new WifiServer();
				WifiServer wifi = (WifiServer)myServer;
				
				wifi.setName(context.getString(R.string.server));
				
				String defaultIP = WiFiUtil.getReadableIPAddress(context);

				// keep only the network prefix of the device's own address
				try {
					defaultIP = defaultIP.substring(0, defaultIP.lastIndexOf('.') + 1);
				}catch(Exception e) {}
				
				wifi.setAddress(defaultIP);
				
				// Ports come from the stored preferences and are -1 when the stored text does not
				// parse.
				wifi.setTcp(ServerUtil.getTCP(context));
				wifi.setUdp(ServerUtil.getUDP(context));
			}
		}
		
		if(myServer instanceof WifiServer)spinner.setSelection(ConnectionType.WIFI.getPos());
		else if(myServer instanceof BluetoothServer)spinner.setSelection(ConnectionType.BLUETOOTH.getPos());
		
		// The forced type overrides the selection made from the server's class above.
		if(connectionAvailable == ConnectionType.WIFI.getFlag()) {
			spinner.setSelection(ConnectionType.WIFI.getPos());
			spinner.setVisibility(View.INVISIBLE);
			tvs[0].setVisibility(View.GONE);
		}else if(connectionAvailable == ConnectionType.BLUETOOTH.getFlag()) {
			spinner.setSelection(ConnectionType.BLUETOOTH.getPos());
			spinner.setVisibility(View.INVISIBLE);
			tvs[0].setVisibility(View.GONE);
		}
		
		ets[0].setText(myServer.getName());
		ets[1].setText(myServer.getAddress());
		
		// The extra fields are filled only when the spinner shows Wi-Fi and the server is a
		// WifiServer; a Bluetooth server forced to Wi-Fi leaves them blank.
		if(spinner.getSelectedItemPosition() == ConnectionType.WIFI.getPos()) {
			if(myServer instanceof WifiServer) {
				WifiServer wifi = (WifiServer)myServer;
				ets[2].setText(wifi.getUser());
				ets[3].setText(wifi.getPassword());
				if(wifi.getTcp() > 0)ets[4].setText(String.valueOf(wifi.getTcp()));
				if(wifi.getUdp() > 0)ets[5].setText(String.valueOf(wifi.getUdp()));
				
				// When the address field loses focus, the MAC field is replaced with
				// WOLConnection's lookup for the typed address. Until then the stored MAC set
				// below stays shown.
				ets[1].setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus) {
							String macAddress = WOLConnection.getHardwareAddress(ets[1].getText().toString());
							ets[6].setText(macAddress);
						}
					}});
				
				ets[6].setText(wifi.getMacAddress());
			}
		}else if(spinner.getSelectedItemPosition() == ConnectionType.BLUETOOTH.getPos()) {
			
		}
		
		// Fonts are applied to the input fields after their texts are set.
		FontUtil.set(context, "Roboto-Light.ttf", ets);
		
		return view;
    }

}
