/*
 * Lets a signed-in user subscribe a passenger number and/or a pick-up number to SMS updates for
 * one flight, which arrives as a serialized FlightInfo in the "data" extra. onCreate deserializes
 * the flight and builds the form. Taps on the fields open a date picker or a contact picker. The
 * confirm button validates the inputs into fields, then starts a background FlightService task.
 * That task reads those same fields and the current user, and its result is shown as a toast.
 */
package com.gd.ctvip.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.ui.R;
import com.gd.ctvip.model.FlightInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.FlightService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlightSMSRemindActivity extends CommonBaseActivity implements View.OnClickListener{
	ActionBar actionBar;
	/**
	 * Filled by bookSer right before the background task runs; doInBackground reads them from
	 * another thread, so they must be set before execute.
	 */
	String flightDate="",passangerMobile="",pickUpMobile="";
	EditText dateEt,passangerEt,pickUpEt;
	TextView sendTv,tipsTv,flightNoTv,flightCompanyNameTv;
	Calendar calendar;
	FlightInfo flightInfo;
	ProgressDialog pBar;
	ImageView flightCompanyIv;
	UserConstant userConstant;
	/**
	 * Request codes that onActivityResult uses to route the picked number back to the field that
	 * launched ContactsActivity.
	 */
	private final int PASSANGER_REQUEST_CODE=0;
	private final int PICKUP_REQUEST_CODE=1;
	
	private void initView(){
		flightCompanyIv=(ImageView)findViewById(R.id.airport_flight_sms_remind_flightCompanyPic);
		flightNoTv=(TextView)findViewById(R.id.airport_flight_sms_remind_flightNo);
		flightCompanyNameTv=(TextView)findViewById(R.id.airport_flight_sms_remind_flightCompanyName);
		tipsTv=(TextView)findViewById(R.id.airport_flight_sms_remind_tips);
		sendTv=(TextView)findViewById(R.id.airport_flight_sms_remind_sure);
		sendTv.setOnClickListener(this);
		
		String source="提示:<br/>①乘机人与接机人可二选一填写，也可同时填写；<br/>②乘机人和接机人只能填写为广东电信手机号码；<br/>③定制后乘机人和接机人分别享有航班动态短信提示，" 
				+"包括乘机或接机提醒，航班延误智能预报等信息。";
		  tipsTv.setText(Html.fromHtml(source));
		
		
		dateEt=(EditText)findViewById(R.id.airport_flight_sms_remind_date);
		dateEt.setOnClickListener(this);
		
		passangerEt=(EditText)findViewById(R.id.airport_flight_sms_remind_passanger);
		passangerEt.setOnClickListener(this);
		
		pickUpEt=(EditText)findViewById(R.id.airport_flight_sms_remind_pickUp);
		pickUpEt.setOnClickListener(this);
		
		// With no flight data the header stays as laid out, and no icon lookup is attempted.
		if(flightInfo!=null){
			flightNoTv.setText(flightInfo.getFlightNo());
			
			flightCompanyNameTv.setText(flightInfo.getFlightCompany());
			getFlightCompanyIcon(flightInfo.getFlightNo());
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onClick relies on this being set before any tap; onResume always runs before the
		// activity receives input.
		userConstant=(UserConstant)getApplicationContext();
	}
	
	/**
	 * monthOfYear is zero-based, matching both the DatePicker and Date.getMonth(), so the
	 * past-date check compares like with like.
	 */
	public void updateDateTv(int year,int monthOfYear,int dayOfMonth){
		
		Date nowDate=new Date();
		int year_now=nowDate.getYear()+1900;	
		int month_now=nowDate.getMonth();	
		int day_now=T.getDate(nowDate);	
		// Rejects a date before today by comparing year, then month, then day; picking today
		// itself is allowed.
		if(year<year_now||(year==year_now&&monthOfYear<month_now)||(year==year_now&&monthOfYear==month_now&&dayOfMonth<day_now)){
			
		
			Toast.makeText(this, "您预约的日期已过期，请填写正确日期！",Toast.LENGTH_SHORT).show();
			dateEt.requestFocus();
			dateEt.setText("");
			
		}else{
			StringBuilder sb=new StringBuilder().append(year+"-");
			// Pads to two digits, so monthOfYear 8 gives "09", 9 gives "10", and day 5 gives "05";
			// a pick of 2015, month 2, day 7 yields "2015-03-07".
			sb.append(monthOfYear<9?"0"+(monthOfYear+1):(monthOfYear+1));
			sb.append("-");
			sb.append(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth);
			dateEt.setText(sb.toString());
		}
		
		
	}
	/**
	 * Hides the soft keyboard first, then opens the picker at the date held in calendar, which
	 * onCreate captures and nothing updates.
	 */
	public void updateDateTv(View v){
		CommonUtil.hideIM(this, v);   //收起软键盘
		new DatePickerDialog(this,new  DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				updateDateTv(year, monthOfYear, dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	/**
	 * Maps the first two letters of the flight number to an asset, so "CA1234" loads
	 * "flightIcon/t_ca.png"; flightNo needs at least two characters.
	 */
	private void getFlightCompanyIcon(String flightNo){
		String pic="flightIcon/t_";
		pic+=flightNo.substring(0,2).toLowerCase();
		pic+=".png";
		
		
		
		InputStream ims=null;
		try {
			ims = getAssets().open(pic);
			Drawable d=	Drawable.createFromStream(ims, null);
			flightCompanyIv.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			
				try {
					if(ims!=null)ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.airport_flight_sms_remind);
		calendar=Calendar.getInstance();
		actionBar=(ActionBar)findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("航班短信订制");
		
		String objStr=getIntent().getStringExtra("data");
		// flightInfo must be set before initView, which reads it to fill the header.
		flightInfo=(FlightInfo)ObjectSerializer.deserialize(objStr);
		
		initView();
	}
	private boolean isChinaTelcomMobileNumber(String mdn){
		
		
		
		 // Accepts exactly 11 digits starting with 133, 153, 180, 181 or 189; "13312345678"
		 // matches, while a number with spaces or a +86 prefix does not.
		 Pattern p = Pattern.compile("^((133)|(153)|(18[019]))\\d{8}$");
		 Matcher m = p.matcher(mdn);
		 
		 return m.matches();
		
		
	}
	/**
	 * Validation stops at the first failure with a toast. The date is required, and at least one
	 * of the two numbers is required. Each number that is filled must match
	 * isChinaTelcomMobileNumber.
	 */
	private void bookSer(){
		 
		
		flightDate=dateEt.getText().toString();
		passangerMobile=passangerEt.getText().toString();
		pickUpMobile=pickUpEt.getText().toString();
		
		if(T.isBlank(flightDate)||(T.isBlank(passangerMobile)&&T.isBlank(pickUpMobile))){
			Toast.makeText(this, "请按照要求填写信息",Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!T.isBlank(passangerMobile)&&!isChinaTelcomMobileNumber(passangerMobile)){
			Toast.makeText(this, "乘机人手机号码只能为广东电信号码，请重新输入！",Toast.LENGTH_SHORT).show();
			return;
		}
		if(!T.isBlank(pickUpMobile)&&!isChinaTelcomMobileNumber(pickUpMobile)){
			Toast.makeText(this, "接机人手机号码只能为广东电信号码，请重新输入！",Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		
		
		// Shown here and dismissed in onPostExecute, which is the only place that closes it.
		pBar=ProgressDialog.show(this, "请等待", "正在为您进行定制短信...",true);
		
		FlightSmsRemindService flightSmsRemindService=new FlightSmsRemindService(this);
		
		flightSmsRemindService.execute();
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.airport_flight_sms_remind_date:
			updateDateTv(v);
			break;
		case R.id.airport_flight_sms_remind_passanger:
			startActivityForResult(new Intent(this, ContactsActivity.class), PASSANGER_REQUEST_CODE);
			break;
		case R.id.airport_flight_sms_remind_pickUp:
			startActivityForResult(new Intent(this, ContactsActivity.class), PICKUP_REQUEST_CODE);
			break;
		case R.id.airport_flight_sms_remind_sure:
			// Only the confirm button checks login; the date and contact pickers work while logged
			// out.
			if(userConstant.isLogin()){
				bookSer();
			}else{
				Toast.makeText(this, "请先登录，谢谢！",Toast.LENGTH_SHORT).show();
			}
			
			
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns no data, so the "mdn" extra is read only on RESULT_OK.
		if(resultCode==RESULT_OK){
			String mdn=data.getStringExtra("mdn");
			switch (requestCode) {
			case PASSANGER_REQUEST_CODE:
				passangerEt.setText(mdn);
				break;
			case PICKUP_REQUEST_CODE:
				pickUpEt.setText(mdn);
				break;
			default:
				break;
			}
			
		}
	
		
	}
	//航班短信提醒 operaFlightSMS
	private class FlightSmsRemindService extends FlightService{
		
		public FlightSmsRemindService(Context cx) {
			super(cx);
		
		}
		@Override
		protected Object doInBackground(Integer... params) {
			
			// Sends the values bookSer captured rather than reading the EditTexts, which must not
			// be touched off the UI thread.
			User user=	userConstant.getCurrentUser();
			return operaFlightSMS(user, flightInfo.getFlightNo(),
					flightInfo.getFlightDepcode(), flightInfo.getFlightArrcode(), flightDate, passangerMobile, pickUpMobile, "0");
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Closes the progress dialog before any toast, so it does not stay up behind the
			// result message.
			if(pBar.isShowing())pBar.dismiss();
			
			// ResultType 为 100 表示成功
			
			@SuppressWarnings("unchecked")
			Map<String,String> map=(Map<String,String>)result;
			
			// A null map, or a ResultType other than "100" (compared without case), falls through
			// to the failure toast.
			if(map!=null&& map.get("ResultType").equalsIgnoreCase("100")){
				Toast.makeText(FlightSMSRemindActivity.this, "定制成功，请留意短信提醒！",Toast.LENGTH_LONG).show();
			}else{
				String tips="定制操作失败！";
				if(map==null){
					
				}else{
					// Uses the server's ResultInfo text when T.stringValue yields one, otherwise
					// the generic failure message.
					tips=T.stringValue(map.get("ResultInfo"), "定制操作失败！");	
				}
				Toast.makeText(FlightSMSRemindActivity.this, tips,Toast.LENGTH_SHORT).show();
			}
			
		}
		
		
	}
	
}
