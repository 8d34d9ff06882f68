/*
 * Books a railway-station lounge visit: the user picks a date and time in picker dialogs, types a
 * head count and a train number, and submits. Picked values are checked against the current clock
 * and kept as text in sDate and sTime, which the background task joins into one timestamp. On
 * submit the head count is compared with the remaining quota held by the application object, and a
 * shortfall opens a points-exchange dialog instead of booking. A successful booking replaces the
 * application's lounge record and opens the order list.
 */
package com.gd.ctvip.ui;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.Gift;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AirportService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CartItemUtil;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BookRailwayLoungeActivity extends CommonBaseActivity implements OnClickListener, OnFocusChangeListener {
	ActionBar actionBar;
	TextView mFlightNoTv, mPeernumTv, mDateTv, mTimeTv, messageTv;
	Button mCancelBt, mSubmitBt, integralSureTv, integralCancelTv;
	/**
	 * Captured once in onCreate, so both pickers open at the moment the activity was created, not
	 * at the time they are shown.
	 */
	Calendar calendar;
	Dialog dialog;
	ProgressDialog dProgressDialog;
	/**
	 * sDate holds the picked date and sTime the picked time with a ":00" suffix; both stay null or
	 * empty until a pick passes the past-time checks.
	 */
	String flightNo, sDate, sTime, loungeId;
	/**
	 * Set only when the picked date is today, telling updateTimeTv to reject times earlier than
	 * now.
	 */
	boolean needCheckTime;
	/**
	 * diff is the quota shortfall set by createExchangeDialog and read later as the cart quantity
	 * when the exchange is confirmed.
	 */
	int iPeerNum, diff;
	/**
	 * Refreshed from the application object in every onResume, so a record stored by another
	 * screen is seen when this one returns.
	 */
	LoungeUseInfo airportLounge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_railway_lounge);

		calendar = Calendar.getInstance();

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("广州南站（高铁）贵宾厅预约");
		actionBar.addAction(new AirportLoungeListAction());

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
	}

	/**
	 * month is zero-based, as the DatePicker delivers it; the date is rejected if its year, month
	 * or day is earlier than today's, compared in that order.
	 */
	public void updateDateTv(int year, int month, int day) {
		Date nowDate = new Date();
		int iYear = nowDate.getYear() + 1900;
		int iMonth = nowDate.getMonth();
		int iDay = T.getDate(nowDate);

		// Example: with today at month index 5 and day 10, picking month index 5, day 9 is
		// rejected; month index 6, day 1 passes.
		if (year < iYear || (year == iYear && month < iMonth) || (year == iYear && month == iMonth && day < iDay)) {
			Toast.makeText(this, "您预约的日期已过期，请填写正确日期！", Toast.LENGTH_SHORT).show();
			mDateTv.requestFocus();
			mDateTv.setText("");
			return;
		}

		StringBuilder sbText = new StringBuilder();
		sbText.append(year + "-");
		// Converts the zero-based month to two-digit text, so month index 2 becomes "03" and index
		// 10 becomes "11".
		sbText.append(month < 9 ? "0" + (month + 1) : month + 1);
		sbText.append("-");
		sbText.append(day < 10 ? "0" + day : day);
		sDate = sbText.toString();

		mDateTv.setText(sbText.toString());
		// A time picked before the date was never checked, because needCheckTime was still false
		// then.
		if (year == iYear && month == iMonth && day == iDay) {
			needCheckTime = true;
			if (!TextUtils.isEmpty(sTime)) // 先选的时间按今天再核对一次
				updateTimeTv(T.intValue(sTime.split(":")[0], 0), T.intValue(sTime.split(":")[1], 0));
		} else
			needCheckTime = false;
	}

	/**
	 * When needCheckTime is false any time is accepted; on rejection sTime is cleared so submit
	 * cannot use the stale value.
	 */
	public void updateTimeTv(int hour, int minute) {
		if (needCheckTime) {

			Date nowDate = new Date();
			int iHour = T.getHour(nowDate);
			int iMinute = T.getMin(nowDate);
			if (hour < iHour || (hour == iHour && minute < iMinute)) {
				mTimeTv.requestFocus();
				mTimeTv.setText("");
				sTime = null;
				Toast.makeText(this, "您预约的时间已过期，请填写正确时间！", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		StringBuilder sbText = new StringBuilder();
		// The hour is not padded, so picking 9:05 shows "9:05" and stores "9:05:00".
		sbText.append(hour);
		sbText.append(":");
		sbText.append(minute < 10 ? "0" + minute : minute);
		sTime = sbText.toString() + ":00";
		mTimeTv.setText(sbText.toString());
	}

	/**
	 * Both picker helpers hide the soft keyboard first, since the date and time fields open
	 * dialogs instead of taking typed input.
	 */
	public void updateDateTv(View v) {
		CommonUtil.hideIM(this, v);
		new DatePickerDialog(BookRailwayLoungeActivity.this, new OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				updateDateTv(year, month, day);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void updateTimeTv(View v) {
		CommonUtil.hideIM(this, v);
		new TimePickerDialog(BookRailwayLoungeActivity.this, new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hour, int minute) {
				updateTimeTv(hour, minute);
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The application object is cast to UserConstant, which acts as the store shared with
		// other screens.
		UserConstant userConstant = (UserConstant) getApplication();
		this.airportLounge = userConstant.getAirportLounge();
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
			// Cancelling returns to AirportActivity and closes this screen instead of relying on
			// the back stack.
			startActivity(new Intent(BookRailwayLoungeActivity.this, AirportActivity.class));
			finish();
			break;
		case R.id.book_lounge_submit:
			iPeerNum = T.intValue(mPeernumTv.getText().toString(), 0);
			flightNo = T.stringValue(mFlightNoTv.getText().toString(), "");

			// With no lounge record the quota counts as 0, so any head count of 1 or more opens
			// the exchange dialog.
			int remainNum = 0;
			if (airportLounge != null)
				remainNum = T.intValue(airportLounge.getCanReseCount(), 0);

			// The quota check runs before the empty-field check; for example a head count of 3
			// with 1 remaining opens the dialog with a shortfall of 2.
			if (remainNum < iPeerNum) {
				createExchangeDialog(iPeerNum, remainNum);
				break;
			} else if (iPeerNum < 1 || TextUtils.isEmpty(sDate) || TextUtils.isEmpty(sTime)) {
				Toast.makeText(this, "请输入使用人数、预约日期或者预约时间", Toast.LENGTH_SHORT).show();
				break;
			}
			doBookingDialog();
			break;
		case R.id.book_integral_dialog_cancel:
			dialog.dismiss();
			break;
		// With a configured lounge gift, a preselected cart item for diff units at the user's
		// level price is saved and the cart opens; otherwise the exchange list opens with
		// GIFT_TYPE 1.
		case R.id.book_integral_dialog_sure:
			dialog.dismiss();
			UserConstant userConstant = (UserConstant) this.getApplication();
			Gift gift = userConstant.getAirportLoungeGift();
			if (gift != null) {
				CartItem cartItem = new CartItem();
				cartItem.setGiftId(gift.getProductId());
				cartItem.setLocalPic(gift.getLocalPic());
				cartItem.setProductName(gift.getProductName());
				cartItem.setScore(getScore(gift, userConstant.getCurrentUser().getVipLevel()));
				cartItem.setSelected(true);
				cartItem.setNum(diff);
				CartItemUtil.saveCartItem(this, userConstant.getCartItemList(), cartItem);
				startActivity(new Intent(this, ShoppingCartActivity.class));
			} else {
				Intent intent = new Intent();
				intent.setClass(this, GoodsExchangeActivity.class);
				intent.putExtra("GIFT_TYPE", 1);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据VIP等级，来决定积分
	 */
	private int getScore(Gift gift, int vipLevel) {
		// VIP levels 0 to 4 each read their own score field, parsed with 0 as the fallback; any
		// other level yields 0.
		int result = 0;
		switch (vipLevel) {
		case 0:
			result = T.integerValue(gift.getScore(), 0);
			break;
		case 1:
			result = T.integerValue(gift.getScoreL1(), 0);
			break;
		case 2:
			result = T.integerValue(gift.getScoreL2(), 0);
			break;
		case 3:
			result = T.integerValue(gift.getScoreL3(), 0);
			break;
		case 4:
			result = T.integerValue(gift.getScoreL4(), 0);
			break;
		default:
			break;
		}
		return result;
	}

	/** 弹出积分兑换框 **/
	protected final void createExchangeDialog(int peerNum, int remNum) {
		LayoutInflater inflater = LayoutInflater.from(BookRailwayLoungeActivity.this);
		View layout = inflater.inflate(R.layout.book_lounge_dialog, null);
		// Stored in the field so the confirm button can use it as the cart quantity after the
		// dialog closes.
		diff = peerNum - remNum;
		// The dialog is kept in a field because onClick dismisses it when either of its buttons is
		// pressed.
		dialog = new Dialog(this, R.style.loginDialogStyle);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		String t1 = "您预约的人数为：" + peerNum + "人次\n";
		String t2 = "您剩余名额数为：" + remNum + "人次\n";
		String t3 = "名额差" + diff + ",";
		integralCancelTv = (Button) layout.findViewById(R.id.book_integral_dialog_cancel);
		integralCancelTv.setOnClickListener(this);
		integralSureTv = (Button) layout.findViewById(R.id.book_integral_dialog_sure);
		integralSureTv.setOnClickListener(this);
		messageTv = (TextView) layout.findViewById(R.id.book_integral_dialog_message);
		messageTv.setText(t1 + t2 + t3 + "您可以使用积分兑换服务名额。");
		dialog.show();
	}

	/** 显示进度框并提交预约 **/
	private final void doBookingDialog() {
		// Kept in a field so onPostExecute can dismiss it when the task finishes.
		dProgressDialog = ProgressDialog.show(BookRailwayLoungeActivity.this, "请等待", "正在为您进行预约...", true);
		BookAirportLoungeService service = new BookAirportLoungeService(BookRailwayLoungeActivity.this);
		service.execute(OperationCode.BOOK_LOUNGE);
	}

	/**
	 * 耗时任务
	 * 
	 * 提交预约信息
	 * 
	 * 有多个异步任务可以按参数分开处理
	 * 
	 */
	private class BookAirportLoungeService extends AirportService {

		public BookAirportLoungeService(Context cx) {
			super(cx);
		}

		@Override
		protected Object doInBackground(Integer... params) {

			// The operation code passed to execute picks the branch; an unknown code returns this
			// empty map.
			Map<String, Object> resultMap = new HashMap<String, Object>(3);
			boolean requestOk = true;// 车次是否只含合法字符
			UserConstant userConstant = (UserConstant) getApplication();

			switch (params[0].intValue()) {
			case OperationCode.BOOK_LOUNGE:
				User user = userConstant.getCurrentUser();
				// Joins the date and time text with a space into one timestamp, with null as the
				// fallback value if parsing fails.
				Date restTime = T.datetimeValue(sDate + " " + sTime, null);
				int length = flightNo.length();
				// Every character of the train number must be a digit or pass
				// CommonUtil.isCharacter; the first one that fails stops the loop, and an empty
				// number passes.
				for (int i = 0; i < length; i++) {
					char now = flightNo.charAt(i);
					if (!Character.isDigit(now) && !CommonUtil.isCharacter(now)) {
						requestOk = false;
						break;
					}
				}
				// A bad train number returns a failure map with a message and never calls the
				// booking service.
				if (!requestOk) {
					resultMap = new HashMap<String, Object>(2);
					resultMap.put("ResultInfo", "车次输入错误");
					resultMap.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
					return resultMap;
				}
				resultMap = bookAirportVipLounge(user, restTime, user.getSeesId(), user.getUsername(), user.getMdn(), "6", flightNo, "0", "2", "" + iPeerNum);
				break;
			default:
				break;
			}
			return resultMap;
		}

		/**
		 * 耗时任务完成后调用，在主线程执行
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		protected void onPostExecute(Object result) {
			dProgressDialog.dismiss();
			Map<String, Object> resultMap = (Map<String, Object>) result;
			// Success needs a ResultType equal, ignoring case, to the SUCCEEDED code plus a
			// non-null LoungeUseInfo under Result.
			if (resultMap != null && ((String) resultMap.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				LoungeUseInfo loungeUseInfo = (LoungeUseInfo) resultMap.get("Result");
				if (loungeUseInfo != null) {
					// 保存用户的权益信息
					UserConstant userConstant = (UserConstant) getApplication();
					userConstant.setAirportLounge(loungeUseInfo);
					// Flags the change so other screens holding booking data know to reload it.
					userConstant.setLoungeBookChanged(true);
					CustomToast.showText(BookRailwayLoungeActivity.this, "预约成功", Toast.LENGTH_LONG);
					startActivity(new Intent(BookRailwayLoungeActivity.this, AirportLoungeOrderListActivity.class));
					BookRailwayLoungeActivity.this.finish();
				} else {
					CustomToast.showText(BookRailwayLoungeActivity.this, "预约失败", Toast.LENGTH_SHORT);
				}
			} else {
				// Falls back to a generic failure message when the map is missing or its
				// ResultInfo is blank.
				if (resultMap != null) {
					String resultInfo = (String) resultMap.get("ResultInfo");
					if (!T.isBlank(resultInfo)) {
						CustomToast.showText(BookRailwayLoungeActivity.this, resultInfo, Toast.LENGTH_SHORT);
					} else {
						CustomToast.showText(BookRailwayLoungeActivity.this, "预约失败", Toast.LENGTH_SHORT);
					}
				} else {
					CustomToast.showText(BookRailwayLoungeActivity.this, "预约失败", Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing the date or time field opens the same picker as a tap, so reaching it by
		// keyboard navigation also works.
		switch (v.getId()) {
		case R.id.book_lounge_date:
			if (hasFocus)
				updateDateTv(v);
			break;
		case R.id.book_lounge_time:
			if (hasFocus)
				updateTimeTv(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Action-bar button that opens the lounge order list while leaving this screen on the stack.
	 */
	public class AirportLoungeListAction extends ActionBar.AbstractAction {
		public AirportLoungeListAction() {
			super(R.drawable.actionbar_right_orderlist_button);
		}

		@Override
		public void performAction(View view) {
			startActivity(new Intent(BookRailwayLoungeActivity.this, AirportLoungeOrderListActivity.class));
		}
	}
}
