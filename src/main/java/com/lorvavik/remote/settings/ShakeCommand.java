/*
 * Fixed set of four constants: NOTHING, RANDOM, PLAY_PAUSE and NEXT.
 */
package com.lorvavik.remote.settings;

public enum ShakeCommand
{
	NOTHING, RANDOM, PLAY_PAUSE, NEXT;
}
