/*
 * Shows the details of one booked service order, passed in through the launching Intent under the
 * "ComputerStewardOrder" extra. initView binds the text views first, then refreshData fills them.
 * It turns the numeric order type, submission channel and time-slot codes into display labels, and
 * shows "--" or empty text for missing values.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.ui.R;
import com.gd.ctvip.model.ComputerStewardOrder;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.T;
import com.umeng.analytics.MobclickAgent;

/**
 * 电脑管家服务单详情界面
 * 
 */
public class ComputerStewardOrderDetailInfoActivity extends CommonBaseActivity {
	ActionBar actionBar;
	
	TextView titleTv;
	TextView orderIdTv;
	TextView orderCityTv;
	TextView directTv;
	TextView orderTypeTv;
	TextView commitTypeTv;
	TextView linkedNameTv;
	TextView linkedPhoneTv;
	TextView orderDateTv;
	TextView orderTimeTv;
	TextView addressTv;
	
	/**
	 * Must run before refreshData, which writes into every view found here.
	 */
	private void initView() {
		titleTv = (TextView) findViewById(R.id.antivet_order_detail_name);
		orderIdTv = (TextView) findViewById(R.id.computer_order_detail_orderId);
		orderCityTv = (TextView) findViewById(R.id.computer_order_detail_city);
		directTv = (TextView) findViewById(R.id.computer_order_detail_direct);
		orderTypeTv = (TextView) findViewById(R.id.computer_order_detail_order_type);
		commitTypeTv = (TextView) findViewById(R.id.computer_order_detail_commit_type);
		linkedPhoneTv = (TextView) findViewById(R.id.computer_order_detail_linkedPhone);
		linkedNameTv = (TextView) findViewById(R.id.computer_order_detail_linkedName);
		orderDateTv = (TextView) findViewById(R.id.computer_order_detail_order_date);
		orderTimeTv = (TextView) findViewById(R.id.computer_order_detail_order_time);
		addressTv = (TextView) findViewById(R.id.computer_order_detail_address);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.computersteward_order_detail);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("电脑管家订单详情");
		
		initView();
		
		Intent intent = this.getIntent();
		// A missing extra gives a null order, which refreshData ignores, leaving the layout's
		// default texts.
		ComputerStewardOrder order = (ComputerStewardOrder) intent.getParcelableExtra("ComputerStewardOrder");
		refreshData(order);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void refreshData(ComputerStewardOrder order) {
		if (order != null) {
			// City and district are joined with no separator for the heading, so city "A" and
			// district "B" give "AB". If both are empty the heading shows "--".
			String title = new StringBuilder(T.stringValue(order.getCity(), "")).append(T.stringValue(order.getDistrict(), "")).toString();
			titleTv.setText(T.isBlank(title) ? "--" : title);
			orderIdTv.setText(T.stringValue(order.getOrderId(), ""));
			orderCityTv.setText(T.stringValue(order.getCity(), "--"));
			directTv.setText(T.stringValue(order.getDistrict(), "--"));
			
			String orderType = "--";
			// -1 is the fallback passed to T.intValue, and it matches no case, so any code outside
			// the listed values keeps the label "--".
			switch (T.intValue(order.getOrderType(), -1)) {
			case 0:
				orderType = "免费";
				break;
			case 1:
				orderType = "积分兑换";
				break;
			case 2:
				orderType = "上门收费";
				break;
			case 3:
				orderType = "服务券";
				break;
			}
			orderTypeTv.setText(orderType);
			
			String commitType = "--";
			// The same fallback applies here: only codes 1 to 4 get a channel label, and 0 shows
			// "--".
			switch (T.intValue(order.getCommitType(), -1)) {
			case 1:
				commitType = "网站订单";
				break;
			case 2:
				commitType = "10000客服";
				break;
			case 3:
				commitType = "后台下单";
				break;
			case 4:
				commitType = "VIP客户端";
				break;
			}
			commitTypeTv.setText(commitType);
			linkedNameTv.setText(T.stringValue(order.getLinkedName(), ""));
			linkedPhoneTv.setText(T.stringValue(order.getPhone(), "--"));
			orderDateTv.setText(T.stringValue(order.getServerDate(), "--"));
			String requestServerTime = "--";
			// Slot indexes 0, 1 and 2 map to morning, afternoon and evening, the same index form
			// that the booking screen sends as bookTime.
			switch (T.intValue(order.getRequestServerTime(), -1)) {
			case 0:
				requestServerTime = "上午";
				break;
			case 1:
				requestServerTime = "下午";
				break;
			case 2:
				requestServerTime = "晚上";
				break;
			}
			orderTimeTv.setText(requestServerTime);
			
			addressTv.setText(T.stringValue(order.getAddress(), ""));
		}
	}
}
