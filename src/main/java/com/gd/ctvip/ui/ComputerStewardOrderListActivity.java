/*
 * Shows the logged-in user's computer steward orders and opens the detail screen for a tapped row.
 * onCreate sets up the action bar, calls init to bind views and the adapter, then starts
 * ComputerOrderListService. In the background the task builds an XML query from the current user
 * and curPage, posts it with NetworkUtil and parses the reply into a map. On the UI thread,
 * onPostExecute stores the map's "ResultList" in the shared list field and switches between the
 * list and a tip text. The adapter and the click listener both read that same field, so replacing
 * it and calling notifyDataSetChanged refreshes the rows.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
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

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.ComputerStewardOrder;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.ComputerStewardUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

public class ComputerStewardOrderListActivity extends CommonBaseActivity {

	ComputerStewardOrdersAdapter mAdapter;

	LinearLayout myAntivetRecordLinearLayout;// 加载
	ProgressBar antivetRecordsProcessBar;// 加载
	TextView myAntivetRecordsTips;
	/**
	 * Shared by the adapter, the click listener and the task; each map the task delivers replaces
	 * it rather than adding to it.
	 */
	ArrayList<ComputerStewardOrder> list;// 订单列表
	ListView myAntivetRecordsListView;

	ActionBar actionBar;

	ComputerStewardOrderItemOnClick orderItemOnClick = new ComputerStewardOrderItemOnClick();
	/**
	 * Read in doInBackground for the login state and current user, and assigned again from
	 * getApplication() in the adapter constructor.
	 */
	UserConstant userConstant = (UserConstant) getApplication();

	/*
	 * 当前页
	 */
	int curPage = 1;

	/**
	 * Must run after setContentView, because it looks up views in that layout, and before the task
	 * starts, so the adapter exists when results arrive.
	 */
	private void init() {
		myAntivetRecordsListView = (ListView) findViewById(R.id.my_antivet_records_listView);

		myAntivetRecordLinearLayout = (LinearLayout) findViewById(R.id.my_antivet_records_process_linerlayout);// 加载
		antivetRecordsProcessBar = (ProgressBar) findViewById(R.id.my_antivet_records_list_progressbar);// 加载
		myAntivetRecordsTips = (TextView) findViewById(R.id.my_antivet_records_tips);

		// 设置适配器
		mAdapter = new ComputerStewardOrdersAdapter(this);
		myAntivetRecordsListView.setAdapter(mAdapter);
		myAntivetRecordsListView.setOnItemClickListener(orderItemOnClick);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.my_antivet_order_list);

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("电脑管家订单");

		init();
		// Started only after init, so onPostExecute finds the views and adapter already set.
		ComputerOrderListService orderService = new ComputerOrderListService();
		orderService.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 查询我的电脑管家
	 */
	private class ComputerOrderListService extends
			AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			super.onPostExecute(result);
			// The progress bar is hidden first in every outcome: success, failure code, or null
			// map.
			antivetRecordsProcessBar.setVisibility(View.GONE);
			if (result != null
					&& ((String) result.get("ResultType")).equalsIgnoreCase(
							String.valueOf(SunGoalResultCode.SUCCEEDED))) {// 查询我的电脑管家成功
				// Only a successful reply advances the page, so the next query built in
				// doInBackground asks for the following page.
				curPage++;
				list = (ArrayList<ComputerStewardOrder>) result.get("ResultList");
				mAdapter.notifyDataSetChanged();
				
				// An empty successful list hides the list view and shows the default tip in the
				// loading layout.
				if(list.isEmpty()){
					myAntivetRecordLinearLayout.setVisibility(View.VISIBLE);
					myAntivetRecordsTips.setGravity(Gravity.CENTER);
					myAntivetRecordsTips.setText("暂未能查询到您的电脑管家预约订单记录。");
					myAntivetRecordsTips.setVisibility(View.VISIBLE);
					myAntivetRecordsListView.setVisibility(View.GONE);
				}else{
					myAntivetRecordLinearLayout.setVisibility(View.GONE);//加载
					myAntivetRecordsListView.setVisibility(View.VISIBLE);
					myAntivetRecordsTips.setVisibility(View.GONE);
				}

			} else {// 查询我的电脑管家失败
				if (result != null) {// ResultType 为 0 ，Resultlist 为空
					// A non-success map still supplies the list; its tip uses "ResultInfo" unless
					// T.isBlank says it is blank, then the default text.
					list = (ArrayList<ComputerStewardOrder>) result.get("ResultList");
					mAdapter.notifyDataSetChanged();
					if(list.isEmpty()){
						myAntivetRecordLinearLayout.setVisibility(View.VISIBLE);
						myAntivetRecordsTips.setGravity(Gravity.CENTER);
						myAntivetRecordsTips.setText(T.isBlank((String) result.get("ResultInfo"))?"暂未能查询到您的电脑管家预约订单记录。":(String) result.get("ResultInfo"));
						myAntivetRecordsTips.setVisibility(View.VISIBLE);
						myAntivetRecordsListView.setVisibility(View.GONE);
					}else{
						myAntivetRecordLinearLayout.setVisibility(View.GONE);//加载
						myAntivetRecordsListView.setVisibility(View.VISIBLE);
						myAntivetRecordsTips.setVisibility(View.GONE);
					}

				} else {// 返回结果为 null
					// A null map, as when the user is not logged in, leaves list unchanged and
					// always shows the default tip.
					mAdapter.notifyDataSetChanged();
					myAntivetRecordLinearLayout.setVisibility(View.VISIBLE);
					myAntivetRecordsTips.setGravity(Gravity.CENTER);
					myAntivetRecordsTips.setText("暂未能查询到您的电脑管家预约订单记录。");
					myAntivetRecordsTips.setVisibility(View.VISIBLE);
					myAntivetRecordsListView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			ComputerStewardUtil util = new ComputerStewardUtil();
			Map<String, Object> map = null;

			// Returning null here sends onPostExecute into its null-result branch.
			if (!userConstant.isLogin()) {
				return map;
			} else {
				// The page is sent as text, so a curPage of 1 becomes "1".
				String forQueryXml = util.buildFindMyComputerOrderQuery(userConstant.getCurrentUser(),String.valueOf(curPage));
				String reString = NetworkUtil.postXml(forQueryXml);
				map = util.parseFindMyComputerOrderQuery(reString);
			}
			return map;
		}
	}

	//电脑管家订单列表点击事件
	private class ComputerStewardOrderItemOnClick implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(ComputerStewardOrderListActivity.this, ComputerStewardOrderDetailInfoActivity.class);
			// The position indexes list directly; putExtra of an object requires
			// ComputerStewardOrder to be Serializable or Parcelable.
			intent.putExtra("ComputerStewardOrder", list.get(position));//传递一个电脑管家订单对象
			startActivity(intent);
		}
	}

	//电脑管家订单列表适配器
	private class ComputerStewardOrdersAdapter extends BaseAdapter {
		
		Context context;
		public ComputerStewardOrdersAdapter(Context con) {
			context = con;
			userConstant = (UserConstant) getApplication();
		}

		@Override
		public int getCount() {
			// Zero rows while list is still null, before the first reply.
			return list!=null?list.size():0;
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
			// A recycled row view is reused and inflated only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.antivet_records_item, null);
			}

			View cellBgLayout = convertView.findViewById(R.id.antivet_order_item);
			TextView area = (TextView) convertView.findViewById(R.id.antivet_order_record_title_tv);
			TextView date = (TextView) convertView.findViewById(R.id.antivet_order_record_num_tv);
			TextView dateTitle = (TextView) convertView
					.findViewById(R.id.antivet_order_record_word_tv);
			TextView state = (TextView) convertView
					.findViewById(R.id.antivet_order_record_status_tv);
			TextView stateTitle = (TextView) convertView
					.findViewById(R.id.antivet_order_record_status_word_tv);
				
				// Rows alternate backgrounds: positions 0, 2, 4 use list_default, 1, 3, 5 use
				// list_default_2.
				if (position % 2 == 0) {
					cellBgLayout
							.setBackgroundResource(R.drawable.list_default);
				} else {
					cellBgLayout
							.setBackgroundResource(R.drawable.list_default_2);
				}

				ComputerStewardOrder o = list.get(position);
				
				// City falls back to "--" and district to empty, so city "X" with no district
				// shows "X".
				area.setText(new StringBuilder().append(T.stringValue(o.getCity(), "--"))
						.append(T.stringValue(o.getDistrict(), "")).toString());
				date.setText(T.stringValue(o.getServerDate(), "--"));
				dateTitle.setText("服务日期:");
				stateTitle.setText("服务时间");
				
				String requestTimePoint = "--";
				// Request time codes 0, 1 and 2 map to three labels; the -1 fallback or any other
				// value falls to default and keeps "--".
				switch(T.intValue(o.getRequestServerTime(), -1)){
					case 0: requestTimePoint = "上午"; break;
					case 1: requestTimePoint = "下午"; break;
					case 2: requestTimePoint = "晚上"; break;
					default: break;
				}
				state.setText(requestTimePoint);
			return convertView;
		}
	}
}
