/*
 * Signals a missing advertisement key, reporting a fixed message however it was constructed.
 */
package com.lorvavik.util.ad;

public class AdException extends Exception {

	public AdException() {
		super();
	}

	@Override
	public String getMessage() {
		return "Advertisment-key is empty";
	}

}
