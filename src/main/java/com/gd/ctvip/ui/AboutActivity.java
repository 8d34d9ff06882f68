/*
 * Shows the about screen: an action bar with a home action and a title, a name line built from
 * fixed text plus the version name returned by CommonUtil.getVerName, and a fixed release-time
 * line. onResume reports each resume of the screen to the analytics agent.
 */
package com.gd.ctvip.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

/** 关于 */
public class AboutActivity extends CommonBaseActivity {

	TextView aboutNameTv;
	TextView aboutTimeTv;
	
	ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, because
		// Android throws if a window feature is requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.about);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("关于");
		
		aboutNameTv = (TextView) findViewById(R.id.about_name);
		aboutTimeTv = (TextView) findViewById(R.id.about_time);
		
		aboutNameTv.setText("天翼VIP尊享 " + CommonUtil.getVerName(this));
		aboutTimeTv.setText("【版本时间】 2013-04-07");  
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
