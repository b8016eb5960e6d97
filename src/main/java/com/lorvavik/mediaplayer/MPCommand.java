/*
 * Names the remote-control commands with integer codes grouped by range: transport from 0 to 8,
 * toggles and jumps from 128, DVD navigation and long press from 256, 999 for cancelling the
 * notification, and sixteen extras at 1000 plus their index. The sendCommand methods broadcast an
 * Intent whose action is a string resource, with the code in the cmd extra and, optionally, a
 * value in the val extra. getCommand turns a received code back into its constant.
 */
package com.lorvavik.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import at.lorvavik.remote.R;

public enum MPCommand
{

	NO_COMMAND(-1),
	COMMAND_PLAY_PAUSE(0),
	COMMAND_PROGRESS(1),
	COMMAND_VOLUME(2),
	COMMAND_VOLUME_UP(3),
	COMMAND_VOLUME_DOWN(4),
	COMMAND_NEXT(5),
	COMMAND_PREV(6),
	COMMAND_REFRESH_PLAYLIST(7),
	COMMAND_STOP(8),

	COMMAND_FULLSCREEN(128),
	COMMAND_SUBTITLE(129),
	COMMAND_RATIO(130),
	COMMAND_SHUFFLE(131),
	COMMAND_REPEAT(132),
	COMMAND_AUDIO(133),
	COMMAND_JUMP_FWD(134),
	COMMAND_JUMP_BACK(135),

	COMMAND_DVD_UP(256),
	COMMAND_DVD_DOWN(257),
	COMMAND_DVD_LEFT(258),
	COMMAND_DVD_RIGHT(259),
	COMMAND_DVD_CLICK(260),
	COMMAND_LONG(261),

	COMMAND_CANCEL_NOTIFICATION(999),

	EXTRA_0(1000),
	EXTRA_1(1001),
	EXTRA_2(1002),
	EXTRA_3(1003),
	EXTRA_4(1004),
	EXTRA_5(1005),
	EXTRA_6(1006),
	EXTRA_7(1007),
	EXTRA_8(1008),
	EXTRA_9(1009),
	EXTRA_10(1010),
	EXTRA_11(1011),
	EXTRA_12(1012),
	EXTRA_13(1013),
	EXTRA_14(1014),
	EXTRA_15(1015);

	private static final String TAG = "MPCommand";
	public static final String COMMAND = "cmd";
	public static final String VALUE = "val";

	/**
	 * The code sent in the cmd extra; the codes are distinct, so getCommand maps each back to one
	 * constant.
	 */
	private int value;

	MPCommand(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Tests each code in declaration order; any value that matches none, including -1, returns
	 * NO_COMMAND. Example: 130 gives COMMAND_RATIO.
	 */
	public static MPCommand getCommand(int val)
	{
		return val == COMMAND_PLAY_PAUSE.getValue() ? COMMAND_PLAY_PAUSE : val == COMMAND_PROGRESS.getValue() ? COMMAND_PROGRESS : val == COMMAND_VOLUME.getValue() ? COMMAND_VOLUME : val == COMMAND_VOLUME_UP.getValue() ? COMMAND_VOLUME_UP : val == COMMAND_VOLUME_DOWN.getValue() ? COMMAND_VOLUME_DOWN : val == COMMAND_NEXT.getValue() ? COMMAND_NEXT : val == COMMAND_PREV.getValue() ? COMMAND_PREV : val == COMMAND_REFRESH_PLAYLIST.getValue() ? COMMAND_REFRESH_PLAYLIST : val == COMMAND_STOP.getValue() ? COMMAND_STOP : val == COMMAND_FULLSCREEN.getValue() ? COMMAND_FULLSCREEN : val == COMMAND_SUBTITLE.getValue() ? COMMAND_SUBTITLE : val == COMMAND_RATIO.getValue() ? COMMAND_RATIO : val == COMMAND_SHUFFLE.getValue() ? COMMAND_SHUFFLE : val == COMMAND_REPEAT.getValue() ? COMMAND_REPEAT : val == COMMAND_AUDIO.getValue() ? COMMAND_AUDIO : val == COMMAND_JUMP_FWD.getValue() ? COMMAND_JUMP_FWD : val == COMMAND_JUMP_BACK.getValue() ? COMMAND_JUMP_BACK : val == COMMAND_DVD_UP.getValue() ? COMMAND_DVD_UP : val == COMMAND_DVD_DOWN.getValue() ? COMMAND_DVD_DOWN : val == COMMAND_DVD_LEFT.getValue() ? COMMAND_DVD_LEFT : val == COMMAND_DVD_RIGHT.getValue() ? COMMAND_DVD_RIGHT : val == COMMAND_DVD_CLICK.getValue() ? COMMAND_DVD_CLICK : val == COMMAND_LONG.getValue() ? COMMAND_LONG : val == COMMAND_CANCEL_NOTIFICATION.getValue() ? COMMAND_CANCEL_NOTIFICATION : val == EXTRA_0.getValue() ? EXTRA_0 : val == EXTRA_1.getValue() ? EXTRA_1 : val == EXTRA_2.getValue() ? EXTRA_2 : val == EXTRA_3.getValue() ? EXTRA_3 : val == EXTRA_4.getValue() ? EXTRA_4 : val == EXTRA_5.getValue() ? EXTRA_5 : val == EXTRA_6.getValue() ? EXTRA_6 : val == EXTRA_7.getValue() ? EXTRA_7 : val == EXTRA_8.getValue() ? EXTRA_8 : val == EXTRA_9.getValue() ? EXTRA_9 : val == EXTRA_10.getValue() ? EXTRA_10 : val == EXTRA_11.getValue() ? EXTRA_11 : val == EXTRA_12.getValue() ? EXTRA_12 : val == EXTRA_13.getValue() ? EXTRA_13 : val == EXTRA_14.getValue() ? EXTRA_14 : val == EXTRA_15.getValue() ? EXTRA_15 : NO_COMMAND;

	}

	/**
	 * Sends only the command code, with no val extra.
	 */
	public static void sendCommand(Context context, MPCommand command)
	{
		Intent intent = MPCommand.getIntentCommand(context, command);
		Log.d(TAG, MPCommand.getAction(context) + " - " + command);
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * val is stored as a double extra, so receivers must read it with getDoubleExtra; volume and
	 * progress fractions from 0 to 1 travel this way.
	 */
	public static void sendCommand(Context context, MPCommand command, double val)
	{
		Intent intent = new Intent(MPCommand.getAction(context));
		intent.putExtra(COMMAND, command.getValue());
		intent.putExtra(VALUE, val);
		Log.d(TAG, MPCommand.getAction(context) + " - " + command + ": " + val);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Same as the double overload, but val is stored as an int extra and is read with getIntExtra.
	 */
	public static void sendCommand(Context context, MPCommand command, int val)
	{
		Intent intent = new Intent(MPCommand.getAction(context));
		intent.putExtra(COMMAND, command.getValue());
		intent.putExtra(VALUE, val);
		Log.d(TAG, MPCommand.getAction(context) + " - " + command + ": " + val);
		context.sendBroadcast(intent);
	}

	/**
	 * Builds the intent without sending it; sendCommand(Context, MPCommand) broadcasts the result.
	 */
	public static Intent getIntentCommand(Context context, MPCommand command)
	{
		Intent intent = new Intent(MPCommand.getAction(context));
		intent.putExtra(MPCommand.COMMAND, command.getValue());

		return intent;
	}


	/**
	 * Sender and receiver share this action through the same string resource, which is looked up
	 * on every call.
	 */
	public static String getAction(Context context)
	{
		return context.getResources().getString(R.string.mediaplayer_action);
	}


}
