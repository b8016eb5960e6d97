/*
 * Player identifiers whose toString returns the short code passed as a value.
 */
package com.lorvavik.homemedia.broadcast;

public enum Player {

	MPC("MPC"), WMP("WMP"), VLC("VLC"), FOOBAR("FOO");
	
	private String player;
	
	private Player(String player) {
		this.player = player;
	}
	
	@Override
	public String toString() {
		return player;
	}
}
