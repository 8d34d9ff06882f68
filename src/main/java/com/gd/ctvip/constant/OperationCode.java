/*
 * Integer operation codes grouped by function area. Values repeat freely, even within one area
 * (QUERY_GIFT_ID and EXCHANGE_GIFT are both 2), so no value maps back to a single constant on its
 * own.
 */
package com.gd.ctvip.constant;

public class OperationCode {
	
	/**
	 * 第一功能区
	 */
	public static final int QUERY_GIFT = 1;
	public static final int QUERY_GIFT_ID = 2;
	public static final int EXCHANGE_GIFT = 2;
	public static final int EXCHANGE_GIFT_LIST = 3;
	public static final int GET_MEMBER_ACTIVITY_LIST = 1;
	public static final int MEMBER_ACTIVITY_SUBMIT = 2;
	public static final int GET_MY_ACTIVITY_LIST = 3;
	public static final int QUERY_SUBCLUB_SER	= 1;
	public static final int BOOK_SUBCLUB_SER	= 2;
	/**
	 * 第二功能区
	 */
	public static final int QUERY_WEATHER = 2;
	public static final int QUERY_FLIGHT	= 1;
	public static final int QUERY_LOUNGE_LIST 	= 2;
	public static final int QUERY_LOUNGE_TIMES 	= 1;
	public static final int BOOK_LOUNGE = 4;
	public static final int CANCEL_LOUNGE = 3;
	
}
