/*
 * Drives the home screen. It wires every button and side-menu entry to one click handler, shows
 * and hides a timed promotional banner, switches the bottom strip between a manager photo and a
 * welcome text, and updates login state and the unread-notice count on each resume. onCreate must
 * bind views before onResume reads noticeNums, mLogout and the bottom layouts. Shared state lives
 * in the UserConstant application object and the "ctvip" shared preferences, which hold the skin
 * index, notice count and auto-login flag. Background work runs in AsyncTask subclasses whose
 * onPostExecute updates views on the UI thread, several of them only after a fixed sleep.
 */
package com.gd.ctvip.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.model.ADModel;
import com.gd.ctvip.model.AntivetModel;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AirportService;
import com.gd.ctvip.service.AntivetModelService;
import com.gd.ctvip.service.GiftService;
import com.gd.ctvip.service.IntegralService;
import com.gd.ctvip.service.MainAdService;
import com.gd.ctvip.service.VipManagerService;
import com.gd.ctvip.ui.frame.AnimationLayout;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the AnimationLayout listener so a tap on the content closes the open sidebar, and as the
 * single OnClickListener, so every tap is routed through one switch on the view id.
 */
public class MainActivity extends CommonBaseActivity implements
		AnimationLayout.Listener, View.OnClickListener {
	/**
	 * Request code for the skin picker. onActivityResult compares against it, so both sides must
	 * use this same value (0).
	 */
	static int ACTIVITY_SKINSET = 0;
	ImageButton mSkinBt;
	ImageButton mSettingBt;
	ImageButton personalBt;
	ImageButton mOrderBt;
	ImageButton mIntegralBt;
	ImageButton mAirportBt;
	ImageButton mAntivetBt;
	ImageButton mClubMemberBt;
	TextView mMenuSquare;
	TextView mMenuShare;
	TextView mMenuUpdate;
	TextView mMenuFeedback;
	TextView mMenuHelp;
	TextView mMenuAbout;
	TextView mLogout;

	ImageButton mMyInfoBt;
	ImageView mManager_photoBt;

	LinearLayout bottom_image_layout; // 底部客户经理图片布局
	LinearLayout bottom_tv_layout; // 底部tv布局
	protected AnimationLayout mLayout;
	ImageView mHowToVip;
	TextView noticeNums;

	RelativeLayout noticeRelayout;

	ImageButton pushADImageButton;

	RelativeLayout push_ad_Layout;
	RelativeLayout setting_Layout;
	TextView mWelcomeWord;

	ImageButton mQQBt;
	ImageButton mCallPhoneBt;
	ImageButton mImessageBt;
	/**
	 * Stays true until a resume finds the user logged in. That first logged-in resume runs getInfo
	 * and the version check once, and later resumes skip them.
	 */
	private boolean firstLogin = true;

	UserConstant userConstant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// 开启友盟用户反馈自动开启回复提醒功能
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog);

		// Keeps the previous default handler so the wrapper below can pass the crash on after
		// printing the trace. If no previous handler exists, the exception is only printed.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				ex.printStackTrace();
				if (defaultHandler != null)
					defaultHandler.uncaughtException(thread, ex);// 交给系统处理(结束应用)
			}
		});
		// mLayout must be bound before setContentBackground and before any click handler calls
		// isOpening.
		mLayout = (AnimationLayout) findViewById(R.id.animation_layout);
		mLayout.setListener(this);

		//设置通知数目
		noticeNums = (TextView) findViewById(R.id.notice_btn_nums);
		
		// Order matters: content and sidebar views are bound here before onResume runs, because
		// onResume writes to noticeNums and mLogout.
		setMainContentView(); // 内容区

		setSideBar(); // 侧边栏

		setContentBackground(); // 设置内容区背景图(因为是选择皮肤，所以这里需要)

		// 加载push广告,3秒后显示
		ShowPushAd showPushAd = new ShowPushAd(this);
		// The ad fetch runs in the background, and its onPostExecute swaps the settings area for
		// the banner only if a local image path came back.
		showPushAd.execute("http://203.0.113.10/vip/ad.json");

		// 18s自动隐藏push ad
		HidePushAd hidePushAd = new HidePushAd();
		// Started immediately after the ad task, so its 18-second countdown runs from screen
		// creation, not from when the banner appears.
		hidePushAd.execute();
		
		userConstant = (UserConstant)getApplication();
		List<AntivetModel> antivetModelList = userConstant.getAntivetModelList();
		//防骗模型
		if(antivetModelList == null || antivetModelList.size() <= 0){
			AntivetModelService antivetModelService = new AntivetModelService(this);
			antivetModelService.execute();
		}
	}

	// onresume() 判断登录状态和通知数目
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The unread count is read from preferences on every resume, so counts written by other
		// screens show up when the user returns here.
		int noticeCount = getSharedPreferences("ctvip", MODE_PRIVATE).getInt(
				"newsNotifyCount", 0);
		if (noticeCount > 0) {
			noticeNums.setVisibility(View.VISIBLE);
			// Counts above 9 are shown as "..." to fit the badge: 12 shows "...", 3 shows "3", and
			// 0 hides the badge.
			if(noticeCount > 9){
				noticeNums.setText("...");
			}else{
				noticeNums.setText(String.valueOf(noticeCount));
			}
		} else {
			noticeNums.setVisibility(View.GONE);
		}

		// While firstLogin is still true, every resume restarts the 3-second welcome-text timer
		// and checks login again.
		if (firstLogin) {
			// 3秒后自动隐藏欢迎TextView
			DisappearWelcomeTextView dwt = new DisappearWelcomeTextView();
			dwt.execute();

			// 判断用户是否登陆
			userConstant = (UserConstant) getApplicationContext();
			if (userConstant.isLogin()) {
				firstLogin = false;
				// Fires the lounge, points and gift queries and the update check. Setting
				// firstLogin to false first keeps them from running again on later resumes.
				getInfo(userConstant, userConstant.getCurrentUser()); // 请求个人信息

				// 检测新版本
				GetUpdateVersion guv = new GetUpdateVersion();
				guv.execute();
				mLogout.setText("注销");
			} else {
				firstLogin = true;
				mLogout.setText("登陆");
			}
		} 
		
		// Runs on every resume, not only the first. Once logged in, the VIP-level background is
		// applied and the bottom strip is forced back to the welcome text.
		if(userConstant.isLogin()){
			User user = userConstant.getCurrentUser();
			LoginUtil.setMyInfoDesktopBg(mMyInfoBt,user.getVipLevel());
			// Re-finds the two bottom layouts before changing their visibility. These are the same
			// ids bound in setMainContentView.
			bottom_image_layout = (LinearLayout)findViewById(R.id.bottom_image_layout);
			bottom_tv_layout = (LinearLayout)findViewById(R.id.bottom_tv_layout);
			bottom_image_layout.setVisibility(View.GONE);
			bottom_tv_layout.setVisibility(View.VISIBLE);
			
			LoginUtil.setBottomText(mWelcomeWord, user);
		}
	}

	//设置内容区
	private void setMainContentView() {
		//push广告
		push_ad_Layout = (RelativeLayout) findViewById(R.id.main_content_push_ad);
		// The banner and settings areas share one slot: code that shows one of them always hides
		// the other.
		setting_Layout = (RelativeLayout) findViewById(R.id.main_content_setting_layout);
		push_ad_Layout.setOnClickListener(this);

		pushADImageButton = (ImageButton) findViewById(R.id.main_content_push_ad_cancel);
		pushADImageButton.setOnClickListener(this);
	
		//头部
		mSkinBt = (ImageButton) findViewById(R.id.skin_btn);
		mSkinBt.setOnClickListener(this);
		mSettingBt = (ImageButton) findViewById(R.id.setting_btn);
		mSettingBt.setOnClickListener(this);
		noticeRelayout = (RelativeLayout) findViewById(R.id.notice_btn);
		noticeRelayout.setOnClickListener(this);

		//九宫格按钮
		personalBt = (ImageButton) findViewById(R.id.personal_btn);
		personalBt.setOnClickListener(this);
		mMyInfoBt = (ImageButton) findViewById(R.id.myinfo_btn);
		mMyInfoBt.setOnClickListener(this);
		mOrderBt = (ImageButton) findViewById(R.id.order_btn);
		mOrderBt.setOnClickListener(this);
		mIntegralBt = (ImageButton) findViewById(R.id.integral_btn);
		mIntegralBt.setOnClickListener(this);
		mAirportBt = (ImageButton) findViewById(R.id.airport_btn);
		mAirportBt.setOnClickListener(this);
		mAntivetBt = (ImageButton) findViewById(R.id.antivet_btn);
		mAntivetBt.setOnClickListener(this);
		mClubMemberBt = (ImageButton) findViewById(R.id.club_member_btn);
		mClubMemberBt.setOnClickListener(this);
		
		// 底部显示客户经理信息,形象展示区
		mManager_photoBt = (ImageView) findViewById(R.id.myManager_photoBtn);
		mManager_photoBt.setOnClickListener(this);
		bottom_image_layout = (LinearLayout) findViewById(R.id.bottom_image_layout);
		bottom_image_layout.setOnClickListener(this);
		bottom_tv_layout = (LinearLayout) findViewById(R.id.bottom_tv_layout);
		bottom_tv_layout.setOnClickListener(this);
		// 底部（客服）
		mWelcomeWord = (TextView) findViewById(R.id.welcome_word_tv);
		mQQBt = (ImageButton) findViewById(R.id.qq_btn);
		mQQBt.setOnClickListener(this);
		mCallPhoneBt = (ImageButton) findViewById(R.id.call_btn);
		mCallPhoneBt.setOnClickListener(this);
		mImessageBt = (ImageButton) findViewById(R.id.info_btn);
		mImessageBt.setOnClickListener(this);
	}

	private void setSideBar() {
		mMenuSquare = (TextView) findViewById(R.id.menu_square);
		mMenuSquare.setOnClickListener(this);
		mMenuShare = (TextView) findViewById(R.id.menu_share);
		mMenuShare.setOnClickListener(this);
		mMenuUpdate = (TextView) findViewById(R.id.menu_update);
		mMenuUpdate.setOnClickListener(this);
		mMenuFeedback = (TextView) findViewById(R.id.menu_feedback);
		mMenuFeedback.setOnClickListener(this);
		mMenuHelp = (TextView) findViewById(R.id.menu_help);
		mMenuHelp.setOnClickListener(this);
		mMenuAbout = (TextView) findViewById(R.id.menu_about);
		mMenuAbout.setOnClickListener(this);
		mLogout = (TextView) findViewById(R.id.logout);
		mLogout.setOnClickListener(this);
		
		//设置如何享受VIP
		mHowToVip = (ImageView) findViewById(R.id.how_to_vip);
		mHowToVip.setOnClickListener(this);
		

		mHowToVip.setOnClickListener(this);
	}

	// 启动QQ
	private void callQQ() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.icon);
		ad.setTitle("启用QQ客服");
		ad.setMessage("请添加示例通信企业客服800000000为QQ好友，我们将提供QQ在线服务，请前往手机QQ添加好友吧！");
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {
				// 查看手机是否安装腾讯QQ客户端
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Lists every activity that declares MAIN with the LAUNCHER category, so only apps
				// with a launcher entry are found.
				List<ResolveInfo> mAllApps = getPackageManager()
						.queryIntentActivities(mainIntent, 0);

				boolean isInstallQQ = false;
				String qqPackageName = "";

				String qqName = "";
				for (ResolveInfo info : mAllApps) {
					// The package is matched case-insensitively. The loop stops at the first match
					// and keeps that activity's class name for the explicit launch below.
					if (info.activityInfo.packageName.equalsIgnoreCase("com.tencent.mobileqq")) {
						isInstallQQ = true;
						qqPackageName = "com.tencent.mobileqq";
						qqName = info.activityInfo.name;
						break;
					}
				}
				if (isInstallQQ) {
					try {
						Intent qqIntent = new Intent();
						ComponentName comp = new ComponentName(qqPackageName,
								qqName);
						qqIntent.setComponent(comp);
						qqIntent.setAction("android.intent.action.MAIN");
						// NEW_TASK starts the other app in its own task rather than stacking it on
						// this activity's task.
						qqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(qqIntent);
					} catch (Exception e) {
						CustomToast.showText(MainActivity.this,
								"您还没有安装手机QQ，请先安装，谢谢！",
								Toast.LENGTH_SHORT);
						e.printStackTrace();
					}
				} else {
					CustomToast.showText(MainActivity.this,
							"您还没有安装手机QQ，请先安装，谢谢！",
							Toast.LENGTH_SHORT);
				}
			}
		});
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {

			}
		});
		// show() returns the dialog, so tapping outside it can dismiss it without choosing.
		ad.show().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		// Rule kept throughout: main-screen buttons act only while the sidebar is closed, and
		// side-menu entries only while it is open. The exceptions are setting_btn and qq_btn,
		// which act in either state.
		switch (v.getId()) {

		// Push ad.......
		case R.id.main_content_push_ad: // ad
			if (!mLayout.isOpening()) {
				final Intent intent = new Intent(MainActivity.this,
						AntivetActivity.class);// 跳防骗页面
				startActivity(intent);
			}
			break;
		case R.id.main_content_push_ad_cancel: // 关闭广告
			if (!mLayout.isOpening()) {
				push_ad_Layout.setVisibility(View.GONE);
				setting_Layout.setVisibility(View.VISIBLE);
			}
			break;

		// top -主体内容区
		case R.id.skin_btn:
			if (!mLayout.isOpening()) {
				final Intent intent = new Intent(MainActivity.this,
						SkinSetActivity.class);
				// Started for a result, so the background is reapplied in onActivityResult only
				// when the picker returns RESULT_OK.
				startActivityForResult(intent, ACTIVITY_SKINSET);
			}
			break;
		case R.id.setting_btn: // 左侧滑界面
			// Works in both sidebar states, because this button both opens and closes the menu.
			mLayout.toggleSidebar();
			break;
		case R.id.notice_btn: // 消息通知
			if (!mLayout.isOpening()) {
				startActivity(new Intent(MainActivity.this,
						NewsNotifyActivity.class));// 跳页
			}
			break;

		// ---------- 九宫格
		case R.id.antivet_btn: // 反诈骗平台
			if (!mLayout.isOpening()) {
				final Intent intent = new Intent(MainActivity.this,
						AntivetActivity.class);// 跳防骗页面
				startActivity(intent);
			}
			break;
		case R.id.club_member_btn: // 会员俱乐部
			if (!mLayout.isOpening()) {
				startActivity(new Intent(MainActivity.this,
						ClubMemberActivity.class));
			}
			break;
		case R.id.myinfo_btn: // 我的信息
			if (!mLayout.isOpening()) {
				// Users who are not logged in are sent to login selection instead of the info
				// screen.
				if (!userConstant.isLogin()) {
					startActivity(new Intent(MainActivity.this,
							LoginSelectActivity.class));
				} else {
					startActivity(new Intent(MainActivity.this,
							MyInfoActivity.class));
				}
			}
			break;
		case R.id.personal_btn:
			if (!mLayout.isOpening()) {
				if (!userConstant.isLogin()) {
					// Unlike myinfo_btn, this button only shows a toast when logged out and opens
					// no login screen.
					Toast.makeText(MainActivity.this, "请先登录", Toast.LENGTH_SHORT)
							.show();
				} else {
					startActivity(new Intent(MainActivity.this,
							BusinessActivity.class));
				}
			}
			break;
		case R.id.order_btn: // 机票预定
			if (!mLayout.isOpening()) {
				startActivity(new Intent(MainActivity.this,
						FlightQueryActivity.class));
			}
			break;
		case R.id.airport_btn: // 机场服务
			if (!mLayout.isOpening()) {
				startActivity(new Intent(MainActivity.this,
						AirportActivity.class));
			}
			break;
		case R.id.integral_btn: // 会员积分
			if (!mLayout.isOpening()) {
				startActivity(new Intent(MainActivity.this,
						IntegralActivity.class));
			}
			break;
			
		case R.id.how_to_vip:
			if (!mLayout.isOpening()) {
				Intent intent = new Intent(this,HowtovipActivity.class);
				startActivity(intent);
			}
			break;

		// 底部
		case R.id.myManager_photoBtn: // 我的客户经理-头像
			if (!mLayout.isOpening()) {
				// Swaps the bottom strip between the photo and the welcome text.
				changeBottom();
			}
			break;
		case R.id.qq_btn: // QQ客服路线
			callQQ();
			break;
		case R.id.call_btn: // 电话客服,拨打客户经理电话
			if (!mLayout.isOpening()) {
				// Dials the phone number of the manager held by the application object.
				CommonUtil.callPhone(this, userConstant.getManager()
						.getLinkPhone(), null);
			}
			break;
		case R.id.info_btn: // 微博客服
			if (!mLayout.isOpening()) {
				AlertDialog.Builder adWeibo = new AlertDialog.Builder(this);
				adWeibo.setIcon(R.drawable.icon);
				adWeibo.setTitle("启用微博客服");
				adWeibo.setMessage("请关注示例通信客服新浪微博，欢迎您随时随地@或者私信我们，很荣幸为您服务！");
				adWeibo.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int i) {
								// Opens the in-app browser, passing the page title and address as
								// the extras "title" and "url".
								Intent intent = new Intent(
										MainActivity.this,
										BrowserActivity.class);
								intent.putExtra("title", "微博客服");
								intent.putExtra("url",
										"http://weibo.cn/examplekf");
								startActivity(intent);
							}
						});
				adWeibo.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int i) {
							}
						});
				adWeibo.show().setCanceledOnTouchOutside(true);
			}
			break;
		case R.id.bottom_tv_layout: // welcome tv界面点击切换
			if (!mLayout.isOpening()) {
				changeBottom();
			}
			break;

		// -----------------侧边按钮
		case R.id.menu_square: // 广场
			// Side-menu entries are checked the opposite way from main buttons: they act only
			// while the sidebar is open.
			if (mLayout.isOpening()) {
				startActivity(new Intent(this, TianyiSquareActivity.class));
			}
			break;
		case R.id.menu_share: // 推荐应用
			if (mLayout.isOpening()) {
				// Sends a plain-text share through the system chooser, so the user picks the
				// target app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"我正在使用天翼VIP尊享，尽享机场贵宾、积分专享等天翼VIP尊贵服务，特别推荐给您：http://share.example/app");
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, "应用推荐"));
			}
			break;
		case R.id.menu_update: // 版本更新
			if (mLayout.isOpening()) {
				// The update screen opens only when NetworkUtil reports a connection. Otherwise a
				// toast is shown.
				if (NetworkUtil.getNetworkState(this)) {
					startActivity(new Intent(this, UpdateActivity.class));
				} else {
					Toast.makeText(this, "网络未链接", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.menu_feedback: // 友盟反馈平台
			if (mLayout.isOpening()) {
				// The listener runs when feedback is submitted and attaches the current user's
				// number and name. With no user logged in, both values stay empty strings.
				FeedBackListener listener = new FeedBackListener() {
					@Override
					public void onResetFB(Activity arg0,
							Map<String, String> arg1, Map<String, String> arg2) {
					}

					@Override
					public void onSubmitFB(Activity arg0) {
						UserConstant userConstant = (UserConstant) getApplication();
						User user = userConstant.getCurrentUser();
						String mdn = "";
						String name = "";
						if (user != null) {
							mdn = T.stringValue(user.getMdn(), "");
							name = T.stringValue(user.getUsername(),
									"");
						}
						// 联系方式(联系方式和备注的数据都是键值对的形式)
						Map<String, String> contactMap = new HashMap<String, String>();
						// Both maps are key-value pairs: the contact map holds the number under
						// "phone", and the remark map holds the name under "name".
						contactMap.put("phone", mdn);
						UMFeedbackService.setContactMap(contactMap);
						// 备注信息（备注信息和联系方式的数据都是键值对的形式）
						Map<String, String> remarkMap = new HashMap<String, String>();
						remarkMap.put("name", name);

						UMFeedbackService.setRemarkMap(remarkMap);
					}
				};
				// The listener and back-button setting are applied before the feedback screen
				// opens, so the screen opens with them in place.
				UMFeedbackService.setFeedBackListener(listener);
				UMFeedbackService.setGoBackButtonVisible();
				UMFeedbackService.openUmengFeedbackSDK(this);
			}
			break;
		case R.id.menu_help: // 用户指南
			if (mLayout.isOpening()) {
				startActivity(new Intent(this, HelpActivity.class));
			}
			break;

		case R.id.menu_about: // 关于天翼VIP
			if (mLayout.isOpening()) {
				startActivity(new Intent(this, AboutActivity.class));
			}
			break;

		case R.id.logout: // 登录/注销按钮
			if (mLayout.isOpening()) {
				// When logged in, this entry logs out, after a confirmation. When logged out, it
				// picks a login screen.
				if (userConstant.isLogin()) {
					logoutDialog();
				} else {
					SharedPreferences preferences = getSharedPreferences(
							"ctvip", MODE_PRIVATE);
					// With auto-login stored, the saved number decides the screen: numbers
					// CommonUtil accepts go to mobile login, and all others to phone login.
					boolean auto = preferences.getBoolean("autolog", false);
					if (auto) {

						User user = LoginUtil.getUserInfo(this);
						boolean result = CommonUtil.isChinaTelcomMobileNumber(user.getMdn());
						if( result ){//电信移动号码	
							startActivity(new Intent(MainActivity.this,
									LoginMobileActivity.class));
						}else{//非电信移动号码
							startActivity(new Intent(MainActivity.this,
									LoginPhoneActivity.class));
						}
					} else {
						startActivity(new Intent(MainActivity.this,
								LoginSelectActivity.class));
					}
				}
			}

			break;
		}
	}

	// 注销用户
	private void logoutDialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.mymanager_photobut_vip);
		ad.setTitle("注销该账号?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the session, opens login selection, then finishes this screen, so back
				// does not return to a logged-in home.
				LoginUtil.logout(MainActivity.this);
				startActivity(new Intent(MainActivity.this,
						LoginSelectActivity.class));
				finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		}).show().setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen retires a visible banner, so a later resume shows the settings area
		// again.
		if (push_ad_Layout.isShown()) {// 开始setting，推出push ad
			push_ad_Layout.setVisibility(View.GONE);
			setting_Layout.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the skin request with RESULT_OK reloads the background. A cancelled picker leaves
		// it unchanged.
		if (requestCode == ACTIVITY_SKINSET && resultCode == Activity.RESULT_OK) {
			setContentBackground();
		}
	}

	void setContentBackground() {
		SharedPreferences preferences = getSharedPreferences("ctvip",
				MODE_PRIVATE);
		// Maps the stored skin index, default 0, to a background resource through CommonUtil.
		mLayout.setContentBackground(CommonUtil.getBackgroundId(preferences
				.getInt("skin", 0)));
	}

	@Override
	public boolean onContentTouchedWhenOpening() {
		// A tap on the content while the sidebar is open only closes it, and the method returns
		// true to the layout.
		mLayout.closeSidebar();
		return true;
	}

	@Override
	public void onSidebarClosed() {

	}

	@Override
	public void onSidebarOpened() {
	}

	/**
	 * 获取机场服务、积分、礼品信息
	 */
	private void getInfo(UserConstant userConstant, User user) {
		// 获取机场服务信息
		AirportService airportService = new AirportService(this);
		// Three independent tasks start at once, each taking its own operation code or none.
		airportService.execute(OperationCode.QUERY_LOUNGE_TIMES);

		// 获取积分信息
		IntegralService inService = new IntegralService(this);
		inService.execute();

		GiftService giftService = new GiftService(this);
		giftService.execute(OperationCode.QUERY_GIFT_ID, userConstant);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of BACK is handled. Other keys and actions go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// With the sidebar closed, BACK asks before killing the process. With it open, BACK
			// just closes the sidebar.
			if (!mLayout.isOpening()) {
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setIcon(R.drawable.icon);
				ad.setTitle("是否退出应用？");
				ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int i) {
						killMyProcess();
					}

				});
				ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {

					}
				});
				// Unlike the other dialogs, this one cannot be dismissed by tapping outside it.
				ad.show().setCanceledOnTouchOutside(false);
			} else {
				mLayout.toggleSidebar();
			}
			// Returning true consumes BACK, so the default finish does not also happen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying this screen also logs the user out through LoginUtil.
		LoginUtil.logout(this);
	}

	/**
	 * 动画
	 */
	private void changeBottom() {
		Animation translate;
		translate = AnimationUtils.loadAnimation(this,
				R.anim.main_bottom_translate);
		// Toggles the two bottom layouts and plays the same translate animation on whichever one
		// becomes visible.
		if (bottom_image_layout.getVisibility() == View.VISIBLE) {
			bottom_image_layout.setVisibility(View.GONE);
			bottom_tv_layout.setVisibility(View.VISIBLE);
			bottom_tv_layout.startAnimation(translate);
		} else {					
			// Before showing the photo, it refreshes the manager with VipManagerService, using the
			// stored user info. This happens only when logged in and the current manager number
			// equals the fixed value compared here.
			if( userConstant.isLogin() && "10000".equalsIgnoreCase(userConstant.getManager().getLinkPhone()) ){
				VipManagerService vms = new VipManagerService(this);
				User user = LoginUtil.getUserInfo(this);
				vms.execute(user);
			}
			bottom_tv_layout.setVisibility(View.GONE);
			bottom_image_layout.setVisibility(View.VISIBLE);
			bottom_image_layout.startAnimation(translate);
		}
	}

	/**
	 * 3秒后弹出广告
	 */
	private class ShowPushAd extends MainAdService {

		public ShowPushAd(Context cx) {
			super(cx);

		}

		@Override
		protected ADModel doInBackground(String... params) {
			// The sleep comes after the fetch, so a slow fetch plus the sleep can delay the banner
			// well past 3 seconds.
			ADModel result = super.doInBackground(params);
			try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ADModel result) {
			// The banner is shown only when a result with a non-blank local image path exists.
			// Otherwise the settings area stays visible.
			if (result != null
					&& !T.isBlank(result.getImgLocal())) {
				Animation translate;
				translate = AnimationUtils.loadAnimation(
						MainActivity.this,
						R.anim.main_push_ad_translate);
				setting_Layout.setVisibility(View.GONE);
				push_ad_Layout.setVisibility(View.VISIBLE);
				// The banner background is loaded from the local file path, so the image must
				// already be on disk when this runs.
				push_ad_Layout.setBackgroundDrawable(Drawable
						.createFromPath(result.getImgLocal()));
				push_ad_Layout.setAnimation(translate);
			}
		}

	}

	/**
	 * Waits 3 seconds, then switches from the welcome text to the photo if the text is still
	 * showing. If the user already switched, it does nothing.
	 */
	private class DisappearWelcomeTextView extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (bottom_tv_layout.getVisibility() == View.VISIBLE) {
				changeBottom();
			}
		}

	}

	/**
	 * Waits, then hides the banner and restores the settings area, but only if the banner is still
	 * on screen.
	 */
	private class HidePushAd extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// 3 * 3000 * 2 = 18000 ms, which is the 18 seconds the caller expects.
				Thread.sleep(3 * 3000 * 2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (push_ad_Layout.isShown()) {
				push_ad_Layout.setVisibility(View.GONE);
				setting_Layout.setVisibility(View.VISIBLE);
			}
		}
	}

	// 检测服务器上是否有新版本
	private class GetUpdateVersion extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Holds the server code after a parse; it is set back to -1 when parsing fails.
		 */
		int newVerCode = -1;

		private boolean hasNewServerVerCode() {
			boolean flag = false;
			try {
				// Fetches a JSON array and reads only its first element. An empty array leaves the
				// flag false.
				String verjson = NetworkUtil
						.getContent("http://203.0.113.20:8080/files/ctvip.json");
				JSONArray array = new JSONArray(verjson);
				if (array.length() > 0) {
					JSONObject jsonObject = array.getJSONObject(0);
					try {
						// The code is parsed from a string. For example, with local code 5, "7"
						// gives 5 < 7, which sets the flag. A non-numeric value throws, sets -1,
						// and leaves the flag false.
						newVerCode = Integer.parseInt(jsonObject
								.getString("verCode"));
						if (CommonUtil
								.getVerCode(MainActivity.this) < newVerCode) {
							flag = true;
						}
					} catch (Exception e) {

						newVerCode = -1;
					}
				}
			} catch (Exception e) {
				// Network or JSON failures are logged and yield false, so no update marker is
				// shown.
				CommonUtil.printException(e);
			}
			return flag;
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			return hasNewServerVerCode();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// On a newer version, the update menu entry gets an extra right-side badge drawable
			// next to its refresh icon.
			if (result) {
				mMenuUpdate.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.actionbar_refresh, 0, R.drawable.menu_new, 0);
			}
		}
	}
}
