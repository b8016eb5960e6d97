/*
 * Table and column names shared by the schema and every query in VoiceCmdDBAdapter.
 */
package com.lorvavik.remote.voice;

public class VoiceCmdTable {
    public static final String CMD = "cmd";
    public static final String KEY = "_id";
    public static final String TABLE_NAME = "rm_voice";
    public static final String TEXT = "text";
}
