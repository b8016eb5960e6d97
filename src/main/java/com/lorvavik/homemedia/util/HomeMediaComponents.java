/*
 * Bit flags for the media sections. ALL is 1 | 2 | 4 = 7, and the flags combine with bitwise OR.
 */
package com.lorvavik.homemedia.util;

public enum HomeMediaComponents {
    MUSIC(1 << 0), MOVIES(1 << 1), SERIES(1 << 2), ALL(MUSIC.getValue() | MOVIES.getValue() | SERIES.getValue());
    private int value;

    private HomeMediaComponents(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
