/*
 * Shows one member activity in detail and signs the current user up for it. onCreate picks the
 * activity from the application's shared list and fills the labels. onResume checks whether the
 * activity has ended and loads its picture. A tap on join walks through a login check, a password
 * check for paid activities, and a sign-up form dialog. The filled form is checked locally, then
 * posted by a background task. On success the task refreshes the user's own activity list and the
 * screen moves to the order list.
 */
package com.gd.ctvip.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.MemberActivityInfo;
import com.gd.ctvip.model.Sex;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.service.MyActivityListService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.MemberActivityUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.SexUtil;
import com.gd.ctvip.util.SignUpActivityUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener both for views on the page and for buttons inside the dialogs it
 * builds. As a result, onClick routes every tap in this screen.
 */
public class AntivetDetailInfoActivity extends CommonBaseActivity implements View.OnClickListener{
	TextView mTitle;
	TextView mStartDateTv;
	TextView mEndDateTv;
	TextView mFreeTv;
	TextView mAllowRankTv;
	TextView mLimitCountTv;
	TextView mJoinScoreTv;
	TextView mCommStrTv;
	TextView mContent;
	TextView mJoin;
	ImageView antivetIv;
	
	private Dialog dialog;
	private Dialog verifyPwdDialog;
	private Button verifyBt;
	private EditText pwdEt;
	private String pwd;
	
	Button submitCancelBt;
	Button submitSureBt;
	
	ActionBar actionBar;
	
	/**
	 * The activity being shown, taken from the application's shared list. Every later step reads
	 * from it, so onCreate ends the screen at once when no entry is found.
	 */
	MemberActivityInfo activityInfo;
	int position;
	Set<Integer> mJoinSet;
	
	EditText linkedNameTv;
	EditText linkedPhoneTv;
	EditText ageTv;
	Spinner sexSp;
	EditText cardIdTv;
	EditText peerNumTv;
	LinearLayout commstrLinearLayout,ageLinearLayout,sexLinearLayout,peerNumLinearLayout,cardIdLinearLayout;
	EditText comstr1Tv;

	String linkedName;
	String linkedPhone;
	String age;
	String peerNum;
	String comstr1;
	String cardId;
	String sexStr;
	/**
	 * Points this user's vip level costs, picked in onCreate for paid activities and compared with
	 * their usable score in filterSubmitOrder. It stays empty for free activities or for a level
	 * outside 0 to 4.
	 */
	String needJoinScore="";
	
	SharedPreferences mPreferences;
	UserConstant userConstant;

	ProgressDialog dProgressDialog;
	/**
	 * Set in onResume once today is past the end date; signupActivity then shows an "ended"
	 * message instead of the form.
	 */
	private boolean isFinish=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antivet_detail);
		userConstant=(UserConstant) getApplication();
		ArrayList<MemberActivityInfo> memberActivityList=userConstant.getActivityInfoList();
		// A recommended activity arrives with an ID and is found by a case-insensitive match on
		// activity ID. Any other launch uses the list index in "position", defaulting to 0.
		if(getIntent().getBooleanExtra("RECOMM", false)
				&&(!T.isBlank(getIntent().getStringExtra("ID")))){
			for(MemberActivityInfo acti:memberActivityList){
				if(acti.getActivityId().equalsIgnoreCase(getIntent().getStringExtra("ID"))){
					activityInfo=acti;
					break;
				}
			}
		}else{
			position=getIntent().getIntExtra("position", 0);
			activityInfo=memberActivityList.get(position);
		}
		if(activityInfo==null){//推荐的活动已不在列表中
			finish();
			return;
		}
		
		actionBar=(ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("活动详情");
		
		mTitle=(TextView) findViewById(R.id.antivet_detail_title);
		mStartDateTv=(TextView) findViewById(R.id.antivet_detail_startDate);
		mEndDateTv=(TextView) findViewById(R.id.antivet_detail_endDate);
		mFreeTv=(TextView) findViewById(R.id.antivet_detail_free);
		mAllowRankTv=(TextView) findViewById(R.id.antivet_detail_allowRank);
		mLimitCountTv=(TextView) findViewById(R.id.antivet_detail_limitCount);
		mJoinScoreTv=(TextView) findViewById(R.id.antivet_detail_joinScore);
		mCommStrTv=(TextView) findViewById(R.id.antivet_detail_commstr);
		mContent=(TextView) findViewById(R.id.antivet_detail_content);
		antivetIv=(ImageView) findViewById(R.id.antivet_detail_largePic);
		antivetIv.setOnClickListener(this);
		mJoin=(TextView) findViewById(R.id.antivet_detail_join);
		mJoin.setOnClickListener(this);
		
		mTitle.setText(activityInfo.getActivityName());
		// Each label keeps its layout text as a prefix and the activity value is appended. The
		// labels are only filled here, in onCreate.
		mStartDateTv.setText(mStartDateTv.getText()+activityInfo.getStartTime());
		mEndDateTv.setText(mEndDateTv.getText()+activityInfo.getEndTime());
		if(activityInfo.isFree()){
			mFreeTv.setText(mFreeTv.getText()+"免费参与");
		}else{
			mFreeTv.setText(mFreeTv.getText()+"积分参与");
		}
		String tempAllowRank="";
		// A smaller nonzero rank means a higher tier: 1 is diamond or above and 4 is junior or
		// above. Any value outside 0 to 4 leaves the label suffix empty.
		switch (T.integerValue(activityInfo.getAllowRank())) {
		case 0:
			tempAllowRank="所有用户";
			break;
		case 1:
			tempAllowRank="钻卡或以上用户";
			break;
		case 2:
			tempAllowRank="金卡或金卡以上用户";
			break;
		case 3:
			tempAllowRank="银卡或银卡以上用户";
			break;
		case 4:
			tempAllowRank="初级或初级以上用户";
			break;

		default:
			break;
		}
		mAllowRankTv.setText(mAllowRankTv.getText()+tempAllowRank);
		
		// A limit of 0 means no online sign-up, so the join button is hidden. A positive value is
		// the maximum count. A negative value is shown as no limit.
		int limitCount=T.integerValue(activityInfo.getLimitCount());
		if(limitCount==0){
			mLimitCountTv.setText("无法线上报名");
			mJoin.setVisibility(View.GONE);
		}else if(limitCount>0){
			mLimitCountTv.setText("参与报名最大报名数："+limitCount);
		}else{
			mLimitCountTv.setText("参与报名最大报名数："+"不限");
		}

		if(activityInfo.isFree()){
			mJoinScoreTv.setVisibility(View.GONE);
		}else{
			mJoinScoreTv.setVisibility(View.VISIBLE);
			// The cost field is chosen by the user's vip level. For example, level 2 reads
			// getJoinScore2.
			switch (userConstant.getCurrentUser().getVipLevel()) {
			case 0:
				needJoinScore=activityInfo.getJoinScore0();
				break;
			case 1:
				needJoinScore=activityInfo.getJoinScore1();
				break;
			case 2:
				needJoinScore=activityInfo.getJoinScore2();
				break;
			case 3:
				needJoinScore=activityInfo.getJoinScore3();
				break;
			case 4:
				needJoinScore=activityInfo.getJoinScore4();
				break;
			default:
				break;
			}
			mJoinScoreTv.setText(mJoinScoreTv.getText()+needJoinScore);
		}
		if(T.isBlank(activityInfo.getCommStr1())){
			mCommStrTv.setVisibility(View.GONE);
		}else{
			mCommStrTv.setText(mCommStrTv.getText()+activityInfo.getCommStr1());
		}
		if(T.isBlank(activityInfo.getContent())){
			mContent.setVisibility(View.GONE);
		}else{
			// The content is joined to the label text with a line break and rendered as HTML, so
			// markup in the activity content is interpreted.
			mContent.setText(Html.fromHtml(mContent.getText()+"<br/>"+activityInfo.getContent()));
		}
		mPreferences=getSharedPreferences("ctvip", Context.MODE_PRIVATE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The end time is parsed with today's value as its fallback. When the end time cannot be
		// read, today is not after it, so the activity stays open.
		Date today=T.getTodayLast();
		Date endDate=T.dateValue(activityInfo.getEndTime(), today);
		if(today.after(endDate)){
			mJoin.setVisibility(View.GONE);
			isFinish=true;
		}
		// The picture is loaded from a local file path on each resume. The image view is hidden
		// when no path is set.
		if(T.isBlank(activityInfo.getLocalPic())){
			antivetIv.setVisibility(View.GONE);
		}else{
			antivetIv.setVisibility(View.VISIBLE);
			Drawable drawable = Drawable.createFromPath(activityInfo.getLocalPic());
			antivetIv.setImageDrawable(drawable);
		}

		
	}
	
	@Override
	public void onClick(View v) {
		// The cancel and sure buttons belong to the form dialog, and common_verifypwd_sure belongs
		// to the password dialog. Both dialogs register this activity as their click listener when
		// they are built.
		switch (v.getId()) {
		case R.id.antivet_detail_largePic://查看大图
			zoomImage();
			break;
		case R.id.antivet_detail_join://参与报名
			signupActivity();
			break;
		case R.id.antivet_submit_cancel:
			dialog.dismiss();
			break;
		case R.id.antivet_submit_sure:
			submitSignupActivity();
			break;
		case R.id.common_verifypwd_sure:
			verifyPassword();
			break;
		default:
			break;
		}
	}
	//查看大图
	private void zoomImage() {
		if(!T.isBlank(activityInfo.getLocalPic())){
			Intent intent=new Intent(this,ImageZoomViewActivity.class);
			intent.putExtra("GIFT_PIC", activityInfo.getLocalPic());
			intent.putExtra("GIFT_NAME", activityInfo.getActivityName());
			startActivity(intent);
		}
		
	}
	//验证密码
	private void verifyPassword() {		
		pwd=pwdEt.getText().toString().trim();
		// Only a six-character password, after trimming, starts verification. Any other length
		// only shows a toast.
		if(pwd.length()==6){
			User user=userConstant.getCurrentUser();
			// 等待对话框
			dProgressDialog = ProgressDialog.show(AntivetDetailInfoActivity.this, "请等待",
					"正在验证...", true);
			// Verification runs on its own thread. LoginService reports back through loginHandler,
			// whose messages are handled on the thread that created it (the UI thread), so it can
			// touch views and dialogs.
			LoginService loginService=new LoginService(user.getMdn(), pwd, user.getLatId(), loginHandler, AntivetDetailInfoActivity.this,true);
			Thread t = new Thread(loginService);
			t.start();
			
		}else{
			Toast.makeText(this, "请输入正确的客户密码", Toast.LENGTH_SHORT).show();
		}			
	}
	/**
	 * Always closes the progress dialog opened by verifyPassword first. A what of 0 is a failure
	 * and 1 is a success carrying a User. Other values are ignored.
	 */
	Handler loginHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {		
			if (dProgressDialog.isShowing()) {
				dProgressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				String pwdFailMsg="";
				CustomToast.showText(AntivetDetailInfoActivity.this, T.isBlank(pwdFailMsg)?"验证失败":pwdFailMsg, Toast.LENGTH_SHORT);  
				break;
			case 1:				
				if(verifyPwdDialog.isShowing()){
					verifyPwdDialog.dismiss();
				}		
				// Only the authentication type and session ID from the returned user are copied
				// onto the stored current user. The updated user is then saved and marked as
				// logged in.
				User user=(User)msg.obj;
				User preUser=userConstant.getCurrentUser();
				preUser.setAuthenType(user.getAuthenType());
				preUser.setSeesId(user.getSeesId());
				userConstant.setUser(preUser);
				userConstant.setLogin(true);
				LoginUtil.saveUserInfo(AntivetDetailInfoActivity.this, preUser);
				
				// The form opens only if the refreshed authentication type is password login. Any
				// other type leaves the user on the page with no form.
				if(preUser.getAuthenType()==LoginStatus.PASSWORD_LOGIN){
					createSubmitOrderDialog();
				}				
				break;
			default:
				break;
			}
		};
	};
	//提交订单
	private void submitSignupActivity() {
		linkedName=T.stringValue(linkedNameTv.getText().toString(), "");
		linkedPhone=T.stringValue(linkedPhoneTv.getText().toString(),"");
		age=T.stringValue(ageTv.getText().toString(), "");
		peerNum=T.stringValue(peerNumTv.getText().toString(), "0");
		comstr1=T.stringValue(comstr1Tv.getText().toString(), "");
		//默认为原来的 证件号
		cardId=T.stringValue(cardIdTv.getText().toString(), "");
		// The form pre-fills a masked card number. If it still contains an asterisk, the user did
		// not replace it, so the stored full card number is sent instead.
		if(cardId.contains("*")){
			cardId=userConstant.getCurrentUser().getCardId();
		}
		
		StringBuffer sb= filterSubmitOrder();	
		// The order here must match the params indexes in doInBackground: activity ID, phone, age,
		// sex code, peer count, extra field, card ID. sexStr holds whatever the sex spinner last
		// selected.
		String[] strArr = { activityInfo.getActivityId(),
				    linkedPhone, age,sexStr , peerNum, comstr1,cardId};
		// An empty message buffer means every check passed. Otherwise the joined messages are
		// shown and the form stays open.
		if(T.isBlank(sb.toString())){
			submitAntivetOrder(strArr);
		}else{		
			Toast.makeText(this, sb.toString(), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Builds one message that lists every failed check, joined by ", ". An empty buffer means the
	 * order may be sent.
	 */
	private StringBuffer filterSubmitOrder() {
		StringBuffer sb=new StringBuffer();
		//人数过滤
		if(T.integerValue(activityInfo.getLimitCount())!=-1){
			if(T.integerValue(peerNum)==0){
				sb.append("请输入报名人数");
			}else{
				if(T.integerValue(peerNum)>T.integerValue(activityInfo.getLimitCount())){
					sb.append("报名人数大于人数限制");
				}
			}
		}else{
			if(T.integerValue(peerNum)==0){
				sb.append("请输入报名人数");
			}
		}
		
		
		//会员级别大于或者等于
		if(T.integerValue(activityInfo.getAllowRank())>0){
			if(userConstant.getCurrentUser().getVipLevel()==0){
				if(!T.isBlank(sb.toString())){
					sb.append(", ");
				}
				sb.append("会员级别不足");
			}else if(userConstant.getCurrentUser().getVipLevel()>T.integerValue(activityInfo.getAllowRank())){
				if(!T.isBlank(sb.toString())){
					sb.append(", ");
				}
				sb.append("会员级别不足");
			}
		}
		//积分过滤器
		if(activityInfo.isFree()){
		
		}else{
			// Paid activities need usable score at least equal to needJoinScore. For example, 80
			// usable against 100 needed fails.
			if(T.integerValue(userConstant.getCurrentUser().getUsableScore())
					<T.integerValue(needJoinScore)){
				if(!T.isBlank(sb.toString())){
					sb.append(", ");
				}
				sb.append("积分不足");
			}
		}
		return sb;
	}
	//参与报名
	private void signupActivity() {
		// A logged-out user with the "autolog" preference set is sent to WelcomeActivity and this
		// screen closes. Without it only a toast is shown.
		if(!userConstant.isLogin()){
			//自动登录
			boolean isAutoLogin = getSharedPreferences("ctvip", Context.MODE_PRIVATE).getBoolean(
					"autolog", false);
			if(isAutoLogin){
				startActivity(new Intent(AntivetDetailInfoActivity.this,WelcomeActivity.class));
				finish();
			}else{
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}					
		}else{
			if(isFinish){
				CommonUtil.showMessageDialog(AntivetDetailInfoActivity.this, "活动详情", 
						"本活动已结束，请查看其它活动并报名参加，谢谢！");
			}else{
				// A paid activity needs a password-authenticated session, so other sessions first
				// go through the password dialog. A free activity goes straight to the form.
				if(!activityInfo.isFree()){
					if(userConstant.getCurrentUser().getAuthenType()==LoginStatus.PASSWORD_LOGIN){
						createSubmitOrderDialog();
					}else{
						showVerifyPwdDialog(this);
					}
					
				}else{
					createSubmitOrderDialog();
				}
			}

		}
		
	}
	//提交报名
	private void submitAntivetOrder(String[] strArr) {
		// The form dialog is closed before the request starts, so a failed sign-up means the user
		// must open the form again.
		dialog.dismiss();
		dProgressDialog = ProgressDialog.show(AntivetDetailInfoActivity.this, "请等待",
				"正在为您进行报名...", true);
		SubmitOrderMemberActivityService sas = new SubmitOrderMemberActivityService(
				AntivetDetailInfoActivity.this);
		sas.execute(strArr);
				
	}
	
	/**
	 * Posts the sign-up in the background and reports the result on the UI thread. It takes the
	 * seven strings built in submitSignupActivity.
	 */
	private class SubmitOrderMemberActivityService extends AsyncTask<String, Void, Map<String, Object>> {

		private Context cx;

		public SubmitOrderMemberActivityService(Context cx) {
			super();
			this.cx = cx;
		}

		/**
		 * Builds the request XML from the current user and form values, posts it, and returns the
		 * parsed reply map. Success is judged later by its "ResultType" entry.
		 */
		public Map<String, Object> submitOrderActivity(UserConstant userConstant,String activityId,String tel,String age,
				String sex,String peerNum, String commStr1,String cardId) {
			MemberActivityUtil mau = new MemberActivityUtil();
			String xml = mau.buildActivitySubmit(userConstant.getCurrentUser(), 
					activityId,tel,age,sex,peerNum,commStr1,cardId);
			String data = NetworkUtil.postXml(xml);
			return mau.parseActivitySubmit(data);
		}

		@Override
		protected Map<String, Object> doInBackground(String... params) {
			UserConstant userConstant = (UserConstant) cx
					.getApplicationContext();
			Map<String, Object> map = submitOrderActivity(userConstant,params[0],params[1],
					params[2],params[3],params[4],params[5],params[6]);
			// Success means a non-null map whose "ResultType" equals SUCCEEDED, ignoring case.
			// Only then is the user's own activity list fetched again, still on the worker thread.
			if (map != null
					&& ((String) map.get("ResultType"))
							.equalsIgnoreCase(String
									.valueOf(SunGoalResultCode.SUCCEEDED))) {
				MyActivityListService myActivityListService=new MyActivityListService(AntivetDetailInfoActivity.this);
				Map<String, Object> orderListMap=myActivityListService.getActivityList(userConstant.getCurrentUser());
				if (orderListMap != null
						&& ((String) orderListMap.get("ResultType"))
								.equalsIgnoreCase(String
										.valueOf(SunGoalResultCode.SUCCEEDED))) {
					// The shared list is replaced only when the refresh also succeeds. Otherwise
					// the old list is kept even though the sign-up went through.
					userConstant.setMyAntivetList((ArrayList)orderListMap.get("ResultList"));
				}
			}
			return map;

		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// Closes the progress dialog opened in submitAntivetOrder, whatever the result.
			dProgressDialog.dismiss();
			if (result != null
					&& ((String) result.get("ResultType"))
							.equalsIgnoreCase(String
									.valueOf(SunGoalResultCode.SUCCEEDED))) {
				CustomToast.showText(AntivetDetailInfoActivity.this, "报名成功", Toast.LENGTH_LONG);
				//保存报名的设备号
				String mdn=T.stringValue( ((UserConstant)getApplication()).getCurrentUser().getMdn(),"");
				if(!T.isBlank(mdn)){
					SignUpActivityUtil.saveSignUpActivity(AntivetDetailInfoActivity.this, mdn, activityInfo.getActivityId());					
				}
				
				mJoin.setText("已报名");
				startActivity(new Intent(AntivetDetailInfoActivity.this,AntivetOrderListActivity.class));
				finish();
			} else if (result != null) {
				// A failed reply shows its "ResultInfo" text when present, and a generic failure
				// message otherwise.
				CustomToast.showText(AntivetDetailInfoActivity.this, T.isBlank((String) result
						.get("ResultInfo")) ? "报名失败"
						: (String) result.get("ResultInfo"), Toast.LENGTH_SHORT);
			} else {
				CustomToast.showText(AntivetDetailInfoActivity.this, "报名失败", Toast.LENGTH_SHORT);
			}
		}
	}
	//确认密码对话框
    public void showVerifyPwdDialog(Context context) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.common_verifypwd_dialog, null);
		verifyPwdDialog = new Dialog(context, R.style.loginDialogStyle);
		verifyPwdDialog.setContentView(dialogView );
		verifyPwdDialog.setCanceledOnTouchOutside(true);
		verifyPwdDialog.setCancelable(true);

		pwdEt = (EditText) dialogView.findViewById(R.id.common_verifypwd_password);
		
		verifyBt=(Button) dialogView.findViewById(R.id.common_verifypwd_sure);
		verifyBt.setOnClickListener(this);
		
		verifyPwdDialog.show();		
	}
    
    //创建活动提交界面
	private void createSubmitOrderDialog() {
		// Builds a fresh form each time and rebinds every input field. submitSignupActivity
		// therefore always reads from the most recently shown form.
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.antivet_submit_dialog, null);
		dialog = new Dialog(this, R.style.loginDialogStyle);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		linkedNameTv=(EditText) dialogView.findViewById(R.id.antivet_submit_linkName);
		linkedNameTv.setText(userConstant.getCurrentUser().getUsername());
		linkedPhoneTv=(EditText) dialogView.findViewById(R.id.antivet_submit_linkPhone);
		linkedPhoneTv.setText(userConstant.getCurrentUser().getMdn());
		commstrLinearLayout=(LinearLayout)dialogView.findViewById(R.id.antivet_submit_commstr_LinearLayout);
		
		ageLinearLayout=(LinearLayout)dialogView.findViewById(R.id.antivet_submit_age_LinearLayout);
		sexLinearLayout=(LinearLayout)dialogView.findViewById(R.id.antivet_submit_sex_LinearLayout);
		peerNumLinearLayout=(LinearLayout)dialogView.findViewById(R.id.antivet_submit_peerNum_LinearLayout);
		cardIdLinearLayout=(LinearLayout)dialogView.findViewById(R.id.antivet_submit_cardId_LinearLayout);
		ageTv=(EditText) dialogView.findViewById(R.id.antivet_submit_age);
		
		sexSp=(Spinner) dialogView.findViewById(R.id.antivet_submit_sex);
		
		cardIdTv=(EditText)dialogView.findViewById(R.id.antivet_submit_cardId);
		peerNumTv=(EditText) dialogView.findViewById(R.id.antivet_submit_peerNum);
		comstr1Tv=(EditText) dialogView.findViewById(R.id.antivet_submit_commstr);
		ageLinearLayout.setVisibility(View.GONE);
		sexLinearLayout.setVisibility(View.GONE);
		peerNumLinearLayout.setVisibility(View.GONE);
		cardIdLinearLayout.setVisibility(View.GONE);
		// Optional rows start hidden and are shown when getMustInfo contains their key as a
		// substring: "Age", "Sex", "CardId" or "PeerNum".
		if(!T.isEmpty(activityInfo.getMustInfo())){
			if(activityInfo.getMustInfo().contains("Age")){
				ageLinearLayout.setVisibility(View.VISIBLE);
			}
			if(activityInfo.getMustInfo().contains("Sex")){
				sexLinearLayout.setVisibility(View.VISIBLE);
				ArrayAdapter<Sex> sexAdapter = new ArrayAdapter<Sex>(AntivetDetailInfoActivity.this,android.R.layout.simple_spinner_item, SexUtil.getSexList());
				sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sexSp.setAdapter(sexAdapter);
				sexSp.setOnItemSelectedListener(new SpinnerSelectedListener());
			}
			if(activityInfo.getMustInfo().contains("CardId")){
				cardIdLinearLayout.setVisibility(View.VISIBLE);
				String tempCardId=T.stringValue(userConstant.getCurrentUser().getCardId(), "");
				// Keeps all but the last 15 characters and appends 15 asterisks. An 18-character
				// number keeps its first 3. A number of 15 characters or fewer becomes only
				// asterisks.
				tempCardId=new StringBuilder(tempCardId.substring(0, Math.max(0, tempCardId.length()-15))).append("***************").toString();
				cardIdTv.setText(tempCardId);
			}
			if(activityInfo.getMustInfo().contains("PeerNum")){
				peerNumLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		
		// Any nonzero limit, including -1 for unlimited, also shows the peer count row even when
		// getMustInfo does not ask for it.
		if(T.integerValue(activityInfo.getLimitCount(),0)!=0){
			if(!peerNumLinearLayout.isShown()){
				peerNumLinearLayout.setVisibility(View.VISIBLE);
			}			
		}
		// The extra field row appears only when the activity defines getCommStr1, which is also
		// used as the hint.
		commstrLinearLayout.setVisibility(View.GONE);
		if(!T.isEmpty(activityInfo.getCommStr1())){
			commstrLinearLayout.setVisibility(View.VISIBLE);
			comstr1Tv.setHint(activityInfo.getCommStr1());
		}
		
		submitCancelBt=(Button) dialogView.findViewById(R.id.antivet_submit_cancel);
		submitCancelBt.setOnClickListener(this);
		submitSureBt=(Button) dialogView.findViewById(R.id.antivet_submit_sure);
		submitSureBt.setOnClickListener(this);
		dialog.show();
	}	
	
	/**
	 * Keeps sexStr in step with the spinner by storing the code of the selected Sex, which
	 * submitSignupActivity then sends as the sex value.
	 */
	private class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    	
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        	Spinner sex=(Spinner)parent;
        	Sex sexObj=(Sex)sex.getItemAtPosition(position);
             sexStr=sexObj.getCode();
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
	
}
