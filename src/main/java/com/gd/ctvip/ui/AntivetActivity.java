/*
 * Shows a single list that puts configured draw entries (AntivetModel) first and paged member
 * activities (MemberActivityInfo) after them, with a carousel of recommended activities above the
 * list. The application object (UserConstant) holds the shared state: the login, both lists, and a
 * current-page/total-pages pair for each of three activity categories. AntivetActivityService
 * fetches the first page of every category or the next page of each unfinished one, stores the
 * merged list back in UserConstant, and refreshes the adapter and carousel. Tapping a draw entry
 * may first need the customer password, checked through LoginService on a worker thread, before
 * opening its web page in BrowserActivity.
 */
package com.gd.ctvip.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.AntivetModel;
import com.gd.ctvip.model.MemberActivityInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AntivetModelService;
import com.gd.ctvip.service.IntegralService;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.service.MemberActivityService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.ui.frame.ScrollScreen;
import com.gd.ctvip.util.AES;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.MemberActivityUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 服务抽奖
 */
public class AntivetActivity extends CommonBaseActivity implements
													View.OnClickListener,
													ScrollScreen.ScreenContentFactory,
													ScrollScreen.OnScreenChangeListener {
	ProgressBar listProgressBar;
	UserConstant userConstant;
	ListView mListView;
	ActionBar actionBar;
	LinearLayout mProcessLinearLayout;
	AntivetAdapter mAdapter;
	TextView footTextView;
	ProgressBar footProgressBar;
	/**
	 * Rows 0..size-1 of the adapter; read from UserConstant in onCreate and counted before the
	 * activity rows in both getView and the item click handler.
	 */
	List<AntivetModel> antivetModelList;
	/**
	 * Rows after the draw entries. Reassigned from UserConstant in onResume, onPostExecute and
	 * updateRecommList, so it tracks the shared list rather than keeping its own copy.
	 */
	ArrayList<MemberActivityInfo> memberActivityInfoList;
	private Dialog verifyPwdDialog;
	private EditText pwdEt;
	private String pwd;
	private Button verifyBt;
	private ProgressDialog dProgressDialog;
	/**
	 * Footer that loads more rows; it is removed once every category's current page has reached
	 * its total.
	 */
	View foot;
	TextView noAntivet;
	ScrollScreen screen;
	LinearLayout mScreenLy;
	ScrollScreen.ScreenIndicator indicator;
	TextView mName;
	//推荐列表
	ArrayList<MemberActivityInfo> recommList = new ArrayList<MemberActivityInfo>(5);
	/**
	 * Draw entry picked last, kept so that the password check in loginHandler can go on to
	 * skipToWap for the same entry after the dialog closes.
	 */
	private AntivetModel onClickModel;
	/**
	 * Set when a draw web page is opened; onResume reads it to refresh integral once and then
	 * clears it.
	 */
	boolean isIntegralChanged=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.antivet);

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("最新活动");
		actionBar.addAction(new MyJoinAction());

		mListView = (ListView) findViewById(R.id.antivet_list);
		mScreenLy = (LinearLayout) findViewById(R.id.scroll_screen_ly);
		screen = (ScrollScreen) findViewById(R.id.scroll_screen);
		indicator = (ScrollScreen.ScreenIndicator) findViewById(R.id.screen_indicator);
		mName = (TextView) findViewById(R.id.antivet_name);
		screen.setScreenIndicator(indicator);
		screen.setOnScreenChangedListener(this);
		
		/*
		 * 列表项点击事件
		 */
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Adapter positions count the draw entries first. With 3 entries,
						// positions 0-2 are handled here and position 5 becomes index 2 of the
						// activity list. If there are no entries, the position is used unchanged.
						if (antivetModelList != null && antivetModelList.size()>0) {
							int modelSize = antivetModelList.size();
							if(position < modelSize){
								// Both the login flag and a current user are needed, because
								// skipToWap and the password check read the user's number, session
								// and auth type.
								if (!userConstant.isLogin()
										|| userConstant.getCurrentUser() == null) {
									Toast.makeText(AntivetActivity.this, "请先登录，谢谢！",
											Toast.LENGTH_SHORT).show();
									return;
								}
								onClickModel = antivetModelList.get(position);
								// Type 1 opens the draw's web page, possibly after a password
								// check. Type 2 opens goods exchange. Any other type falls through
								// to the return and does nothing.
								if(1==onClickModel.getType()){
									if (onClickModel.isNeedPwd()) {// 判断是否需要密码验证
										// A user already signed in by password skips the dialog.
										// Otherwise loginHandler calls skipToWap after a
										// successful check.
										if (userConstant.getCurrentUser().getAuthenType() != LoginStatus.PASSWORD_LOGIN) {// 判断是否已经验证通过
											showVerifyPwdDialog(AntivetActivity.this);
											return;
										}
									}
									skipToWap();
								} else if (2 == onClickModel.getType()) {// 跳转实物兑换界面
									Intent intent = new Intent(
											AntivetActivity.this,
											GoodsExchangeActivity.class);
									intent.putExtra("GIFT_TYPE", 1);
									startActivity(intent);
								}
								return;
							}
							position -=modelSize;
						}
						Intent intent = new Intent(
								AntivetActivity.this,
								AntivetDetailInfoActivity.class);
						intent.putExtra("position", position);
						startActivity(intent);						
					}
				});

		// listview 页脚的加载更多
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root so that addFooterView can attach it to the list later.
		foot = inflater.inflate(R.layout.goods_exchange_foot, null, false);

		footTextView = (TextView) foot
				.findViewById(R.id.goods_refresh_list_foot_tips);
		footProgressBar = (ProgressBar) foot
				.findViewById(R.id.goods_refresh_list_foot_progressbar);

		foot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				footTextView.setVisibility(View.GONE);
				footProgressBar.setVisibility(View.VISIBLE);
				// Each tap starts a new service. Because the shared list is already non-null at
				// that point, doInBackground takes its next-page branch.
				AntivetActivityService aas = new AntivetActivityService(
						AntivetActivity.this);
				aas.execute();
			}
		});
		mListView.addFooterView(foot);

		mAdapter = new AntivetAdapter(this);
		mListView.setAdapter(mAdapter);

		// 进度条
		mProcessLinearLayout = (LinearLayout) findViewById(R.id.antivet_process_linerlayout);
		listProgressBar = (ProgressBar) findViewById(R.id.antivet_list_progressbar);
		noAntivet = (TextView) findViewById(R.id.antivey_no_tips);

		userConstant = (UserConstant) getApplication();
		antivetModelList = userConstant.getAntivetModelList();
		// Draw entries are loaded only when the application has none cached. The list fields were
		// read above, so the adapter shows the new entries only on a later refresh.
		if (antivetModelList == null || antivetModelList.size() <= 0) {
			AntivetModelService antivetModelService = new AntivetModelService(
					this);
			antivetModelService.execute();
		}
	}

	private void skipToWap() {
		// Marks integral as possibly changed, so the next onResume starts IntegralService.
		isIntegralChanged=true;
		String params = createParams(userConstant.getCurrentUser());
		// createParams starts with "?", so wapUrl is expected to have no query string of its own.
		String url = onClickModel.getWapUrl() + params;
		Intent intent = new Intent(AntivetActivity.this, BrowserActivity.class);
		intent.putExtra("title", T.stringValue(onClickModel.getName(),
				"抽奖"));
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * The dialog is rebuilt on every call. Its confirm button is routed to this activity's
	 * onClick, which calls verifyPassword.
	 */
	public void showVerifyPwdDialog(Context context) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.common_verifypwd_dialog, null);
		verifyPwdDialog = new Dialog(context, R.style.loginDialogStyle);

		verifyPwdDialog.setContentView(dialogView);

		verifyPwdDialog.setCanceledOnTouchOutside(true);
		verifyPwdDialog.setCancelable(true);

		pwdEt = (EditText) dialogView
				.findViewById(R.id.common_verifypwd_password);
		verifyBt = (Button) dialogView.findViewById(R.id.common_verifypwd_sure);
		verifyBt.setOnClickListener(this);

		verifyPwdDialog.show();
	}

	private void verifyPassword() {
		// The password must be exactly 6 characters after trimming; any other length only shows a
		// toast and sends nothing.
		pwd = pwdEt.getText().toString().trim();
		if (pwd.length() == 6) {
			User user = userConstant.getCurrentUser();
			// Kept in a field because loginHandler dismisses it when the result arrives.
			dProgressDialog = ProgressDialog.show(this, "请等待", "正在验证...", true);
			LoginService loginService = new LoginService(user.getMdn(), pwd,
					user.getLatId(), loginHandler, this, true);
			// LoginService runs on a plain thread and reports back by posting to loginHandler, so
			// the handler's UI work happens on the main thread.
			Thread loginThread = new Thread(loginService);
			loginThread.start();
		} else {
			Toast.makeText(this, "请输入正确的客户密码", Toast.LENGTH_SHORT).show();
		}
	}

	// VIEW请求登录操作之后的交互操作
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// dProgressDialog is always set before the login thread starts, so it is non-null by
			// the time a message arrives.
			if (dProgressDialog.isShowing()) {
				dProgressDialog.dismiss();
			}
			String text = "";
			switch (msg.what) {
			case 1:
				if (verifyPwdDialog.isShowing()) {
					verifyPwdDialog.dismiss();
				}
				// Only the auth type and session id are copied from the login result onto the
				// existing user, which keeps the rest of its profile. That user is then stored and
				// saved.
				User user = (User) msg.obj;
				// 赋值给USER
				User preUser = userConstant.getCurrentUser();
				preUser.setAuthenType(user.getAuthenType());
				preUser.setSeesId(user.getSeesId());
				userConstant.setUser(preUser);
				userConstant.setLogin(true);
				LoginUtil.saveUserInfo(AntivetActivity.this, preUser);
				// Go on to the draw page only if the login actually raised the user to password
				// authentication; onClickModel still holds the entry that was tapped.
				if (preUser.getAuthenType() == LoginStatus.PASSWORD_LOGIN) {
					skipToWap();
				}
				break;
			case 0:
				text = T.isBlank(text) ? "验证失败" : text;
				CustomToast.showText(AntivetActivity.this, text,
						Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
			
		}
	};

	/**
	 * Builds the query string that is appended to the draw URL, for example "?enString=<AES of
	 * phone+mdn|millis>&SessId=..&LatnId=..&CustNbr=..&UserType=2&VipLevel=..". Because of the
	 * timestamp, the encrypted part is different on each call.
	 */
	private String createParams(User user) {

		StringBuffer sb = new StringBuffer();
		sb.append("?enString=");
		try {
			sb.append(AES.Encrypt("phone" + user.getMdn() + "|"
					+ System.currentTimeMillis()));
			sb.append("&SessId=").append(user.getSeesId());
			sb.append("&LatnId=").append(user.getLatId());
			sb.append("&CustNbr=").append(user.getCustNbr());
			sb.append("&UserType=2");
			sb.append("&VipLevel=").append(user.getVipLevel());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Loads and pages member activities for the three categories (acct 1, 2 and 3). Each category
	 * has its own current and total page count in UserConstant.
	 */
	class AntivetActivityService extends MemberActivityService {
		private MemberActivityUtil mau = new MemberActivityUtil();

		public AntivetActivityService(Context cx) {
			super(cx);
			// Replaces the activity's userConstant field with the application context cast to
			// UserConstant.
			userConstant = (UserConstant) cx.getApplicationContext();
		}

		/**
		 * Posts one page request for one category and parses the reply, tagging its items with a
		 * category label. Any acct other than 1-3 gets an empty label.
		 */
		private Map<String, Object> getAntivet(int queryPageNo, int acct) {
			String sendXML = mau.buildActivityQueryList(userConstant.getCurrentUser(),
					String.valueOf(queryPageNo), acct);
			String data = NetworkUtil.postXml(sendXML);
			String acctType = "";
			switch (acct) {
			case 1:
				acctType = "基地服务";
				break;
			case 2:
				acctType = "会员活动";
				break;
			case 3:
				acctType = "积分活动";
				break;
			default:
				break;
			}
			return mau.parseActivityQuery(data, acctType);
		}

		/**
		 * First-load path: fetches the given page of all three categories in order 1, 2, 3. Each
		 * successful reply adds its items and records page numbers for that category. A failed or
		 * null reply adds nothing and leaves that category's counters unchanged.
		 */
		private ArrayList<MemberActivityInfo> getAntivet(int queryPageNo) {
			ArrayList<MemberActivityInfo> list = new ArrayList<MemberActivityInfo>();
			Map<String, Object> map;
			for (int acct = 1; acct < 4; acct++) {
				map = getAntivet(queryPageNo, acct);
				// A reply counts only when its ResultType matches SunGoalResultCode.SUCCEEDED,
				// compared ignoring case; ResultList and TotalPageNO are read only after this
				// check.
				if (map != null
						&& ((String) map.get("ResultType"))
								.equalsIgnoreCase(String
										.valueOf(SunGoalResultCode.SUCCEEDED))) {
					list.addAll((ArrayList<MemberActivityInfo>) map
							.get("ResultList"));
					int totalPage = ((Integer) map.get("TotalPageNO"))
							.intValue();
					switch (acct) {
					case 1:
						userConstant.setBaseServiceInfoCurPageNo(queryPageNo);
						userConstant.setBaseServiceInfoTotalPageNO(totalPage);
						break;
					case 2:
						userConstant.setActivityInfoCurPageNo(queryPageNo);
						userConstant.setActivityInfoTotalPageNO(totalPage);
						break;
					case 3:
						userConstant
								.setIntegralActivityInfoCurPageNo(queryPageNo);
						userConstant
								.setIntegralActivityInfoTotalPageNO(totalPage);
						break;
					default:
						break;
					}
				}
			}
			return list;
		}

		@Override
		protected ArrayList<MemberActivityInfo> doInBackground(
				Integer... params) {
			ArrayList<MemberActivityInfo> list;
			Map<String, Object> map;
			// 查询页码
			int queryPageNo;

			list = userConstant.getActivityInfoList();
			// A null shared list means nothing has been loaded yet, so page 1 of every category is
			// fetched.
			if (list == null) {
				queryPageNo = 1;
				list = getAntivet(queryPageNo);
			} else {
				// 在副本上追加和排序，列表显示的数据在 onPostExecute 中才换
				list = new ArrayList<MemberActivityInfo>(list);
				// Next-page path: each category is fetched only while its current page is below
				// its total. For example, cur 2 of total 3 requests page 3 and stores cur=3; cur 3
				// of 3 skips that category.
				if (userConstant.getBaseServiceInfoCurPageNo() < userConstant
						.getBaseServiceInfoTotalPageNO()) {
					queryPageNo = userConstant.getBaseServiceInfoCurPageNo() + 1;
					map = getAntivet(queryPageNo, 1);
					if (map != null
							&& ((String) map.get("ResultType"))
									.equalsIgnoreCase(String
											.valueOf(SunGoalResultCode.SUCCEEDED))) {
						list.addAll((ArrayList<MemberActivityInfo>) map
								.get("ResultList"));
						int totalPage = ((Integer) map.get("TotalPageNO"))
								.intValue();

						userConstant.setBaseServiceInfoCurPageNo(queryPageNo);
						userConstant.setBaseServiceInfoTotalPageNO(totalPage);
					}
				}

				if (userConstant.getActivityInfoCurPageNo() < userConstant
						.getActivityInfoTotalPageNO()) {
					queryPageNo = userConstant.getActivityInfoCurPageNo() + 1;
					map = getAntivet(queryPageNo, 2);
					if (map != null
							&& ((String) map.get("ResultType"))
									.equalsIgnoreCase(String
											.valueOf(SunGoalResultCode.SUCCEEDED))) {
						list.addAll((ArrayList<MemberActivityInfo>) map
								.get("ResultList"));
						int totalPage = ((Integer) map.get("TotalPageNO"))
								.intValue();

						userConstant.setActivityInfoCurPageNo(queryPageNo);
						userConstant.setActivityInfoTotalPageNO(totalPage);
					}
				}
				if (userConstant.getIntegralActivityInfoCurPageNo() < userConstant
						.getIntegralActivityInfoTotalPageNO()) {
					queryPageNo = userConstant
							.getIntegralActivityInfoCurPageNo() + 1;
					map = getAntivet(queryPageNo, 3);
					if (map != null
							&& ((String) map.get("ResultType"))
									.equalsIgnoreCase(String
											.valueOf(SunGoalResultCode.SUCCEEDED))) {
						list.addAll((ArrayList<MemberActivityInfo>) map
								.get("ResultList"));
						int totalPage = ((Integer) map.get("TotalPageNO"))
								.intValue();
						userConstant
								.setIntegralActivityInfoCurPageNo(queryPageNo);
						userConstant
								.setIntegralActivityInfoTotalPageNO(totalPage);
					}
				}
			}
			// The combined list is re-sorted in the reverse of MemberActivityInfo's natural order,
			// so items from the new page are mixed in with the earlier ones and are not simply
			// appended.
			Collections.sort(list, Collections.reverseOrder());

			return list;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled load closes the whole screen.
			AntivetActivity.this.finish();
		}

		@Override
		protected void onPostExecute(ArrayList<MemberActivityInfo> result) {
			memberActivityInfoList = result;
			// The list is shown if there is at least one activity with a non-null first element,
			// or at least one draw entry. Only when both are empty does the "no activities" view
			// appear.
			if ((memberActivityInfoList != null && memberActivityInfoList
					.size() != 0 && memberActivityInfoList.get(0) != null)
					|| (antivetModelList != null && antivetModelList.size() != 0)) {
				// ListView
				if(memberActivityInfoList != null){
					for (MemberActivityInfo memberActivityInfo : memberActivityInfoList) {
						// Items without a picture get no local path; createScreenContent later
						// skips such items when building carousel images.
						if (!T.isBlank(memberActivityInfo.getPic())) {
							memberActivityInfo
									.setLocalPic(ImageUtil
											.getImagePath(
													userConstant
															.getCacheDir()
															.getAbsolutePath()
															+ "/memberActivity/",
													userConstant.MEMBER_ACTIVITY_PIC_DOMAIN
															+ memberActivityInfo
																	.getPic()));
						}
					}
				}			
				// Publishing the result to UserConstant is what makes the adapter and the carousel
				// see it, because both read memberActivityInfoList through the shared list.
				userConstant.setActivityInfoList(memberActivityInfoList);
				mProcessLinearLayout.setVisibility(View.GONE);
				listProgressBar.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				footTextView.setVisibility(View.VISIBLE);
				footProgressBar.setVisibility(View.GONE);
				// The footer goes away only once all three categories are on their last page. A
				// category with current and total still at equal values also counts as finished.
				if (userConstant.getBaseServiceInfoCurPageNo() >= userConstant
						.getBaseServiceInfoTotalPageNO()
						&& userConstant.getActivityInfoCurPageNo() >= userConstant
								.getActivityInfoTotalPageNO()
						&& userConstant.getIntegralActivityInfoCurPageNo() >= userConstant
								.getIntegralActivityInfoTotalPageNO()) {
					mListView.removeFooterView(foot);
				}
			} else {
				mListView.setVisibility(View.GONE);
				mProcessLinearLayout.setVisibility(View.VISIBLE);
				mProcessLinearLayout.setGravity(Gravity.CENTER);
				mProcessLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				listProgressBar.setVisibility(View.GONE);
				noAntivet.setVisibility(View.VISIBLE);
				noAntivet.setText("没有查询到会员活动");
				mListView.removeFooterView(foot);
				memberActivityInfoList = null;
				// Clearing the shared list makes the next onResume start a fresh first-page load.
				userConstant.setActivityInfoList(null);
			}
			updateRecommList();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Integral is refreshed once after returning from a draw page that skipToWap opened.
		if(isIntegralChanged){
			//更新积分
			IntegralService iService = new IntegralService(this);
			iService.execute();
			isIntegralChanged=false;
		}
		userConstant = (UserConstant) getApplicationContext();
		memberActivityInfoList = userConstant.getActivityInfoList();
		// A cached, non-empty list is shown directly. Otherwise the progress view is shown and a
		// load starts; since the shared list is null or empty in that case, the null case fetches
		// page 1.
		if (memberActivityInfoList != null
				&& memberActivityInfoList.size() > 0
				&& memberActivityInfoList.get(0) != null) {
			listProgressBar.setVisibility(View.GONE);
			noAntivet.setVisibility(View.GONE);
			mProcessLinearLayout.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			mProcessLinearLayout.setVisibility(View.VISIBLE);
			listProgressBar.setVisibility(View.VISIBLE);
			AntivetActivityService aas = new AntivetActivityService(this);
			aas.execute(OperationCode.GET_MEMBER_ACTIVITY_LIST);
		}
		// Repeats the all-categories-finished check, because a cached list can return here with
		// every page already loaded.
		if (userConstant.getBaseServiceInfoCurPageNo() >= userConstant
				.getBaseServiceInfoTotalPageNO()
				&& userConstant.getActivityInfoCurPageNo() >= userConstant
						.getActivityInfoTotalPageNO()
				&& userConstant.getIntegralActivityInfoCurPageNo() >= userConstant
						.getIntegralActivityInfoTotalPageNO()) {
			mListView.removeFooterView(foot);
		}
		updateRecommList();
	}
	
	/**
	 * Rebuilds the carousel from the shared list, keeping only items with isRecommend true. Old
	 * screens and indicator dots are removed first, so repeated calls don't stack duplicates. The
	 * strip is hidden when nothing is recommended.
	 */
	private void updateRecommList(){
		memberActivityInfoList= userConstant.getActivityInfoList();
		recommList.clear();
		if(memberActivityInfoList != null && memberActivityInfoList.size() > 0 ){
			
			for (MemberActivityInfo acti : memberActivityInfoList) {
				if(acti.isRecommend()){
					recommList.add(acti);
				}
			}
		}
		screen.removeAllViews();
		indicator.deleteIndicator();
		if(recommList != null && recommList.size()>0){
			mScreenLy.setVisibility(View.VISIBLE);
			screen.addScreen(recommList.size(), this);
		}else{
			mScreenLy.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View createScreenContent(int position) {
		ImageView view = new ImageView(this);
		if(position >= 0 && position < recommList.size()){
			if(!T.isBlank(recommList.get(position).getLocalPic())){
				// The caption is overwritten by each screen as it is built, so it shows the last
				// one built until onScreenChanged sets it again.
				mName.setText(recommList.get(position).getActivityName());
				final String  activityID = recommList.get(position).getActivityId();
				// The picture is decoded from the cached file path set in onPostExecute.
				view.setBackgroundDrawable(Drawable.createFromPath(recommList.get(position).getLocalPic()));
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								AntivetActivity.this,
								AntivetDetailInfoActivity.class);
						// The detail screen gets the recommended flag and the activity id rather
						// than a list position, unlike the list click handler.
						intent.putExtra("RECOMM", true);
						intent.putExtra("ID", activityID);
						startActivity(intent);
					}
				});
			}
		}
		return view;
	}

	@Override
	public void onScreenChanged(int position) {
		// The bounds check guards against indexes that are stale after recommList is cleared and
		// rebuilt.
		if(position >=0 && position< recommList.size()){
			mName.setText(recommList.get(position).getActivityName());
		}
	}
	
	/**
	 * 活动列表适配器
	 */
	private class AntivetAdapter extends BaseAdapter {
		Context context;

		public AntivetAdapter(Context con) {
			context = con;
		}

		@Override
		public int getCount() {
			// The row count is the two list sizes added together; a null list counts as zero. The
			// footer is not included here.
			int size = 0;
			if(memberActivityInfoList!=null){
				size += memberActivityInfoList.size();
			}
			if(antivetModelList!=null){
				size  += antivetModelList.size();
			}
			return size;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Rows are reused through convertView. Because of that, every visible field, including the
		 * title colour, must be set on every call.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			if (view == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				view = layoutInflater.inflate(R.layout.antivet_item, null);
			}
			View item = view.findViewById(R.id.antivet_item);
			TextView title = (TextView) view.findViewById(R.id.antivet_item_title);
			TextView brief = (TextView) view.findViewById(R.id.antivet_item_brief);
			TextView state = (TextView) view.findViewById(R.id.antivet_item_state);
			// 设置背景样式
			if (i % 2 == 0) {
				item.setBackgroundResource(R.drawable.list_default);
			} else {
				item.setBackgroundResource(R.drawable.list_default_2);
			}
			
			// Positions below the draw-entry count show a draw entry that is always marked "进行中"
			// in red. Later positions are shifted down by that count to index the activity list.
			if (antivetModelList != null && antivetModelList.size() > 0) {
				int modelSize = antivetModelList.size();
				if (i < modelSize) {
					AntivetModel model = antivetModelList.get(i);
					title.setText(model.getName());
					brief.setText(model.getIntro());
					state.setText("进行中");
					state.setTextColor(Color.RED);
					// Draw rows never set the title colour, so a reused view keeps whatever colour
					// the activity row that used it last had.
					return view;
				}
				i-=modelSize;
			}
			title.setText(memberActivityInfoList.get(i).getActivityName());
			brief.setText(memberActivityInfoList.get(i).getContent());
			{
				// 根据时间判断该抽奖是否已经结束，显示不同的灰显样式
				Date today = T.getTodayLast();
				Date startDate = T.dateValue(memberActivityInfoList.get(i).getStartTime(),today);
				Date endDate = T.dateValue(memberActivityInfoList.get(i).getEndTime(),today);
				if (today.before(startDate)) {
					state.setText("未开始");
					state.setTextColor(Color.BLUE);
					title.setTextColor(Color.BLACK);
				} else if (today.after(endDate)) {
					state.setText("已结束");
					state.setTextColor(Color.GRAY);
					title.setTextColor(Color.GRAY);
				} else {
					state.setText("进行中");
					state.setTextColor(Color.RED);
					title.setTextColor(Color.BLACK);
				}
			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the password dialog's confirm button is routed here; other ids are ignored.
		switch (v.getId()) {
		case R.id.common_verifypwd_sure:
			verifyPassword();
			break;
		}
	}
	//我的抽奖
	public class MyJoinAction extends ActionBar.AbstractAction{

		public MyJoinAction() {
			super(R.drawable.actionbar_right_orderlist_button);
		}

		@Override
		public void performAction(View view) {
			// A user who is not logged in but has "autolog" set in the "ctvip" preferences is sent
			// to WelcomeActivity, and this screen closes. Without the flag, only a login prompt is
			// shown.
			if (!userConstant.isLogin()) {
				// 自动登陆
				SharedPreferences sharedPreferences = AntivetActivity.this
						.getSharedPreferences(
								"ctvip",
								Context.MODE_PRIVATE);
				boolean isAutoLogin = sharedPreferences.getBoolean(
						"autolog", false);
				if (isAutoLogin) {
					Intent intent = new Intent(
							AntivetActivity.this,
							WelcomeActivity.class);
					startActivity(intent);
					AntivetActivity.this.finish();
					return;
				}
				Toast.makeText(AntivetActivity.this, "请先登录",
						Toast.LENGTH_SHORT).show();
			} else {
				// Logged-in users go straight to the list of their own draw orders.
				startActivity(new Intent(AntivetActivity.this,
						AntivetOrderListActivity.class));
			}
		}
		
	}
}
