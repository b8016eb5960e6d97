/*
 * Names the three first-steps pages and converts between each page, its position from 0 to 2 and
 * its title string. getValue and getMode are inverses for the three constants. getMode sends any
 * other position to SERVER, and getValue and getTitle treat null like SERVER.
 */
package com.lorvavik.server.firststeps;

import com.lorvavik.server.R;

public enum ModeFirstSteps {
	SERVER,
	CONNECTION,
	FINISH;
	
	public static int getValue(ModeFirstSteps mode) {
		return mode == CONNECTION ? 1 
				: (mode == FINISH ? 2 : 0);
	}
	
	public static int getTitle(ModeFirstSteps mode) {
		return mode == CONNECTION ? R.string.fs_title_connection 
				: (mode == FINISH ? R.string.fs_title_congratulations : R.string.fs_title_setup_server);
	}
	
	public static ModeFirstSteps getMode(int pos) {
		switch(pos) {
			case 1: return ModeFirstSteps.CONNECTION;
			case 2: return ModeFirstSteps.FINISH;
			default: return ModeFirstSteps.SERVER;
		}
	}
}
