/*
 * Shows the airport lounge service guide from a static layout, under an action bar with a home
 * action and a title. onResume reports each resume of the screen to the analytics agent, in the
 * same way as the other screens.
 */
package com.gd.ctvip.ui;

import android.os.Bundle;
import android.view.Window;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

/** 机场贵宾厅*/
public class AirportEnjoyActivity extends CommonBaseActivity {

	ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.airport_enjoy);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("机场贵宾厅服务指引");
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
