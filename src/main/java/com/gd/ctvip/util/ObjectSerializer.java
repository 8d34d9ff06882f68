/*
 * Turns a Serializable object into a lowercase hex string with Java serialization, and turns such
 * a string back into an object. Each byte becomes two hex characters, and both directions report
 * any failure by returning null instead of throwing.
 */
package com.gd.ctvip.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化为十六进制字符串(保存到SharedPreferences或放入Intent)，及反序列化
 */
public class ObjectSerializer {

	/**
	 * 序列化，失败返回null
	 */
	public static String serialize(Object obj) {
		if (obj == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			byte[] bytes = bos.toByteArray();
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// The high nibble is written first, then the low one; e.g. the byte 0xAC becomes
				// "ac".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 反序列化，null或空字符串及失败时返回null
	 */
	public static Object deserialize(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}
		try {
			// An odd-length string leaves its last character unused.
			byte[] bytes = new byte[str.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				// Character.digit returns -1 for a non-hex character, which corrupts that byte;
				// any exception raised while reading the stream then ends in null.
				bytes[i] = (byte) ((Character.digit(str.charAt(i * 2), 16) << 4)
						| Character.digit(str.charAt(i * 2 + 1), 16));
			}
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
