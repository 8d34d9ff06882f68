/*
 * Lists member activities held in the UserConstant application object and shows each one's state.
 * onResume takes the cached list when it is non-empty with a non-null first entry; otherwise it
 * shows the progress bar and runs ExperienceActivityService. That task's onPostExecute stores the
 * result in both the field and the application, or shows a tip and clears the cache when it is
 * empty. The adapter reads the same field, and tapping a row opens AntivetDetailInfoActivity with
 * that row's index, while the action bar button opens AntivetOrderListActivity.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.gd.ctvip.model.MemberActivityInfo;
import com.gd.ctvip.service.MemberActivityService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class ExperienceActivity extends CommonBaseActivity {

	public static int totalPageNo = 1;

	ExperienceActivity.experienceAdapter mAdapter;
	LinearLayout mProcessLinearLayout;// 加载

	ProgressBar listProgressBar;// 加载
	TextView noexperience;
	/**
	 * Shared by the adapter, onResume and the task; the application object holds the same list
	 * across screens.
	 */
	ArrayList<MemberActivityInfo> memberActivityInfoList;

	ActionBar actionBar;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.experience);

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("专属体验");
		actionBar.addAction(new MyJoinAction());

		mListView = (ListView) findViewById(R.id.experience_list);
		mAdapter = new experienceAdapter(this);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(ExperienceActivity.this,
						AntivetDetailInfoActivity.class);
				// Only the row index goes into the intent, not the item itself.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		mProcessLinearLayout = (LinearLayout) findViewById(R.id.experience_process_linerlayout);
		listProgressBar = (ProgressBar) findViewById(R.id.experience_list_progressbar);
		noexperience = (TextView) findViewById(R.id.experience_no_tips);

	}

	/**
	 * 顶部按钮--查询我订购
	 * 
	 */
	public class MyJoinAction extends ActionBar.AbstractAction {
		public MyJoinAction() {
			super(R.drawable.actionbar_sort);
		}

		@Override
		public void performAction(View view) {
				Intent intent = new Intent(ExperienceActivity.this, AntivetOrderListActivity.class);
				startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		UserConstant userConstant = (UserConstant) getApplicationContext();
		// Re-read on every resume, so a list loaded earlier is shown without a new fetch.
		memberActivityInfoList = userConstant.getActivityInfoList();
		// A list whose first entry is null counts as empty, the same test used in getCount and
		// onPostExecute.
		if (null == memberActivityInfoList || memberActivityInfoList.size() <= 0
				|| null == memberActivityInfoList.get(0)) {
			mListView.setVisibility(View.GONE);
			mProcessLinearLayout.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.VISIBLE);
			ExperienceActivityService aas = new ExperienceActivityService(
					ExperienceActivity.this);
			aas.execute(OperationCode.GET_MEMBER_ACTIVITY_LIST);
		} else {
			listProgressBar.setVisibility(View.GONE);
			noexperience.setVisibility(View.GONE);
			mProcessLinearLayout.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private class experienceAdapter extends BaseAdapter {
		Context context;

		public experienceAdapter(Context con) {
			context = con;
		}

		@Override
		public int getCount() {
			// Returns 0 under the same empty rule as onResume, so getView is never asked for rows
			// of such a list.
			return null == memberActivityInfoList
					|| memberActivityInfoList.size() <= 0
					|| null == memberActivityInfoList.get(0) ? 0
					: memberActivityInfoList.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.experience_item, null);
			}
			View bgLayout = convertView
					.findViewById(R.id.experience_item);
			TextView title = (TextView) convertView
					.findViewById(R.id.experience_item_title);
			TextView brief = (TextView) convertView
					.findViewById(R.id.experience_item_brief);
			TextView state = (TextView) convertView
					.findViewById(R.id.experience_item_state);
			
			if (position % 2 == 0) {
				bgLayout.setBackgroundResource(R.drawable.list_default);
			} else {
				bgLayout.setBackgroundResource(R.drawable.list_default_2);
			}

			title.setText(memberActivityInfoList.get(position).getActivityName());
			brief.setText(memberActivityInfoList.get(position).getContent());

			// One Date instance is both now and the fallback: if both dates fall back to it,
			// neither before nor after holds and the row shows the in-progress label.
			Date today = new Date();
			Date startDate = T.dateValue(memberActivityInfoList
					.get(position).getStartTime(), today);
			Date endDate = T.dateValue(memberActivityInfoList
					.get(position).getEndTime(), today);
			// The not-started test comes first, so it wins over the ended test.
			if(today.before(startDate)){
				state.setText("未开始");
				state.setTextColor(Color.BLUE);
			}else if(today.after(endDate)){
				state.setText("已结束");
				state.setTextColor(Color.DKGRAY);
			}else{
				state.setText("进行中");
				state.setTextColor(Color.RED);
			}
			
			return convertView;
		}
	}

	class ExperienceActivityService extends MemberActivityService {
		private Context cx;

		public ExperienceActivityService(Context cx) {
			super(cx);
			this.cx = cx;
		}

		@Override
		protected ArrayList<MemberActivityInfo> doInBackground(Integer... params) {
			UserConstant userConstant = (UserConstant) cx
					.getApplicationContext();
			int function = params[0];
			ArrayList<MemberActivityInfo> tempMemberActivityInfoList = null;

			// Only function code 1 fetches; any other code returns null, which onPostExecute
			// treats as empty.
			switch (function) {
			case 1:
				// The page to fetch is kept in the application object, not in this activity.
				int curPageNo = userConstant.getActivityInfoCurPageNo();
				tempMemberActivityInfoList = getActivityList(userConstant,
						curPageNo);
				break;
			}
			return tempMemberActivityInfoList;
		}

		@Override
		protected void onPostExecute(ArrayList<MemberActivityInfo> result) {

			UserConstant userConstant = (UserConstant) getApplication();
			memberActivityInfoList = result;
			if (null == memberActivityInfoList
					|| memberActivityInfoList.size() == 0
					|| null == memberActivityInfoList.get(0)) {
				mListView.setVisibility(View.GONE);
				mProcessLinearLayout.setVisibility(View.VISIBLE);
				listProgressBar.setVisibility(View.GONE);
				noexperience.setVisibility(View.VISIBLE);
				noexperience.setText("没有查询到专属体验信息");
				// An empty result is cached as null, so the next onResume fetches again.
				memberActivityInfoList = null;
				userConstant.setActivityInfoList(memberActivityInfoList);
			} else {
				userConstant.setActivityInfoList(memberActivityInfoList);
				mProcessLinearLayout.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}

		}
	}

}
