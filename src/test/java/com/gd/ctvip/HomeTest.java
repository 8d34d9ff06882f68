/*
 * Robolectric tests that drive the home screen and the screens it opens: the welcome and update
 * flow, the nine-button grid, the sidebar, the push ad, skins, notices, calling customer service
 * and leaving the app. Before each test, Screens.boot runs and the first-use flag is set to false.
 * With that flag false, the welcome flow ends on MainActivity; with it removed, the flow ends on
 * GuidePageActivity. The static helpers wrap common steps. They log in the way the login screen
 * does, build a set-up MainActivity, drain the main looper, press dialog buttons and read intents
 * that activities have started. Tests that publish a different server version restore version code
 * 10 ("1.1.0") in finally, so later tests see no newer version.
 */
package com.gd.ctvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.service.VipManagerService;
import com.gd.ctvip.ui.AntivetActivity;
import com.gd.ctvip.ui.GuidePageActivity;
import com.gd.ctvip.ui.IntroRecallActivity;
import com.gd.ctvip.ui.MainActivity;
import com.gd.ctvip.ui.NewsNotifyActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.ui.SkinSetActivity;
import com.gd.ctvip.ui.UpdateActivity;
import com.gd.ctvip.ui.WelcomeActivity;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.UserConstant;

import java.io.File;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** 首页及其菜单：更新、九宫格、push广告、换肤、公告、客服、退出（S2-S10，静态页和天翼广场见 MenuTest） */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Timeout in milliseconds for Screens.next and Screens.waitFor, which wait for work the app
	 * does off the main thread.
	 */
	static final long WAIT = 15000;

	@Before
	public void boot() {
		Screens.boot();
		prefs().edit().putBoolean("firstUsed_2013032800", false).commit();
	}

	/**
	 * The app's own preference file, so tests can set and check the first-use flag, the skin index
	 * and the unread notice count.
	 */
	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ctvip", Context.MODE_PRIVATE);
	}

	/** 像登录页登录成功后那样：向网关替身登录，UserConstant.init，保存用户，查询客户经理 */
	static User login(String mdn, String pwd) {
		UserConstant app = (UserConstant) RuntimeEnvironment.getApplication();
		// isValidLogin returns a reply map, and only its "User" entry is taken here;
		// LoginTest.loginDirect also asserts the ResultType.
		User u = (User) new LoginService(mdn, pwd, "", null, app).isValidLogin(mdn, pwd, "").get("User");
		u.setMdn(mdn);
		u.setPwd(pwd);
		// AuthenType 1 is the customer-password login type; LoginTest.loginRequestRules shows a
		// six-digit password yields 1.
		u.setAuthenType(1);
		app.init(true, u);
		LoginUtil.saveUserInfo(app, u);
		// Fetches the account manager for this user; loggedInHomeAndCallManager later expects that
		// manager's number (18900001111) in the call intent.
		new VipManagerService(app).getManager(u);
		return u;
	}

	static MainActivity home() {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and its onResume work has been queued.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle() {
		// Runs all queued main-looper tasks, so posted handlers, dialogs and started activities
		// show up before assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 点最近一个对话框的按钮 */
	static void press(int which) {
		// which is an AlertDialog button constant such as BUTTON_POSITIVE; the looper is idled
		// after the click so the button handler's posted work completes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static String dialogText() {
		// Collects all text under the latest dialog's decor view, so both the title and the
		// message can be matched with contains.
		return Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static Intent started(Activity a) {
		// Idles first so activities started from posted tasks are recorded; getNextStartedActivity
		// consumes the intent, so each call returns the next one, or null when none is left.
		idle();
		return shadowOf(a).getNextStartedActivity();
	}

	static String startedClass(Activity a) {
		Intent i = started(a);
		// Returns null instead of failing when nothing was started, so callers can assertNull.
		return i == null ? null : i.getComponent().getClassName();
	}

	static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check see no network.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** S2 启动时有新版本：暂不更新则继续启动；侧边栏版本更新 → 更新：下载安装包并打开安装程序 */
	@Test
	public void newerVersionOfferedAtStartAndDownloadedFromSidebar() {
		// Removing the first-use flag sends the welcome flow through GuidePageActivity after the
		// update step.
		prefs().edit().remove("firstUsed_2013032800").commit();
		// Version code 11 is above the app's own code; updateOfferedOnlyForHigherVerCode shows
		// that code 10 counts as already current.
		Screens.server.publishVersion(11, "1.2.0", "修复若干问题");
		try {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			Activity update = Screens.next(welcome, WAIT);
			assertTrue(update instanceof UpdateActivity);
			assertTrue(dialogText().contains("发现新版本:1.2.0"));
			assertTrue(dialogText().contains("修复若干问题"));
			press(AlertDialog.BUTTON_NEGATIVE); // 暂不更新
			assertTrue(update.isFinishing());
			// Hands UpdateActivity's result back to welcome, which only then moves on to the guide
			// page.
			Screens.deliverResult(welcome, update);
			assertTrue(Screens.next(welcome, WAIT) instanceof GuidePageActivity);

			MainActivity home = home();
			// The update item sits in the sidebar, so the settings button is clicked first to open
			// it.
			home.findViewById(R.id.setting_btn).performClick();
			home.findViewById(R.id.menu_update).performClick();
			update = Screens.next(home, WAIT);
			press(AlertDialog.BUTTON_POSITIVE); // 更新
			Activity u = update;
			// The download runs off the main thread. peekNextStartedActivity does not consume the
			// intent, so getNextStartedActivity below still returns it.
			assertTrue(Screens.waitFor(() -> shadowOf(u).peekNextStartedActivity() != null, WAIT));
			assertTrue(dialogText().contains("正在下载"));
			Intent install = shadowOf(u).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			assertEquals("CTVIPService.apk", apk.getName());
			// The downloaded file must be exactly 256 * 1024 = 262144 bytes.
			assertEquals(256 * 1024, apk.length());
			assertTrue(u.isFinishing());
		} finally {
			Screens.server.publishVersion(10, "1.1.0", "");
		}
	}

	/** S2 下载安装包失败（服务器连不上）：不打开安装程序，提示失败并关闭更新页 */
	@Test
	public void failedUpdateDownloadDoesNotInstall() {
		Screens.server.publishVersion(11, "1.2.0", "");
		try {
			MainActivity home = home();
			home.findViewById(R.id.setting_btn).performClick();
			home.findViewById(R.id.menu_update).performClick();
			Activity update = Screens.next(home, WAIT);
			// Changed only after the version check has already reached the real server. Loopback
			// port 1 has no listener, so the download fails; finally runs Screens.boot again after
			// this change.
			System.setProperty("ctvip.server", "http://127.0.0.1:1");
			press(AlertDialog.BUTTON_POSITIVE); // 更新
			assertTrue(Screens.waitFor(update::isFinishing, WAIT));
			// No install intent may be started after the failed download.
			assertNull(started(update));
			assertEquals("下载升级文件失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		} finally {
			Screens.boot();
			Screens.server.publishVersion(10, "1.1.0", "");
		}
	}

	/** 未捕获的异常在打印之后仍交给原来的处理程序（系统的崩溃处理） */
	@Test
	public void uncaughtExceptionStillReachesPlatformHandler() throws Exception {
		// Kept so finally can put the original default handler back for later tests.
		Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
		java.util.List<Throwable> seen = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();
		// The recorder plays the platform handler. It must be set before home() so that whatever
		// handler the app installs finds it and passes crashes on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
		try {
			home();
			RuntimeException crash = new IllegalStateException("崩溃");
			Thread t = new Thread(() -> {
				throw crash;
			});
			t.start();
			// join makes sure the thread has died and the handler has run before seen is checked.
			t.join();
			assertTrue(seen.contains(crash));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(platform);
		}
	}

	/** 只有更高的 verCode 才提示更新：同版本号 → 已是最新版，菜单无 new 标记；更高 → 标记并提示 */
	@Test
	public void updateOfferedOnlyForHigherVerCode() {
		login("18912345678", "123456");
		// Same verCode 10 but a different version name: an update must depend on verCode alone,
		// not on the name.
		Screens.server.publishVersion(10, "1.1.0-同号", "");
		try {
			MainActivity home = home();
			TextView menu = home.findViewById(R.id.menu_update);
			home.findViewById(R.id.setting_btn).performClick();
			menu.performClick();
			Activity update = Screens.next(home, WAIT);
			assertTrue(dialogText().contains("已是最新版"));
			press(AlertDialog.BUTTON_POSITIVE);
			assertTrue(update.isFinishing());
			// A condition that is never true turns waitFor into a plain two-second wait, giving
			// any late background check time to set the menu mark.
			Screens.waitFor(() -> false, 2000);
			// Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right,
			// bottom), where the "new" mark appears.
			assertNull(menu.getCompoundDrawables()[2]);

			Screens.server.publishVersion(11, "1.2.0", "");
			MainActivity home2 = home();
			TextView menu2 = home2.findViewById(R.id.menu_update);
			// A fresh home with verCode 11 published checks in the background and then sets the
			// right-hand mark.
			assertTrue(Screens.waitFor(() -> menu2.getCompoundDrawables()[2] != null, WAIT));
			home2.findViewById(R.id.setting_btn).performClick();
			menu2.performClick();
			update = Screens.next(home2, WAIT);
			assertTrue(dialogText().contains("发现新版本:1.2.0"));
			press(AlertDialog.BUTTON_NEGATIVE);
			assertTrue(update.isFinishing());

			// menu2 is clicked again with no network: the app shows a toast and starts no
			// activity.
			noNetwork();
			menu2.performClick();
			assertEquals("网络未链接", ShadowToast.getTextOfLatestToast());
			assertNull(started(home2));
		} finally {
			Screens.server.publishVersion(10, "1.1.0", "");
		}
	}

	/** S3 游客首页：九宫格各按钮打开各自页面，流量话费提示先登录；侧边栏打开时九宫格不响应；底部问候语 ↔ 客户经理头像 */
	@Test
	public void guestHomeGridSidebarAndBottomBar() {
		MainActivity home = home();
		// ids and screens are parallel arrays: clicking ids[i] must start the activity named
		// screens[i].
		int[] ids = { R.id.myinfo_btn, R.id.order_btn, R.id.integral_btn, R.id.airport_btn, R.id.antivet_btn,
				R.id.club_member_btn, R.id.how_to_vip };
		String[] screens = { "LoginSelectActivity", "FlightQueryActivity", "IntegralActivity", "AirportActivity",
				"AntivetActivity", "ClubMemberActivity", "HowtovipActivity" };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			// startedClass consumes each intent, so every loop pass sees only the activity its own
			// click started.
			assertEquals("com.gd.ctvip.ui." + screens[i], startedClass(home));
		}
		home.findViewById(R.id.personal_btn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// For a guest, the traffic and bill button only shows a toast and starts nothing.
		assertNull(started(home));

		View sidebar = home.findViewById(R.id.animation_layout_sidebar);
		home.findViewById(R.id.setting_btn).performClick();
		assertEquals(View.VISIBLE, sidebar.getVisibility());
		// While the sidebar is open, grid clicks are ignored, so nothing is started.
		home.findViewById(R.id.airport_btn).performClick();
		assertNull(started(home));
		home.findViewById(R.id.setting_btn).performClick();
		assertEquals(View.INVISIBLE, sidebar.getVisibility());

		View greeting = home.findViewById(R.id.bottom_tv_layout), photo = home.findViewById(R.id.bottom_image_layout);
		// The bottom bar switches to the manager photo asynchronously, so this waits for it; the
		// greeting is hidden at the same time.
		assertTrue(Screens.waitFor(() -> photo.getVisibility() == View.VISIBLE, WAIT));
		assertEquals(View.GONE, greeting.getVisibility());
		// The photo button and the greeting layout toggle each other: one becomes VISIBLE and the
		// other GONE.
		home.findViewById(R.id.myManager_photoBtn).performClick();
		assertEquals(View.VISIBLE, greeting.getVisibility());
		assertEquals(View.GONE, photo.getVisibility());
		greeting.performClick();
		assertEquals(View.VISIBLE, photo.getVisibility());
		// 游客没有专属客户经理：电话客服拨 10000
		home.findViewById(R.id.call_btn).performClick();
		assertTrue(dialogText().contains("是否拨打电话给10000?"));
		press(AlertDialog.BUTTON_POSITIVE);
		// The guest number 10000 becomes the data URI "tel:10000".
		assertEquals("tel:10000", started(home).getDataString());
	}

	/** S3 登录后的首页：我的信息、流量话费可进入，会员等级背景，注销；S9 拨打客户经理电话 */
	@Test
	public void loggedInHomeAndCallManager() {
		login("18912345678", "123456");
		MainActivity home = home();
		assertEquals("注销", ((TextView) home.findViewById(R.id.logout)).getText().toString());
		// R.drawable.desktop_bg_lv4 is read as a color, so the grid button's background is a
		// ColorDrawable of that value for this member level.
		int lv4 = RuntimeEnvironment.getApplication().getColor(R.drawable.desktop_bg_lv4);
		assertEquals(lv4, ((ColorDrawable) home.findViewById(R.id.myinfo_btn).getBackground()).getColor());
		home.findViewById(R.id.myinfo_btn).performClick();
		assertEquals("com.gd.ctvip.ui.MyInfoActivity", startedClass(home));
		home.findViewById(R.id.personal_btn).performClick();
		assertEquals("com.gd.ctvip.ui.BusinessActivity", startedClass(home));

		home.findViewById(R.id.call_btn).performClick();
		assertTrue(dialogText().contains("专属客服服务经理"));
		press(AlertDialog.BUTTON_POSITIVE);
		Intent call = started(home);
		// ACTION_CALL places the call directly instead of opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18900001111", call.getDataString());
	}

	/** S4 push广告：ad.json 的图片缓存后显示；点击进入会员活动；✕ 关闭并显示设置栏 */
	@Test
	public void pushAdShownTappedAndClosed() throws Exception {
		// 等待的3秒不在主线程：另一个线程每50ms看一次主线程是否在首页的代码里 sleep
		Thread main = Thread.currentThread();
		// An array, so the watcher lambda can write the result that the test thread reads after
		// join.
		boolean[] slept = { false };
		Thread watch = new Thread(() -> {
			while (!slept[0]) {
				String stack = java.util.Arrays.toString(main.getStackTrace());
				// True only when the main thread's stack shows Thread.sleep together with a
				// MainActivity frame, meaning the home screen's code is sleeping on the main
				// thread.
				slept[0] = stack.contains("java.lang.Thread.sleep") && stack.contains(MainActivity.class.getName());
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watch.start();
		MainActivity home = home();
		View ad = home.findViewById(R.id.main_content_push_ad), setting = home.findViewById(R.id.main_content_setting_layout);
		assertTrue(Screens.waitFor(() -> ad.getVisibility() == View.VISIBLE, WAIT));
		// The ad has appeared, so watching stops; join makes the final value of slept visible
		// here.
		watch.interrupt();
		watch.join();
		assertFalse(slept[0]);
		assertEquals(View.GONE, setting.getVisibility());
		assertTrue(ad.getBackground() instanceof BitmapDrawable);
		// Exactly one image file is expected in the cache's "ad" folder after the ad image is
		// cached.
		assertEquals(1, new File(home.getCacheDir(), "ad").list().length);
		ad.performClick();
		assertEquals(AntivetActivity.class.getName(), startedClass(home));
		// The ✕ button hides the ad and shows the settings bar in its place.
		home.findViewById(R.id.main_content_push_ad_cancel).performClick();
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(View.VISIBLE, setting.getVisibility());
	}

	/** S5 换肤：六款皮肤，标记当前的；确定后保存并换首页背景；取消不变 */
	@Test
	public void skinChosenChangesHomeBackground() {
		MainActivity home = home();
		View content = home.findViewById(R.id.animation_layout_content);
		home.findViewById(R.id.skin_btn).performClick();
		Activity skin = Screens.next(home, WAIT);
		assertTrue(skin instanceof SkinSetActivity);
		GridView grid = skin.findViewById(R.id.skin_grid);
		// The skin grid's adapter holds six skins.
		assertEquals(6, grid.getAdapter().getCount());
		assertTrue(Screens.text(skin).contains("经典蓝"));
		// Picks position 3 (zero-based); the grid must move the selected mark there and clear it
		// from position 0.
		shadowOf(grid).performItemClick(3);
		assertEquals(R.drawable.setting_selected, mark(grid, 3));
		assertEquals(R.drawable.setting_unselect, mark(grid, 0));
		skin.findViewById(R.id.ok_btn).performClick();
		// The zero-based index is saved, so position 3 is stored as 3 while its color resource is
		// skin04.
		assertEquals(3, prefs().getInt("skin", 0));
		// The new background is applied only after the skin screen's result reaches home.
		Screens.deliverResult(home, skin);
		int orange = skin.getColor(R.drawable.skin04);
		assertEquals(orange, ((ColorDrawable) content.getBackground()).getColor());

		home.findViewById(R.id.skin_btn).performClick();
		skin = Screens.next(home, WAIT);
		grid = skin.findViewById(R.id.skin_grid);
		shadowOf(grid).performItemClick(1);
		// After picking position 1 and pressing cancel, both the stored index and the background
		// must stay at 3 and orange.
		skin.findViewById(R.id.cancel_btn).performClick();
		Screens.deliverResult(home, skin);
		assertEquals(3, prefs().getInt("skin", 0));
		assertEquals(orange, ((ColorDrawable) content.getBackground()).getColor());
	}

	/** 皮肤格子里第 i 项的选中标记图 */
	static int mark(GridView grid, int i) {
		// A fresh item view (null convertView) shows the adapter's current selection state for
		// position i.
		View item = grid.getAdapter().getView(i, null, grid);
		// getCreatedFromResId gives the resource the mark image was loaded from, which is compared
		// with setting_selected and setting_unselect.
		return shadowOf(((android.widget.ImageView) item.findViewById(R.id.skin_item_set)).getDrawable()).getCreatedFromResId();
	}

	/** S6 公告：启动时存入本地库；点一条 → 标为已读、未读数减一、显示内容；再次刷新 notice.json 未读数不回升 */
	@Test
	public void noticeReadLowersUnreadCountKeptAcrossRefresh() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Welcome goes to the update screen first; only after its result is delivered does welcome
		// start MainActivity.
		Screens.deliverResult(welcome, Screens.next(welcome, WAIT));
		Activity first = Screens.next(welcome, WAIT);
		assertTrue(first instanceof MainActivity);
		TextView badge = first.findViewById(R.id.notice_btn_nums);
		// All five stored notices start unread.
		assertEquals("5", badge.getText().toString());

		first.findViewById(R.id.notice_btn).performClick();
		Activity list = Screens.next(first, WAIT);
		assertTrue(list instanceof NewsNotifyActivity);
		ListView lv = list.findViewById(R.id.antivet_list);
		assertEquals(5, lv.getAdapter().getCount());
		// Opens the second notice; its detail screen must show that notice's title and body.
		shadowOf(lv).performItemClick(1);
		Activity intro = Screens.next(list, WAIT);
		assertTrue(intro instanceof IntroRecallActivity);
		assertTrue(Screens.text(intro).contains("积分兑换季活动开始啦"));
		assertTrue(Screens.text(intro).contains("多款礼品兑换积分减半"));
		// The unread count is written in the background, going from 5 to 4.
		assertTrue(Screens.waitFor(() -> prefs().getInt("newsNotifyCount", 0) == 4, WAIT));

		MainActivity home = home();
		assertEquals("4", ((TextView) home.findViewById(R.id.notice_btn_nums)).getText().toString());
		// 再次启动：notice.json 里的已读标记为 false，本地的已读状态应保留
		prefs().edit().putInt("newsNotifyCount", -1).commit();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertTrue(Screens.waitFor(() -> prefs().getInt("newsNotifyCount", -1) != -1, WAIT));
		assertEquals(4, prefs().getInt("newsNotifyCount", 0));
		// 计算未读数的游标都已关闭（后台任务同时在改这份记录时，再读一次）
		List<Throwable> leaks = null;
		// ShadowCloseGuard.getErrors can throw ConcurrentModificationException while a background
		// task is adding to the same list, so it is simply read again.
		while (leaks == null) {
			try {
				leaks = ShadowCloseGuard.getErrors();
			} catch (ConcurrentModificationException e) {
			}
		}
		for (Throwable leak : leaks) {
			// Any leaked cursor whose stack trace includes getNotReadCount fails the test, with
			// that stack trace as the message.
			assertFalse(android.util.Log.getStackTraceString(leak), android.util.Log.getStackTraceString(leak).contains("getNotReadCount"));
		}
	}

	/** 未读数角标：超过9显示"..."，9以内显示数字，0不显示 */
	@Test
	public void noticeBadgeShowsDotsOverNine() {
		// Worked values: 10 shows "...", 9 shows "9", and 0 hides the badge.
		prefs().edit().putInt("newsNotifyCount", 10).commit();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TextView badge = c.get().findViewById(R.id.notice_btn_nums);
		assertEquals("...", badge.getText().toString());
		prefs().edit().putInt("newsNotifyCount", 9).commit();
		// pause() and resume() make the activity re-read the stored count, since the badge
		// refreshes on resume.
		c.pause().resume();
		assertEquals("9", badge.getText().toString());
		prefs().edit().putInt("newsNotifyCount", 0).commit();
		c.pause().resume();
		assertEquals(View.GONE, badge.getVisibility());
	}

	/** S10 首页按返回 → 是否退出应用？→ 确定结束进程 */
	@Test
	public void backOnHomeAsksThenEndsProcess() {
		MainActivity home = home();
		// Only an ACTION_DOWN back event is sent to the home screen.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogText().contains("是否退出应用？"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		// Confirming exit must kill this process's pid, not just finish the activity.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** S10 无网络启动：网络未链接对话框，设置网络打开系统设置，退出结束应用 */
	@Test
	public void noNetworkDialogSettingsOrQuit() {
		noNetwork();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(dialogText().contains("网络未链接"));
		// In this dialog the negative button opens network settings and the positive button quits.
		press(AlertDialog.BUTTON_NEGATIVE); // 设置网络
		Intent settings = started(welcome);
		// The system Settings activity is named directly as the intent's component.
		assertEquals("com.android.settings.Settings", settings.getComponent().getClassName());

		// A new welcome screen, still without a network, tests the quit branch of the same dialog.
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		press(AlertDialog.BUTTON_POSITIVE); // 退出
		// Quitting starts one more activity, which is already finishing, and welcome finishes too
		// before the process is killed.
		Activity quit = Screens.next(welcome, WAIT);
		assertTrue(quit.isFinishing());
		assertTrue(welcome.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
