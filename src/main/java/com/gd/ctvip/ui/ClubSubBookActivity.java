/*
 * Shows one sub-club's details, received as a serialized "DATA" extra, and lets a logged-in user
 * book a service with it. onCreate fills the page, hides empty fields and wires the booking
 * buttons only when the info allows booking. The confirm button builds a dialog prefilled from the
 * current user, and its date field opens a picker whose result is checked against today.
 * Submitting checks the three fields, shows a progress dialog and runs ClubBookService, whose
 * onPostExecute closes the progress and reports the result. The dialog's fields stay null until
 * createSubmitOrderDialog runs, so the dialog click cases depend on that order.
 */
package com.gd.ctvip.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.SubClubInfo;
import com.gd.ctvip.service.SubClubService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 会员基地预约类
 */
public class ClubSubBookActivity extends CommonBaseActivity implements View.OnClickListener {
	
	SubClubInfo sClubInfo; //会员基地信息
	ActionBar actionBar;  //头部标题
	
	/**基地固定显示内容*/
	TextView sureTv,cancelTv;
	TextView contentTv;
	TextView phoneTv;
	TextView addressTv;
	ImageView headerIv;
	ImageView mapIv;
	TextView detailTv , headerTv;
	/**基地固定显示内容结束*/
	
	/**提交预约Dialog和其子项*/
	UserConstant userConstant; //用户信息常量类
	EditText linkedNameTv;
	EditText linkedPhoneTv;
	EditText dateTv;
	Button submitSureBt;
	Button submitCancelBt;
	Dialog dialog;
	Calendar calendar;
	ProgressDialog dProgressDialog;
	/**提交预约Dialog和其子项 end*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.club_sub_book);
		this.calendar = Calendar.getInstance();
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("服务预约");
		
		/**获取传递过来的基地信息*/
		String extraStr = getIntent().getStringExtra("DATA");
		// If this yields null, the text and images keep their layout defaults and the booking
		// buttons are hidden below.
		sClubInfo = (SubClubInfo)ObjectSerializer.deserialize(extraStr);
		/**获取传递过来的基地信息end*/
		
		contentTv = (TextView) findViewById(R.id.club_sub_intro);
		phoneTv = (TextView) findViewById(R.id.club_sub_phone);
		phoneTv.setOnClickListener(this);
		addressTv = (TextView) findViewById(R.id.club_sub_address);
		headerIv = (ImageView) findViewById(R.id.club_sub_header_pic);
		headerIv.setOnClickListener(this);
		mapIv = (ImageView) findViewById(R.id.club_sub_location_pic);
		mapIv.setOnClickListener(this);
		detailTv = (TextView) findViewById(R.id.club_sub_book_detail);
		headerTv = (TextView) findViewById(R.id.club_sub_book_header_tips);
		cancelTv = (TextView) findViewById(R.id.club_sub_book_cancel);
		sureTv = (TextView) findViewById(R.id.club_sub_book_sure);
		// The application object doubles as the login state holder; whether the user is logged in
		// picks which description is shown below.
		userConstant = (UserConstant)getApplication();
		
		if(sClubInfo != null){
			actionBar.setTitle(sClubInfo.getSubClubName() + "服务预约");
			setText(contentTv, sClubInfo.getSubClubContent());
			setText(phoneTv, sClubInfo.getSubClubPhone());
			setText(addressTv, sClubInfo.getSubClubLocation());
			
			setImage(headerIv, sClubInfo.getSubClubLocalHeaderPic());
			setImage(mapIv, sClubInfo.getSubClubLocalLocationPic());
			
			if(userConstant.isLogin()){
				// Logged-in users see the service info as HTML, with "无" as the fallback
				// T.stringValue supplies; the header tip is shown only when that info is not
				// blank.
				detailTv.setText(Html.fromHtml(T.stringValue(sClubInfo.getSubServiceInfo(), "无")));
				if(!T.isBlank(sClubInfo.getSubServiceInfo())){
					headerTv.setVisibility(View.VISIBLE);
				}
			}else{//游客
				detailTv.setText(Html.fromHtml(T.stringValue(sClubInfo.getSubClubIntro(), "无")));
				headerTv.setVisibility(View.GONE);
			}
					
		}
		
		// Without canBook the buttons are hidden and never get listeners, so their click cases
		// cannot fire.
		if(sClubInfo != null && sClubInfo.isCanBook()){
			cancelTv.setVisibility(View.VISIBLE);
			sureTv.setVisibility(View.VISIBLE);
			cancelTv.setOnClickListener(this);
			sureTv.setOnClickListener(this);
		}else{
			cancelTv.setVisibility(View.GONE);
			sureTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-reads the UserConstant from the application context each time the activity comes back
		// to the foreground.
		userConstant = (UserConstant)getApplicationContext();
	}
	
	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// One handler serves both the page views and the booking dialog's controls, because
		// createSubmitOrderDialog registers this activity on them too.
		switch (v.getId()) {
		/**固定显示内容点击事件*/
		case R.id.club_sub_header_pic:
			zoomImage(sClubInfo.getSubClubName(), sClubInfo.getSubClubLocalHeaderPic());
			break;
		case R.id.club_sub_book_cancel:
			finish();
			break;
		case R.id.club_sub_book_sure:
			// Login is checked first, so a guest gets the login prompt even when booking is
			// allowed.
			if(userConstant.isLogin()){
				if(sClubInfo.isCanBook()){
					signUp(sClubInfo);
				}else{
					Toast.makeText(this, "该基地活动不可预约，请电话联系，谢谢！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请先登录，谢谢！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.club_sub_phone:
			CommonUtil.callPhone(this, sClubInfo.getSubClubPhone(), "拨打基地服务热线？");
			break;
		case R.id.club_sub_location_pic:
			zoomImage(sClubInfo.getSubClubName(), sClubInfo.getSubClubLocalLocationPic());
			break;
		/**提交预约点击事件*/
		case R.id.club_submit_linkDate:
			updateDateTv(v);
			break;
		case R.id.club_submit_cancel:
			
			// This button belongs to the dialog, so the dialog has already been created when this
			// case runs.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			
			break;
		case R.id.club_submit_sure:
			
			doBookingDialog();
			break;
			
		default:
			break;
		}
	}
	/**
	 * 放大图片显示
	 */
	private void zoomImage(String name, String picStr){
		// A blank picture path makes the tap do nothing.
		if(!T.isBlank(picStr)){
			Intent intent = new Intent(this, ImageZoomViewActivity.class);
			intent.putExtra("GIFT_PIC", picStr);
			intent.putExtra("GIFT_NAME", name);
			this.startActivity(intent);
		}
	}
	/**
	 * 设置图片
	 */
	private void setImage(ImageView iv, String picStr){
		// Both an empty path and a file that cannot be opened hide the view instead of leaving an
		// empty image.
		if(!TextUtils.isEmpty(picStr)){
			try {
				iv.setImageBitmap(ImageUtil.readBitMap(this, picStr));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				iv.setVisibility(View.GONE);
			} 
		}else{
			iv.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置文本显示
	 */
	private void setText(TextView tv ,String textStr){
		// Non-empty text is parsed as HTML; empty text hides the whole view.
		if(!TextUtils.isEmpty(textStr)){
			tv.setText(Html.fromHtml(textStr));
		}else{
			tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 异步预约类
	 */
	private class ClubBookService extends SubClubService{

		public ClubBookService(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(Map<String, String> map) {
			super.onPostExecute(map);
			
			/**关掉进度*/
			if(dProgressDialog.isShowing()){
				dProgressDialog.dismiss();
			}
			// Success means ResultType equals the string form of SUCCEEDED, ignoring case;
			// otherwise ResultInfo is shown, or "预约失败" when the map is null or the info is empty.
			if(map != null && map.get("ResultType").equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))){
				Toast.makeText(ClubSubBookActivity.this, "预约成功，基地服务工作人员将会在24小时内联系您，请留意电话。", Toast.LENGTH_LONG).show();
			}else{
				String tips = "";
				if(map != null){
					tips = map.get("ResultInfo");
				}
				Toast.makeText(ClubSubBookActivity.this, T.stringValue(tips, "预约失败"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void doBookingDialog(){
		String linkedName = linkedNameTv.getText().toString();
		String linkedPhone = linkedPhoneTv.getText().toString();
		String sDate = dateTv.getText().toString();
		
		// All three fields must pass T.isBlank; on failure the dialog stays open so the user can
		// complete it.
		if(T.isBlank(linkedName) || T.isBlank(linkedPhone) || T.isBlank(sDate)){ 
			Toast.makeText(this, "请填写资料", Toast.LENGTH_SHORT).show();
		}else{
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			// The indeterminate progress dialog is shown before the task starts and closed only in
			// onPostExecute.
			dProgressDialog = ProgressDialog.show(this, "请等待", "正在为您进行预约...", true);
			
			/**请求类*/
			ClubBookService clubBookService = new ClubBookService(this);
			// Parameters are positional: club code, sub-club code, contact name, contact phone,
			// then the date string.
			String[] params = new String[]{sClubInfo.getClubCode(), sClubInfo.getSubClubCode(), linkedName, linkedPhone, sDate};
			clubBookService.execute(params);
		}
	} 
	
	private void signUp(SubClubInfo subInfo){
		/**创建提交预约对话框*/
		createSubmitOrderDialog();
	}
	
	/**
	 * 创建提交对话框
	 */
	private void createSubmitOrderDialog(){
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.club_submit_dialog, null);
		// Each press of the booking button builds a fresh dialog and replaces the previous field
		// references.
		dialog = new Dialog(this,R.style.loginDialogStyle);     
		dialog.setContentView(dialogView);  
		dialog.setCanceledOnTouchOutside(true);
		
		/**获取控件*/
		userConstant = (UserConstant)getApplicationContext();
		linkedNameTv = (EditText) dialogView.findViewById(R.id.club_submit_linkName);
		// Name and phone are prefilled from the current user's username and mdn, and both can
		// still be edited.
		linkedNameTv.setText(userConstant.getCurrentUser().getUsername());
		linkedPhoneTv = (EditText) dialogView.findViewById(R.id.club_submit_linkPhone);
		linkedPhoneTv.setText(userConstant.getCurrentUser().getMdn());
		dateTv = (EditText) dialogView.findViewById(R.id.club_submit_linkDate);
		dateTv.setOnClickListener(this);
		submitCancelBt = (Button) dialogView.findViewById(R.id.club_submit_cancel);
		submitCancelBt.setOnClickListener(this);
		submitSureBt = (Button) dialogView.findViewById(R.id.club_submit_sure);
		submitSureBt.setOnClickListener(this);
		
		dialog.show();
	}
	
	/**
	 * 更新日期
	 */
	private void updateDateTv(int year, int monthOfYear ,int dayOfMonth){
		
		Date nowDate = new Date();
		// Date.getYear counts from 1900 and getMonth is zero-based like the picker's monthOfYear,
		// so both sides of the check below use the same scale.
		int minYear = nowDate.getYear() + 1900 ;
		int minMonth = nowDate.getMonth();
		int minDay = T.getDate(nowDate);
		
		// Compares year, then month, then day, so a day earlier in the current month is rejected
		// while today itself is accepted.
		if(year < minYear || (year == minYear && (monthOfYear < minMonth || (monthOfYear == minMonth && dayOfMonth < minDay)))){
			Toast.makeText(ClubSubBookActivity.this, "您预约的日期已过期，请填写正确日期！", Toast.LENGTH_SHORT).show();
			dateTv.requestFocus();
			dateTv.setText("");
		}else{
			StringBuilder sb = new StringBuilder();
			sb.append(year + "-");
		    // monthOfYear is zero-based, so one is added; padding applies when monthOfYear is
		    // below 9, meaning the shown month is below 10; monthOfYear 2 and day 5 give "-03-05".
		    sb.append((monthOfYear < 9)?("0"+(monthOfYear+1)):(monthOfYear+1));
		    sb.append("-"); 
		    sb.append((dayOfMonth < 10)?("0"+dayOfMonth):(dayOfMonth));
			dateTv.setText(sb.toString());
		}
	}
	
	private void updateDateTv(View view){
		
		// The date field is an EditText, so the soft keyboard is hidden before the picker appears.
		CommonUtil.hideIM(this, view);
		
		// The picker starts from calendar, which onCreate captured once and nothing advances, so
		// it opens on the day the activity was created.
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {  
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear ,int dayOfMonth) {
				updateDateTv(year, monthOfYear, dayOfMonth);
			}  
		} , calendar.get(Calendar.YEAR)  , calendar.get(Calendar.MONTH)  , calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
