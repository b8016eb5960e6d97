package com.lorvavik.util.fragment;

/**
 * Fragments should implement this if they do something on onBackPressed(). for example, custom animation or a dialog..
 *
 */
public interface IOnBackPressed {
	boolean onBackPressed();
}
