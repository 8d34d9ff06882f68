package com.gd.ctvip.constant;

public class SunGoalResultCode {
	public static final int FAILED 				= 0;
	public static final int SUCCEEDED 			= 1;
	public static final int INVALID_NETWORK 	= -1;
	public static final int NETWORK_ERROR 		= -2;
	public static final int INVALID_POST_DATA 	= -3;
	public static final int INVALID_RECEIVE_DATA = -4;
}
