package com.lorvavik.mediaplayer.wmp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A playlist saved in the media player, as listed by wmp/collection.
 */
public class Collection {
	private String name = "";
	private String path = "";
	private int currentPage = 0;
	private int totalPage = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The name URL-encoded as UTF-8, for the name parameter of a request.
	 */
	public String getEncodedName() {
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
