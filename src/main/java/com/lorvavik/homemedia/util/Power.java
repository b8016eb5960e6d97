/*
 * Power actions that HomeMedia's power methods send as the "power" extra.
 */
package com.lorvavik.homemedia.util;

public enum Power {
    NOTHING, SHUTDOWN, STANBY, HIBERNATE
}
