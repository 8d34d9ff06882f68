/*
 * Shows the signed-in user's points-exchange orders as a paged list, keeping the rows and the
 * current/total page counters in the shared UserConstant application object so they survive
 * leaving and returning to the screen. onResume either redraws those cached rows or, when the
 * cache is empty or the CHANGED extra was set, shows the loading panel and asks OrderListService
 * for page 1. Tapping the footer asks for the next page, and onPostExecute appends or replaces the
 * cached rows, stores the total page count and drops the footer once the last page is reached.
 * Tapping a row serializes that order and opens IntegralOrderDetailInfoActivity.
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

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.GiftOrder;
import com.gd.ctvip.service.GiftService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类描述：积分兑换订单
 */
public class IntegralOrderListActivity extends CommonBaseActivity {
	ListView myOrderRecordsListView;
	LinearLayout myOrderRecordLinearLayout;
	ProgressBar orderRecordsProcessBar;
	TextView myOrderRecordsTips;
	
	/**
	 * The adapter keeps no rows of its own; every call reads the order list held by the
	 * application object.
	 */
	OrderRecordsAdapter mAdapter;
	GiftOrderItemOnClick giftOrderItemOnClick=new GiftOrderItemOnClick();
	
	TextView footTextView;
	ProgressBar footProgressBar;
	
	/**
	 * Footer "load more" row, removed from the list once the current page reaches the total page
	 * count.
	 */
	View foot;
	
	ActionBar actionBar;
	
	UserConstant userConstant;
	/**
	 * 是否操作后返回改变数据
	 */
	boolean isChanged;
	/**
	 * Assigned in onResume, but the adapter and the task read the application's list directly
	 * rather than this field.
	 */
	ArrayList<GiftOrder> list;
	
	/**
	 * Must run after setContentView, since every view lookup here depends on the inflated layout.
	 */
	private void init() {
		myOrderRecordsListView = (ListView)findViewById(R.id.my_order_records_listView);
		myOrderRecordLinearLayout = (LinearLayout)findViewById(R.id.my_order_records_process_linerlayout);
		orderRecordsProcessBar = (ProgressBar)findViewById(R.id.my_order_records_list_progressbar);
		myOrderRecordsTips = (TextView)findViewById(R.id.my_order_records_tips);
		userConstant = (UserConstant)getApplication();
		mAdapter = new OrderRecordsAdapter(this);
		LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		foot = mLayoutInflater.inflate(R.layout.goods_exchange_foot, null, false);
		footTextView = (TextView)foot.findViewById(R.id.goods_refresh_list_foot_tips);
		footProgressBar = (ProgressBar)foot.findViewById(R.id.goods_refresh_list_foot_progressbar);
		//添加点击事件，切换TextView和progressbar的隐藏
		foot.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(footProgressBar.getVisibility()==View.VISIBLE){//正在加载，不重复请求
					return;
				}
				footTextView.setVisibility(View.GONE);
				footProgressBar.setVisibility(View.VISIBLE);
				OrderListService service = new OrderListService(IntegralOrderListActivity.this);
				// Requests the page after the stored one, e.g. current page 2 gives page 3; the
				// stored page only advances on a successful load, so a failed request can be
				// retried with the same number.
				Object[] params = new Object[]{getApplication(), userConstant.getOrderListCurPage() + 1};
				service.execute(params);
			}
			
		});
		// On older platform versions a footer can only be added before setAdapter, so this order
		// matters.
		myOrderRecordsListView.addFooterView(foot);//先将view添加到footview中
		myOrderRecordsListView.setAdapter(mAdapter);
		myOrderRecordsListView.setOnItemClickListener(giftOrderItemOnClick);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order_records_list);
		actionBar = (ActionBar)findViewById(R.id.actionbar);
        // 设置返回HOME事件
        actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("积分兑换订单");
		init();
		// Read after init so that the first onResume already sees it; true forces a fresh load
		// from page 1 even if rows are cached.
		isChanged = getIntent().getBooleanExtra("CHANGED", false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		UserConstant userConstant = (UserConstant)getApplication();
		list = userConstant.getOrderList();
		if(isChanged){
			getOrderList(userConstant);
		}else{
			if(null!=list&&list.size()>0){
				mAdapter.notifyDataSetChanged();
				myOrderRecordLinearLayout.setVisibility(View.GONE);
				myOrderRecordsListView.setVisibility(View.VISIBLE);
				// Every page is already cached, e.g. page 3 of 3, so the footer would only trigger
				// an empty request.
				if(userConstant.getOrderListCurPage()>=userConstant.getOrderListTotalPage()){
					myOrderRecordsListView.removeFooterView(foot);
				}
			}else{
				getOrderList(userConstant);
			}		
		}
		
	}

	/**
	 * Hides the list behind the loading panel and always restarts from page 1; onPostExecute then
	 * replaces the cached rows instead of appending.
	 */
	private void getOrderList(UserConstant userConstant){
		myOrderRecordLinearLayout.setVisibility(View.VISIBLE);
		myOrderRecordsListView.setVisibility(View.GONE);
		orderRecordsProcessBar.setVisibility(View.VISIBLE);
		myOrderRecordsTips.setVisibility(View.VISIBLE);
		OrderListService service = new OrderListService(this);
		Object[] params = new Object[]{userConstant, 1};
		service.execute(params);
	}
	
	private class GiftOrderItemOnClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(IntegralOrderListActivity.this, IntegralOrderDetailInfoActivity.class);
			Bundle bl=new Bundle();	
			// The list has no header, so the row position is also the index into the cached order
			// list.
			bl.putString("data", ObjectSerializer.serialize(userConstant.getOrderList()
					.get(position)));
			intent.putExtras(bl);
			startActivity(intent);
		}
	}
	
	/**
	 * 获取我的订单列表
	 */
	private class OrderListService extends GiftService{
		private Context cx;
		public OrderListService(Context cx){
			super(cx);
			this.cx = cx;
		}
		@Override
		protected Map<String, Object> doInBackground(Object... params) {
			// Both callers pass the application object here, which is the UserConstant instance.
			UserConstant userConstant = (UserConstant)params[0];
			int queryPage = (Integer)params[1];
			Map<String, Object> map = this.getMyOrderList(userConstant.getCurrentUser(), String.valueOf(queryPage));
			// Saving the page only on success keeps the counter pointing at the last page that
			// actually loaded.
			if(null!=map&&String.valueOf(SunGoalResultCode.SUCCEEDED).equals(map.get("ResultType"))){//失败时当前页不变，可再次加载
				userConstant.setOrderListCurPage(queryPage);
			}
			return map;
		}
		 
		 @Override
		 protected void onPostExecute(Map<String, Object> map) {
			 // Cleared so that a later onResume redraws from the cache instead of reloading.
			 isChanged = false;
			 UserConstant userConstant = (UserConstant)this.cx.getApplicationContext();
			 ArrayList<GiftOrder> list = userConstant.getOrderList();
			 if(null!=map&&((String)map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){
				 if(null!=list&&list.size()>0){
					 // Pages after the first are appended, e.g. 10 rows from page 1 plus 10 from
					 // page 2 give 20; a page-1 result replaces the cache.
					 if(userConstant.getOrderListCurPage()>1){
						 list.addAll((ArrayList<GiftOrder>)map.get("ResultList"));
						 userConstant.setOrderList(list);
					 }else{
						 userConstant.setOrderList((ArrayList<GiftOrder>)map.get("ResultList"));
					 }
				 }else{
					 userConstant.setOrderList((ArrayList<GiftOrder>)map.get("ResultList"));
				 }
				 userConstant.setOrderListTotalPage((Integer)map.get("TotalPageNO"));
			 }
			
			 // Checks the cache rather than the response, so a failed next-page request still
			 // leaves the earlier rows on screen.
			 if(userConstant.getOrderList()!=null && userConstant.getOrderList().size()>0){
				mAdapter.notifyDataSetChanged();
				if(orderRecordsProcessBar.isShown()){
					orderRecordsProcessBar.setVisibility(View.GONE);
				}
				if(myOrderRecordsTips.isShown()){
					myOrderRecordsTips.setVisibility(View.GONE);
				}
				if(myOrderRecordLinearLayout.isShown()){
					myOrderRecordLinearLayout.setVisibility(View.GONE);
				}
				if(!myOrderRecordsListView.isShown()){
					myOrderRecordsListView.setVisibility(View.VISIBLE);
				}
				if(userConstant.getOrderListCurPage()>=userConstant.getOrderListTotalPage()){
					myOrderRecordsListView.removeFooterView(foot);
				}else{
					// More pages remain, so the footer goes back from its spinner to its tap
					// prompt.
					footTextView.setVisibility(View.VISIBLE);
					footProgressBar.setVisibility(View.GONE);
				}
			}else{
				// Reached when no orders are cached after the request, whether it failed or
				// returned none.
				myOrderRecordLinearLayout.setVisibility(View.VISIBLE);
				myOrderRecordsListView.setVisibility(View.GONE);
				orderRecordsProcessBar.setVisibility(View.GONE);
				myOrderRecordsTips.setVisibility(View.VISIBLE);
				myOrderRecordsTips.setText("没有查询到订单");
			}
			
		 }
	}
	
	private class OrderRecordsAdapter extends BaseAdapter{
		Context context;
		public OrderRecordsAdapter(Context con){
			context = con;
		}

		@Override
		public int getCount() {
			// Returns 0 when the application holds no list yet, so the list shows only the footer.
			return ((UserConstant)context.getApplicationContext()).getOrderList()!=null?((UserConstant)context.getApplicationContext()).getOrderList().size():0;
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
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.integral_order_records_item, null);
			}
			View item = convertView.findViewById(R.id.integral_order_item);
			TextView titleTv = (TextView)convertView.findViewById(R.id.integral_order_record_title_tv);
			TextView numTv = (TextView)convertView.findViewById(R.id.integral_order_record_num_tv);
			TextView statusTv = (TextView)convertView.findViewById(R.id.integral_order_record_status_tv);
			// Even and odd rows get different backgrounds to alternate the stripes.
			if(position%2==0){
				item.setBackgroundResource(R.drawable.list_default);
			}else{
				item.setBackgroundResource(R.drawable.list_default_2);
			}
			GiftOrder gOrder = ((UserConstant)context.getApplicationContext()).getOrderList().get(position);
			titleTv.setText(gOrder.getAwardName());
			numTv.setText(gOrder.getCount());
			// An unparsable status becomes 0, which falls to the default case and leaves the text
			// empty; codes 2, 6 and 7 all show the same "processing" text.
			int statusCode = T.intValue(gOrder.getStatus(), 0);
			String status = "";
			switch(statusCode){
				case 1:status="订单已分配";break;
				case 2:status="订单处理中";break;
				case 3:status="订单已完成";break;
				case 4:status="已撤销";break;
				case 5:status="已回访";break;
				case 6:status="订单处理中";break;
				case 7:status="订单处理中";break;
				default:break;
			}
			statusTv.setText(status);
			return convertView;
		}
	}
}
