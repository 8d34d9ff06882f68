/*
 * Collects a service booking (contact name, phone, date, time slot, city and address) and submits
 * it to the server on a background task. The form's listeners write into the activity's string
 * fields, and tapping submit copies the text boxes into those same fields before submitBook reads
 * them. submitBook first checks the free-booking count cached in the application object.
 * BookComputerStewardService then posts the order as XML. On success it stores the count returned
 * by the server and opens the order list.
 */
package com.gd.ctvip.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.model.ComputerStewardCount;
import com.gd.ctvip.model.User;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.ComputerStewardUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 电脑管家预约界面
 * 
 */
public class ComputerStewardBookActivity extends CommonBaseActivity implements View.OnClickListener {
	
	ActionBar actionBar;
	Button integralCancelTv;
	Button integralSureTv;
	TextView messageTv;
	
	EditText linkedNameEt;
	EditText linkedPhoneEt;
	EditText bookDateEt;
	EditText addressEt;
	Spinner bookTimeSp;
	Spinner bookCitySp;
	TextView computerSubmitTv;
	Dialog dialog;
	
	String linkedName;
	String linkedPhone;
	String bookDate;
	String bookTime;
	String bookCity;
	String address;
	/**
	 * Tags passed to SpinnerSelectedListener so that one listener class can tell whether it is
	 * serving the city spinner or the time-slot spinner.
	 */
	public static final int SELECT_CITY = 1;
	public static final int SELECT_TIME = 2;
	
	/**
	 * Captured once in initView, so the date picker always opens on this moment rather than on the
	 * last picked date.
	 */
	Calendar calendar;
	private ProgressDialog p_dialog;
	UserConstant userConstant;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.computersteward_book);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("服务预约");
		
		initView();
	}
	
	private void initView() {
		calendar = Calendar.getInstance();
		linkedNameEt = (EditText) findViewById(R.id.computersteward_book_linkedName);
		linkedPhoneEt = (EditText) findViewById(R.id.computersteward_book_linkedPhone);
		bookDateEt = (EditText) findViewById(R.id.computersteward_book_date);
		bookDateEt.setOnClickListener(this);
		addressEt = (EditText) findViewById(R.id.computersteward_book_address);
		ArrayAdapter<CharSequence> timeAdapter = ArrayAdapter.createFromResource(this,
				R.array.computerStewardTime, android.R.layout.simple_spinner_item);
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		ArrayAdapter<CharSequence> cityAdapter = ArrayAdapter.createFromResource(this,
				R.array.computerStewardCity, android.R.layout.simple_spinner_item);
		cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		bookTimeSp = (Spinner) this.findViewById(R.id.computersteward_book_time);
		bookTimeSp.setAdapter(timeAdapter);
		bookTimeSp.setOnItemSelectedListener(new SpinnerSelectedListener(SELECT_TIME));
		
		bookCitySp = (Spinner) this.findViewById(R.id.computersteward_book_city);
		bookCitySp.setAdapter(cityAdapter);
		bookCitySp.setOnItemSelectedListener(new SpinnerSelectedListener(SELECT_CITY));
		
		computerSubmitTv = (TextView) findViewById(R.id.computersteward_book_submit);
		computerSubmitTv.setOnClickListener(this);
		
		// The application object holds the login state, the current user and the cached booking
		// count that submitBook reads later.
		userConstant = (UserConstant) this.getApplication();
		// When logged in, name and phone are prefilled from the current user, with empty text when
		// the user or a value is missing.
		if (userConstant.isLogin()) {
			linkedNameEt.setText(userConstant.getCurrentUser() != null ? T.stringValue(userConstant.getCurrentUser().getUsername(),
					"") : "");
			linkedPhoneEt.setText(userConstant.getCurrentUser() != null ? T.stringValue(userConstant.getCurrentUser().getMdn(), "") : "");
		}
	}
	
	/**
	 * Accepts only today or a later date and writes it into bookDate as year-MM-DD. monthOfYear is
	 * zero-based as DatePicker delivers it, which matches Date.getMonth.
	 */
	private void updateDateTv(int year, int monthOfYear, int dayOfMonth) {
		Date nowDate = new Date();
		int minYear = nowDate.getYear()+1900;
		int minMonth = nowDate.getMonth();
		int minDay = T.getDate(nowDate);
		// 只接受今天或之后的日期
		if(year > minYear || (year == minYear && (monthOfYear > minMonth || (monthOfYear == minMonth && dayOfMonth >= minDay)))){
			StringBuilder sb = new StringBuilder();
			sb.append(new StringBuilder().append(year).append("-").toString());
			// Shifts the zero-based month up by one and pads it. Month index 2 with day 5 gives
			// "-03-05", while index 9 gives "10" with no padding.
			sb.append(monthOfYear < 9 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-");
			sb.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
			
			bookDate = sb.toString();
			bookDateEt.setText(bookDate);
		}else{
			// A past date empties the field and refocuses it instead of storing anything.
			Toast.makeText(this, "您预约的日期已过期，请填写正确日期！", Toast.LENGTH_SHORT).show();
			bookDateEt.requestFocus();
			bookDateEt.setText("");
		} 
	}

	private void updateDateTv(View v) {
		new DatePickerDialog(ComputerStewardBookActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				updateDateTv(year, monthOfYear, dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	/**
	 * One instance is made per spinner, and the select tag chosen in initView decides which field
	 * a selection writes.
	 */
	private final class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		private int select;
		
		public SpinnerSelectedListener(int select) {
			this.select = select;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Spinner spinner = (Spinner) parent;
			
			switch (select) {
			case SELECT_CITY:
				// The city is stored as the shown item text, whereas the time slot below is stored
				// as its position index in string form, so the first entry becomes "0".
				bookCity = (String) spinner.getItemAtPosition(position);
				break;
			case SELECT_TIME:
				bookTime = String.valueOf(position);
				break;
			}
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.computersteward_book_date:
			// The date box is tapped rather than typed into, so the soft keyboard is hidden before
			// the picker opens.
			CommonUtil.hideIM(this, v);
			updateDateTv(v);
			break;
		case R.id.computersteward_book_submit:
			// The text fields are read only here, at submit time, because date, time and city were
			// already stored by their picker and spinner listeners.
			linkedName = linkedNameEt.getText().toString();
			linkedPhone = linkedPhoneEt.getText().toString();
			
			address = addressEt.getText().toString();
			submitBook();

			break;
		}
	}

	private void submitBook() {
		//判断是否有预约次数（总次数减已用次数），如果有，直接预约，如果没有，提示预约失败；次数尚未查到时交后台判断。
		ComputerStewardCount count = userConstant.getComputerStewardCount();
		// Remaining free bookings are total minus used, with 0 passed to T.integerValue as the
		// fallback. A count of 3 with 3 used leaves 0, so the booking is refused locally.
		if(count != null && T.integerValue(count.getFreeCount(), 0) - T.integerValue(count.getUsedFreeCount(), 0) < 1){
			Toast.makeText(this, "您可预约次数不够，预约失败！", Toast.LENGTH_SHORT).show();
		} else {
			// The indeterminate progress dialog is kept in p_dialog so that onPostExecute can
			// dismiss it when the request ends.
			p_dialog = ProgressDialog.show(this, "请等待", "正在预约中...", true);
			BookComputerStewardService bookComputerStewardService = new BookComputerStewardService(this);
			bookComputerStewardService.execute();
		}
	}
	
	protected final void createExchangeDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.book_lounge_dialog, null);
		dialog = new Dialog(this, R.style.loginDialogStyle);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		String needScore = userConstant.getComputerStewardCount().getRemScore();
		// 字符串拼接
		StringBuffer sb = new StringBuffer();
		sb.append("您目前电脑管家免费次数为0，需要使用");
		sb.append(needScore);
		sb.append("积分兑换一次服务，确认兑换？");

		integralCancelTv = (Button) layout.findViewById(R.id.book_integral_dialog_cancel);
		integralCancelTv.setOnClickListener(this);
		integralSureTv = (Button) layout.findViewById(R.id.book_integral_dialog_sure);
		integralSureTv.setOnClickListener(this);

		messageTv = (TextView) layout.findViewById(R.id.book_integral_dialog_message);
		messageTv.setText(sb.toString());
		dialog.show();
	}

	/**
	 * Runs the booking request off the main thread. Its result map carries ResultType and
	 * ResultInfo, plus a fresh computerStewardCount on success.
	 */
	private class BookComputerStewardService extends AsyncTask<String, Void, Map<String, Object>> {
		private Context cx;
		
		public BookComputerStewardService(Context cx) {
			this.cx = cx;
		}
		
		private Map<String, Object> bookComputerSteward(User user) {
			ComputerStewardUtil computerUtil = new ComputerStewardUtil();
			// The selected city is appended to the typed address, so the server receives one
			// combined address string.
			address += bookCity;
			// The time slot is sent as its index string, and the constants "0", "" and "" fill the
			// remaining parameters of buildBookComputerOrder.
			String strXml = computerUtil.buildBookComputerOrder(user, linkedName, linkedPhone, bookDate, bookTime, address, "0", "", "");
			// The reply is handed to parseFindComputerCountQuery, and onPostExecute reads
			// ResultType, ResultInfo and computerStewardCount from the map it returns.
			String result = NetworkUtil.postXml(strXml);
			return computerUtil.parseFindComputerCountQuery(result);
		}
		
		@Override
		protected Map<String, Object> doInBackground(String... params) {
			Map<String, Object> map = null;
			userConstant = (UserConstant) cx.getApplicationContext();
			// Without a logged-in user no request is made and null is returned, which
			// onPostExecute reports as a plain failure.
			if (userConstant.isLogin() && userConstant.getCurrentUser() != null) {
				User user = userConstant.getCurrentUser();
				map = bookComputerSteward(user);
			}
			return map;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (p_dialog.isShowing()) {
				p_dialog.dismiss();
			}
			
			// Success means ResultType equals the string form of the SUCCEEDED code, ignoring
			// case. The new count is cached so that the next submitBook check uses the server's
			// figures.
			if (result != null && ((String) result.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				ComputerStewardCount computerStewardCount = (ComputerStewardCount) result.get("computerStewardCount");
				userConstant.setComputerStewardCount(computerStewardCount);
				
				CustomToast.showText(ComputerStewardBookActivity.this, "预约成功", Toast.LENGTH_LONG);
				
				
				Intent intent = new Intent();
				intent.setClass(ComputerStewardBookActivity.this, ComputerStewardOrderListActivity.class);
				startActivity(intent);
			} else if (result != null) {
				// Any other reply shows the server's ResultInfo, falling back to a generic failure
				// message when that text is blank.
				String tips = (String) result.get("ResultInfo");
				CustomToast.showText(ComputerStewardBookActivity.this, T.isBlank(tips) ? "预约失败" : tips, Toast.LENGTH_SHORT);
			} else {
				CustomToast.showText(ComputerStewardBookActivity.this, "预约失败", Toast.LENGTH_SHORT);
			}
		}
	}

}
