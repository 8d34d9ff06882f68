/*
 * Lists the user's lounge bookings from the booking list kept in the UserConstant application
 * object, and opens the detail screen for a tapped row. onResume either shows the cached list or
 * runs AirportLoungeListService. It runs the service when the changed flag is set or when the
 * cached list is null or empty, and shows the progress area meanwhile. When the task finishes,
 * onPostExecute clears the changed flag and shows either the list or a tips text. The adapter
 * reads UserConstant on every call, and a row's position is passed to the detail screen as its
 * index into that same list.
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
import com.gd.ctvip.model.LoungeBook;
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

/**
 * 
 * 贵宾厅预定记录
 */
public class AirportLoungeOrderListActivity extends CommonBaseActivity{

	int curPage;
	
	UserConstant userConstant = (UserConstant)this.getApplication();

	/**
	 * A single listener instance is shared by all rows.
	 */
	AirportLoungeOrderItemOnClick orderItemOnClick = new AirportLoungeOrderItemOnClick();
	ListView myRecordsListView;
	LinearLayout myRecordLinearLayout;
	ProgressBar recordsProcessBar;
	TextView myRecordsTips;
	AirportLoungeRecordsAdapter mAdapter;

	List<LoungeBook> list;

	private void init() {
		myRecordsListView = (ListView) findViewById(R.id.my_airport_lounge_records_listView);
		myRecordLinearLayout = (LinearLayout) findViewById(R.id.my_airport_lounge_records_process_linerlayout);
		recordsProcessBar = (ProgressBar) findViewById(R.id.my_airport_lounge_records_list_progressbar);
		myRecordsTips = (TextView) findViewById(R.id.my_airport_lounge_records_tips);
		mAdapter = new AirportLoungeRecordsAdapter(this);
		myRecordsListView.setAdapter(mAdapter);
		myRecordsListView.setOnItemClickListener(orderItemOnClick);
	}

	ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airport_lounge_order_list);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("贵宾厅订单");
		
		// Only views are bound here; loading waits for onResume, which runs on first display and
		// on each return from the detail screen.
		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// A set changed flag forces a fresh query even when a list is already cached.
		if (userConstant.isLoungeBookChanged()) {

            myRecordLinearLayout.setVisibility(View.VISIBLE);
            myRecordsListView.setVisibility(View.GONE);
            recordsProcessBar.setVisibility(View.VISIBLE);
            myRecordsTips.setVisibility(View.VISIBLE);

			AirportLoungeListService orderService = new AirportLoungeListService(this);
			orderService.execute(OperationCode.QUERY_LOUNGE_TIMES);

		} else {
			list = userConstant.getLoungeBooklist();
			if (list != null && list.size() > 0) {
				// The adapter reads the shared list directly, so notifying is enough to redraw the
				// rows.
				mAdapter.notifyDataSetChanged();
                myRecordLinearLayout.setVisibility(View.GONE);
                myRecordsListView.setVisibility(View.VISIBLE);

			} else {
                myRecordLinearLayout.setVisibility(View.VISIBLE);
                myRecordsListView.setVisibility(View.GONE);
                recordsProcessBar.setVisibility(View.VISIBLE);
                myRecordsTips.setVisibility(View.VISIBLE);

                AirportLoungeListService orderService = new AirportLoungeListService(this);
				orderService.execute(OperationCode.QUERY_LOUNGE_TIMES);
			}
		}
		  

	}

	private class AirportLoungeListService extends AirportService {
		public AirportLoungeListService(final Context cx) {
			super(cx);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Base class handling runs first; the rows are then read from UserConstant rather than
			// from result.
			super.onPostExecute(result);

            List<LoungeBook> loungeList = userConstant.getLoungeBooklist();

            recordsProcessBar.setVisibility(View.GONE);
            // The flag is cleared whether or not rows came back, so the next onResume queries
            // again only if the cached list is empty.
            userConstant.setLoungeBookChanged(false);

			if (loungeList != null && loungeList.size() > 0) {
				mAdapter.notifyDataSetChanged();
                myRecordLinearLayout.setVisibility(View.GONE);
                myRecordsListView.setVisibility(View.VISIBLE);
                myRecordsTips.setVisibility(View.GONE);
			} else {
				mAdapter.notifyDataSetChanged();
                myRecordLinearLayout.setVisibility(View.VISIBLE);
                myRecordsTips.setText("暂未能查询到您的贵宾厅订单预约记录，请稍后刷新尝试。");
                myRecordsTips.setVisibility(View.VISIBLE);
                myRecordsListView.setVisibility(View.GONE);
			}

		}

	}

	private class AirportLoungeOrderItemOnClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(AirportLoungeOrderListActivity.this,
					AirportLoungeOrderDetailInfoActivity.class);
			Bundle bl = new Bundle();
			// The row position is the index the detail screen uses into the shared list, so that
			// list must keep its order between this tap and the detail lookup.
			bl.putInt("position",position);
			intent.putExtras(bl);
			startActivity(intent);
		}
	}

	private class AirportLoungeRecordsAdapter extends BaseAdapter {

		Context context;

		public AirportLoungeRecordsAdapter(Context con) {
			context = con;
			// Assigns the outer activity's userConstant field, which onResume and the list service
			// read after init has run.
			userConstant = (UserConstant) getApplication();
		}

		public int getCount() {
			// Reports zero rows while the shared list is null.
			return (userConstant.getLoungeBooklist() != null ? userConstant.getLoungeBooklist().size() : 0);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row when one is given and inflates the layout only otherwise.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.airport_lounge_book_item, null);
			}

			View item = convertView.findViewById(R.id.lounge_book_item);
			TextView loungeNameTv = (TextView) convertView.findViewById(R.id.airport_lounge_book_loungeName);
			TextView signTimeTv = (TextView) convertView.findViewById(R.id.airport_lounge_book_sign_time);
			TextView peerNumTv = (TextView) convertView.findViewById(R.id.airport_lounge_book_peerNum);

			// Backgrounds alternate: even positions (0, 2, ...) use list_default and odd ones use
			// list_default_2.
			if (position % 2 == 0) {
				item.setBackgroundResource(R.drawable.list_default);
			} else {
				item.setBackgroundResource(R.drawable.list_default_2);
			}

			LoungeBook book = userConstant.getLoungeBooklist().get(position);

			// Texts are set only for bookings with status "0"; the lounge name uses the same
			// case-insensitive code lookup as the detail screen.
			if (book.getStatus().equalsIgnoreCase("0")) {
				AirportLoungeUtil alu = new AirportLoungeUtil();
				for (AirportLoungeUtil.LoungeInfo loungeInfo : alu
						.getLoungeInfoList()) {
					if (loungeInfo.getCode().equalsIgnoreCase(
							book.getAirportHome()))
						loungeNameTv.setText(loungeInfo.getName());
				}

				if (T.isBlank(book.getRestTime())) {
					signTimeTv.setText("预约时间： -- ");
				} else {
					signTimeTv.setText("预约时间："+ T.formatDateTime(T.datetimeValue(book.getRestTime(), new Date())));
				}
				// The people count is parsed to an int with 0 as the second argument, so "3" shows
				// as 3.
				peerNumTv.setText("使用人数："+T.intValue(book.getPeerNum(), 0));

			}

			return convertView;

		}

	}

}
