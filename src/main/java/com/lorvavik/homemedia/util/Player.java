/*
 * Media player identifiers whose toString gives short codes, such as "FOO" for FOOBAR.
 */
package com.lorvavik.homemedia.util;

public enum Player {
    MPC("MPC"),
    WMP("WMP"),
    VLC("VLC"),
    FOOBAR("FOO");

    private String player;

    Player(String player) {
        this.player = player;
    }

    @Override
    public String toString() {
        return player;
    }
}
