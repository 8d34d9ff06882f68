/*
 * Shows one local image full-screen, with zoom-in and zoom-out buttons. The intent extras GIFT_PIC
 * and GIFT_NAME supply the image path and the title. onCreate loads the bitmap through
 * ImageUtil.readBitMap; each click then multiplies or divides scale by ZOOM_STEP, and zoom clamps
 * the result and applies it to the view.
 */
package com.gd.ctvip.ui;

import java.io.FileNotFoundException;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.ImageUtil;

/**
 * 查看大图（可放大、缩小）
 * 参数：GIFT_PIC 本地图片路径，GIFT_NAME 标题
 */
public class ImageZoomViewActivity extends CommonBaseActivity implements OnClickListener {

	/**
	 * From 1, seven zoom-ins give 1.25^7 ≈ 4.77, which is clamped to 4; one zoom-out then gives
	 * 3.2, not the earlier 3.81. Seven zoom-outs give 0.8^7 ≈ 0.21, which is clamped to 0.25.
	 */
	private static final float ZOOM_STEP = 1.25f;
	private static final float MAX_SCALE = 4f;
	private static final float MIN_SCALE = 0.25f;

	ActionBar actionBar;
	ImageView mImageView;
	/**
	 * This is the scale currently applied to the image view; each button press starts from it.
	 */
	float scale = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_zoom_view);

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		String name = getIntent().getStringExtra("GIFT_NAME");
		// Without a GIFT_NAME extra, the default title is used.
		actionBar.setTitle(name == null ? "查看大图" : name);

		mImageView = (ImageView) findViewById(R.id.image_zoom);
		String pic = getIntent().getStringExtra("GIFT_PIC");
		try {
			// A null path makes readBitMap throw FileNotFoundException, which falls back to the
			// default gift image. A file that fails to decode returns null and leaves whatever
			// image the layout sets.
			Bitmap bitmap = ImageUtil.readBitMap(this, pic);
			if (bitmap != null) {
				mImageView.setImageBitmap(bitmap);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mImageView.setImageResource(R.drawable.default_gift_large);
		}

		findViewById(R.id.image_zoom_in).setOnClickListener(this);
		findViewById(R.id.image_zoom_out).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_zoom_in: // 放大
			zoom(scale * ZOOM_STEP);
			break;
		case R.id.image_zoom_out: // 缩小
			zoom(scale / ZOOM_STEP);
			break;
		}
	}

	private void zoom(float newScale) {
		// The value is clamped to [MIN_SCALE, MAX_SCALE] before it is stored, so repeated clicks
		// at a limit keep scale at that limit.
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
		mImageView.setScaleX(scale);
		mImageView.setScaleY(scale);
	}
}
