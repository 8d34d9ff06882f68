/*
 * Drives the lounge service screen: entry points for airport and railway lounge booking, lounge
 * search and flight search, plus the signed-in user's lounge usage counts. Lounge info and the
 * first page of bookings live on the shared application object, so they outlast this screen. On
 * each resume a logged-in user starts a background query that may refresh that shared state; its
 * completion then calls refreshUI, which reads the state and sets the counts, visibility and
 * clickability. A logged-out user skips the query and refreshUI runs at once on whatever is
 * cached.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.model.LoungeBook;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AirportService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AirportActivity extends CommonBaseActivity implements OnClickListener {
	
	/**用户信息*/
	UserConstant userConstant;

	TextView railwayBookTv;
	
	/**总页数*/
    public static int totalPageNum = 1;
	
	int cancelJnlno = 0;
	boolean isCancelSuccess;
	int returnQueryLounge = 0;
	
	ActionBar actionBar;
	/**查询进度条*/
	ProgressBar mAirportQueryProgressBar;
	/**可使用次数所在布局*/
	LinearLayout bookCountLayout;
	LinearLayout mProgressQueryLinearLayout;
	/**计次查询中文字描述*/
	TextView mQueryTipsTv;
	/**计次tips*/
	TextView mCanCountTv, mEcCountTv, mEpCountTv, mUnUsedCountTv, mLoungeBookTipsTv;
	TextView mSchedule;
	TextView loungeSearchTv;
	TextView flightSearchTv;
	LinearLayout aBookVipLayout;
	LinearLayout aFlightDynamicsLayout;
    TextView airportLoungeTitleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.airport);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("贵宾厅服务");
		actionBar.addAction(new AirportAction());
		
		mProgressQueryLinearLayout = (LinearLayout) findViewById(R.id.airport_process_linerlayout);
		mAirportQueryProgressBar = (ProgressBar) findViewById(R.id.airport_query_progressbar);
		mQueryTipsTv = (TextView) findViewById(R.id.airport_query_tips);
		
		// 可使用次数
		bookCountLayout = (LinearLayout) findViewById(R.id.airport_bookLonge_bookCountLy);
		mCanCountTv = (TextView) findViewById(R.id.airport_bookLonge_canCountTv);
		mCanCountTv.setOnClickListener(this);
		mEcCountTv = (TextView) findViewById(R.id.airport_bookLonge_ecCountTv);
		mEpCountTv = (TextView) findViewById(R.id.airport_bookLonge_epCountTv);
		mUnUsedCountTv = (TextView) findViewById(R.id.airport_bookLonge_unUsedCountTv);
		aBookVipLayout = (LinearLayout) findViewById(R.id.bookVipContent);
		aFlightDynamicsLayout = (LinearLayout) findViewById(R.id.flightDynamicsContent);
		
		mLoungeBookTipsTv = (TextView) findViewById(R.id.airport_bookLonge_tips);
		mLoungeBookTipsTv.setOnClickListener(this);
		
		mSchedule = (TextView)findViewById(R.id.airport_schedule);   
		mSchedule.setOnClickListener(this);	
		
		railwayBookTv = (TextView)findViewById(R.id.airport_gzs_railway);   
		railwayBookTv.setOnClickListener(this);	
		
		loungeSearchTv = (TextView) findViewById(R.id.airport_lounge_search);
		loungeSearchTv.setOnClickListener(this);
		flightSearchTv = (TextView) findViewById(R.id.airport_flight_search);
		flightSearchTv.setOnClickListener(this);
		
		// The application object holds login state and the cached lounge data that both the
		// background task and refreshUI use; onResume reads it, so it must be set here before the
		// first resume.
		userConstant = (UserConstant) getApplication(); 
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The logged-in branch reaches refreshUI only when the task finishes, in onPostExecute.
        if (userConstant.isLogin()) {
        	// 查询休息室
            AirportLoungeService loungeService = new AirportLoungeService(this);   
            loungeService.execute(OperationCode.QUERY_LOUNGE_TIMES);
        } else {
        	refreshUI();
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 可使用次数（跳转预订列表界面）
		case R.id.airport_bookLonge_canCountTv:
			startActivity(new Intent(AirportActivity.this, AirportLoungeOrderListActivity.class));
			break;
		case R.id.airport_bookLonge_tips:
			startActivity(new Intent(AirportActivity.this, AirportLoungeOrderListActivity.class));
			break;
		case R.id.airport_schedule:
			
			// Without a login, a saved auto-login preference sends the user back through the
			// welcome screen and closes this one; otherwise only a short toast appears and nothing
			// opens.
			if (!userConstant.isLogin()) {
				SharedPreferences settings = getSharedPreferences("ctvip", 0);
				boolean isAutoLogin = settings.getBoolean("autolog", false);
				if (isAutoLogin) {
					startActivity(new Intent(AirportActivity.this, WelcomeActivity.class));
					finish();
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				startActivity(new Intent(AirportActivity.this, BookLoungeActivity.class));
			}
			break;
		case R.id.airport_gzs_railway:
			
			// Same login gate as the airport lounge entry, but it leads to railway lounge booking.
			if (!userConstant.isLogin()) {
				SharedPreferences settings = getSharedPreferences("ctvip", 0);
				boolean isAutoLogin = settings.getBoolean("autolog", false);
				if (isAutoLogin) {
					startActivity(new Intent(AirportActivity.this, WelcomeActivity.class));
					finish();
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			} else {
				startActivity(new Intent(AirportActivity.this, BookRailwayLoungeActivity.class));
			}
			break;
		case R.id.airport_lounge_search:
			startActivity(new Intent(AirportActivity.this, AirportLoungeListActivity.class));
			break;
		case R.id.airport_flight_search:
			startActivity(new Intent(AirportActivity.this, FlightQueryActivity.class));
			break;
		}
	}
	
	/**
	 * Runs the lounge query off the main thread; doInBackground writes into the shared application
	 * object and returns null, and onPostExecute redraws from that shared state rather than from
	 * the result.
	 */
	private class AirportLoungeService extends AirportService {
		private Context context;
		
		public AirportLoungeService(Context context) {
			super(context);
			this.context = context;
		}
		
		@Override
		protected Object doInBackground(Integer... params) {
			UserConstant userConstant = (UserConstant) context.getApplicationContext();
			User user = userConstant.getCurrentUser();
			LoungeUseInfo airportLounge = userConstant.getAirportLounge();
			List<LoungeBook> list = userConstant.getLoungeBooklist();
			
			switch (params[0]) {
			case OperationCode.QUERY_LOUNGE_TIMES:
				// 查询贵宾厅和可使用次数，未用次数
				if (airportLounge == null || userConstant.isLoungeBookChanged()) {
					airportLounge = queryAirportVipLounge(user);
					// A null answer leaves any older lounge info in place.
					if (airportLounge != null) {
						userConstant.setAirportLounge(airportLounge);
					}
					
					list = queryBookList(user, 1);
					
					// A null or empty first page leaves the old list and page numbers untouched; a
					// non-empty one resets the current page to 1.
					if (list != null && list.size() > 0) {
						userConstant.setLoungeBooklist(list);
						
						userConstant.setLoungeListCurrentPageNO(1);
			        	userConstant.setLoungeListTotalPageNO(totalPageNum);
					}
					
					// Cleared whatever the queries returned; a later resume queries again only if
					// lounge info is still null or something sets the flag again.
					userConstant.setLoungeBookChanged(false);
				}
				break;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			refreshUI();
		}
	}
	
	private void refreshUI() {
		
		userConstant = (UserConstant) getApplication(); 
		LoungeUseInfo airportLounge = userConstant.getAirportLounge();
		userConstant.getLoungeBooklist();
		List<LoungeBook> list = userConstant.getLoungeBooklist();
		
		// With no bookings the tips line disappears and neither it nor the count can open the
		// list.
		if (list != null && list.size() > 0) {
			mLoungeBookTipsTv.setClickable(true);
			mCanCountTv.setClickable(true);
			mLoungeBookTipsTv.setVisibility(View.VISIBLE);
		} else {
			mLoungeBookTipsTv.setClickable(false);
			mCanCountTv.setClickable(false);
			mLoungeBookTipsTv.setVisibility(View.GONE);
		}
		
		// Both branches hide the progress views and show the booking menu; only with lounge info
		// are the count texts filled in.
		if (airportLounge != null) {
			mAirportQueryProgressBar.setVisibility(View.GONE);
			mQueryTipsTv.setVisibility(View.GONE);
			mProgressQueryLinearLayout.setVisibility(View.GONE);
			aBookVipLayout.setVisibility(View.VISIBLE);
			// 用基本次数和额外次数相加作为可用次数
			int canReseCount = T.intValue(airportLounge.getEcCount(), 0) + T.intValue(airportLounge.getEpCount(), 0);
			mCanCountTv.setText(T.stringValue(String.valueOf(canReseCount), "--"));	
			
			mEcCountTv.setText("基本次数（全国通用）：" + T.stringValue(airportLounge.getEcCount(), "--"));
			// 额外次数（仅限省内）区分省外
			mEpCountTv.setText("额外次数（仅限省内）：" + T.stringValue(airportLounge.getEpCount(), "--"));

			// 未用次数
			int unUsedCount = T.integerValue(airportLounge.getRemCount(), 0) - T.integerValue(airportLounge.getCanReseCount(), 0);
			if (unUsedCount > 0) {
				bookCountLayout.setVisibility(View.VISIBLE);
				mUnUsedCountTv.setVisibility(View.VISIBLE);
				mUnUsedCountTv.setText(String.valueOf(unUsedCount));
				// ARGB string: the leading 8F alpha makes the red partly transparent.
				mUnUsedCountTv.setTextColor(Color.parseColor("#8FFF0000"));
			} else {
				bookCountLayout.setVisibility(View.GONE);
				mUnUsedCountTv.setVisibility(View.GONE);
			}
		} else {
			// With no lounge info, the count texts keep whatever they showed before or their
			// layout defaults.
			mAirportQueryProgressBar.setVisibility(View.GONE);
			mQueryTipsTv.setVisibility(View.GONE);
			mProgressQueryLinearLayout.setVisibility(View.GONE);
			aBookVipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Right-hand action bar button that opens the lounge service screen.
	 */
	public class AirportAction extends ActionBar.AbstractAction {
        
        public AirportAction() {
            super(R.drawable.actionbar_right_detail_button);
        }
        
        @Override
        public void performAction(View view) {
            startActivity(new Intent(AirportActivity.this, AirportServiceActivity.class));
        } 
    }
}
