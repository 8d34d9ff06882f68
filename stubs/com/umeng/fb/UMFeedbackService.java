// 友盟用户反馈 SDK 的替身（stand-in），不是真正的友盟 SDK：真 SDK 已无处可取，这里只提供应用用到的成员。
// 反馈不发往任何服务器，而是连同应用设置的联系方式和备注一起留在 getSentFeedbacks() 里。
package com.umeng.fb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.fb.util.FeedBackListener;

/**
 * 用户反馈
 */
public class UMFeedbackService {

	/** 一条已发送的反馈 */
	public static class Feedback {
		public final String content;
		public final Map<String, String> contact;
		public final Map<String, String> remark;

		Feedback(String content, Map<String, String> contact, Map<String, String> remark) {
			this.content = content;
			this.contact = contact;
			this.remark = remark;
		}
	}

	private static final List<Feedback> sentFeedbacks = new ArrayList<Feedback>();

	private static FeedBackListener feedBackListener;
	private static Map<String, String> contactMap;
	private static Map<String, String> remarkMap;
	private static boolean goBackButtonVisible;

	/**
	 * 开启新回复提醒（替身没有服务器，不会有回复）
	 */
	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void setFeedBackListener(FeedBackListener listener) {
		feedBackListener = listener;
	}

	public static void setContactMap(Map<String, String> map) {
		contactMap = map;
	}

	public static void setRemarkMap(Map<String, String> map) {
		remarkMap = map;
	}

	/**
	 * 反馈界面显示返回按钮
	 */
	public static void setGoBackButtonVisible() {
		goBackButtonVisible = true;
	}

	/**
	 * 已发送的反馈（按发送顺序）
	 */
	public static List<Feedback> getSentFeedbacks() {
		return sentFeedbacks;
	}

	/**
	 * 打开反馈表单
	 */
	public static void openUmengFeedbackSDK(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("意见反馈");

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(16, 16, 16, 16);

		final EditText contentEt = new EditText(context);
		contentEt.setHint("请输入您的意见或建议");
		contentEt.setMinLines(4);
		layout.addView(contentEt, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		if (goBackButtonVisible) {
			Button backBtn = new Button(context);
			backBtn.setText("返回");
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			buttons.addView(backBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		Button sendBtn = new Button(context);
		sendBtn.setText("发送");
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = contentEt.getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(context, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				if (feedBackListener != null && context instanceof Activity) {
					feedBackListener.onSubmitFB((Activity) context);
				}
				sentFeedbacks.add(new Feedback(content, copy(contactMap), copy(remarkMap)));
				dialog.dismiss();
				Toast.makeText(context, "反馈已发送，谢谢您的意见！", Toast.LENGTH_SHORT).show();
			}
		});
		buttons.addView(sendBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog.setContentView(layout);
		if (feedBackListener != null && context instanceof Activity) {
			if (contactMap == null) {
				contactMap = new HashMap<String, String>();
			}
			if (remarkMap == null) {
				remarkMap = new HashMap<String, String>();
			}
			feedBackListener.onResetFB((Activity) context, contactMap, remarkMap);
		}
		dialog.show();
	}

	private static Map<String, String> copy(Map<String, String> map) {
		return map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
	}
}
