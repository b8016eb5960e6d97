/*
 * Opens each connection through a new URL built from the same text, so the protocol's default
 * handler does the work.
 */
package com.lorvavik.remote.widget;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class EmtpyURLStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
	return new URL(u.toExternalForm()).openConnection();
    }

}
