package com.lorvavik.remote.view.circle;

/**
 * Tutorial change mode listener. 
 */
public interface TutorialModeChangedListener {
	/**
	 * Called with the new step on every change and on registration.
	 */
	public void onModeChanged(ModeTutorial tut);
}
