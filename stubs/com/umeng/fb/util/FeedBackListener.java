// 友盟用户反馈 SDK 的替身（stand-in），不是真正的友盟 SDK：真 SDK 已无处可取，这里只提供应用用到的成员。
package com.umeng.fb.util;

import java.util.Map;

import android.app.Activity;

/**
 * 反馈表单的回调：打开表单时 onResetFB，发送前 onSubmitFB（应用在此填写联系方式和备注）
 */
public interface FeedBackListener {

	void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);

	void onSubmitFB(Activity activity);
}
