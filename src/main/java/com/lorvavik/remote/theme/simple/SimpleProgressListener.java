/*
 * Sends the value that the base touch listener computes for the seek bar to the media player as a
 * progress command, using this listener's context.
 */
package com.lorvavik.remote.theme.simple;

import android.content.Context;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.remote.theme.simple.view.AbstractSimpleProgressBarListener;
import com.lorvavik.remote.theme.simple.view.SimpleProgressBar;

public class SimpleProgressListener extends
		AbstractSimpleProgressBarListener {

	public SimpleProgressListener(Context context, SimpleProgressBar cpb) {
		super(context, cpb);
	}

	@Override
	protected void sendProgress(double val) {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PROGRESS, val);
	}

}
