/*
 * Enum whose constants render, through toString, as the extra keys that HomeMedia puts in its
 * broadcast intents.
 */
package com.lorvavik.homemedia.util;

public enum Commands {
    POWER("power"),
    START("start_player");

    private String command;
    private Commands(String command){
        this.command = command;
    }

    @Override
    public String toString() {
        return command;
    }

}
