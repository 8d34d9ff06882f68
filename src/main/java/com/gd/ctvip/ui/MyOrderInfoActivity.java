/*
 * Shows an order menu under a custom action bar titled "我的订单" that has a home action. Each of the
 * four text entries opens its own order-list activity: lounge, computer steward, integral or
 * antivet. All clicks go through one onClick switch on view id. This screen stays on the back
 * stack, and each resume is reported to Umeng analytics.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

public class MyOrderInfoActivity extends CommonBaseActivity implements View.OnClickListener{
	
	ActionBar actionBar;
	TextView flightTv;
	TextView computerStewardTv;
	TextView integralTv;
	TextView antivetTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView; once the content is set, Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order_info);
		
		// 设置actionbar
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		// HomeAction gets this activity as its context to handle taps on the action bar's home
		// button.
		actionBar.setHomeAction(new HomeAction(MyOrderInfoActivity.this));
		actionBar.setTitle("我的订单");
		
		flightTv = (TextView) findViewById(R.id.my_order_flight);
		flightTv.setOnClickListener(this);
		computerStewardTv = (TextView) findViewById(R.id.my_order_computer);
		computerStewardTv.setOnClickListener(this);
		integralTv = (TextView) findViewById(R.id.my_order_integral);
		integralTv.setOnClickListener(this);
		antivetTv = (TextView) findViewById(R.id.my_order_antivet);
		antivetTv.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		// Each case starts a new list activity without finishing this one, so back returns to this
		// menu; unmatched ids do nothing.
		switch (v.getId()) {
		case R.id.my_order_flight:
			startActivity(new Intent(MyOrderInfoActivity.this, AirportLoungeOrderListActivity.class));
			break;
		case R.id.my_order_computer:
			startActivity(new Intent(MyOrderInfoActivity.this, ComputerStewardOrderListActivity.class));
			break;
		case R.id.my_order_integral:
			startActivity(new Intent(MyOrderInfoActivity.this, IntegralOrderListActivity.class));
			break;
		case R.id.my_order_antivet:
			startActivity(new Intent(MyOrderInfoActivity.this, AntivetOrderListActivity.class));
			break;
		default:
			break;
		}
	}

}
