/*
 * Shows a static help screen. onCreate hides the window title, inflates the help layout and sets
 * up the custom action bar with a home action and title, and onResume reports each resume to Umeng
 * analytics.
 */
package com.gd.ctvip.ui;

import android.os.Bundle;
import android.view.Window;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends CommonBaseActivity {
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.help);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("帮助");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
