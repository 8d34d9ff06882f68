/*
 * Shows the airport/station VIP service screen: an action bar with a home action and title, plus a
 * button that opens AirportEnjoyActivity; each resume is reported to Umeng analytics.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 机场（车站）贵宾服务介绍
 */
public class AirportServiceActivity extends CommonBaseActivity {

	Button mAirportServiceBt;
	
	ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airport_service);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("机场（车站）贵宾");
		
		mAirportServiceBt = (Button) findViewById(R.id.airport_service_btn);
		mAirportServiceBt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This screen stays on the back stack, so Back returns here.
				startActivity(new Intent(AirportServiceActivity.this,AirportEnjoyActivity.class));
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page resume to Umeng analytics.
		MobclickAgent.onResume(this);
	}
	
	
}
