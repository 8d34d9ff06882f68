/*
 * Each test follows the same start sequence. The welcome screen opens UpdateActivity, which must
 * already be finishing; its result goes back, and whatever screen welcome opens next decides the
 * outcome.
 */
package com.gd.ctvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gd.ctvip.ui.GuidePageActivity;
import com.gd.ctvip.ui.MainActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.ui.UpdateActivity;
import com.gd.ctvip.ui.WelcomeActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S1 启动：首次进入引导页；之后以游客进入首页，未读公告数来自 notice.json */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void boot() {
		// This runs before every test, so each test gets a fresh AsyncTask pool on the shared
		// server.
		Screens.boot();
	}

	/** 启动页 → 检查更新（无新版本）→ 返回启动页后的下一页 */
	private Activity afterStart() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity update = Screens.next(welcome, 5000);
		assertTrue(update instanceof UpdateActivity);
		// The result is handed over only after the update screen has finished.
		assertTrue(update.isFinishing());
		Screens.deliverResult(welcome, update);
		// The first next consumed the update intent, so this call waits for the following one.
		return Screens.next(welcome, 5000);
	}

	@Test
	public void firstRunShowsGuide() {
		assertTrue(afterStart() instanceof GuidePageActivity);
	}

	@Test
	public void laterRunReachesHomeAsGuestWithUnreadCount() throws Exception {
		Context cx = RuntimeEnvironment.getApplication();
		// commit writes synchronously, before WelcomeActivity is built, so its check already sees
		// false.
		cx.getSharedPreferences("ctvip", Context.MODE_PRIVATE).edit().putBoolean("firstUsed_2013032800", false).commit();
		Activity home = afterStart();
		assertTrue(home instanceof MainActivity);
		// The expected count comes from the data the server serves, not from a fixed number.
		JSONArray notices = new JSONArray(new String(new java.net.URL(Screens.server.url() + "/files/notice.json").openStream().readAllBytes(), "UTF-8"));
		int unread = 0;
		for (int i = 0; i < notices.length(); i++) {
			// getBoolean throws JSONException when an entry has no "read" field.
			unread += notices.getJSONObject(i).getBoolean("read") ? 0 : 1;
		}
		TextView badge = (TextView) home.findViewById(R.id.notice_btn_nums);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// For example, 12 unread notices show "...", while 3 show "3".
		assertEquals(unread > 9 ? "..." : String.valueOf(unread), badge.getText().toString());
		// As a guest, the logout button reads 登陆 instead.
		assertEquals("登陆", ((TextView) home.findViewById(R.id.logout)).getText().toString());
	}
}
