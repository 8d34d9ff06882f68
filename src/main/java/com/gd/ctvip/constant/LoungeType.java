/*
 * Integer lounge kinds: 1 for airport, 2 for railway.
 */
package com.gd.ctvip.constant;

public class LoungeType {
	public static final int AIRPORT = 1;
	public static final int RAILWAY = 2;
}
