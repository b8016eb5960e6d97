package com.lorvavik.remote.voice.util;

import android.content.Context;

import at.lorvavik.remote.R;

import com.lorvavik.remote.voice.VoiceCmdDBAdapter;

import java.text.DateFormat;
import java.util.Date;

/**
 * One spoken word and the command it stands for. The command key is looked up once in
 * VoiceCmdDBAdapter and kept until clear(); a word without a stored phrase is its own key, so
 * "play" or "42" work without any entry.
 */
public class VoiceCmd {

	private final String input;
	private final long time;
	private String cmd;

	public VoiceCmd(String input) {
		this.input = input;
		this.time = System.currentTimeMillis();
	}

	public String getInput() {
		return input;
	}

	/**
	 * The time the word was heard, e.g. "14:03:21".
	 */
	public String getTime() {
		return DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date(time));
	}

	/**
	 * The command key, one of R.array.voice_cmds or a number; otherwise the word itself.
	 */
	public String getCMD(Context context) {
		if (cmd == null) {
			cmd = new VoiceCmdDBAdapter(context).getCommand(input);
			if (cmd == null) {
				cmd = "";
			}
		}
		return cmd;
	}

	public boolean isNumber(Context context) {
		return parseNumber(getCMD(context)) >= 0;
	}

	/**
	 * -1 if the key is not a number.
	 */
	public int getNumber(Context context) {
		return parseNumber(getCMD(context));
	}

	public boolean isUnknown(Context context) {
		return !isNumber(context) && getIndex(context) < 0;
	}

	/**
	 * The label from R.array.voice_cmds_full, the number, or "?" when the word is unknown.
	 */
	public String getCMDFull(Context context) {
		if (isNumber(context)) {
			return String.valueOf(getNumber(context));
		}
		int index = getIndex(context);
		if (index >= 0) {
			String[] full = context.getResources().getStringArray(R.array.voice_cmds_full);
			if (index < full.length) {
				return full[index];
			}
		}
		return "?";
	}

	/**
	 * Drops the cached key, so the next call reads the database again.
	 */
	public void clear() {
		cmd = null;
	}

	private int getIndex(Context context) {
		String key = getCMD(context);
		String[] cmds = context.getResources().getStringArray(R.array.voice_cmds);
		for (int i = 0; i < cmds.length; i++) {
			if (cmds[i].equalsIgnoreCase(key)) {
				return i;
			}
		}
		return -1;
	}

	private static int parseNumber(String s) {
		if (s == null || s.trim().isEmpty()) {
			return -1;
		}
		try {
			int n = Integer.parseInt(s.trim());
			return n >= 0 ? n : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
