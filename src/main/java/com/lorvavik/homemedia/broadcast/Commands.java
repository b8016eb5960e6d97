/*
 * Extra keys used by Server, where toString returns the key string put into the intent.
 */
package com.lorvavik.homemedia.broadcast;

public enum Commands {
	
	POWER("power"), START("start_player");
	
	private String command;
	
	private Commands(String command) {
		this.command = command;
	}
	
	@Override
	public String toString() {
		return this.command;
	}
}
