/*
 * Power actions, sent by Server as the value of the power extra.
 */
package com.lorvavik.homemedia.broadcast;

public enum Power {

	NOTHING, SHUTDOWN, STANBY, HIBERNATE;
}
