/*
 * Shows one lounge booking, chosen by its list position, and lets the user cancel it. onCreate
 * binds the views. refreshData then reads the "position" extra and looks up that entry in the
 * booking list held by the UserConstant application object, so the index must match the list the
 * caller displayed. Pressing cancel asks for confirmation, shows a progress dialog and runs
 * AirportLoungeService in the background. On success the task reloads the shared lounge and
 * booking data, and onPostExecute dismisses the dialog and returns to AirportActivity.
 */
package com.gd.ctvip.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.LoungeBook;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AirportService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.AirportLoungeUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class AirportLoungeOrderDetailInfoActivity  extends CommonBaseActivity implements View.OnClickListener{

	
	Intent intent;
	Bundle bl;
	
	TextView loungeTitleTv;
	TextView orderIdTv;
	TextView orderTimeTv;
	TextView loungeNameTv;
	TextView linkedNameTv;
	TextView restTimeTv;
	TextView linkedPhoneTv;
	TextView peopleNumTv;
	TextView flightNumTv;
	
	Button cancelBookBt;
	
	/**
	 * Order number of the displayed booking, set by refreshData and turned into an int when a
	 * cancel is confirmed; it stays null if no booking was found at the given position.
	 */
	String orderId;
	
	ActionBar actionBar;

	private void initView(){
		loungeTitleTv = (TextView)findViewById(R.id.airport_lounge_order_detail_name);
		orderIdTv = (TextView)findViewById(R.id.airport_lounge_order_detail_orderId);
		orderTimeTv = (TextView)findViewById(R.id.airport_lounge_order_detail_orderTime);
		loungeNameTv = (TextView)findViewById(R.id.airport_lounge_order_detail_loungeName);
		linkedNameTv = (TextView)findViewById(R.id.airport_lounge_order_detail_linkedName);
		restTimeTv = (TextView)findViewById(R.id.airport_lounge_order_detail_restTime);
		linkedPhoneTv = (TextView)findViewById(R.id.airport_lounge_order_detail_linkedPhone);
		peopleNumTv = (TextView)findViewById(R.id.airport_lounge_order_detail_peopleNum);
		flightNumTv = (TextView)findViewById(R.id.airport_lounge_order_detail_flightNum);
		cancelBookBt = (Button)findViewById(R.id.airport_lounge_order_detail_cancel);
		// The activity itself handles the button click, and onClick dispatches on the view id.
		cancelBookBt.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airport_lounge_order_detail);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("贵宾厅订单详情");
		
		initView();
		// Runs after initView because refreshData writes into the text views that initView looks
		// up.
		refreshData();
     
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void refreshData(){
		intent = getIntent();
		bl = intent.getExtras();
		// Position passed by the order list's item click; getInt yields 0 if the key is absent.
		int index = bl.getInt("position");
		
		UserConstant userConstant = (UserConstant)getApplication();
		List<LoungeBook> list = userConstant.getLoungeBooklist();
		
		// The bounds check skips filling the views when the shared list is missing or too short
		// for the index, e.g. index 3 with 3 entries, leaving the layout's own texts in place.
		if(list!=null&&list.size()>index){
			LoungeBook order = list.get(index);
			if(order!=null){
				String name = "";
				AirportLoungeUtil alu = new AirportLoungeUtil();
				// Maps the booking's airport code to a display name with a case-insensitive match;
				// the last match wins, and name stays empty if no code matches.
				for(AirportLoungeUtil.LoungeInfo loungeInfo:alu.getLoungeInfoList()){
					if(loungeInfo.getCode().equalsIgnoreCase(order.getAirportHome()))
						name = loungeInfo.getName();
				}
				loungeTitleTv.setText(name);
				orderIdTv.setText(order.getJnlno());
				orderId = order.getJnlno();
				// A blank time shows " -- "; otherwise the string is parsed, with the current date
				// passed as the second argument, and then reformatted for display.
				if(T.isBlank(order.getOrderTime())){
					orderTimeTv.setText(" -- ");
				}else{
					orderTimeTv.setText(T.formatDateTime(T.datetimeValue(order.getOrderTime(),new Date())));
				}
				loungeNameTv.setText(name);
				linkedNameTv.setText(order.getUserName());
				if(T.isBlank(order.getRestTime())){
					restTimeTv.setText(" -- ");
				}else{
					restTimeTv.setText(T.formatDateTime(T.datetimeValue(order.getRestTime(),new Date())));
				}
				// The phone field is filled from the booking's uid value.
				linkedPhoneTv.setText(order.getUid());
				peopleNumTv.setText(order.getPeerNum());
				flightNumTv.setText(T.stringValue(order.getFlightNum(), "--"));
			}
		}
	}

	/**
	 * Created in the confirm handler just before the task starts, so it is already set when
	 * onPostExecute dismisses it.
	 */
	ProgressDialog progressDialog;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.airport_lounge_order_detail_cancel:
			cancelLoungeBook();
			break;
		}
		
	}
	
	private void cancelLoungeBook(){
		
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.mymanager_photobut_vip);
		ad.setTitle("确认取消该订单?");
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				progressDialog=ProgressDialog.show(AirportLoungeOrderDetailInfoActivity.this,  
	                    "请等待", "正在为您取消预约...", true); //启动一个进度条的show 
				
				AirportLoungeService alsCancel = new AirportLoungeService(AirportLoungeOrderDetailInfoActivity.this);
				// Task arguments are the operation code first and the order number as an int
				// second; orderId goes through integerValue with 0 as its second argument.
				Integer[] objArr = {OperationCode.CANCEL_LOUNGE,T.integerValue(orderId, 0)};
				alsCancel.execute(objArr);
			}
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                	
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show().setCanceledOnTouchOutside(true);
			
		
	}
	
	
	
	private class AirportLoungeService extends AirportService{
		
		/**
		 * Kept so the background work can reach the application object holding the user and
		 * booking state.
		 */
		private Context cx;

		public AirportLoungeService(Context cx) {
			super(cx);
			this.cx = cx;
		}

		@Override
		protected Object doInBackground(Integer... params) {
			UserConstant userConstant = (UserConstant)cx.getApplicationContext();
			User user = userConstant.getCurrentUser();
			Map<String,String> cancelResult = null;

		    LoungeUseInfo al = userConstant.getAirportLounge();
			List<LoungeBook> list = userConstant.getLoungeBooklist();

			// Only CANCEL_LOUNGE is handled; any other code leaves cancelResult null, which
			// onPostExecute reports as a failed cancel.
			switch(params[0]){
			case OperationCode.CANCEL_LOUNGE:
				int jnlno = params[1];
				cancelResult = cancelBook(user,jnlno,2);
				
				// After a successful cancel, reloads lounge usage and the first page of bookings
				// into the shared state so the list screen shows current data. The total page
				// count comes from AirportActivity's static field, and the changed flag is cleared
				// because the list was just fetched.
				if(cancelResult!=null&&cancelResult.get("ResultType").equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){
					al = queryAirportVipLounge(user);
					list = queryBookList(user,1);
					userConstant.setLoungeBooklist(list);
					userConstant.setLoungeListCurrentPageNO(1);
					userConstant.setLoungeListTotalPageNO(AirportActivity.totalPageNum);
					userConstant.setAirportLounge(al);
					userConstant.setLoungeBookChanged(false);
				}
				break;
			}
			
			// Returns the server's result map, or null when cancelBook gave none.
			return cancelResult;
		}

		@Override
		protected void onPostExecute(Object result) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Map<String,String> map = (Map<String,String>)result;
			// There are three outcomes. Success toasts, opens AirportActivity and closes this
			// screen. A non-success map shows its ResultInfo text. A null map shows a generic
			// failure toast.
			if(map!=null&&map.get("ResultType").equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){
				Toast.makeText(AirportLoungeOrderDetailInfoActivity.this, "订单取消成功",Toast.LENGTH_LONG).show();
				startActivity(new Intent(AirportLoungeOrderDetailInfoActivity.this,AirportActivity.class));
				finish();
			}else if(map!=null){
				Toast.makeText(AirportLoungeOrderDetailInfoActivity.this, map.get("ResultInfo"), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(AirportLoungeOrderDetailInfoActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	
	
}
