/*
 * Books an airport VIP lounge visit. The user picks a lounge from a spinner, types a head count
 * and flight number, and chooses a date and time in picker dialogs that reject past moments. On
 * submit, the head count is compared with the remaining count cached on the application object. A
 * shortfall opens a dialog offering to redeem points; otherwise a progress dialog is shown and a
 * background AirportService task sends the booking. sDate, sTime, loungeId, flightNo and iPeerNum
 * are shared between the UI handlers and that task, so they must be set before it runs.
 */
package com.gd.ctvip.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gd.ctvip.ui.R;
import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.Gift;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AirportService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.ActionBar.AbstractAction;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.AirportLoungeUtil;
import com.gd.ctvip.util.AirportLoungeUtil.LoungeInfo;
import com.gd.ctvip.util.CartItemUtil;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BookLoungeActivity extends CommonBaseActivity implements OnClickListener, OnFocusChangeListener {
	LoungeUseInfo airportLounge;
	/**
	 * True only while the chosen date is today; then updateTimeTv also rejects times earlier than
	 * the current time.
	 */
	boolean needCheckTime;	
	ActionBar actionBar;
		
	ProgressDialog dProgressDialog;

	/**
	 * sDate holds "yyyy-MM-dd" and sTime holds "H:mm:ss"; the background task joins them into one
	 * datetime, and sTime is reset to null when a time is rejected.
	 */
	String sDate, sTime, loungeId, flightNo;
	int iPeerNum;
	TextView mDateTv, mTimeTv, canRemCountTv;
	Spinner mLoungeInfoSp;
	TextView mPeernumTv, mFlightNoTv;
	Button mSubmitBt, mCancelBt;
	ArrayAdapter<AirportLoungeUtil.LoungeInfo> loungeAdapter;

	Calendar calendar;
	
	Dialog dialog;
	TextView messageTv;
	Button integralSureTv, integralCancelTv;
	/**
	 * How many places the requested head count exceeds the remaining count; the confirm button of
	 * the exchange dialog uses it as the cart quantity.
	 */
	int diff;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_lounge);

		// Captured once at creation and used only to seed the pickers, so they open at this moment
		// rather than at the current time.
		calendar = Calendar.getInstance();

		// initActionBar
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("机场贵宾服务预约");
		actionBar.addAction(new AirportLoungeListAction());

		AirportLoungeUtil alu = new AirportLoungeUtil();
		mLoungeInfoSp = (Spinner) findViewById(R.id.book_lounge_info);
		loungeAdapter = new ArrayAdapter<AirportLoungeUtil.LoungeInfo>(this,
				android.R.layout.simple_spinner_item, alu.getLoungeInfoList());
		loungeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLoungeInfoSp.setAdapter(loungeAdapter);
		mLoungeInfoSp.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		mPeernumTv = (TextView) findViewById(R.id.book_lounge_peernum);
		mFlightNoTv = (TextView) findViewById(R.id.book_lounge_flightNo);
		mDateTv = (TextView) findViewById(R.id.book_lounge_date);
		mDateTv.setOnClickListener(this);
		mDateTv.setOnFocusChangeListener(this);
		mTimeTv = (TextView) findViewById(R.id.book_lounge_time);
		mTimeTv.setOnClickListener(this);
		mTimeTv.setOnFocusChangeListener(this);
		mCancelBt = (Button) findViewById(R.id.book_lounge_cancel);
		mCancelBt.setOnClickListener(this);
		mSubmitBt = (Button) findViewById(R.id.book_lounge_submit);
		mSubmitBt.setOnClickListener(this);
		canRemCountTv = (TextView) findViewById(R.id.book_lounge_canrem_count);
	}
	
	/**
	 * Rejects a date before today by comparing year, then month, then day. Date.getYear counts
	 * from 1900 and getMonth is zero-based like the picker's monthOfYear, so the values compare
	 * directly.
	 */
	public void updateDateTv(int year, int monthOfYear, int dayOfMonth){
		Date nowDate = new Date();
		int minYear = 1900 + nowDate.getYear();
		int minMonth = nowDate.getMonth();
		int minDay = T.getDate(nowDate);

		if (year < minYear || (year == minYear && monthOfYear < minMonth)
				|| (year == minYear && monthOfYear == minMonth && dayOfMonth < minDay)) {
			Toast.makeText(BookLoungeActivity.this, "您预约的日期已过期，请填写正确日期！",
					Toast.LENGTH_SHORT).show();
			mDateTv.requestFocus();
			mDateTv.setText("");
			return;
		}
		StringBuilder dateSB = new StringBuilder();
		dateSB.append(year + "-");
		
		// Padding is decided on the zero-based month: monthOfYear 8 gives "09", while 9 gives
		// "10".
		dateSB.append(monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-");
		dateSB.append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
		sDate = dateSB.toString();
		mDateTv.setText(dateSB.toString());
		// When the date is today, a time picked earlier is checked again: sTime "14:05:00" splits
		// into hour 14 and minute 5.
		if (year == minYear && monthOfYear == minMonth && dayOfMonth == minDay) {
			needCheckTime = true;
			if (!TextUtils.isEmpty(sTime)) { // 先选的时间按今天再核对一次
				updateTimeTv(T.intValue(sTime.split(":")[0], 0), T.intValue(sTime.split(":")[1], 0));
			}
		} else {
			needCheckTime = false;
		}
	}
	
	/**
	 * Past-time rejection happens only when needCheckTime is set; it clears sTime so that submit
	 * reports a missing time.
	 */
	public void updateTimeTv(int hourOfDay, int minute){
		if (needCheckTime) {
			Date nowDate = new Date();
			int nowHour = T.getHour(nowDate);
			int nowMinute = T.getMin(nowDate);
			if (hourOfDay < nowHour
					|| (hourOfDay == nowHour && minute < nowMinute)) {
				mTimeTv.requestFocus();
				mTimeTv.setText("");
				sTime = null;
				Toast.makeText(BookLoungeActivity.this, "您预约的时间已过期，请填写正确时间！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		StringBuilder timeSB = new StringBuilder();
		// The hour is not padded, so 9:05 shows as "9:05" and is stored as "9:05:00".
		timeSB.append(hourOfDay).append(":");
		timeSB.append(minute < 10 ? "0" + minute : minute);
		sTime = timeSB.toString() + ":00";
		mTimeTv.setText(timeSB.toString());
	}

	/**
	 * Hides the soft keyboard, then opens a date picker whose callback goes to the validating
	 * updateDateTv overload.
	 */
	public void updateDateTv(View v){
		CommonUtil.hideIM(this, v);
		new DatePickerDialog(BookLoungeActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								updateDateTv(year, monthOfYear, dayOfMonth);
							}
						}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * Same flow for time, using a 24-hour picker whose callback goes to the validating
	 * updateTimeTv overload.
	 */
	public void updateTimeTv(View v){
		CommonUtil.hideIM(this, v);
		new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {
								updateTimeTv(hourOfDay, minute);
							}
						}, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloaded on every resume so a count changed elsewhere shows on return; "--" is shown
		// when no lounge info is cached.
		UserConstant userConstant = (UserConstant) getApplication();
		airportLounge = userConstant.getAirportLounge();
		String canRemCount = airportLounge != null ? airportLounge.getCanReseCount() : "--"; // 次数没查到时
		canRemCountTv.setText("②您剩余可预约次数为" + canRemCount + "人次。");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.book_lounge_date:
				updateDateTv(v);
				break;
			case R.id.book_lounge_time:
				updateTimeTv(v);
				break;
			case R.id.book_lounge_cancel:
				startActivity(new Intent(BookLoungeActivity.this, AirportActivity.class));
				finish();
				break;
			case R.id.book_lounge_submit:
				// Empty or non-numeric input parses to 0. Example: 2 places remaining and 5
				// requested opens the exchange dialog with a shortfall of 3.
				iPeerNum = T.intValue(mPeernumTv.getText().toString(), 0);
				flightNo = T.stringValue(mFlightNoTv.getText().toString(), "");
				int canReseCount = 0;
				if(airportLounge != null){
					canReseCount = T.intValue(airportLounge.getCanReseCount(), 0);
				}
				// The quota check runs before input validation, so an excess head count opens the
				// exchange dialog even if the date or time is missing.
				if (canReseCount<iPeerNum) {
					createExchangeDialog(iPeerNum, canReseCount);
				}else if (iPeerNum < 1 || TextUtils.isEmpty(sDate) || TextUtils.isEmpty(sTime)) {
					Toast.makeText(BookLoungeActivity.this, "请输入使用人数、预约日期或者预约时间", Toast.LENGTH_SHORT).show();
				}else{
					doBookingDialog();
				}
				
				break;
			// These ids belong to the buttons of the exchange dialog, which uses this activity as
			// its click listener.
			case R.id.book_integral_dialog_cancel:
				dialog.dismiss();
				break;
			case R.id.book_integral_dialog_sure:
				dialog.dismiss();
				UserConstant userConstant = (UserConstant) getApplication();
				Gift gift = userConstant.getAirportLoungeGift();
				// With a lounge gift configured, diff units go into the cart at the member's level
				// price and the cart opens; otherwise the goods exchange screen opens with
				// GIFT_TYPE 0.
				if(gift!=null){
					CartItem cartItem = new CartItem();
					cartItem.setGiftId(gift.getProductId());
					cartItem.setLocalPic(gift.getLocalPic());
					cartItem.setProductName(gift.getProductName());
					cartItem.setScore(getScore(gift, userConstant.getCurrentUser().getVipLevel()));
					cartItem.setSelected(true);
					cartItem.setNum(diff);
					CartItemUtil.saveCartItem(this, userConstant.getCartItemList(), cartItem);
					startActivity(new Intent(this, ShoppingCartActivity.class));
				}else{
					Intent intent = new Intent();
					intent.setClass(this, GoodsExchangeActivity.class);
					intent.putExtra("GIFT_TYPE", 0);
					 startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Picks the price field for VIP levels 0 to 4; any other level, or an unparsable value, gives
	 * 0.
	 */
	private int getScore(Gift gift, int vipLevel){
		int score = 0;
		switch (vipLevel) {
		case 0:
			score = T.integerValue(gift.getScore(), 0);
			break;
		case 1:
			score = T.integerValue(gift.getScoreL1(), 0);
			break;
		case 2:
			score = T.integerValue(gift.getScoreL2(), 0);
			break;
		case 3:
			score = T.integerValue(gift.getScoreL3(), 0);
			break;
		case 4:
			score = T.integerValue(gift.getScoreL4(), 0);
			break;
		default:
			break;
		}
		return score;
	}
	
	/**
	 * Builds a new dialog on each call and replaces the dialog field, which the dialog's buttons
	 * later dismiss; diff is stored here for the confirm button.
	 */
	protected final void createExchangeDialog(int peerNum, int remNum){
		View dialogView = LayoutInflater.from(this).inflate(R.layout.book_lounge_dialog, null);
		diff = peerNum-remNum;
		dialog = new Dialog(this, R.style.loginDialogStyle);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		
		String s = "您预约的人数为：" + peerNum + "人次\n";
		String s1 = "您剩余名额数为：" + remNum + "人次\n";
		String s2 = "名额差"+ diff+",";
		integralCancelTv = (Button)dialogView.findViewById(R.id.book_integral_dialog_cancel);
		integralCancelTv.setOnClickListener(this);
		integralSureTv = (Button)dialogView.findViewById(R.id.book_integral_dialog_sure);
		integralSureTv.setOnClickListener(this);
		messageTv = (TextView)dialogView.findViewById(R.id.book_integral_dialog_message);
		messageTv.setText(s+s1+s2
				+"您可以使用积分兑换服务名额。");
		
		dialog.show();
	}
	
	/**
	 * The indeterminate progress dialog stays up until onPostExecute dismisses it.
	 */
	private final void doBookingDialog() {
		dProgressDialog = ProgressDialog.show(this, "请等待", "正在为您进行预约...",
				true);
		BookAirportLoungeService bals = new BookAirportLoungeService(this);
		bals.execute(OperationCode.BOOK_LOUNGE);
	}

	/**
	 * Gaining focus also opens the picker, so a tap that only gives the field focus still shows
	 * it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.book_lounge_date:
			if (hasFocus) {
				updateDateTv(v);
			}
			break;
		case R.id.book_lounge_time:
			if (hasFocus) {
				updateTimeTv(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Action-bar button that opens the booking order list without closing this screen.
	 */
	public class AirportLoungeListAction extends AbstractAction {

		public AirportLoungeListAction() {
			super(R.drawable.actionbar_right_orderlist_button);
		}

		@Override
		public void performAction(View view) {
			startActivity(new Intent(BookLoungeActivity.this, AirportLoungeOrderListActivity.class));
		}
	}
	
	private final class SpinnerSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			Spinner spinner = (Spinner) parent;
			
			LoungeInfo loungeInfo = (LoungeInfo) (spinner
					.getItemAtPosition(pos));
			// The code of the selected lounge is sent with the booking; loungeId is set only here.
			loungeId = loungeInfo.getCode();
			
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private class BookAirportLoungeService extends AirportService {

		public BookAirportLoungeService(Context context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Integer... params) {
			// Runs off the UI thread but reads the activity fields that were set before execute
			// was called.
			Map<String, Object> map = new HashMap<String, Object>(3);
			UserConstant uc = (UserConstant) getApplication();
			switch (params[0]) {
			case OperationCode.BOOK_LOUNGE:
				User user = uc.getCurrentUser();
				// Parses sDate and sTime joined by a space, falling back to null.
				Date restTime = T.datetimeValue(sDate + " " + sTime,
						null);
				// flight number: two letters followed by digits
				if(flightNo.length()>=3 && CommonUtil.isCharacter(flightNo.charAt(0))&&CommonUtil.isCharacter(flightNo.charAt(1))
						&&CommonUtil.isNumeric(flightNo.substring(2, flightNo.length()))){
					map = bookAirportVipLounge(user, restTime, user.getSeesId(), user.getUsername(), 
							user.getMdn(), loungeId, flightNo, "0", "2", String.valueOf(iPeerNum));
				}else{
					// A bad flight number, such as "AB" with only two characters, builds a failure
					// map locally with the same keys as the service result, so onPostExecute
					// handles both the same way and no request is sent.
					map = new HashMap<String, Object>(2);
					map.put("ResultInfo", "航班号输入错误");
					map.put("ResultType", String.valueOf(SunGoalResultCode.FAILED)); 
				}
				break;
			default:
				break;
			}
			return map;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Dismisses the progress dialog first. Success needs ResultType equal to the SUCCEEDED
			// code and a LoungeUseInfo under "Result"; any other outcome shows ResultInfo if it is
			// not blank, or else a generic failure message.
			dProgressDialog.dismiss();
			Map<String, Object> map = (Map<String, Object>) result;
			if (map != null
					&& ((String) map.get("ResultType")).equalsIgnoreCase(
							String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				LoungeUseInfo lounge = (LoungeUseInfo) map.get("Result");
				if(lounge!=null){
					UserConstant uc = (UserConstant)getApplication();
					// Caches the returned lounge info on the application and sets the changed flag
					// before opening the order list and closing this screen.
					uc.setAirportLounge(lounge);
					uc.setLoungeBookChanged(true);
					CustomToast.showText(BookLoungeActivity.this, "预约成功",
							Toast.LENGTH_LONG);
	
					BookLoungeActivity.this.startActivity(new Intent(
							BookLoungeActivity.this, AirportLoungeOrderListActivity.class));
					BookLoungeActivity.this.finish();
				}else{
					CustomToast.showText(BookLoungeActivity.this, "预约失败",
							Toast.LENGTH_SHORT);
				}
			} else if (map != null) {
				String resultInfo = (String) map
						.get("ResultInfo");
				if (!T.isBlank(resultInfo)) {
					CustomToast.showText(BookLoungeActivity.this, resultInfo,
							Toast.LENGTH_SHORT);
				} else {
					CustomToast.showText(BookLoungeActivity.this, "预约失败",
							Toast.LENGTH_SHORT);
				}
			} else {
				CustomToast.showText(BookLoungeActivity.this, "预约失败",
						Toast.LENGTH_SHORT);
			}
		}
	}
}
