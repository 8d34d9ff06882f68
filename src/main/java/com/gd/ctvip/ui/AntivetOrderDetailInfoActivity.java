/*
 * Shows the details of one activity sign-up picked on the list screen. onCreate sets up the action
 * bar, then initView hides every field and row, then refreshData reads the "position" extra and
 * looks up that entry in the sign-up list held by the UserConstant application object. That is the
 * same list the list screen's adapter draws from. Only fields that carry a value are made visible
 * again, so the hide-first order matters: without it, rows for empty fields would stay on screen.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.ctvip.model.SignUpActivity;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AntivetOrderDetailInfoActivity extends CommonBaseActivity {

	
	TextView orderIdTv;
	TextView orderTimeTv;
	TextView antivetNameTv;
	TextView linkedNameTv;
	TextView sexTv;
	TextView linkedPhoneTv;
	TextView linkedMobileTv;
	TextView cardNumTv;
	TextView peopleNumTv;
	TextView commstrTv;
	TextView useScoreTv;
	TextView orderStatusTv;
	ActionBar actionBar;
	
	/**
	 * Row containers for the optional fields; each becomes visible together with its TextView only
	 * when that field has data.
	 */
	LinearLayout certinumLy;
	LinearLayout linkedNameLy;
	LinearLayout peoplenumLy;
	LinearLayout sexLy;
	LinearLayout telLy;
	LinearLayout phoneLy;
	Intent intent;
	Bundle bl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.antivet_order_detail);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("活动订单详情");
		// initView must run before refreshData, because refreshData writes to the views found
		// there and undoes the blanket hiding field by field.
		initView();
		refreshData();
	}

	private void initView(){
		  orderIdTv = (TextView)findViewById(R.id.antivet_order_detail_orderId);
		  orderTimeTv = (TextView)findViewById(R.id.antivet_order_detail_orderTime);
		  antivetNameTv = (TextView)findViewById(R.id.antivet_order_detail_name);
		  linkedNameTv = (TextView)findViewById(R.id.antivet_order_detail_linkedName);
		  sexTv = (TextView)findViewById(R.id.antivet_order_detail_sex);
		  linkedPhoneTv = (TextView)findViewById(R.id.antivet_order_detail_linkedPhone);
		  linkedMobileTv = (TextView)findViewById(R.id.antivet_order_detail_linkedMobie);
		  cardNumTv = (TextView)findViewById(R.id.antivet_order_detail_certinum);
		  peopleNumTv = (TextView)findViewById(R.id.antivet_order_detail_peopleNum);
		  commstrTv = (TextView)findViewById(R.id.antivet_order_detail_commStr1);
		  orderStatusTv = (TextView)findViewById(R.id.antivet_order_detail_orderStatus);
		  
		  linkedNameLy = (LinearLayout)findViewById(R.id.antivet_detail_linkeName_ly);
		  sexLy = (LinearLayout)findViewById(R.id.antivet_detail_sex_ly);
		  telLy =  (LinearLayout)findViewById(R.id.antivet_detail_tel_ly);
		  phoneLy = (LinearLayout)findViewById(R.id.antivet_detail_phone_ly);
		  certinumLy = (LinearLayout)findViewById(R.id.antivet_detail_certinum_ly);
		  peoplenumLy = (LinearLayout)findViewById(R.id.antivet_detail_peoplenum_ly);
		  
//			所有字段先隐藏，有数据时再显示
		 	linkedNameLy.setVisibility(View.GONE);
		  	sexLy.setVisibility(View.GONE);
		  	telLy.setVisibility(View.GONE);
		  	phoneLy.setVisibility(View.GONE);
		  	certinumLy.setVisibility(View.GONE);
		  	peoplenumLy.setVisibility(View.GONE);
	        
			orderIdTv.setVisibility(View.GONE);
			orderTimeTv.setVisibility(View.GONE);
			antivetNameTv.setVisibility(View.GONE);
			linkedNameTv.setVisibility(View.GONE);
			sexTv.setVisibility(View.GONE);
			linkedPhoneTv.setVisibility(View.GONE);
			linkedMobileTv.setVisibility(View.GONE);
			cardNumTv.setVisibility(View.GONE);
			peopleNumTv.setVisibility(View.GONE);
			commstrTv.setVisibility(View.GONE);
			orderStatusTv.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
    
    private void refreshData(){
    	intent = getIntent();
    	bl = intent.getExtras();
    	// Index into the shared list, set by the list screen's click handler from the tapped row's
    	// position.
    	final int index = bl.getInt("position");
    	UserConstant userConstant = (UserConstant)getApplication();
    	ArrayList<SignUpActivity> list = userConstant.getMyAntivetList();
    	
		// A null list or an index past its end fills nothing, so every field stays hidden instead
		// of an exception being thrown.
		if(list !=null && list.size() > index){
			SignUpActivity order = list.get(index);
			if(order != null){
				// Order id, time and activity name are shown as soon as an order is found, even
				// when empty, unlike the optional fields below.
				orderIdTv.setText(T.stringValue(order.getId(), ""));
				orderTimeTv.setText(T.stringValue(order.getAppTime(), "--"));
				antivetNameTv.setText(T.stringValue(order.getActivityName(),"--"));
				orderIdTv.setVisibility(View.VISIBLE);
				orderTimeTv.setVisibility(View.VISIBLE);
				antivetNameTv.setVisibility(View.VISIBLE);
				
				// temp is reused for each optional field; a field and its row are made visible
				// only when its value is non-empty.
				String temp = "";
				temp = T.stringValue(order.getName(), "");
				if(!T.isEmpty(temp)){
					linkedNameTv.setText(temp);
					linkedNameTv.setVisibility(View.VISIBLE);
					linkedNameLy.setVisibility(View.VISIBLE);
				}
				temp = T.stringValue(order.getSex(), "");
				if(!T.isEmpty(temp)){
					// Sex is compared as text: "1" shows 男, "0" shows 女, and any other non-empty
					// value shows "--".
					if(temp.equalsIgnoreCase("1")){
						sexTv.setText("男");
					}else if(temp.equalsIgnoreCase("0")){
						sexTv.setText("女");
					}else{
						sexTv.setText("--");
					}
					sexTv.setVisibility(View.VISIBLE);
					sexLy.setVisibility(View.VISIBLE);
				}
				temp = T.stringValue(order.getTel(), "");
				if(!T.isEmpty(temp)){
					linkedPhoneTv.setText(temp);
					linkedPhoneTv.setVisibility(View.VISIBLE);
					telLy.setVisibility(View.VISIBLE);
				}
				temp = T.stringValue(order.getPhone(), "");
				if(!T.isEmpty(temp)){
					linkedMobileTv.setText(temp);
					linkedMobileTv.setVisibility(View.VISIBLE);
					phoneLy.setVisibility(View.VISIBLE);
				}
				temp = T.stringValue(order.getCertinum(), "");
				if(!T.isEmpty(temp)){
					// Hides the last 15 characters. An 18-character value keeps its first 3
					// characters followed by 15 asterisks. A value of 15 characters or fewer
					// becomes 15 asterisks alone, because Math.max keeps the substring end at 0.
					cardNumTv.setText((temp.substring(0, Math.max(0, temp.length() - 15)))+"***************");
					cardNumTv.setVisibility(View.VISIBLE);
					certinumLy.setVisibility(View.VISIBLE);
				}
				temp = T.stringValue(order.getPeopleNum(), "");
				if(!T.isEmpty(temp)){
					peopleNumTv.setText(temp);
					peopleNumTv.setVisibility(View.VISIBLE);
					peoplenumLy.setVisibility(View.VISIBLE);
				}
				
				// Status 0, 1 and 2 map to signed up, attended and expired; any other value,
				// including the -1 fallback, shows "--". The list adapter repeats this mapping, so
				// a change here must be mirrored there.
				int status = T.integerValue(order.getStatus(), -1);
				String orderStatus="--";
				switch(status){
				case 0: orderStatus = "已报名";  break;
				case 1: orderStatus = "已参与"; break;
				case 2: orderStatus = "已过期"; break;
				default: orderStatus = "--";break;
				}
				orderStatusTv.setText(orderStatus);
				orderStatusTv.setVisibility(View.VISIBLE);
				
				// The commStr1 text and its view are shown whenever an order is found, even when
				// the value is empty.
				commstrTv.setText(T.stringValue(order.getCommStr1(), ""));
				commstrTv.setVisibility(View.VISIBLE);
				
			}
		}
    	
    }
}
