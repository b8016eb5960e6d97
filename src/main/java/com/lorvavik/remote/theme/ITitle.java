package com.lorvavik.remote.theme;

/**
 * Implemented by pages that supply a string resource as their title.
 */
public interface ITitle
{
	/**
	 * Give the resource id to a string as title
	 * 
	 * @return the id of a string
	 */
	int getTitle();
}
