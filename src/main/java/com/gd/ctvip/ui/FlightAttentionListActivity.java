/*
 * Shows the flights the user follows as a list and opens a flight's detail screen when a row is
 * tapped. onCreate builds the layout and adapter once, and onResume reloads the followed flights
 * for the current user every time the screen comes back, so changes made on the detail screen show
 * up after returning. The adapter and the click listener both read the shared flightList field by
 * position. When the list is null or empty, the list view is hidden and the "no followed flights"
 * text is shown instead.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.ctvip.model.FlightInfo;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.FlightUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 我关注的航班信息
 */
public class FlightAttentionListActivity extends CommonBaseActivity {
	/* 航班ListView */
	ListView flightInfoListView;
	/* 数据源 航班列表数据 */
	List<FlightInfo> flightList;
	/**
	 * Reads flightList directly rather than holding its own copy, so replacing flightList and
	 * calling notifyDataSetChanged is enough to refresh it.
	 */
	FlightListAdapter mAdapter;
	/* 航班item监听事件 */
	FlightAttentionItemOnClick flightItemOnClick = new FlightAttentionItemOnClick();
	/* 标题 */
	ActionBar actionBar;
	/**
	 * The Application object cast to UserConstant; it is refetched on each onResume to learn the
	 * login state.
	 */
	UserConstant userConstant;
	/* 暂无关注信息 */
	TextView noAttentionTv;

	/**
	 * Must run after setContentView, because the findViewById calls return null before the layout
	 * exists.
	 */
	private void init() {
		// 初始化航班ListView
		flightInfoListView = (ListView) this
				.findViewById(R.id.flight_attention_listView);
		mAdapter = new FlightListAdapter(this);
		flightInfoListView.setAdapter(mAdapter);
		flightInfoListView.setOnItemClickListener(flightItemOnClick);
		noAttentionTv = (TextView) this
				.findViewById(R.id.flight_attention_tips);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flight_attention_list);

		/* 设置标题 */
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("我关注的航班");

		// Runs before the first onResume, so mAdapter is set by the time onResume calls
		// notifyDataSetChanged.
		this.init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* 友盟统计 */
		MobclickAgent.onResume(this);
		userConstant = (UserConstant) getApplication();
		FlightUtil flightUtil = new FlightUtil();
		// Stays empty when nobody is logged in, so the followed list is then fetched with an empty
		// user name.
		String mdn = "";
		if (userConstant.isLogin()) {
			mdn = userConstant.getCurrentUser().getUsername();
		}
		// Reloaded on every resume rather than only once in onCreate.
		flightList = flightUtil.getFlightListAttention(
				FlightAttentionListActivity.this, mdn);
		mAdapter.notifyDataSetChanged();
		if (flightList != null && flightList.size() > 0) {
			flightInfoListView.setVisibility(View.VISIBLE);
			noAttentionTv.setVisibility(View.GONE);
		} else {
			flightInfoListView.setVisibility(View.GONE);
			noAttentionTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 航班 监听事件
	 */
	private class FlightAttentionItemOnClick implements OnItemClickListener {
		/**
		 * Looks the flight up in flightList by position, because the adapter's getItem always
		 * returns null.
		 */
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(FlightAttentionListActivity.this,
					FlightActivity.class);
			Bundle bl = new Bundle();
			// The flight is passed as a serialized string under "data", and "isAttention" tells
			// the detail screen it was opened from the followed list.
			bl.putString("data",
					ObjectSerializer.serialize(flightList.get(position)));
			bl.putBoolean("isAttention", true);
			intent.putExtras(bl);
			FlightAttentionListActivity.this.startActivity(intent);
		}
	}

	/**
	 * 关注航班列表Adapter
	 */
	private class FlightListAdapter extends BaseAdapter {

		Context context;

		public FlightListAdapter(Context con) {
			this.context = con;
		}

		public int getCount() {
			return flightList != null ? flightList.size() : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * 获取航空公司图片
		 */
		private Drawable getFlightCompanyIcon(String flightNo) {
			// The first two characters of the flight number pick the airline icon, so "CA1234"
			// loads "flightIcon/t_ca.png". flightNo needs at least two characters for substring to
			// work.
			String pic = "flightIcon/t_" + flightNo.substring(0, 2).toLowerCase() + ".png";
			InputStream ims = null;
			Drawable d = null;
			try {
				ims = getAssets().open(pic);

				// 将输入流转换成Drawable
				d = Drawable.createFromStream(ims, null);
			} catch (IOException e) {
				// A missing asset ends up here, and the method then returns null so the caller can
				// clear the icon.
				e.printStackTrace();
			} finally {
				// The stream is closed in finally so it is released whether or not decoding
				// succeeded.
				if (ims != null) {
					try {
						ims.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return d;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set again on each call to avoid showing
			// stale data from an earlier row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.airport_flight_item, null);
			}
			View item = convertView.findViewById(R.id.flight_info_item);
			ImageView flightCompanyIcon = (ImageView) convertView
					.findViewById(R.id.flight_Item_CompanyPic);
			TextView flightNoTv = (TextView) convertView
					.findViewById(R.id.airport_Flight_Query_Item_FlightNo);
			TextView flightCompanyTv = (TextView) convertView
					.findViewById(R.id.airport_Flight_Query_Item_FlightCompanpy);
			TextView flightDeptTv = (TextView) convertView
					.findViewById(R.id.airport_Flight_Query_Item_Dept);
			TextView flightArrTv = (TextView) convertView
					.findViewById(R.id.airport_Flight_Query_Item_Arr);
			TextView flightStartTimeTv = (TextView) convertView
					.findViewById(R.id.airport_Flight_Query_Item_start_time);
			TextView flightEndTimeTv = (TextView) convertView
					.findViewById(R.id.airport_Flight_Query_Item_end_time);
			TextView statusTv = (TextView) convertView
					.findViewById(R.id.airport_Flight_Query_Item_status);
			// Alternates row backgrounds: positions 0 and 2 get list_default, while 1 and 3 get
			// list_default_2.
			if (position % 2 == 0) {
				item.setBackgroundResource(R.drawable.list_default);
			} else {
				item.setBackgroundResource(R.drawable.list_default_2);
			}
			FlightInfo flightInfo = flightList.get(position);
			// 航空公司图标
			Drawable d = getFlightCompanyIcon(flightInfo.getFlightNo());
			if (d != null) {
				flightCompanyIcon.setImageDrawable(d);
			} else {
				flightCompanyIcon.setImageDrawable(null);// 没有图标时清掉复用行的旧图标
			}
			flightNoTv.setText(flightInfo.getFlightNo());
			flightCompanyTv.setText(T.stringValue(
					flightInfo.getFlightCompany(), ""));
			flightDeptTv.setText(T.stringValue(
					flightInfo.getFlightDep(), "--"));
			flightArrTv.setText(T.stringValue(flightInfo.getFlightArr(),
					"--"));
			// The departure time is shown only when it is non-empty and not the literal text
			// "false" (in any letter case). Otherwise "--" is shown.
			if (!T.isEmpty(flightInfo.getFlightDeptimeReady())
					&& !"false".equalsIgnoreCase(flightInfo.getFlightDeptimeReady())) {
				flightStartTimeTv.setText(flightInfo.getFlightDeptimeReady());
			} else {
				flightStartTimeTv.setText("--");
			}
			// Uses the same rule as the departure time. An arrival time of "FALSE" also shows
			// "--".
			if (!T.isEmpty(flightInfo.getFlightArrtimeReady())
					&& !"false".equalsIgnoreCase(flightInfo.getFlightArrtimeReady())) {
				flightEndTimeTv.setText(flightInfo.getFlightArrtimeReady());
			} else {
				flightEndTimeTv.setText("--");
			}
			return convertView;
		}

	}
}
