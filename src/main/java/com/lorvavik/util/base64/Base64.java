package com.lorvavik.util.base64;

public class Base64 {

	/**
	 * @return the Base64 text of the bytes in one line (no line breaks), e.g. for HTTP Basic auth.
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
