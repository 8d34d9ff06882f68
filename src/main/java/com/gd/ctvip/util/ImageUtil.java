/*
 * Downloads images into a local cache directory and reads cached images back as bitmaps.
 * getImagePath names the cache file with fileName, returns an existing non-empty copy without any
 * network access, and otherwise streams the download to a ".tmp" file before renaming it.
 * readBitMap decodes a file at a given path, such as one returned by getImagePath.
 */
package com.gd.ctvip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载缓存与读取
 */
public class ImageUtil {

	/**
	 * 把url的图片下载到缓存目录localDir(已下载过则不再下载)
	 * @return 本地图片路径，失败返回null
	 */
	public static String getImagePath(String localDir, String url) {
		if (T.isBlank(url)) {
			return null;
		}
		File dir = new File(localDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName(url));
		// A zero-length file is treated as missing and downloaded again.
		if (file.exists() && file.length() > 0) {
			return file.getAbsolutePath();
		}
		File tmp = new File(dir, file.getName() + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// Constant.url may redirect the request to another server, but the cache name still
			// comes from the original url.
			conn = (HttpURLConnection) new URL(Constant.url(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns null, and the finally block still closes the
			// connection.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			// The stream is closed and nulled before the rename so that the file is complete;
			// nulling it also stops the finally block from closing it twice.
			out.close();
			out = null;
			// Writing to a temporary name means a partial download never appears under the final
			// name, so the cache check above never accepts a broken file.
			if (tmp.length() > 0 && tmp.renameTo(file)) {
				return file.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
			// After a successful rename the temporary file no longer exists, so this delete only
			// removes leftovers from failed downloads.
			tmp.delete();
		}
		return null;
	}

	/**
	 * 读取本地图片
	 * @throws FileNotFoundException 图片不存在
	 */
	public static Bitmap readBitMap(Context context, String path) throws FileNotFoundException {
		if (path == null) {
			throw new FileNotFoundException("图片路径为空");
		}
		InputStream is = new FileInputStream(path);
		try {
			// decodeStream returns null for data it cannot decode, and callers must handle that
			// null.
			return BitmapFactory.decodeStream(is);
		} finally {
			close(is);
		}
	}

	/**
	 * 由url得到本地文件名：url的哈希值 + 最后一段文件名
	 */
	private static String fileName(String url) {
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		// Everything after the last '/' of the path, without its query, is kept, with any
		// character outside letters, digits, '.', '_' and '-' replaced by '_'; e.g. "gift
		// 1.png?v=2" gives "gift_1.png".
		String last = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		// The hash covers the whole URL, query included, so URLs that differ only in their query
		// still get different cache files.
		return Integer.toHexString(url.hashCode()) + "_" + last;
	}

	/**
	 * Close failures are ignored because by this point the result has already been decided.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
