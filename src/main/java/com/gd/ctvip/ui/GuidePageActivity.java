/*
 * Shows a full-screen, title-less run of three guide images in a scrolling screen with a page
 * indicator, then opens AgreementActivity and closes itself. onCreate fills the drawable array,
 * wires the indicator and hands this activity to the scroll screen as the factory that builds each
 * page. The guide ends when onScreenChanged reports an index at or past the page count, or when
 * the last image is tapped.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.ScrollScreen;
import com.gd.ctvip.ui.frame.ScrollScreen.OnScreenChangeListener;
import com.gd.ctvip.ui.frame.ScrollScreen.ScreenContentFactory;
import com.gd.ctvip.ui.frame.ScrollScreen.ScreenIndicator;
import com.umeng.analytics.MobclickAgent;

public class GuidePageActivity extends CommonBaseActivity implements ScreenContentFactory, OnScreenChangeListener {
	private static int GUIDE_PAGE_COUNT = 3;

	ScreenIndicator indicator;
	ScrollScreen screen;

	/**
	 * Sized by the page count, but onCreate fills exactly three slots, so changing the count needs
	 * matching drawable assignments.
	 */
	int[] imageResourceIds = new int[GUIDE_PAGE_COUNT];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.guide);
		imageResourceIds[0]= R.drawable.guide_01;
		imageResourceIds[1]= R.drawable.guide_02;
		imageResourceIds[2]= R.drawable.guide_03;
		screen = (ScrollScreen) findViewById(R.id.guide_scroll_screen);
		indicator = (ScreenIndicator) findViewById(R.id.guide_screen_indicator);

		indicator.setIndicatorSelectDrawable(R.drawable.config_timefilter_selected);
		indicator.setIndicatorUnselectDrawable(R.drawable.config_timefilter_normal);
		screen.setScreenIndicator(indicator);
		screen.addScreen(GUIDE_PAGE_COUNT, this);
		screen.setOnScreenChangedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void finishedToLogin() {
		startActivity(new Intent(this, AgreementActivity.class));
		// Closing the guide keeps Back on the agreement screen from returning here.
		finish();
	}

	@Override
	public void onScreenChanged(int which) {
		// With three pages, only index 3 or above ends the guide; indices 0 to 2 do nothing.
		if (which >= GUIDE_PAGE_COUNT)
			finishedToLogin();
	}

	@Override
	public View createScreenContent(int screenIndex) {
		ImageView view = new ImageView(this);

		// An out-of-range index yields a blank ImageView instead of failing.
		if (screenIndex >= 0 && screenIndex < GUIDE_PAGE_COUNT) {
			view.setBackgroundResource(imageResourceIds[screenIndex]);
			if (screenIndex == GUIDE_PAGE_COUNT - 1) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finishedToLogin();
					}
				});
			}
		}
		return view;
	}

}
