/*
 * Wi-Fi server record for AbstractServer, holding a MAC address, user, password and TCP/UDP ports,
 * where -1 marks an unset port. It creates one WifiConnection on first use and reuses it. It
 * handles the wake-up menu item by sending Wake-on-LAN to the stored MAC, and formats the ports as
 * extra text. compareTo works as an equality test: it returns 0 only when every field matches.
 */
package com.lorvavik.server.util;

import android.content.Context;

import com.lorvavik.server.R;
import com.lorvavik.server.connection.WifiConnection;
import com.lorvavik.server.wol.WOLConnection;
import com.lorvavik.util.toast.Toaster;

public class WifiServer extends AbstractServer {
	/**
	 * Empty-string defaults let ServerUtil call isEmpty on a fresh object's fields without
	 * failing.
	 */
	private String macAddress = "";
	
	private String user = "";
	private String password = "";
	
	/**
	 * -1 means unset; ServerUtil shows and prefills only ports above zero.
	 */
	private int tcp = -1;
	private int udp = -1;
	
	/**
	 * Created on the first getConnection call, with that call's context, and returned on later
	 * calls.
	 */
	private WifiConnection connection = null;
	
	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getTcp() {
		return tcp;
	}

	public void setTcp(int tcp) {
		this.tcp = tcp;
	}

	public int getUdp() {
		return udp;
	}

	public void setUdp(int udp) {
		this.udp = udp;
	}

	@Override
	public int getIcon() {
		return R.drawable.ic_action_wifi;
	}

	@Override
	public int getIconBig() {
		return R.drawable.ic_72_action_wifi;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public int getMenuId() {
		return R.menu.server_wifi;
	}

	@Override
	public boolean contextMenuClick(Context context, int itemId) {
		boolean handle = true;
		
		if(itemId == R.id.action_wake_up) {
			WOLConnection.wakeUp(context, macAddress);
			// The toast is shown right after the wake-up call returns, whatever the outcome.
			Toaster.toast(context, R.string.wake_up);
		}else {
			handle = super.contextMenuClick(context, itemId);
		}
		
		return handle;
	}

	@Override
	public int compareTo(AbstractServer s) {
		if(s instanceof WifiServer) {
			WifiServer wifi = (WifiServer)s;
			boolean equal = super.compareTo(s) == 0 &&
					(macAddress != null && wifi.getMacAddress() != null && macAddress.equals(wifi.getMacAddress())) &&
					(password != null && wifi.getPassword() != null && password.equals(wifi.getPassword())) &&
					(user != null && wifi.getUser() != null && user.equals(wifi.getUser())) &&
					tcp == wifi.getTcp() &&
					udp == wifi.getUdp();
					
			return equal ? 0 : -1;
		}
		return -1;
	}

	@Override
	public WifiConnection getConnection(Context context) {
		// Only the first context is kept; later contexts are ignored once the connection exists.
		if(connection == null)connection = new WifiConnection(context, this);
		return connection;
	}

	@Override
	public String getExtra() {
		// For example, tcp 8080 with udp -1 gives "8080", both -1 gives "", 8080 with 9090 gives
		// "8080/9090", and -1 with 9090 gives "/9090".
		return udp < 0 ? tcp > 0 ? String.valueOf(tcp) : "" : tcp > 0 ? tcp+"/"+udp : "/"+udp;
	}

	@Override
	public void close() {
		
	};

	@Override
	public int getTitle() {
		return R.string.wifi;
	}

}
