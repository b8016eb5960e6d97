/*
 * Immutable pair of a display text and an image resource id; the String title is kept as the
 * CharSequence text.
 */
package com.lorvavik.util.iconlist;

public class IconContextMenuItem {
	
	public final CharSequence text;
	public final int imageResourceId;
	
	public IconContextMenuItem(String title, int imageResourceId) {
		this.text = title;
		this.imageResourceId = imageResourceId;
	}
}
