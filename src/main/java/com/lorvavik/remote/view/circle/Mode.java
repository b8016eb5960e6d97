/*
 * Thirteen plain constants with no fields or behaviour attached.
 */
package com.lorvavik.remote.view.circle;

public enum Mode {

	MODE_NONE, 
	MODE_NONE2, 
	MODE_CLICK, 
	MODE_TIME_TOUCH, 
	MODE_TIME, 
	MODE_VOLUME_TOUCH, 
	MODE_VOLUME, 
	MODE_LEFT, 
	MODE_RIGHT, 
	MODE_UP, 
	MODE_DOWN, 
	MODE_FLING, 
	MODE_LONG

}
