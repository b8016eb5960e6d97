/*
 * Connection kinds, each with a list position and a distinct bit flag that can be combined in
 * masks.
 */
package com.lorvavik.server.util;

public enum ConnectionType {
	WIFI(0, 0x0001),
	BLUETOOTH(1, 0x0002);

	private int pos = 0;
	private int flag = 0;

	ConnectionType(int pos, int flag) {
		this.pos = pos;
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	public int getPos() {
		return pos;
	}
}
