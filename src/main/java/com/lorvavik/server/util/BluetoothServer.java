/*
 * Bluetooth server entry that lazily gets the default adapter and keeps a single cached
 * BluetoothConnection; close shuts that connection's socket.
 */
package com.lorvavik.server.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.lorvavik.server.R;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.connection.BluetoothConnection;

public class BluetoothServer extends AbstractServer {

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothConnection connection;

	public BluetoothServer() {
		super();
	}

	public BluetoothAdapter getBluetoothAdapter() {
		if (mBluetoothAdapter == null) {
			// Stays null on hardware without Bluetooth, and getBluetoothDevice then returns a null
			// device.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public int getIcon() {
		return R.drawable.ic_action_bluetooth;
	}

	@Override
	public int getIconBig() {
		return R.drawable.ic_72_action_bluetooth;
	}

	@Override
	public AbstractConnection getConnection(Context context) {
		if (connection == null) {
			// Created once per server with the first caller's context; later calls return the same
			// instance, even after close.
			connection = new BluetoothConnection(context, this);
		}
		return connection;
	}

	public BluetoothDevice getBluetoothDevice() {
		return getBluetoothAdapter() == null ? null : getBluetoothAdapter()
				.getRemoteDevice(getAddress().toUpperCase());
	}

	@Override
	public int getTitle() {
		return R.string.bluetooth;
	}

	@Override
	public void close() {
		if (connection != null) {
			connection.closeSocket();
		}
	}
}
