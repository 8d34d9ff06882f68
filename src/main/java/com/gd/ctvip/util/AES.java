/*
 * Encrypts a UTF-8 string with AES/ECB/PKCS5Padding under the fixed key KEY and returns the
 * ciphertext as lowercase hex. Padding always adds at least one byte, so a 5-byte input gives 16
 * bytes (32 hex characters) and a 16-byte input gives 32 bytes (64 characters).
 */
package com.gd.ctvip.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（ECB/PKCS5Padding），密文以十六进制字符串输出，可直接放入URL
 */
public class AES {
	private static final String KEY = "gdctvip201310key";

	public static String Encrypt(String src) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The UTF-8 bytes of KEY are the AES key, so their count must be 16, 24 or 32, or init
		// throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		byte[] encrypted = cipher.doFinal(src.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : encrypted) {
			// Masking with 0xff turns negative bytes into 0–255, so each byte prints as exactly
			// two hex digits.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
