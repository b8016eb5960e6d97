/*
 * Connects a classic progress bar to the media player's volume, forwarding each value the base
 * listener reports as a volume command.
 */
package com.lorvavik.remote.theme.classic;

import android.content.Context;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.remote.theme.classic.view.AbstractProgressBarListener;
import com.lorvavik.remote.theme.classic.view.ClassicProgressBar;

public class VolumeListener extends AbstractProgressBarListener {

   public VolumeListener(Context context, ClassicProgressBar cpb) {
      super(context, cpb);
   }

   @Override
   protected void sendProgress(double val) {
      // The value from the base listener is passed to the command unchanged.
      MPCommand.sendCommand(getContext(), MPCommand.COMMAND_VOLUME, val);
   }

}
