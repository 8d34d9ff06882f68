/*
 * Downloads one image in the background and shows it in the given ImageView. params[0] is a folder
 * appended to the cache directory, and params[1] is a path appended to GIFT_DOMAIN.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.gd.ctvip.ui.R;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.UserConstant;

import java.io.FileNotFoundException;

public class ImageService extends AsyncTask<String, Void, String> {
	private Context cx;
	private ImageView imageView;

	public ImageService(Context cx, ImageView imageView) {
		this.cx = cx;
		this.imageView = imageView;
	}

	@Override
	protected String doInBackground(String... params) {
		UserConstant userConstant = (UserConstant)cx.getApplicationContext();
		return ImageUtil.getImagePath(userConstant.getCacheDir().getAbsolutePath()+params[0], userConstant.GIFT_DOMAIN+params[1]);
	}

	@Override
	protected void onPostExecute(String localFileName) {
		try {
			// onPostExecute runs on the UI thread. If the local file cannot be opened, the default
			// large gift image is shown instead.
			imageView.setImageBitmap(ImageUtil.readBitMap(cx, localFileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			imageView.setImageResource(R.drawable.default_gift_large);
		}
	}
}
