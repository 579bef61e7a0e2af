/*
 * Integer constants for the start and destroy event codes.
 */
package com.sytetor.radius;

public abstract class MessageCodes {
	public static final int startEvent = 0;
	public static final int destroyEvent = 1; 
}
