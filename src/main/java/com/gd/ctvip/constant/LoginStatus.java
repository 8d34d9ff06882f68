/*
 * Three integer login states, 1 to 3: password login, random-cipher login, not logged in.
 */
package com.gd.ctvip.constant;

public class LoginStatus {
	public static final int PASSWORD_LOGIN = 1;
	public static final int RANDOM_CIPHER_LOGIN = 2;
	public static final int NOT_LOGIN = 3;
}
