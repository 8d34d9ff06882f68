/*
 * Collects app-wide constants: the skin background images with their names, and a helper that
 * redirects URLs to another server. SKIN_IMAGES and SKIN_TEXTS are parallel arrays, so index i
 * names image i, and both must keep the same length.
 */
package com.gd.ctvip.util;

import com.gd.ctvip.ui.R;

/**
 * 常量
 */
public class Constant {

	/** 皮肤背景图 */
	public static final int[] SKIN_IMAGES = { R.drawable.skin01, R.drawable.skin02, R.drawable.skin03,
			R.drawable.skin04, R.drawable.skin05, R.drawable.skin06 };

	/** 皮肤名称 */
	public static final String[] SKIN_TEXTS = { "经典蓝", "清新绿", "浪漫紫", "活力橙", "典雅灰", "炫彩红" };

	/**
	 * 服务器地址设置：系统属性ctvip.server(如 http://127.0.0.1:34567)有值时，
	 * 用它替换url的协议+主机+端口部分，路径和参数原样保留；未设置时原样返回
	 */
	public static String url(String url) {
		// With no value set, every URL passes through unchanged.
		String server = System.getProperty("ctvip.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int end = url.length();
		for (int i = start + 3; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				end = i;
				break;
			}
		}
		// One trailing slash is dropped so that joining with a path that starts with "/" does not
		// produce "//".
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}
}
