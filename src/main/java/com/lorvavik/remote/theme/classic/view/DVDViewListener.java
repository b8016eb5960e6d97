/*
 * Turns touches on a DVDView into media-player commands. A down selects the region under the
 * finger. For the four directions, it also posts a repeating task that sends that direction after
 * the repeat delay, then at every repeat interval, until the finger leaves the region or lifts.
 * Releasing sends one command for the region still selected. The exception is after a long press
 * on OK, which instead opens a list of long-press commands; tapping the extra button opens the
 * same list. fixedAction, mConcurrentActive and LONG carry state between these callbacks.
 */
package com.lorvavik.remote.theme.classic.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.view.circle.Mode;
import com.lorvavik.remote.view.circle.PlaybackMode;

public class DVDViewListener implements View.OnTouchListener, View.OnLongClickListener {

    private Context context;
    private AbstractMediaPlayer mp;
    public static int LONG_PRESS_TIME = 500;
    /**
     * Set by onLongClick so that the following release only clears the selection instead of also
     * sending OK.
     */
    private boolean LONG = false;
    private Mode mode = Mode.MODE_DOWN;

    public DVDViewListener(Context c) {
        context = c;
        mp = MPInterface.getMediaPlayer(context);
    }

    @Override
    public boolean onLongClick(View v) {
        DVDView dvd = (DVDView) v;

        // Only OK reacts to a long press; other regions return false and keep their normal release
        // behaviour.
        if (dvd.isOK()) {
            showLong();
            LONG = true;
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DVDView dvd = (DVDView) v;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // fixedAction keeps the pressed region so that moves and the repeat task can
                // compare against it.
                fixedAction = dvd.getAction(event.getX(), event.getY());
                dvd.setSelection(fixedAction);
                // OK and EXTRA never repeat. The flag stops a second task being posted while one
                // is pending.
                if (!mConcurrentActive
                        && !(dvd.getSelection() == DVDView.OK
                        || dvd.getSelection() == DVDView.EXTRA)) {
                    mConcurrentActive = true;
                    _concurrentHandler.postDelayed(_concurrentPressed, FragmentSettingsAdvanced.getRepeatDelayTime(context));
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // A move into another region drops the selection to NOTHING, so the repeat stops
                // and the release sends nothing.
                if (fixedAction != dvd.getAction(event.getX(), event.getY())) {
                    mConcurrentActive = false;
                    _concurrentHandler.removeCallbacks(_concurrentPressed);
                    fixedAction = DVDView.NOTHING;
                    dvd.setSelection(fixedAction);
                }

                break;
            case MotionEvent.ACTION_UP:
            // Cancel falls through to up, so it resets the same state but sends no command.
            case MotionEvent.ACTION_CANCEL:
                mConcurrentActive = false;
                _concurrentHandler.removeCallbacks(_concurrentPressed);

                if (LONG) {
                    dvd.resetSelection();
                    LONG = false;
                    break;
                }

                switch (event.getAction() == MotionEvent.ACTION_UP ? dvd.getSelection() : DVDView.NOTHING) {
                    case DVDView.TOP:
                        MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_UP);
                        break;
                    case DVDView.LEFT:
                        MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_LEFT);
                        break;
                    case DVDView.RIGHT:
                        MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_RIGHT);
                        break;
                    case DVDView.BOTTOM:
                        MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_DOWN);
                        break;
                    case DVDView.OK:
                        MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_CLICK);
                        break;
                    case DVDView.EXTRA:
                        // A plain tap on the extra button opens the long-press list.
                        showLong();
                }

                dvd.resetSelection();
                break;

        }
        // Returning false leaves the event to the view's own handling, which is what detects the
        // long click.
        return false;
    }

    public void showLong() {
        // Uses the DVD list when the playback mode is DVD and the file list otherwise. Nothing is
        // shown if the chosen array is empty.
        int array1 = R.array.playback_file_long;
        if (PlaybackMode.getCurrentMode(context) == PlaybackMode.DVD.getMode()) {
            array1 = R.array.playback_dvd_long;
        }

        if (context.getResources().getStringArray(array1).length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setItems(array1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped item's index in the array, sent as the argument of
                    // COMMAND_LONG.
                    MPCommand.sendCommand(context, MPCommand.COMMAND_LONG, which);
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private boolean mConcurrentActive = false;
    final Handler _concurrentHandler = new Handler();
    /**
     * Sends the pressed direction and reposts itself at the repeat interval. It keeps repeating
     * until removeCallbacks runs on a region change, release or cancel. The release then still
     * sends one more command of its own.
     */
    Runnable _concurrentPressed = new Runnable() {
        @Override
        public void run() {
            if (DVDViewListener.this.fixedAction == DVDView.BOTTOM) {
                MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_DOWN);
            } else if (DVDViewListener.this.fixedAction == DVDView.LEFT) {
                MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_LEFT);
            } else if (DVDViewListener.this.fixedAction == DVDView.RIGHT) {
                MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_RIGHT);
            } else if (DVDViewListener.this.fixedAction == DVDView.TOP) {
                MPCommand.sendCommand(context, MPCommand.COMMAND_DVD_UP);
            }
            _concurrentHandler.postDelayed(_concurrentPressed, FragmentSettingsAdvanced.getRepeatIntervalTime(context));
        }
    };

    byte fixedAction = DVDView.NOTHING;
}
