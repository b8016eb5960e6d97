/*
 * Holds a command path, a key=value body joined by & from a map, and a content type that stays
 * empty unless a subclass sets it.
 */
package com.lorvavik.server.connection;

import java.util.Map;

public class PostCommand {

	protected String cmd = "";

	protected String postParams = "";

	protected String CONTENT_TYPE = "";

	public PostCommand() {
		super();
	}

	public PostCommand(String cmd, Map<String, String> params) {
		this.cmd = cmd;
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (String key : params.keySet()) {
			String val = params.get(key);
			sb.append(key).append("=").append(val);
			// Adds & only between pairs, e.g. a=1 and b=2 give a=1&b=2 in the map's key order.
			if (i < params.size() - 1) {
				sb.append("&");
			}
			i++;
		}
		this.postParams = sb.toString();
	}

	public String getCommand() {
		return cmd;
	}

	public String getPostParams() {
		return postParams;
	}

	public String getContentType() {
		return CONTENT_TYPE;
	}

}
