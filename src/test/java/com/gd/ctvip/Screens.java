/*
 * Helpers that drive the app's screens under Robolectric, shared by Start and the tests. boot
 * starts one GatewayServer, reused through the static field, and points the ctvip.server property
 * at it. waitFor pumps the main looper, and next uses it to catch the intent a screen started and
 * build that screen. deliverResult returns a finished child's result, and text and screenshot read
 * a page.
 */
package com.gd.ctvip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.util.UserConstant;

import java.io.FileOutputStream;
import java.util.Map;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import gateway.GatewayServer;

/**
 * 测试与启动共用：网关替身、像 Android 一样逐屏跟随应用启动的页面
 */
public class Screens {
	/**
	 * Set once by boot and then reused, so repeated boot calls never start a second server while
	 * this class stays loaded.
	 */
	public static GatewayServer server;

	/**
	 * 启动网关替身并把 ctvip.server 指向它；像 targetSdkVersion<=12 的 Android 一样让 AsyncTask 并行。
	 * 每个测试用新的线程池：测试接连打开许多首页，每个都留下睡眠的任务（HidePushAd 18 秒），会占满 Android 的 20 个线程
	 */
	public static GatewayServer boot() {
		if (server == null) {
			server = GatewayServer.start();
		}
		System.setProperty("ctvip.server", server.url());
		// A cached pool has no thread limit and adds threads as they are needed, so sleeping tasks
		// never block new ones.
		AsyncTask.setDefaultExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		return server;
	}

	public static UserConstant app() {
		return (UserConstant) RuntimeEnvironment.getApplication();
	}

	/** 像登录页成功后那样：v1001 得到用户（8位固话带广州 200），UserConstant.init(true, user) */
	public static User login(String uid, String pwd) {
		// Only an 8-character uid gets "200"; an 11-digit mobile number gets an empty latn.
		String latn = uid.length() == 8 ? "200" : "";
		Map<String, Object> m = new LoginService().isValidLogin(uid, pwd, latn);
		// The expected value is the String "1" and is compared with equals, so a ResultType of
		// Integer 1 would fail; ResultInfo is only the failure message.
		assertEquals(String.valueOf(m.get("ResultInfo")), "1", m.get("ResultType"));
		User u = (User) m.get("User");
		u.setMdn(uid);
		u.setPwd(pwd);
		app().init(true, u);
		return u;
	}

	/** 让主线程处理消息（时钟同时前进），直到条件成立或超时 */
	public static boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		// The deadline uses wall time, but each round advances the looper clock by 100 ms after
		// only about 20 ms of real sleep, so simulated time runs ahead of real time.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The condition is checked before the deadline, so a condition met in the last round
			// still returns true; even a condition that is already true costs one 100 ms idle.
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// This real pause lets AsyncTask threads make progress before the next round.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** 等待 from 启动下一个页面，并像 Android 一样创建它；没有则返回 null */
	public static Activity next(Activity from, long timeoutMs) {
		ShadowActivity shadow = shadowOf(from);
		Intent[] started = new Intent[1];
		// The array lets the lambda store the peeked intent. Peeking leaves the intent queued, so
		// it can be polled on every round.
		waitFor(() -> (started[0] = shadow.peekNextStartedActivity()) != null, timeoutMs);
		if (started[0] == null) {
			return null;
		}
		// The intent is consumed here so that a later next on the same activity sees the following
		// start, not this one again.
		shadow.getNextStartedActivity();
		try {
			// This needs an intent with an explicit component; getComponent is null otherwise.
			Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
			// The intent is passed in, so the new activity's getIntent returns it; deliverResult
			// relies on that.
			return Robolectric.buildActivity(cls, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** 把 child 返回的结果交给 parent（startActivityForResult 的另一半） */
	public static void deliverResult(Activity parent, Activity child) {
		ShadowActivity s = shadowOf(child);
		// The child's starting intent tells the parent which request this result answers.
		shadowOf(parent).receiveResult(child.getIntent(), s.getResultCode(), s.getResultIntent());
	}

	/** 页面上可见的文字 */
	public static String text(View v) {
		// A view that is not VISIBLE hides its whole subtree.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Text is collected depth first, with " | " after each non-empty piece. For example, a
		// layout with TextViews "A" and "B" gives "A | B | ". Buttons and EditTexts are TextViews,
		// so they count too.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	public static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** 把页面画成 PNG */
	public static void screenshot(Activity a, String file) throws Exception {
		View v = a.getWindow().getDecorView();
		// Before layout the size is 0, so the bitmap falls back to 480×800.
		int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
