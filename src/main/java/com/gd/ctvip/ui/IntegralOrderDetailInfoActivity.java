/*
 * Shows the details of one points-exchange order, which arrives as a serialized string under the
 * "data" intent extra. onCreate binds the action bar and labels, and then refreshData turns that
 * string back into the order and copies its fields into the labels. Along the way it maps the
 * delivery-model code to a text and the status code to one of four states of a three-step progress
 * indicator. If the extra string is empty or deserializes to null, every label keeps its layout
 * content.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.model.GiftOrder;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class IntegralOrderDetailInfoActivity extends CommonBaseActivity {

	ActionBar actionBar;
	
	TextView orderIdTv;
	TextView orderTimeTv;
	TextView modelTv;
	TextView linkedNameTv;
	TextView linkedPhoneTv;
	TextView orderAddressTv;
	TextView awardNameTv;
	TextView awardCountTv;
	TextView useScoreTv;
	
	TextView statusStartTv;
	TextView statusUnderWayTv;
	TextView statusFinishTv;
	
	/**
	 * Kept as fields after refreshData reads them; nothing else in this class uses them
	 * afterwards.
	 */
	Intent intent;
	Bundle bl;
	
	private void initView(){
		orderIdTv = (TextView)this.findViewById(R.id.integral_order_detail_orderId);
		orderTimeTv = (TextView)this.findViewById(R.id.integral_order_detail_orderTime);
		modelTv = (TextView)this.findViewById(R.id.integral_order_detail_model);
		linkedNameTv = (TextView)this.findViewById(R.id.integral_order_detail_linkedName);
		linkedPhoneTv = (TextView)this.findViewById(R.id.integral_order_detail_linkedPhone);
		orderAddressTv = (TextView)this.findViewById(R.id.integral_order_detail_orderAddress);
		awardNameTv = (TextView)this.findViewById(R.id.integral_order_detail_awardName);
		awardCountTv = (TextView)this.findViewById(R.id.integral_order_detail_awardCount);
		useScoreTv = (TextView)this.findViewById(R.id.integral_order_detail_useScore);
		
		statusStartTv = (TextView)this.findViewById(R.id.integral_order_detail_orderStatus_begin);
		statusUnderWayTv = (TextView)this.findViewById(R.id.integral_order_detail_orderStatus_underway);
		statusFinishTv = (TextView)this.findViewById(R.id.integral_order_detail_orderStatus_finish);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.integral_order_detail);
		
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("订单详情");
		
		// Must run before refreshData, which writes to the view fields that initView assigns.
		this.initView();
        this.refreshData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void refreshData(){
		intent = this.getIntent();
		bl = intent.getExtras();
		// The order travels as a serialized string rather than a parcel and is rebuilt by
		// ObjectSerializer below.
		String tempGiftOrder = bl.getString("data");
		GiftOrder order = null;
		if(!T.isEmpty(tempGiftOrder))order = (GiftOrder)ObjectSerializer.deserialize(tempGiftOrder);
		if(order != null){
			orderIdTv.setText(T.stringValue(order.getOrderId(), ""));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateTime = T.stringValue(order.getOrderTime(), "");
			// Parsing and then re-formatting with the same pattern rewrites the stored time in
			// that format; if parsing fails, the exception is swallowed and the time label keeps
			// its layout text.
			if(!T.isBlank(dateTime)){
				try {
					orderTimeTv.setText(sdf.format(sdf.parse(dateTime)));
				} catch (ParseException e) {}
			}
			
			String model = "";
			// Model codes 1 to 4 each map to a delivery label; a missing or unknown code (default
			// 0) leaves the label empty.
			switch (T.intValue(order.getModel(), 0)) {
			case 1:
				model = "物流配送";
				break;
			case 2:
				model = "电信上门派送";
				break;
			case 3:
				model = "用户自提";
				break;
			case 4:
				model = "网上预约";
				break;
			default:
				break;
			}
			modelTv.setText(model);
			linkedNameTv.setText(T.stringValue(order.getLinkedName(), ""));
			linkedPhoneTv.setText(T.stringValue(order.getLinkedPhone(), ""));
			orderAddressTv.setText(T.stringValue(order.getAddress(), ""));
			awardNameTv.setText(T.stringValue(order.getAwardName(), ""));
			awardCountTv.setText(T.stringValue(order.getCount(), ""));
			// Appends the points unit, and shows "0分" when the order has no score value.
			useScoreTv.setText(T.stringValue(order.getUserScore(), "0")+"分");

			// A missing status defaults to 0, which matches no case, so the progress steps keep
			// their layout backgrounds.
			this.setOrderStatus(T.intValue(order.getStatus(), 0));
		}
	}
	
	/**
	 * 设置订单状态
	 * @param status
	 */
	private void setOrderStatus(int status){
		// Several codes share a step: 3 and 5 both reach the third step, and 2, 6 and 7 the
		// second. For example, status 7 marks step one done and step two in progress, and leaves
		// step three untouched.
		switch (status) {
		case 1:
			this.setStatusStart();//已下单
			break;
		case 2:
			this.setStatusUnderway();//已分单
			break;
		case 3:
			this.setStatusFinish();//已下发
			break;
		case 4:
			this.setStatusFinished();//已领取
			break;
		case 5:
			this.setStatusFinish();//失败
			break;
		case 6:
			this.setStatusUnderway();//失败
			break;
		case 7:
			this.setStatusUnderway();//发放中
			break;
		default:
			break;
		}
	}
	
	/**
	 * Marks only the first step as in progress; the other two keep their layout backgrounds.
	 */
	private void setStatusStart(){
		statusStartTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg_doing);
	}
	
	private void setStatusUnderway(){
		statusStartTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg_done);
		statusUnderWayTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg_doing);
	}
	
	/**
	 * The third step uses the bg2 drawables, unlike the first two.
	 */
	private void setStatusFinish(){
		statusStartTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg_done);
		statusUnderWayTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg_done);
		statusFinishTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg2_doing);
	}
	
	/**
	 * Same as setStatusFinish, except the last step is shown as done rather than in progress.
	 */
	private void setStatusFinished(){
		statusStartTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg_done);
		statusUnderWayTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg_done);
		statusFinishTv.setBackgroundResource(R.drawable.integral_order_detail_planned_bg2_done);
	}
	
}
