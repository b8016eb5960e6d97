/*
 * Lists tutorial steps and maps them, through chained conditionals, to title and message string
 * resources and to positions 0–9 in declaration order. NONE, or any value not matched, yields
 * resource id 0 and position -1. getMode is the inverse of getValue, and any unmatched position
 * maps to NONE.
 */
package com.lorvavik.remote.view.circle;

import at.lorvavik.remote.R;

public enum ModeTutorial {
	NONE, START,PLAY_PAUSE,NEXT,PREVIOUS,STOP,PROGRESS_TOUCH, PROGRESS_IN_OUT,VOLUME_TOUCH,VOLUME_OUT_IN, FINISH;

	/**
	 * Returns the title string resource id for a step, or 0 for NONE or null.
	 */
	public static int getTitle(ModeTutorial m){
		return (m == ModeTutorial.START) ? R.string.tut_title_start : 
			(m== ModeTutorial.PLAY_PAUSE) ? R.string.tut_title_playpause :
				(m== ModeTutorial.NEXT) ? R.string.tut_title_next : 
					(m==ModeTutorial.PREVIOUS) ? R.string.tut_title_prev : 
						(m==ModeTutorial.STOP) ? R.string.tut_title_stop : 
							(m==ModeTutorial.PROGRESS_TOUCH) ? R.string.tut_title_progress1 : 
								(m==ModeTutorial.PROGRESS_IN_OUT) ? R.string.tut_title_progress2 : 
									(m==ModeTutorial.VOLUME_TOUCH) ? R.string.tut_title_volume1 :
										(m ==ModeTutorial.VOLUME_OUT_IN) ? R.string.tut_title_volume2 :
											(m==ModeTutorial.FINISH) ? R.string.tut_title_finish:0;
														
	}

	/**
	 * Returns the message string resource id for a step, or 0 for NONE or null.
	 */
	public static int getMessage(ModeTutorial m){
		return (m == ModeTutorial.START) ? R.string.tut_msg_start : 
			(m== ModeTutorial.PLAY_PAUSE) ? R.string.tut_msg_playpause :
				(m== ModeTutorial.NEXT) ? R.string.tut_msg_next : 
					(m==ModeTutorial.PREVIOUS) ? R.string.tut_msg_prev : 
						(m==ModeTutorial.STOP) ? R.string.tut_msg_stop : 
							(m==ModeTutorial.PROGRESS_TOUCH) ? R.string.tut_msg_progress1 : 
								(m==ModeTutorial.PROGRESS_IN_OUT) ? R.string.tut_msg_progress2 : 
									(m==ModeTutorial.VOLUME_TOUCH) ? R.string.tut_msg_volume1 :
										(m ==ModeTutorial.VOLUME_OUT_IN) ? R.string.tut_msg_volume2 :
											(m==ModeTutorial.FINISH) ? R.string.tut_msg_finish:0;

	}

	/**
	 * Tests each step's getValue in turn, e.g. getMode(3) returns PREVIOUS. Negative or larger
	 * positions, such as -1 or 10, fall through to NONE.
	 */
	public static ModeTutorial getMode(int pos){
		return (pos == ModeTutorial.getValue(START)) ? START : 
			(pos == ModeTutorial.getValue(PLAY_PAUSE)) ? PLAY_PAUSE :
				(pos == ModeTutorial.getValue(NEXT)) ? NEXT : 
					(pos==ModeTutorial.getValue(PREVIOUS)) ? PREVIOUS : 
						(pos==ModeTutorial.getValue(STOP)) ? STOP : 
							(pos==ModeTutorial.getValue(PROGRESS_TOUCH)) ? PROGRESS_TOUCH : 
								(pos==ModeTutorial.getValue(PROGRESS_IN_OUT)) ? PROGRESS_IN_OUT : 
									(pos==ModeTutorial.getValue(VOLUME_TOUCH)) ? VOLUME_TOUCH :
										(pos ==ModeTutorial.getValue(VOLUME_OUT_IN)) ? VOLUME_OUT_IN :
											(pos ==ModeTutorial.getValue(FINISH)) ? FINISH:NONE;

	}

	/**
	 * START is 0 and FINISH is 9, one below each constant's declaration index, since NONE is left
	 * out. NONE and null give -1.
	 */
	public static int getValue(ModeTutorial m){
		return (m == ModeTutorial.START) ? 0 : 
			(m== ModeTutorial.PLAY_PAUSE) ? 1 :
				(m== ModeTutorial.NEXT) ? 2 : 
					(m==ModeTutorial.PREVIOUS) ? 3 : 
						(m==ModeTutorial.STOP) ? 4 : 
							(m==ModeTutorial.PROGRESS_TOUCH) ? 5 : 
								(m==ModeTutorial.PROGRESS_IN_OUT) ? 6 : 
									(m==ModeTutorial.VOLUME_TOUCH) ? 7 :
										(m ==ModeTutorial.VOLUME_OUT_IN) ? 8 :
											(m==ModeTutorial.FINISH) ? 9:-1;

	}

}
