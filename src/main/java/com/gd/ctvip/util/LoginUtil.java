/*
 * Keeps login state both in the private "ctvip" SharedPreferences and in the application object,
 * cast to UserConstant, and updates home-screen widgets to match. The User is stored as an
 * ObjectSerializer string under userInfo, next to the loginStatus and autolog flags; getUserInfo
 * reads it back or returns a default logged-out User. setLoginSuccess marks the app logged in,
 * saves the user and sets the button background and greeting from the VIP level. logout clears the
 * stored keys and resets the application's user and manager, so every method that casts needs an
 * application that is a UserConstant.
 */
package com.gd.ctvip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.model.User;
import com.gd.ctvip.model.VipManager;
import com.gd.ctvip.ui.R;

import java.util.Calendar;

/**
 * 登录工具类
 * 
 */
public class LoginUtil {
	/**
	 * 保存登录状态
	 * 
	 * @param context
	 */
	public static void saveLoginStatus(Context context, boolean status) {
		SharedPreferences settings = context.getSharedPreferences("ctvip",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("loginStatus", status);
		// commit writes before returning, so a read right after sees the new flag.
		editor.commit();
	}

	/**
	 * 获取我的信息
	 */
	public static User getUserInfo(Context context) {
		SharedPreferences pre = context.getSharedPreferences("ctvip",
				Context.MODE_PRIVATE);
		String userBase64 = pre.getString("userInfo", null);
		// The defaults describe a logged-out user: empty strings, NOT_LOGIN and VIP level -1,
		// which setMyInfoDesktopBg leaves on its current background.
		User user = new User();
		user.setMdn("");
		user.setPwd("");
		user.setSeesId("");
		user.setUsableScore("");
		user.setAuthenType(LoginStatus.NOT_LOGIN);
		user.setInvalidScore("");
		user.setCardId("");
		user.setUsername("");
		user.setVipLevel(-1);
		// logout stores an empty userInfo, so after logout this check fails and the defaults are
		// returned.
		if (!TextUtils.isEmpty(userBase64)) {
			user = (User) ObjectSerializer.deserialize(userBase64);
		}

		return user;
	}

	/***
	 * 保存用户信息
	 * 
	 * @param context
	 * @param user
	 */
	public static void saveUserInfo(Context context, User user) {
		if (user != null) {
			// For random-code logins the password is blanked on the caller's own object before it
			// is serialized, so it is not stored; a null user is ignored.
			if (user.getAuthenType() == LoginStatus.RANDOM_CIPHER_LOGIN) {
				user.setPwd("");
			}
			SharedPreferences settings = context.getSharedPreferences("ctvip",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			String userBase64 = ObjectSerializer.serialize(user);
			editor.putString("userInfo", userBase64);
			editor.commit();
		}
	}

	/**
	 * 根据等级设置背景
	 */
	public static void setMyInfoDesktopBg(ImageButton mMyInfoBt, int vipLevel) {
		// Level 0 maps to lv1, 1 to lv5, 2 to lv4, 3 to lv3 and 4 to lv2; any other level, such as
		// the default -1, keeps the current background, while the button image is set in every
		// case.
		switch (vipLevel) {
		case 0:
			mMyInfoBt.setBackgroundResource(R.drawable.desktop_bg_lv1);
			break;
		case 1:
			mMyInfoBt.setBackgroundResource(R.drawable.desktop_bg_lv5);
			break;
		case 2:
			mMyInfoBt.setBackgroundResource(R.drawable.desktop_bg_lv4);
			break;
		case 3:
			mMyInfoBt.setBackgroundResource(R.drawable.desktop_bg_lv3);
			break;
		case 4:
			mMyInfoBt.setBackgroundResource(R.drawable.desktop_bg_lv2);
			break;
		default:
			break;
		}
		mMyInfoBt.setImageResource(R.drawable.myinfo_button);
	}

	/**
	 * 根据会员等级设置底部问候语
	 */
	public static void setBottomText(TextView tv, User user) {
		// The manager is read even when user is null. Levels 0 to 4 get a greeting built with
		// getHelloTime's word; any other level leaves the text unchanged.
		VipManager manager = ((UserConstant) tv.getContext()
				.getApplicationContext()).getManager();
		if (user != null) {
			switch (user.getVipLevel()) {
			case 0:
				if ("10000".equalsIgnoreCase(manager.getLinkPhone())) {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				} else {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				}
				break;
			case 1:
				if ("10000".equalsIgnoreCase(manager.getLinkPhone())) {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				} else {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				}
				break;
			case 2:
				if ("10000".equalsIgnoreCase(manager.getLinkPhone())) {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				} else {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				}
				break;
			case 3:
				if ("10000".equalsIgnoreCase(manager.getLinkPhone())) {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				} else {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				}
				break;
			case 4:
				if ("10000".equalsIgnoreCase(manager.getLinkPhone())) {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				} else {
					tv.setText("尊敬的客户，" + getHelloTime() + "好！\n"
							+ "欢迎来到VIP尊享！联系电信客服请点击头像。");
				}
				break;
			}
		} else {
			tv.setText("您好，欢迎来到VIP尊享，\n请先登陆！");
		}
	}

	/**
	 * 设置登陆后的背景
	 * 
	 * @param context
	 * @param mMyInfoBt
	 * @param tv
	 * @param user
	 */
	public static void setLoginSuccess(Context context, ImageButton mMyInfoBt,
			TextView tv, User user) {
		// 登陆成功后保存用户信息
		((UserConstant) context.getApplicationContext()).setLogin(true);
		// saveUserInfo tolerates null, but the next line reads the level, so user must not be null
		// here.
		LoginUtil.saveUserInfo(context, user);
		setMyInfoDesktopBg(mMyInfoBt, user.getVipLevel());
		// tv is optional; passing null skips the greeting.
		if (tv != null) {
			LoginUtil.setBottomText(tv, user);
		}
	}

	/**
	 * 得到问候语
	 */
	public static String getHelloTime() {
		String time = "";
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Hours use the 24-hour clock: 0–4 and 22–23 give 深夜, 5 gives 凌晨, 6–9 早上, 10–11 上午, 12–13
		// 中午, 14–16 下午, 17–18 傍晚 and 19–21 晚上; for example, 21:30 has hour 21 and yields 晚上.
		if (hour >= 6 && hour <= 9) {
			time = "早上";
		} else if (hour > 9 && hour < 12) {
			time = "上午";
		} else if (hour >= 12 && hour < 14) {
			time = "中午";
		} else if (hour >= 14 && hour < 17) {
			time = "下午";
		} else if (hour >= 17 && hour < 19) {
			time = "傍晚";
		} else if (hour >= 19 && hour < 22) {
			time = "晚上";
		} else if (hour >= 22) {
			time = "深夜";
		} else if (hour <= 4) {
			time = "深夜";

		} else {
			time = "凌晨";
		}
		return time;
	}

	/**
	 * 退出登陆逻辑
	 * 
	 * @param context
	 */
	public final static void logout(Context context) {
		SharedPreferences settings = context.getSharedPreferences("ctvip",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// autolog is cleared along with loginStatus, and userInfo is set to empty rather than
		// removed, which getUserInfo treats as no saved user.
		editor.putBoolean("loginStatus", false);
		editor.putBoolean("autolog", false);
		editor.putString("userInfo", "");
		editor.commit();
		UserConstant userConstant = ((UserConstant) context
				.getApplicationContext());
		// In-memory state is reset after the stored keys, and the manager becomes a fresh
		// VipManager rather than null, so setBottomText can still read it.
		userConstant.setLogin(false);
		userConstant.setUser(null);
		userConstant.setManager(new VipManager());
	}
}
