/*
 * Checks the home screen's side menu and customer-service buttons under Robolectric. Each test
 * gets a MainActivity from HomeTest.home(), clicks a menu item or button and follows the started
 * screen with Screens.next. It then inspects the screen text, the WebView's last loaded URL, or
 * the intents queued on the shadow. HomeTest helpers handle the confirmation dialogs, the offline
 * state and logging in, and Screens.boot runs before each test.
 */
package com.gd.ctvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gd.ctvip.ui.AboutActivity;
import com.gd.ctvip.ui.BrowserActivity;
import com.gd.ctvip.ui.HelpActivity;
import com.gd.ctvip.ui.HowtovipActivity;
import com.gd.ctvip.ui.IntroRecallActivity;
import com.gd.ctvip.ui.MainActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.ui.TianyiSquareActivity;
import com.umeng.fb.UMFeedbackService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 首页侧边栏与客服：帮助、关于、如何成为VIP、天翼广场、QQ/微博客服、推荐应用、意见反馈（S7-S9） */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static final long WAIT = 15000;
	/**
	 * Set by menu() or by the tests themselves, so later clicks in the same test can reuse the
	 * same home screen.
	 */
	MainActivity home;

	@Before
	public void boot() {
		Screens.boot();
	}

	/** 打开侧边栏，点一个菜单项 */
	Activity menu(int id) {
		home = HomeTest.home();
		// The side menu is opened with setting_btn before any of its items is clicked.
		home.findViewById(R.id.setting_btn).performClick();
		home.findViewById(id).performClick();
		// Returns the screen started by the menu item, waiting up to WAIT.
		return Screens.next(home, WAIT);
	}

	/** 在 v 之下找第一个 cls 类的视图 */
	static <T extends View> T find(View v, Class<T> cls) {
		// A depth-first search that returns the first match in child order, or null if there is
		// none.
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** S7 帮助、关于（名称 + 版本名）、如何成为VIP（本地页面，右上角进入会员权益） */
	@Test
	public void helpAboutAndHowToBeVip() {
		Activity help = menu(R.id.menu_help);
		assertTrue(help instanceof HelpActivity);
		assertTrue(Screens.text(help).contains("用户指南"));
		// The item is clicked on the same home screen without reopening the menu.
		home.findViewById(R.id.menu_about).performClick();
		Activity about = Screens.next(home, WAIT);
		assertTrue(about instanceof AboutActivity);
		assertTrue(Screens.text(about).contains("天翼VIP尊享 1.1.0"));

		// The menu is opened again before the how-to-VIP item.
		home.findViewById(R.id.setting_btn).performClick();
		home.findViewById(R.id.how_to_vip).performClick();
		Activity how = Screens.next(home, WAIT);
		assertTrue(how instanceof HowtovipActivity);
		WebView wv = how.findViewById(R.id.browser_view);
		assertEquals("file:///android_asset/how_to_vip.html", shadowOf(wv).getLastLoadedUrl());
		ViewGroup bar = how.findViewById(R.id.actionbar);
		// The right-hand button is the first TextView inside the action bar's last child.
		find((ViewGroup) bar.getChildAt(bar.getChildCount() - 1), android.widget.TextView.class).performClick();
		Activity rights = Screens.next(how, WAIT);
		assertTrue(rights instanceof IntroRecallActivity);
		assertTrue(Screens.text(rights).contains("会员权益"));
		assertTrue(Screens.text(rights).contains("机场贵宾厅服务"));
	}

	/** S8 天翼广场：九个入口各打开浏览器（标题 + 地址）；无网络时浏览器显示本地的网络错误页 */
	@Test
	public void tianyiSquareOpensBrowserOrOfflinePage() {
		Activity square = menu(R.id.menu_square);
		assertTrue(square instanceof TianyiSquareActivity);
		GridView grid = square.findViewById(R.id.tianyi_square);
		assertEquals(9, grid.getAdapter().getCount());
		// Each of the nine items must start an intent whose title and url extras match the arrays
		// at the same index; getNextStartedActivity consumes each start, so every pass of the loop
		// sees its own click.
		for (int i = 0; i < 9; i++) {
			shadowOf(grid).performItemClick(i);
			Intent intent = shadowOf(square).getNextStartedActivity();
			assertEquals(TianyiSquareActivity.TIANYI_TEXTS[i], intent.getStringExtra("title"));
			assertEquals(TianyiSquareActivity.TIANYI_URLS[i], intent.getStringExtra("url"));
		}
		// Item 4 is then actually opened, to check the browser's title and the page it loads.
		shadowOf(grid).performItemClick(4);
		Activity browser = Screens.next(square, WAIT);
		assertTrue(browser instanceof BrowserActivity);
		assertTrue(Screens.text(browser).contains("爱音乐"));
		assertEquals("http://wap.118100.cn", shadowOf((WebView) browser.findViewById(R.id.browser_view)).getLastLoadedUrl());

		// After HomeTest.noNetwork(), the browser loads its local error page instead of the remote
		// URL.
		HomeTest.noNetwork();
		shadowOf(grid).performItemClick(0);
		browser = Screens.next(square, WAIT);
		assertEquals("file:///android_asset/networkerr.html",
				shadowOf((WebView) browser.findViewById(R.id.browser_view)).getLastLoadedUrl());
	}

	/** S9 QQ客服：未安装QQ提示安装；已安装则打开QQ */
	@Test
	public void qqServiceOpensQqOrAsksToInstall() {
		home = HomeTest.home();
		home.findViewById(R.id.qq_btn).performClick();
		assertTrue(HomeTest.dialogText().contains("启用QQ客服"));
		HomeTest.press(AlertDialog.BUTTON_POSITIVE);
		// No launcher for the chat app is registered yet, so confirming only shows a CustomToast
		// and nothing is started.
		TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("您还没有安装手机QQ，请先安装，谢谢！", toast.getText().toString());
		assertEquals(null, HomeTest.started(home));

		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		qq.activityInfo.name = "com.tencent.mobileqq.activity.SplashActivity";
		// Registering this ResolveInfo for MAIN with the LAUNCHER category makes the package
		// manager report the app as installed.
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), qq);
		home.findViewById(R.id.qq_btn).performClick();
		HomeTest.press(AlertDialog.BUTTON_POSITIVE);
		// The started class must be the launcher activity registered above.
		assertEquals(qq.activityInfo.name, HomeTest.startedClass(home));
	}

	/** S9 微博客服 → 浏览器；推荐应用 → 选择分享方式，带推荐语 */
	@Test
	public void weiboAndShare() {
		home = HomeTest.home();
		home.findViewById(R.id.info_btn).performClick();
		assertTrue(HomeTest.dialogText().contains("启用微博客服"));
		HomeTest.press(AlertDialog.BUTTON_POSITIVE);
		Activity browser = Screens.next(home, WAIT);
		assertTrue(browser instanceof BrowserActivity);
		assertTrue(Screens.text(browser).contains("微博客服"));
		assertEquals("http://weibo.cn/examplekf", shadowOf((WebView) browser.findViewById(R.id.browser_view)).getLastLoadedUrl());

		home.findViewById(R.id.setting_btn).performClick();
		home.findViewById(R.id.menu_share).performClick();
		Intent chooser = HomeTest.started(home);
		// Sharing goes through a chooser that wraps an ACTION_SEND intent carrying the app name in
		// its text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("天翼VIP尊享"));
	}

	/** S9 意见反馈：反馈表单发送时应用补上登录用户的号码和姓名 */
	@Test
	public void feedbackCarriesPhoneAndName() {
		HomeTest.login("13312345678", "654321");
		// Feedback sent by earlier tests may already be stored, so only entries after this count
		// are checked.
		int before = UMFeedbackService.getSentFeedbacks().size();
		home = HomeTest.home();
		home.findViewById(R.id.setting_btn).performClick();
		home.findViewById(R.id.menu_feedback).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		View root = form.getWindow().getDecorView();
		// The form is found by type, and its first EditText takes the message.
		find(root, EditText.class).setText("希望增加更多礼品");
		ViewGroup buttons = (ViewGroup) find(root, Button.class).getParent();
		// The last child of the first Button's parent is clicked as the send button.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertEquals(before + 1, UMFeedbackService.getSentFeedbacks().size());
		UMFeedbackService.Feedback fb = UMFeedbackService.getSentFeedbacks().get(before);
		assertEquals("希望增加更多礼品", fb.content);
		// The phone number and name are filled from the logged-in account, not typed into the
		// form.
		assertEquals("13312345678", fb.contact.get("phone"));
		assertEquals("李四", fb.remark.get("name"));
	}
}
