/*
 * Runs the startup screen: it shows the app version and starts NewsNotifyCountService and
 * SunGoalService in the background. On the first resume with a network, it opens UpdateActivity
 * for a result. Only when that result says the update was declined does login() pick the next
 * screen. On first use it goes to the guide page. With a saved password user and auto-login on, it
 * logs in on a worker thread and loginHandler routes the outcome. Otherwise a fade animation plays
 * and its end opens MainActivity.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.service.NewsNotifyCountService;
import com.gd.ctvip.service.SunGoalService;
import com.gd.ctvip.service.VipManagerService;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends CommonBaseActivity {
	private int updateRequestCode = 1;
	private boolean isFirstStart = true;

	private boolean isCancelUpdate;
	private AlphaAnimation fadeAnimation;
	private ImageView iv;

	TextView mVersionInfo;

	/** 进度条 */
	private ProgressBar welcomeProcessBar;
	/** 进度条显示的信息 */
	private TextView welcomeLoginTv;

	String username;
	String password;
	String areaCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);

		mVersionInfo = (TextView) findViewById(R.id.version_info);
		mVersionInfo.setText("版本：" + CommonUtil.getVerName(this));

		iv = (ImageView) findViewById(R.id.welcome_background);

		welcomeProcessBar = (ProgressBar) findViewById(R.id.welcome_progressbar);
		welcomeLoginTv = (TextView) findViewById(R.id.welcome_loging);

		// Fades from half to full opacity over 1000 ms; its end listener is the route to
		// MainActivity when no auto-login is attempted.
		fadeAnimation = new AlphaAnimation(0.5f, 1.0f);
		fadeAnimation.setDuration(1000);
		fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Back finishes the activity, so this check stops MainActivity from opening after
				// the user has already left.
				if (isFinishing())
					return;// 用户已按返回键退出
				startActivity(new Intent(WelcomeActivity.this,
						MainActivity.class));
				finish();
			}
		});

		// 获取消息推送数量
		NewsNotifyCountService notifyService = new NewsNotifyCountService(this);
		// A newly constructed AsyncTask is in PENDING status, so on each onCreate both background
		// tasks are started here.
		if(notifyService == null || notifyService.getStatus() != AsyncTask.Status.RUNNING){
			notifyService.execute();
			
			//获取阳光埋单数据
			SunGoalService sunGoalService = new SunGoalService(this);
			sunGoalService.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断升级页面结果
		if (requestCode == updateRequestCode && resultCode == RESULT_OK) {
			// Login proceeds only for this request code, RESULT_OK and a true NOTUPDATETAG extra;
			// any other result leaves the screen waiting.
			isCancelUpdate = data.getExtras().getBoolean("NOTUPDATETAG");
			if (isCancelUpdate) {
				login(iv);
			}
		}
	}

	private void login(ImageView iv) {
		SharedPreferences sharedPreferences = getSharedPreferences("ctvip",
				Context.MODE_PRIVATE);
		// The default is true, so a fresh install with no stored value is sent to
		// GuidePageActivity.
		boolean isFirstUsed = sharedPreferences.getBoolean(
				"firstUsed_2013032800", true);

		if (isFirstUsed) {
			startActivity(new Intent(this, GuidePageActivity.class));
			finish();
		} else {
			boolean isAutoLogin = sharedPreferences.getBoolean(
					"autolog", false);
			User user = LoginUtil.getUserInfo(this);
			// All five conditions must hold for auto-login: the flag set, a stored user, password
			// authentication, and a non-empty mdn and pwd.
			if (isAutoLogin && user != null
					&& user.getAuthenType() == LoginStatus.PASSWORD_LOGIN
					&& !T.isEmpty(user.getMdn())
					&& !T.isEmpty(user.getPwd())) {
				username = user.getMdn();
				password = user.getPwd();
				areaCode = user.getLatId();
				loginAction(username, password, areaCode);
			} else {
				iv.startAnimation(fadeAnimation);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		if (NetworkUtil.getNetworkState(this)) {
			// onResume runs again when UpdateActivity returns, so isFirstStart limits the update
			// check to one launch per activity instance.
			if (isFirstStart) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("AUTOUPDATE", false);

				Intent intent = new Intent(this, UpdateActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, updateRequestCode);

				isFirstStart = false;
			}
		} else {
			// Without a network nothing leads to login here; a later resume that finds a network
			// still launches the update check if it has not run yet.
			Toast.makeText(this, "网络未链接", Toast.LENGTH_SHORT).show();
			CommonUtil.setNetwork(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 登录处理，在后台线程中执行登录
	 */
	private final void loginAction(String username, String password,
			String areaCode) {
		// If either credential is empty, nothing happens and the progress views stay hidden.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			welcomeProcessBar.setVisibility(View.VISIBLE);
			welcomeLoginTv.setVisibility(View.VISIBLE);
			LoginService loginService = new LoginService(username, password,
					areaCode, loginHandler, this);
			Thread t = new Thread(loginService);
			t.start();
		}
	}

	/**
	 * Created on the main thread, so LoginService results are handled on the UI thread: what 0
	 * means failure and goes to LoginSelectActivity; what 1 carries the User in obj.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing())
				return;// 用户已按返回键退出
			switch (msg.what) {
			// 登录失败跳到登录页
			case 0:
				startActivity(new Intent(WelcomeActivity.this,
						LoginSelectActivity.class));
				finish();
				break;
			case 1:
				User user = (User) msg.obj;
				UserConstant userConstant = (UserConstant) getApplication();
				userConstant.init(true, user);

				LoginUtil.saveUserInfo(WelcomeActivity.this, user);
				// VipManagerService runs only for a VIP level above 0; MainActivity opens either
				// way.
				if (user.getVipLevel() > 0) {
					VipManagerService vms = new VipManagerService(
							WelcomeActivity.this);
					vms.execute(user);
				}

				startActivity(new Intent(WelcomeActivity.this,
						MainActivity.class));
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		// Back finishes the activity but still passes the event to super, and the isFinishing
		// checks depend on this.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}
}
