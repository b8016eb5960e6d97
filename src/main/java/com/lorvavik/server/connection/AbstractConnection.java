/*
 * Defines the contract every server connection implements: sending raw commands, returning
 * response streams and reporting a stored connected state. The PostCommand overloads do nothing
 * and return null unless a subclass overrides them.
 */
package com.lorvavik.server.connection;

import android.content.Context;

import java.io.InputStream;

/**
 * This class is abstraction for connections to server
 */
public abstract class AbstractConnection {

	public abstract void execute(boolean isTCP, String... cmd);

	/**
	 * Defaults to the TCP path.
	 */
	public void execute(String... cmd) {
		execute(true, cmd);
	}

	public void execute(PostCommand postCommand) {
		execute(postCommand, false);
	}

	public void execute(PostCommand postCommand, boolean showOutPut) {
	}

	public abstract InputStream getStream(String... cmd);
	
	public InputStream getStream(PostCommand postCommand) {		
		return null; 
	}

	public abstract InputStream getTestStream(String cmd) throws Exception;

	public abstract int getTestStatusCode(String cmd);
	
	public abstract boolean isConnected(Context context);
}
