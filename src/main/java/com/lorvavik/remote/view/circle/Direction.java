/*
 * Five constants for the four directions and a click, with no fields or behaviour.
 */
package com.lorvavik.remote.view.circle;

public enum Direction {

	LEFT, 
	RIGHT, 
	UP, 
	DOWN, 
	CLICK;

}
