/*
 * Runs a login attempt off the caller's thread and reports the outcome to a Handler. run checks
 * connectivity first, then calls isValidLogin, which picks an authentication type from the
 * password length, posts the login XML and parses the reply into a result map. Success is sent as
 * message what 1 carrying a User; every other outcome is sent as what 0 carrying a map with
 * ResultInfo text. isValidLogin writes the authenType field and run reads it afterwards, so the
 * two share that state.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;
import com.gd.ctvip.util.LoginTaskUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：登陆服务
 */
public class LoginService implements Runnable {

	private String username;
	private String password;
	private String areaCode;
	private Handler handler;
	private Context cx;
	private int authenType;
	private boolean isVerifyPwd;

	public LoginService() {
	}

	public LoginService(String username, String password, String areaCode,
			Handler handler, Context cx) {
		super();
		this.username = username;
		// The password must not be null because trim is called on it; it is stored trimmed and
		// later copied into the User.
		this.password = password.trim();
		this.areaCode = areaCode;
		this.handler = handler;
		this.cx = cx;
		isVerifyPwd=false;
	}

	public LoginService(String username, String password, String areaCode,
			Handler handler, Context cx, boolean isVerifyPwd) {
		super();
		this.username = username;
		this.password = password.trim();
		this.areaCode = areaCode;
		this.handler = handler;
		this.cx = cx;
		this.isVerifyPwd = isVerifyPwd;
	}

	@Override
	public void run() {
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			if (!NetworkUtil.getNetworkState(cx)) {
				map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_NETWORK));
				map.put("ResultInfo", "未检测到网络");
				Message msg = handler.obtainMessage(0, map);
				handler.sendMessage(msg);
			} else {
				// isValidLogin sets authenType as a side effect, so it has to run before the User
				// is filled in below.
				map = isValidLogin(username, password, areaCode);
				// A map without a ResultType entry makes this cast and compare throw, which lands
				// in the catch block and sends the generic failure message.
				if (map != null
						&& ((String) map.get("ResultType"))
								.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
					User user = (User) map.get("User");
					// A SUCCEEDED result still counts as a failure unless the parsed User has a
					// non-empty session id.
					if (user != null && !TextUtils.isEmpty(user.getSeesId())) {// 登录成功
						user.setMdn(username);
						user.setPwd(password);
						user.setAuthenType(authenType);// 登陆时使用
						Message msg = handler.obtainMessage(1, user);
						handler.sendMessage(msg);
					} else {// 验证不成功
						Message msg = handler.obtainMessage(0, map);
						handler.sendMessage(msg);
					}
				} else {
					Message msg = handler.obtainMessage(0, map);
					handler.sendMessage(msg);
				}

			}
		} catch (Exception e) {
			Map<String, Object> map = new HashMap<String, Object>(1);
			map.put("ResultInfo", "登陆失败");
			Message msg = handler.obtainMessage(0, map);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * 功能： 验证登陆
	 */
	public Map<String, Object> isValidLogin(String username, String pwd,
			String areaCode) {
		Map<String, Object> map = null;
		this.authenType = LoginStatus.PASSWORD_LOGIN;

		// Example: a trimmed password of 123456 has length 6 and selects PASSWORD_LOGIN, while any
		// other length, such as 4 or 8, selects RANDOM_CIPHER_LOGIN; the assignment above is
		// always overwritten here.
		if (pwd.trim().length() == 6) {
			this.authenType = LoginStatus.PASSWORD_LOGIN;
		} else {
			this.authenType = LoginStatus.RANDOM_CIPHER_LOGIN;
		}

		try {

			LoginTaskUtil loginTaskUtil = new LoginTaskUtil();
			String xml = loginTaskUtil.builderLoginXml(username, areaCode,
					pwd, String.valueOf(authenType));
			

			String value = NetworkUtil.postXml(xml);

			// A blank reply is reported as INVALID_POST_DATA, while an exception while building,
			// posting or parsing becomes INVALID_RECEIVE_DATA.
			if (T.isBlank(value)) {
				map = new HashMap<String, Object>(2);
				map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
				map.put("ResultInfo", "网络连接失败！");
			} else {
				map = loginTaskUtil.parseLoginXml(value, areaCode,
						authenType);
			}

		} catch (Exception e) {
			map = new HashMap<String, Object>(2);
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_RECEIVE_DATA));
			map.put("ResultInfo", "登陆失败");
			e.printStackTrace();
		}

		return map;
	}

}
