/*
 * Handles login with a fixed-line number and a six-character customer password, picking the area
 * code from a city spinner. Settings and the chosen city are kept in the "ctvip" shared
 * preferences, and saved credentials from LoginUtil are used to prefill the form and to auto-login
 * on resume. Both a button press and auto-login go through loginAction, which runs LoginService on
 * a new thread. The result comes back through loginHandler, which on success sets up the
 * application's user state and opens MainActivity.
 */
package com.gd.ctvip.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.model.City;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.service.VipManagerService;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.util.CityUtil;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  固定电话登录
 */
public class LoginPhoneActivity extends CommonBaseActivity implements View.OnClickListener{

	private EditText dUsernameEdit;
	private EditText dPasswordEdit;
	private CheckBox dRememberCbox;
	private CheckBox dAutoLoginCbox;
	Spinner dCitySp;
	ArrayAdapter<City> cityAdapter;
	Button loginPreviousBt;
	Button loginSureBt;
	private ProgressDialog p_dialog;

	/**
	 * These fields are shared across methods. loginAction passes the areaCode field, not a
	 * parameter, to LoginService, so whichever of the spinner listener, onCreate or checkAutoLogin
	 * set it last decides the code sent.
	 */
	private String username;
	private String password;
	private String areaCode; // 区号，即地域编码
	private boolean isRemember;
	private boolean isAutoLogin;
	
	/**
	 * 登录后回调的handler
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// p_dialog is only assigned in loginAction just before the worker thread starts, so
			// the handler expects a login to have been started from this activity.
			if (p_dialog.isShowing()) {
				p_dialog.dismiss();
			}

			// A message with what 0 is a failure carrying an optional map whose "ResultInfo"
			// becomes the toast. A message with what 1 is a success carrying the User. Other
			// values are ignored.
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String result = "";
				if (map != null) {
					result = (String) map.get("ResultInfo");
				}
				CustomToast.showText(LoginPhoneActivity.this,
						T.isBlank(result) ? "登陆失败" : result,Toast.LENGTH_SHORT);
				break;
			case 1:
				User user = (User) msg.obj;
				// 初始化用户单例
				UserConstant userConstant = (UserConstant) getApplication();
				userConstant.init(true, user);

				LoginUtil.saveUserInfo(LoginPhoneActivity.this, user);
				// VipManagerService is only started for users with a VIP level above zero. The
				// activity then finishes whatever the level.
				if (user.getVipLevel() > 0) {
					VipManagerService vms = new VipManagerService(
							LoginPhoneActivity.this);
					vms.execute(user);
				}
				Intent intent = new Intent(LoginPhoneActivity.this,
						MainActivity.class);
				LoginPhoneActivity.this.startActivity(intent);
				LoginPhoneActivity.this.finish();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_phone);

		dUsernameEdit = (EditText) findViewById(R.id.login_phone_username);
		dPasswordEdit = (EditText) findViewById(R.id.login_phone_password);
		dCitySp = (Spinner) findViewById(R.id.login_phone_city);

		CityUtil cityUtil = new CityUtil();
		cityAdapter = new ArrayAdapter<City>(this,
				android.R.layout.simple_spinner_item, cityUtil.getCityList());
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dCitySp.setAdapter(cityAdapter);
		SpinnerSelectedListener spinnerSelectedListener = new SpinnerSelectedListener();
		dCitySp.setOnItemSelectedListener(spinnerSelectedListener);

		SharedPreferences sharedPreferences = getSharedPreferences("ctvip",
				Context.MODE_PRIVATE);
		// Restores the last chosen spinner position, defaulting to the first city. The saved
		// position is only valid while the city list keeps the same order.
		dCitySp.setSelection(sharedPreferences.getInt("city_item", 0));

		dRememberCbox = (CheckBox) findViewById(R.id.login_phone_remember);
		dAutoLoginCbox = (CheckBox) findViewById(R.id.login_phone_autoLogin);
		
		// With no stored values, "remember" defaults to on and auto-login to off.
		isRemember = sharedPreferences.getBoolean("remember", true);
		isAutoLogin = sharedPreferences.getBoolean("autolog", false);
		// The checkboxes are set before their listener is attached further down, so restoring them
		// does not write back to preferences.
		dAutoLoginCbox.setChecked(isAutoLogin);
		if (isRemember) {
			dRememberCbox.setChecked(true);
			User user = LoginUtil.getUserInfo(this);
			if (user != null && user.getAuthenType() == LoginStatus.PASSWORD_LOGIN && !TextUtils.isEmpty(user.getMdn()) && !TextUtils.isEmpty(user.getPwd())) {
				// The form is only prefilled for stored numbers that do not match the mobile
				// pattern below. Other saved logins leave the fields empty.
				if(!isChinaTelcomMobileNumber(user.getMdn())){
					username = user.getMdn();
					password = user.getPwd();
					areaCode = user.getLatId();
					dUsernameEdit.setText(user.getMdn());
					dPasswordEdit.setText(user.getPwd());
				}
			}
		} else {
			dRememberCbox.setChecked(false);
		}

		CheckBoxOnchangedListener checkBoxOnchangedListener = new CheckBoxOnchangedListener();
		dRememberCbox.setOnCheckedChangeListener(checkBoxOnchangedListener);
		dAutoLoginCbox.setOnCheckedChangeListener(checkBoxOnchangedListener);
		
		loginPreviousBt = (Button) findViewById(R.id.login_phone_previous);
		loginPreviousBt.setOnClickListener(this);
		loginSureBt = (Button) findViewById(R.id.login_phone_sure);
		loginSureBt.setOnClickListener(this);
	}
	
	private boolean isChinaTelcomMobileNumber(String phone) {
		// Matches exactly eleven digits starting with 133, 153, 180, 181 or 189.
		Pattern p = Pattern.compile("^((133)|(153)|(18[019]))\\d{8}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (!NetworkUtil.getNetworkState(getApplicationContext())) {
			CommonUtil.setNetwork(this);
		} else {
			checkAutoLogin();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_phone_sure:
			username = dUsernameEdit.getText().toString().trim();
			password = dPasswordEdit.getText().toString().trim();
			
			// Input not starting with "0" passes this check unchanged. Input starting with "0"
			// must begin with one of the listed prefixes. For example, "075512345678" passes,
			// while "0311..." is rejected.
			if (username.startsWith("0") && 
					!username.startsWith("020") && 
					!username.startsWith("0755") && 
					!username.startsWith("0752") && 
					!username.startsWith("0756") && 
					!username.startsWith("0759") && 
					!username.startsWith("0757") && 
					!username.startsWith("0668") && 
					!username.startsWith("0769") && 
					!username.startsWith("0758") && 
					!username.startsWith("0760") && 
					!username.startsWith("0766") && 
					!username.startsWith("0750") && 
					!username.startsWith("0662") && 
					!username.startsWith("0754") && 
					!username.startsWith("0663") && 
					!username.startsWith("0660") && 
					!username.startsWith("0753") && 
					!username.startsWith("0768") && 
					!username.startsWith("0751") && 
					!username.startsWith("0765") && 
					!username.startsWith("0762") && 
					!username.startsWith("0661") && 
					!username.startsWith("0763")) {
				Toast.makeText(this, "请输入正确的固话号码", Toast.LENGTH_SHORT).show();
			} else if (password.length()!=6){
				Toast.makeText(this, "请输入正确的客户密码", Toast.LENGTH_SHORT).show();
			} else {
				// The prefix is removed before sending, while the area code travels separately
				// through the areaCode field.
				loginAction(processPhoneNumber(username), password);
			}
			break;
		case R.id.login_phone_previous:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * <p>
	 * 处理电话号码，去掉区号
	 * </p>
	 * 
	 * @param numberStr
	 *            电话号码
	 */
	private String processPhoneNumber(String numberStr) {
		// For "02012345678" the first three characters are cut, giving "12345678". For
		// "075512345678" four are cut, also giving "12345678". Input without a leading "0" is
		// returned as is.
		if (numberStr.startsWith("02") || numberStr.startsWith("01"))
			numberStr = numberStr.substring(3);
		else if (numberStr.startsWith("0"))
			numberStr = numberStr.substring(4);
		return numberStr;
	}

	/**
	 * 
	 * <p>
	 * 检测自动登录
	 * </p>
	 * 
	 */
	private void checkAutoLogin() {
		SharedPreferences sharedPreferences = getSharedPreferences("ctvip", Context.MODE_PRIVATE);
		UserConstant userConstant = (UserConstant) getApplicationContext();
		// Auto-login only runs while the application's UserConstant reports no logged-in user.
		// Resuming after a successful login therefore does not log in again.
		if (!userConstant.isLogin()) {
			isAutoLogin = sharedPreferences.getBoolean("autolog", false);
			if (isAutoLogin) {
				User user = LoginUtil.getUserInfo(this);
				if (user != null && user.getAuthenType() == LoginStatus.PASSWORD_LOGIN && !TextUtils.isEmpty(user.getMdn())
						&& !TextUtils.isEmpty(user.getPwd())) {
					if(!isChinaTelcomMobileNumber(user.getMdn())){
						username = user.getMdn();
						password = user.getPwd();
						areaCode = user.getLatId();
						// The stored number is passed without processPhoneNumber, unlike the
						// button path.
						loginAction(username, password);
					}
				}
			}
		}

	}

	/**
	 * 
	 * <p>
	 * 登录操作
	 * </p>
	 * 
	 * @param username
	 * @param password
	 */
	private final void loginAction(String username, String password) {
		// 判断网络是否存在
		if (!NetworkUtil.getNetworkState(LoginPhoneActivity.this)) {
			Toast.makeText(LoginPhoneActivity.this, "未检测到网络连接", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			Toast.makeText(LoginPhoneActivity.this, "请输入用户名或密码", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The dialog is shown before the thread starts, so the handler can always dismiss it.
			p_dialog = ProgressDialog.show(LoginPhoneActivity.this, "请等待", "正在为您登录...",
					true);

			// 开启线程，验证登陆
			LoginService loginService = new LoginService(username, password,
					areaCode, loginHandler, LoginPhoneActivity.this);
			// LoginService runs off the UI thread and reports back only by posting to
			// loginHandler, which runs handleMessage on the thread that created it.
			Thread t = new Thread(loginService);
			t.start();
		}
	}

	/**
	 * 
	 * <p>
	 * 地区选择
	 * </p>
	 */
	private final class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"ctvip", Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();

			Spinner spinner = (Spinner) parent;
			City city = (City) spinner.getItemAtPosition(position);
			// Both the preference and the field are updated, so the next login uses this city's
			// code without restarting.
			editor.putString("areacode", city.getCode());
			areaCode = city.getCode();
			editor.putInt("city_item", position);
			editor.commit();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * 
	 * <p>
	 * 复选框点击事件监听器
	 * </p>
	 */
	private final class CheckBoxOnchangedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"ctvip", Context.MODE_PRIVATE);

			Editor editor = sharedPreferences.edit();
			switch (buttonView.getId()) {
			case R.id.login_phone_remember:
				// Unchecking "remember" also unchecks auto-login. That re-enters this listener for
				// the other box, which stores "autolog" false in its own commit.
				if (!isChecked) {
					dAutoLoginCbox.setChecked(false);
				}
				editor.putBoolean("remember", isChecked);
				break;
			case R.id.login_phone_autoLogin:
				// Turning auto-login on forces "remember" on, because auto-login needs the saved
				// password. The nested callback for the remember box also commits its own edit.
				if (isChecked) {
					dRememberCbox.setChecked(true);
					editor.putBoolean("remember", true);
				}
				editor.putBoolean("autolog", isChecked);
				break;
			default:
				break;
			}

			// Each call commits synchronously, so cascaded changes from the other checkbox are
			// saved in order.
			editor.commit();
		}
	};
}
