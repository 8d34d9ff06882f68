/*
 * Shows the computer-steward home screen: an action bar with a home action and an intro button, a
 * colored HTML introduction, and the remaining free on-site visit count. On every resume it reads
 * the count cached on the UserConstant application object. If no count is cached, it starts
 * MyComputerStewardService, which posts an XML query for a logged-in user and then refreshes the
 * label. Tapping the count opens the order list, and tapping the subscribe label opens booking.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.ComputerStewardCount;
import com.gd.ctvip.service.ComputerStewardService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.ComputerStewardUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 电脑管家首页
 */
public class ComputerStewardActivity extends CommonBaseActivity implements View.OnClickListener {
	
	ActionBar actionBar;
	TextView countTv, introTv, subscribeTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it
		// afterwards throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.computersteward);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("电脑管家");
		actionBar.addAction(new ComputerIntro());
		
		countTv = (TextView) findViewById(R.id.computersteward_canCountTv);
		countTv.setOnClickListener(this);
		introTv = (TextView) findViewById(R.id.computersteward_intro);
		subscribeTv = (TextView) findViewById(R.id.computersteward_subscribe);
		subscribeTv.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page resume to Umeng analytics.
		MobclickAgent.onResume(this);
		String intro = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;电脑管家服务是通过预约上门及在线等方式为客户" +
				"<font color=\"#1C89C5\">提供个人电脑终端故障维修</font>、" +
				"<font color=\"#1C89C5\">性能提升</font>、" +
				"<font color=\"#1C89C5\">灾难恢复等服务</font>，" +
				"是专为天翼VIP用户提供的重要免费服务，普通用户也可通过积分换取服务。";
		// Html.fromHtml turns the font tags into blue spans, and the leading non-breaking spaces
		// give a first-line indent.
		introTv.setText(Html.fromHtml(intro));
		
		
		// This cast assumes the application class is UserConstant; any other application class
		// makes it throw ClassCastException.
		UserConstant userConstant = (UserConstant) getApplication();
		ComputerStewardCount computerStewardCount = userConstant.getComputerStewardCount();
		
		// A value of -1 marks an unknown count, so the label is filled locally only when a cached
		// free count is known; otherwise the count is fetched in the background.
		if (computerStewardCount != null
				&& T.integerValue(computerStewardCount.getFreeCount(), -1) != -1) {
			int totalCount = T.intValue(computerStewardCount.getFreeCount(), -1);
			int usedCount = T.intValue(computerStewardCount.getUsedFreeCount(), -1);
			
			if (totalCount != -1 && usedCount != -1) {
				int count = totalCount - usedCount;
				// Passing count or "" picks String.valueOf(Object). For example, 3 free and 1 used
				// shows "2", while 1 free and 2 used leaves the label blank.
				countTv.setText(String.valueOf(count >= 0 ? count : ""));
			}
		} else {
			// 从后台获取免费上门次数
			MyComputerStewardService myservice = new MyComputerStewardService(this);
	        myservice.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.computersteward_canCountTv:
			startActivity(new Intent(this, ComputerStewardOrderListActivity.class));
			break;
		
		case R.id.computersteward_subscribe:
			startActivity(new Intent(this, ComputerStewardBookActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Action bar button that opens the about screen.
	 */
	public class ComputerIntro extends ActionBar.AbstractAction{
		
		public ComputerIntro(){
			super(R.drawable.actionbar_right_detail_button);
        }

		@Override
		public void performAction(View view) {
			startActivity(new Intent(ComputerStewardActivity.this, 
					ComputerStewardAboutActivity.class));
		}
		
	}
	
	
	/**
	 * 读取电脑管家剩余上门服务次数
	 */
	private class MyComputerStewardService extends ComputerStewardService {
		
		private UserConstant userConstant;
		private Map<String, Object> map;
		
		public MyComputerStewardService(Context cx) {
			super(cx);
			// The service keeps the application object so onPostExecute can read the cached count
			// and login state.
			userConstant = (UserConstant) cx.getApplicationContext();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			super.doInBackground(params);
			ComputerStewardUtil util = new ComputerStewardUtil();
			
			// When the user is logged out, no request is sent and map stays null, so onPostExecute
			// skips the result check.
			if (userConstant.isLogin()) {
				//查询免费上门服务次数
				String normalXml = util.buildFindMyComputerOrderQuery(userConstant.getCurrentUser(), "1");
				String normalData = NetworkUtil.postXml(normalXml);
				map = util.parseFindMyComputerOrderQuery(normalData);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The label is refreshed from the count held by the application object, using the same
			// subtraction and blank-on-negative rule as onResume.
			ComputerStewardCount computerStewardCount = userConstant.getComputerStewardCount();
			if (computerStewardCount != null) {
				
				int totalCount = T.intValue(computerStewardCount.getFreeCount(), -1);
				int usedCount = T.intValue(computerStewardCount.getUsedFreeCount(), -1);
				
				if (totalCount != -1 && usedCount != -1) {
					int count = totalCount - usedCount;
					countTv.setText(String.valueOf(count >= 0 ? count : ""));
				}
			}

			if (map != null) {
				((String) map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED));
			}

		}
	}
}
