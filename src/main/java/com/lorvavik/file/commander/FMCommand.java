/*
 * Defines numeric file manager commands and sends them as broadcasts. The broadcast action comes
 * from a string resource. Each one carries the command value under the cmd extra and, in one form,
 * a string under val.
 */
package com.lorvavik.file.commander;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvavik.file.R;

public enum FMCommand {
    NO_COMMAND(-1),
    COMMAND_REFRESH(0),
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

    public static final String COMMAND = "cmd";
    public static final String VALUE = "val";
    private static final String TAG = "MPCommand";

    /**
     * Integer sent in the cmd extra: -1 for NO_COMMAND, 0 for refresh, and 1000 to 1015 for the
     * extras.
     */
    private int value;

    private FMCommand(int val) {
        this.value = val;
    }

    protected int getValue() {
        return this.value;
    }

    /**
     * Maps only 0 to COMMAND_REFRESH, and every other value, including extra codes such as 1003,
     * yields NO_COMMAND.
     */
    public static FMCommand getCommand(int val) {
        return val == COMMAND_REFRESH.getValue() ? COMMAND_REFRESH : NO_COMMAND;
    }

    public static void sendCommand(Context context, FMCommand cmd) {
        Intent intent = new Intent(context.getResources().getString(R.string.filemanager_action));
        intent.putExtra(COMMAND, cmd.getValue());
        Log.d(TAG, context.getResources().getString(R.string.filemanager_action) + " - " + cmd);
        context.sendBroadcast(intent);
    }

    /**
     * Works like the two-argument form but also puts the string under the val extra for the
     * receiver to read.
     */
    public static void sendCommand(Context context, FMCommand cmd, String val) {
        Intent intent = new Intent(context.getResources().getString(R.string.filemanager_action));
        intent.putExtra(COMMAND, cmd.getValue());
        intent.putExtra(VALUE, val);
        Log.d(TAG, context.getResources().getString(R.string.filemanager_action) + " - " + cmd + ": " + val);
        context.sendBroadcast(intent);
    }
}
