/*
 * Lists the user's activity sign-ups and opens the detail screen for a tapped row. The list lives
 * in the UserConstant application object, and the adapter reads it there on every call instead of
 * keeping its own copy. onResume shows the cached list when it has entries. Otherwise it shows the
 * progress area and starts AntivetListService, whose onPostExecute then chooses between the list,
 * an empty message or an error message. A tap passes only the row position, which the detail
 * screen uses as an index into the same shared list.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.SignUpActivity;
import com.gd.ctvip.service.MyActivityListService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 *我的活动列表
 */
public class AntivetOrderListActivity extends CommonBaseActivity {

	int curPage;
	/**
	 * Reassigned in the adapter's constructor and again after a successful load, both times from
	 * the application object.
	 */
	UserConstant userConstant = (UserConstant)getApplication();
	AntivetOrderItemOnClick orderItemOnClick = new AntivetOrderItemOnClick();
	AntivetRecordsAdapter mAdapter;
	/**
	 * Taken in onResume only to decide whether to load; the adapter reads the shared list
	 * directly, not this field.
	 */
	ArrayList<SignUpActivity> list;

	ListView myAntivetRecordsListView;
	LinearLayout myAntivetRecordLinearLayout;
	ProgressBar antivetRecordsProcessBar;
	//myAntivetRecordsTips 显示加载提示或错误信息
	TextView myAntivetRecordsTips;
	ActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_antivet_order_list);
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("我的活动");
		init();
	}

	private void init(){
		myAntivetRecordsListView = (ListView)findViewById(R.id.my_antivet_records_listView);
		myAntivetRecordLinearLayout = (LinearLayout)findViewById(R.id.my_antivet_records_process_linerlayout);
		antivetRecordsProcessBar = (ProgressBar)findViewById(R.id.my_antivet_records_list_progressbar);
		myAntivetRecordsTips = (TextView)findViewById(R.id.my_antivet_records_tips);
		
		mAdapter = new AntivetRecordsAdapter(this);
		myAntivetRecordsListView.setAdapter(mAdapter);
		myAntivetRecordsListView.setOnItemClickListener(orderItemOnClick);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A non-empty cached list is shown without a request. A null or empty list starts a new
		// load every time the screen resumes.
		list = userConstant.getMyAntivetList();
		if(list != null && list.size() > 0 ){
			mAdapter.notifyDataSetChanged();
			myAntivetRecordLinearLayout.setVisibility(View.GONE);
			myAntivetRecordsListView.setVisibility(View.VISIBLE);
		}else{
			myAntivetRecordLinearLayout.setVisibility(View.VISIBLE);
			myAntivetRecordsListView.setVisibility(View.GONE);
			antivetRecordsProcessBar.setVisibility(View.VISIBLE);
			myAntivetRecordsTips.setVisibility(View.VISIBLE);
			
			// A new task is built for each load, since an AsyncTask instance can be executed only
			// once.
			AntivetListService orderService = new AntivetListService(AntivetOrderListActivity.this);
			orderService.execute(OperationCode.GET_MY_ACTIVITY_LIST);
		}
	}
	
	
	/**
	 * Counts and binds rows straight from the shared list, so notifyDataSetChanged is enough to
	 * pick up data once the service has filled it.
	 */
	private class AntivetRecordsAdapter extends BaseAdapter{
		Context context;
		public AntivetRecordsAdapter(Context con) {
			context= con;
			userConstant = (UserConstant)getApplication();
		}
		@Override
		public int getCount() {
			return userConstant.getMyAntivetList() != null ? userConstant.getMyAntivetList().size() : 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is passed in; the child views are looked up again on
			// every bind because no holder is kept.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.antivet_records_item, null);
			}
			View item = convertView.findViewById(R.id.antivet_order_item);
			TextView titleTv = (TextView)convertView.findViewById(R.id.antivet_order_record_title_tv);
			TextView numTv = (TextView)convertView.findViewById(R.id.antivet_order_record_num_tv);
			TextView statusTv = (TextView)convertView.findViewById(R.id.antivet_order_record_status_tv);
			// Alternates backgrounds by position: rows 0, 2, 4 get list_default and rows 1, 3, 5
			// get list_default_2.
			if(position % 2 == 0){
				item.setBackgroundResource(R.drawable.list_default);
			}else{
				item.setBackgroundResource(R.drawable.list_default_2);
			}
			SignUpActivity order = userConstant.getMyAntivetList().get(position);
			titleTv.setText(T.stringValue(order.getActivityName(),"--"));
			numTv.setText(T.stringValue(order.getPeopleNum(), "--"));
			// Same mapping as the detail screen: 0, 1 and 2 to signed up, attended and expired,
			// anything else to "--".
			int status = T.integerValue(order.getStatus(), -1);
			String orderStatus="--";
			switch(status){
			case 0: orderStatus = "已报名";  break;
			case 1: orderStatus = "已参与"; break;
			case 2: orderStatus = "已过期"; break;
			default: orderStatus = "--";break;
			}
			statusTv.setText(orderStatus);
			
			return convertView;
		}
		
	}
	
	/**
	 * Runs the list request and updates this screen's views when it finishes; super.onPostExecute
	 * runs before any view changes.
	 */
	private class AntivetListService extends MyActivityListService{
		private Context cx;
		public AntivetListService(Context context) {
			super(context);
			cx = context;
		}
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// The progress bar is hidden and the adapter notified whatever the outcome, so the row
			// count follows whatever the shared list now holds.
			antivetRecordsProcessBar.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			// Success means ResultType equals the string form of SUCCEEDED, ignoring case. A
			// success that leaves the list null or empty still shows the no-activities message.
			if(result != null && String.valueOf(SunGoalResultCode.SUCCEEDED).equalsIgnoreCase((String)result.get("ResultType"))){
				userConstant = (UserConstant)cx.getApplicationContext();
					if(userConstant.getMyAntivetList() != null && !userConstant.getMyAntivetList().isEmpty()){
						myAntivetRecordLinearLayout.setVisibility(View.GONE);
						myAntivetRecordsListView.setVisibility(View.VISIBLE);
						myAntivetRecordsTips.setVisibility(View.GONE);
					}else{
						myAntivetRecordLinearLayout.setVisibility(View.VISIBLE);
						myAntivetRecordsTips.setText("您暂时没有参加任何活动，请关注最新活动，欢迎您的参与！");
						myAntivetRecordsTips.setVisibility(View.VISIBLE);
						myAntivetRecordsListView.setVisibility(View.GONE);
					}
			}else{
				
				// On failure the server's ResultInfo text is shown unless it is blank, in which
				// case the no-activities message is used; a null result gets its own try-again
				// message.
				if(result != null){
					myAntivetRecordLinearLayout.setVisibility(View.VISIBLE);
					myAntivetRecordsTips.setText(T.isBlank(((String)(result.get("ResultInfo"))))?
							"您暂时没有参加任何活动，请关注最新活动，欢迎您的参与！" : (String)(result.get("ResultInfo")));
					myAntivetRecordsTips.setVisibility(View.VISIBLE);
					myAntivetRecordsListView.setVisibility(View.GONE);
				}else{
					myAntivetRecordLinearLayout.setVisibility(View.VISIBLE);
					myAntivetRecordsTips.setText("暂未能查询到您的活动报名记录，请先报名或稍后刷新尝试。");
					myAntivetRecordsTips.setVisibility(View.VISIBLE);
					myAntivetRecordsListView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 点击活动 item，进入活动订单详情页面
	 *
	 */
	private class AntivetOrderItemOnClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
				// Only the position is sent, so the detail screen relies on the shared list still
				// holding the same order at that index.
				Intent intent = new Intent();
				intent.setClass(AntivetOrderListActivity.this, AntivetOrderDetailInfoActivity.class);
				Bundle bl = new Bundle();
				bl.putInt("position", position);
				intent.putExtras(bl);
				startActivity(intent);
		}
	}
}
