/*
 * Robolectric tests drive the member-activity screens against the test gateway that Screens.boot
 * starts before every test. Helpers log in, read sign-up records straight from the gateway through
 * NetworkUtil.postXml, and open the activity list once the antivet entries are loaded. They find
 * rows by their "name | state" text and click through to the detail page and the sign-up dialog.
 * Tests read gateway state such as usable score and sign-up count before acting, then compare it
 * afterwards. The services run as AsyncTasks, so most checks poll with Screens.waitFor instead of
 * asserting at once.
 */
package com.gd.ctvip;

import static com.gd.ctvip.Screens.app;
import static com.gd.ctvip.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.model.MemberActivityInfo;
import com.gd.ctvip.model.SignUpActivity;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AntivetModelService;
import com.gd.ctvip.service.MemberActivityService;
import com.gd.ctvip.ui.AntivetActivity;
import com.gd.ctvip.ui.AntivetDetailInfoActivity;
import com.gd.ctvip.ui.AntivetOrderDetailInfoActivity;
import com.gd.ctvip.ui.AntivetOrderListActivity;
import com.gd.ctvip.ui.BrowserActivity;
import com.gd.ctvip.ui.ExperienceActivity;
import com.gd.ctvip.ui.GoodsExchangeActivity;
import com.gd.ctvip.ui.ImageZoomViewActivity;
import com.gd.ctvip.ui.MainActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.util.LoginTaskUtil;
import com.gd.ctvip.util.MemberActivityUtil;
import com.gd.ctvip.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 会员活动：活动列表与轮播、网页活动与礼品活动、详情与报名、我的活动、专属体验（M1-M5） */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
	static final String ZHANG = "18912345678", LI = "13312345678", WANG = "87654321";

	@Before
	public void boot() {
		// Every test begins here. Starting values such as points and record counts are read from
		// Screens.server inside each test, not assumed.
		Screens.boot();
	}

	/** 随机密码登录（AuthenType 2） */
	static User smsLogin(String uid) {
		// The random code has to be requested first so the gateway has one issued. lastSmsCode
		// reads that code back from the test server, and it is used as the password.
		NetworkUtil.postXml(new LoginTaskUtil().buildGetSMSRandomCode(uid));
		return login(uid, Screens.server.lastSmsCode(uid));
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns an empty string when no toast has been shown, so a contains check fails instead
		// of throwing. A toast with a custom view is read through Screens.text; otherwise the
		// plain toast text is used.
		return t == null ? "" : t.getView() != null ? Screens.text(t.getView()) : ShadowToast.getTextOfLatestToast();
	}

	/** 网关上该号码的报名记录（v1043） */
	static List<?> signUps(User u) {
		MemberActivityUtil mau = new MemberActivityUtil();
		// ResultList is cast to List<?>. In detailAndSignUp its elements are SignUpActivity. Tests
		// compare its size before and after an action to count new sign-ups.
		return (List<?>) mau.parseFindActivityOrder(NetworkUtil.postXml(mau.buildFindMyActivityOrder(u))).get("ResultList");
	}

	/** 最新活动页；antivet.json 像首页启动时那样先取好 */
	static ActivityController<AntivetActivity> openList() {
		// The service is only run when the app has no antivet entries yet. It runs asynchronously,
		// so the method polls for up to 10 s until the list is filled.
		if (app().getAntivetModelList() == null) {
			new AntivetModelService(app()).execute();
			assertTrue(Screens.waitFor(() -> app().getAntivetModelList() != null, 10000));
		}
		ActivityController<AntivetActivity> c = Robolectric.buildActivity(AntivetActivity.class).setup();
		ListView list = c.get().findViewById(R.id.antivet_list);
		View progress = c.get().findViewById(R.id.antivet_process_linerlayout);
		// The page counts as loaded only when the list is shown and the progress layout is gone.
		// Checking one of the two alone could catch a half-loaded page.
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && progress.getVisibility() == View.GONE, 10000));
		return c;
	}

	/** 列表第 i 行的文字 */
	static String row(ListView list, int i) {
		// getView is called with a null convertView, so a fresh row is built from the adapter's
		// data whatever is currently on screen.
		return Screens.text(list.getAdapter().getView(i, null, list));
	}

	static int find(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The " | " suffix makes the name match only the whole first field. A name that is
			// merely a prefix of a longer one does not match.
			if (row(list, i).startsWith(name + " | ")) {
				return i;
			}
		}
		// An AssertionError fails the test with the missing name in the message.
		throw new AssertionError(name + " 不在列表中");
	}

	/** 点列表中的活动，进入详情 */
	static Activity open(Activity from, String name) {
		ListView list = from.findViewById(R.id.antivet_list);
		int i = find(list, name);
		// A null view is passed, and position and id are both the index.
		list.performItemClick(null, i, i);
		return Screens.next(from, 5000);
	}

	/**
	 * Depends on the action-bar layout: its fourth child is a group of buttons, and i selects one
	 * of them.
	 */
	static void action(Activity a, int i) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.actionbar)).getChildAt(3)).getChildAt(i).performClick();
	}

	/**
	 * Decodes the hex string, two characters per byte. For example, "0aff" gives the bytes 0x0a
	 * and 0xff (-1). The bytes are then AES-decrypted in ECB mode with PKCS5 padding, using the
	 * UTF-8 bytes of the fixed key string.
	 */
	static String decrypt(String hex) throws Exception {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("gdctvip201310key".getBytes("UTF-8"), "AES"));
		return new String(c.doFinal(data), "UTF-8");
	}

	/** M1 首页 → 最新活动：antivet.json 的入口在前，三类活动按结束日期从晚到早，状态着色；页脚加载更多；轮播打开详情 */
	@Test
	public void activityListFromHome() {
		login(ZHANG, "123456");
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the home screen's own antivet fetch before clicking, so the list page opens
		// with those entries already in place.
		assertTrue(Screens.waitFor(() -> app().getAntivetModelList() != null, 10000));
		home.findViewById(R.id.antivet_btn).performClick();
		Activity a = Screens.next(home, 5000);
		ListView list = a.findViewById(R.id.antivet_list);
		// More than three rows are required so that rows 0 to 3 can be read. The antivet entries
		// fill the first rows, and member activities follow them.
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 3, 10000));
		assertTrue(row(list, 0).startsWith("幸运大抽奖 | 进行中"));
		assertTrue(row(list, 2).startsWith("实物礼品兑换 | "));
		assertTrue(row(list, 3).startsWith("钻卡会员高尔夫体验日 | 进行中"));
		TextView state = list.getAdapter().getView(find(list, "积分幸运抽奖"), null, list).findViewById(R.id.antivet_item_state);
		assertEquals("未开始", state.getText().toString());
		// 0xff0000ff is opaque blue in ARGB; this is the colour of the "not started" state.
		assertEquals(0xff0000ff, state.getCurrentTextColor());
		assertTrue(row(list, find(list, "汽车保养知识讲座")).contains("已结束"));
		// 页脚：会员活动还有第2页
		int before = list.getAdapter().getCount();
		list.getAdapter().getView(before - 1, null, list).performClick();
		// The last row is the load-more footer. Page 2 adds three activities and the footer is
		// dropped, so the count grows by two (before + 3 - 1).
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == before + 3 - 1, 10000));
		assertTrue(row(list, find(list, "往期会员沙龙（第10期）")).contains("已结束"));
		Date last = null;
		for (MemberActivityInfo m : app().getActivityInfoList()) {
			Date end = java.sql.Date.valueOf(m.getEndTime());
			// Checks that the app's cached list is sorted by end date, latest first.
			// !end.after(last) lets equal dates pass. java.sql.Date.valueOf throws if an end time
			// is not in yyyy-mm-dd form.
			assertTrue(last == null || !end.after(last));
			last = end;
		}
		// 轮播：推荐的活动
		TextView name = a.findViewById(R.id.antivet_name);
		assertEquals("钻卡会员高尔夫体验日", name.getText().toString());
		ViewGroup screen = a.findViewById(R.id.scroll_screen);
		// The carousel holds four children. Clicking the first should open the detail of the
		// recommended activity named above it.
		assertEquals(4, screen.getChildCount());
		screen.getChildAt(0).performClick();
		Activity detail = Screens.next(a, 5000);
		assertTrue(detail instanceof AntivetDetailInfoActivity);
		assertTrue(Screens.text(detail).contains("钻卡会员高尔夫体验日"));
	}

	/** M1 加载更多：后台在副本上追加、排序，列表显示的数据等到主线程换上结果才变 */
	@Test
	public void loadMoreLeavesShownListAlone() {
		login(ZHANG, "123456");
		ListView list = openList().get().findViewById(R.id.antivet_list);
		int before = list.getAdapter().getCount();
		// 后台任务当场跑完，结果仍排在主线程上
		AsyncTask.setDefaultExecutor(Runnable::run);
		try {
			list.getAdapter().getView(before - 1, null, list).performClick();
		} finally {
			// Restored in finally so that later AsyncTasks in the run go back to the thread pool.
			AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		assertEquals(before, list.getAdapter().getCount());
		// The footer swap happens only once the main thread delivers the result: three rows are
		// added and the footer is removed.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == before + 3 - 1, 10000));
	}

	/** M2 网页活动要登录；随机密码登录时先验证客户密码；带 enString 打开浏览器，返回时刷新积分；礼品活动打开VIP专属礼品 */
	@Test
	public void webAndGiftEntries() throws Exception {
		// 游客：只有 antivet.json 的入口，点了要先登录
		openList().get().<ListView>findViewById(R.id.antivet_list).performItemClick(null, 0, 0);
		// As a guest, the first entry shows a login toast and starts nothing.
		assertEquals("请先登录，谢谢！", ShadowToast.getTextOfLatestToast());

		User u = smsLogin(ZHANG);
		ActivityController<AntivetActivity> c = openList();
		AntivetActivity a = c.get();
		ListView list = a.findViewById(R.id.antivet_list);
		list.performItemClick(null, 0, 0);
		// getNextStartedActivity consumes the recorded intent. Later calls therefore return only
		// intents started after this point.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("幸运大抽奖", web.getStringExtra("title"));
		String url = web.getStringExtra("url");
		assertTrue(url, url.startsWith(Screens.server.url() + "/vip/lottery.html?enString="));
		// enString is taken as the text between the first '=' and the first '&'. This relies on it
		// being the first query parameter.
		String plain = decrypt(url.substring(url.indexOf('=') + 1, url.indexOf('&')));
		// The plain text must be "phone", the login id, a literal pipe, then 13 digits.
		assertTrue(plain, plain.matches("phone" + ZHANG + "\\|\\d{13}"));
		assertTrue(url.contains("&SessId=" + u.getSeesId() + "&"));
		// 返回时刷新积分
		u.setUsableScore("0");
		// The local score is blanked first. The pause/resume cycle must then reload it from the
		// gateway for the wait to succeed.
		c.pause().resume();
		assertTrue(Screens.waitFor(() -> String.valueOf(Screens.server.account(ZHANG).usableScore).equals(u.getUsableScore()), 10000));
		// 需要密码的活动：随机密码登录先验证客户密码
		list.performItemClick(null, 1, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		((TextView) d.findViewById(R.id.common_verifypwd_password)).setText("123456");
		d.findViewById(R.id.common_verifypwd_sure).performClick();
		Activity browser = Screens.next(a, 10000);
		assertTrue(browser instanceof BrowserActivity);
		assertTrue(browser.getIntent().getStringExtra("url").startsWith(Screens.server.url() + "/vip/auction.html?enString="));
		// After the customer password is verified, the session's AuthenType changes to 1.
		assertEquals(1, app().getCurrentUser().getAuthenType());
		// 礼品活动
		list.performItemClick(null, 2, 2);
		Intent gift = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsExchangeActivity.class.getName(), gift.getComponent().getClassName());
		// A default of -1 makes the check fail when the extra is missing.
		assertEquals(1, gift.getIntExtra("GIFT_TYPE", -1));
	}

	/** M3 详情：日期、积分参与、级别、人数、所需积分、内容、大图；报名对话框按 MustInfo 显示各行；v1041 报名成功 → 我的活动 */
	@Test
	public void detailAndSignUp() {
		User u = login(WANG, "111111");
		// Baselines are taken before signing up: 1000 points should be deducted and one record
		// added.
		int points = Screens.server.account(WANG).usableScore, count = signUps(u).size();
		Activity list = openList().get();
		Activity d = open(list, "钻卡会员高尔夫体验日");
		String text = Screens.text(d);
		assertTrue(text, text.contains("积分参与") && text.contains("钻卡或以上用户") && text.contains("参与报名最大报名数：2")
				&& text.contains("参与所需积分：1000") && text.contains("报名需填写：球衣尺码") && text.contains("含教练指导一小时"));
		d.findViewById(R.id.antivet_detail_largePic).performClick();
		assertTrue(Screens.next(d, 5000) instanceof ImageZoomViewActivity);
		d.findViewById(R.id.antivet_detail_join).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		String form = Screens.text(dlg.getWindow().getDecorView());
		// The card id is masked with only its first three characters shown.
		assertTrue(form, form.contains("年龄：") && form.contains("性别：") && form.contains("440***************")
				&& form.contains("报名人数：") && form.contains("附加信息："));
		((TextView) dlg.findViewById(R.id.antivet_submit_age)).setText("48");
		((Spinner) dlg.findViewById(R.id.antivet_submit_sex)).setSelection(1);
		((TextView) dlg.findViewById(R.id.antivet_submit_peerNum)).setText("2");
		((TextView) dlg.findViewById(R.id.antivet_submit_commstr)).setText("XL");
		// The predicate never holds, so this is a fixed half-second pause before submitting.
		Screens.waitFor(() -> false, 500);
		dlg.findViewById(R.id.antivet_submit_sure).performClick();
		Activity mine = Screens.next(d, 10000);
		assertTrue(toast().contains("报名成功"));
		assertTrue(mine instanceof AntivetOrderListActivity);
		// The deduction equals the required points shown on the detail page.
		assertEquals(points - 1000, Screens.server.account(WANG).usableScore);
		List<?> after = signUps(u);
		assertEquals(count + 1, after.size());
		// The newest sign-up is expected at index 0.
		assertEquals("1", ((SignUpActivity) after.get(0)).getSex());
		ListView rows = mine.findViewById(R.id.my_antivet_records_listView);
		assertTrue(Screens.waitFor(() -> rows.getVisibility() == View.VISIBLE, 10000));
		String first = Screens.text(rows.getAdapter().getView(0, null, rows));
		assertTrue(first, first.startsWith("钻卡会员高尔夫体验日") && first.contains("2") && first.contains("已报名"));
	}

	/** M3 轮播打开的活动已不在缓存的列表中：详情页关闭，不崩溃 */
	@Test
	public void recommendedActivityNotInList() {
		login(ZHANG, "123456");
		openList();
		Intent i = new Intent(app(), AntivetDetailInfoActivity.class).putExtra("RECOMM", true).putExtra("ID", "999");
		// Only create() is run. With RECOMM set and an id not in the cached list, the page must
		// finish itself during onCreate.
		assertTrue(Robolectric.buildActivity(AntivetDetailInfoActivity.class, i).create().get().isFinishing());
	}

	/** M4 我的活动（v1043）与报名详情：性别、遮住的证件号码、状态 */
	@Test
	public void mySignUpsAndDetail() {
		User u = login(WANG, "111111");
		MemberActivityUtil mau = new MemberActivityUtil();
		// Submits a sign-up straight to the gateway, bypassing the dialog. ResultType "1" means it
		// was accepted.
		Map<String, Object> r = mau.parseActivitySubmit(NetworkUtil.postXml(
				mau.buildActivitySubmit(u, "101", "02088880000", "", "0", "3", "", u.getCardId())));
		assertEquals("1", r.get("ResultType"));
		Activity list = openList().get();
		// Button 0 of the action bar opens my activities.
		action(list, 0);
		Activity mine = Screens.next(list, 5000);
		ListView rows = mine.findViewById(R.id.my_antivet_records_listView);
		assertTrue(Screens.waitFor(() -> rows.getVisibility() == View.VISIBLE, 10000));
		assertTrue(Screens.text(rows.getAdapter().getView(0, null, rows)).startsWith("汽车基地免费洗车"));
		rows.performItemClick(null, 0, 0);
		Activity detail = Screens.next(mine, 5000);
		assertTrue(detail instanceof AntivetOrderDetailInfoActivity);
		String text = Screens.text(detail);
		assertTrue(text, text.contains("汽车基地免费洗车") && text.contains("女") && text.contains("440***************")
				&& text.contains("02088880000") && text.contains("3") && text.contains("已报名"));
		// The detail page must show only the masked card id, never the raw one.
		assertFalse(text.contains(u.getCardId()));
	}

	/** M3/M4 不足15位的证件号码（如护照）：报名对话框与报名详情照常打开，号码遮住 */
	@Test
	public void shortCardId() {
		User u = login(WANG, "111111");
		MemberActivityUtil mau = new MemberActivityUtil();
		// Stores a sign-up with an 8-character card id, shorter than the 15 the masking expects.
		assertEquals("1", mau.parseActivitySubmit(NetworkUtil.postXml(
				mau.buildActivitySubmit(u, "101", "02088880000", "", "0", "1", "", "G1234567"))).get("ResultType"));
		// The dialog reads the card id from the logged-in user, so the local copy is changed to
		// match.
		u.setCardId("G1234567");
		Activity list = openList().get();
		open(list, "积分换演唱会门票").findViewById(R.id.antivet_detail_join).performClick();
		TextView card = ShadowDialog.getLatestDialog().findViewById(R.id.antivet_submit_cardId);
		// A short id is masked entirely: fifteen asterisks, with none of its characters shown.
		assertEquals("***************", card.getText().toString());
		action(list, 0);
		Activity mine = Screens.next(list, 5000);
		ListView rows = mine.findViewById(R.id.my_antivet_records_listView);
		assertTrue(Screens.waitFor(() -> rows.getVisibility() == View.VISIBLE, 10000));
		rows.performItemClick(null, 0, 0);
		String text = Screens.text(Screens.next(mine, 5000));
		assertTrue(text, text.contains("汽车基地免费洗车") && text.contains("***************") && !text.contains("G1234567"));
	}

	/** M5 专属体验（没有页面打开它）：经 MemberActivityService 列出活动，点开详情；游客点“我的”不崩溃 */
	@Test
	public void experienceList() {
		login(ZHANG, "123456");
		Activity e = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
		ListView list = e.findViewById(R.id.experience_list);
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE, 10000));
		// The count covers every activity that MemberActivityService returns for page 1.
		assertEquals(4 + 10 + 3, list.getAdapter().getCount());
		String first = Screens.text(list.getAdapter().getView(0, null, list));
		assertTrue(first, first.startsWith("羽毛球基地畅打体验 | 进行中"));
		list.performItemClick(null, 2, 2);
		Activity d = Screens.next(e, 5000);
		assertTrue(Screens.text(d).contains("绿色蔬果采摘日"));

		// Logging out turns the next ExperienceActivity into a guest session.
		app().init(false, null);
		Activity guest = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
		action(guest, 0);
		Activity mine = Screens.next(guest, 5000);
		TextView tips = mine.findViewById(R.id.my_antivet_records_tips);
		// For a guest, my activities shows a tip text instead of crashing; only a non-empty tip is
		// required.
		assertTrue(Screens.waitFor(() -> tips.getText().length() > 0, 10000));
	}

	/** M5 专属体验的分页查询：总页数未知时的第1页与最后一页都向网关取 */
	@Test
	public void experiencePagesToTheLast() {
		login(ZHANG, "123456");
		MemberActivityService s = new MemberActivityService(app());
		// Page 1 is fetched while the total page count is still unknown. Page 2 is then the last
		// page and returns its three activities.
		assertEquals(4 + 10 + 3, s.getActivityList(app(), 1).size());
		ArrayList<MemberActivityInfo> last = s.getActivityList(app(), 2);
		assertEquals(3, last.size());
		assertTrue(last.get(0).getActivityName().startsWith("往期会员沙龙"));
	}

	/** 打开详情，点“参与报名”，填人数后提交；返回对话框 */
	static Dialog submit(Activity list, String name, String peer) {
		// Each call opens a fresh detail page and dialog, so earlier rejected submissions leave
		// nothing behind.
		Activity d = open(list, name);
		d.findViewById(R.id.antivet_detail_join).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((TextView) dlg.findViewById(R.id.antivet_submit_peerNum)).setText(peer);
		dlg.findViewById(R.id.antivet_submit_sure).performClick();
		return dlg;
	}

	/** 应用的报名检查（人数、人数限制、级别、积分）合成一条提示，不发 v1041；随机密码登录报积分活动先验证客户密码 */
	@Test
	public void signUpChecksInTheApp() {
		// A random-code login means joining a points activity first asks for the customer
		// password.
		User u = smsLogin(LI);
		int points = Screens.server.account(LI).usableScore, count = signUps(u).size();
		Activity list = openList().get();
		open(list, "羽毛球基地畅打体验").findViewById(R.id.antivet_detail_join).performClick();
		Dialog pwd = ShadowDialog.getLatestDialog();
		((TextView) pwd.findViewById(R.id.common_verifypwd_password)).setText("654321");
		pwd.findViewById(R.id.common_verifypwd_sure).performClick();
		// Waits until the newest dialog is the sign-up form, which shows the password was
		// accepted.
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.antivet_submit_sure) != null, 10000));
		submit(list, "羽毛球基地畅打体验", "3");
		// The app joins every failed check into one toast, separated by ", ".
		assertEquals("报名人数大于人数限制, 会员级别不足, 积分不足", ShadowToast.getTextOfLatestToast());
		submit(list, "羽毛球基地畅打体验", "");
		assertEquals("请输入报名人数, 会员级别不足, 积分不足", ShadowToast.getTextOfLatestToast());
		submit(list, "天翼VIP电影专场", "0");
		// A count of "0" is treated the same as an empty one.
		assertEquals("请输入报名人数", ShadowToast.getTextOfLatestToast());
		// Unchanged points and records show that no v1041 request reached the gateway.
		assertEquals(points, Screens.server.account(LI).usableScore);
		assertEquals(count, signUps(u).size());
	}

	/** 网关拒绝的报名（证件号码被清空）显示 ResultInfo，积分和报名记录不变 */
	@Test
	public void refusedSignUpChangesNothing() {
		User u = login(WANG, "111111");
		int points = Screens.server.account(WANG).usableScore, count = signUps(u).size();
		Activity list = openList().get();
		Activity d = open(list, "积分换演唱会门票");
		d.findViewById(R.id.antivet_detail_join).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((TextView) dlg.findViewById(R.id.antivet_submit_cardId)).setText("");
		((TextView) dlg.findViewById(R.id.antivet_submit_peerNum)).setText("1");
		dlg.findViewById(R.id.antivet_submit_sure).performClick();
		assertTrue(Screens.waitFor(() -> toast().contains("请填写正确的证件号码"), 10000));
		// The detail page stays open after a refusal.
		assertFalse(d.isFinishing());
		assertEquals(points, Screens.server.account(WANG).usableScore);
		assertEquals(count, signUps(u).size());
	}

	/**
	 * Builds a free activity with no rank limit whose dates are offsets in days from now. For
	 * example, from = -2 and to = 1 means it started two days ago and ends tomorrow. limit "0"
	 * marks an activity that cannot be signed up for online; "-1" is used for the others.
	 */
	static MemberActivityInfo act(String id, String name, int from, int to, String limit) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		long day = 24 * 3600 * 1000L;
		MemberActivityInfo m = new MemberActivityInfo();
		m.setActivityId(id);
		m.setActivityName(name);
		m.setStartTime(f.format(new Date(System.currentTimeMillis() + from * day)));
		m.setEndTime(f.format(new Date(System.currentTimeMillis() + to * day)));
		m.setLimitCount(limit);
		m.setAllowRank("0");
		m.setFree(true);
		m.setContent("");
		return m;
	}

	/** 状态按日期：开始当天算进行中，结束当天已结束；已结束和不能在线报名的活动详情里没有“参与报名” */
	@Test
	public void stateByDate() {
		login(ZHANG, "123456");
		ArrayList<MemberActivityInfo> acts = new ArrayList<MemberActivityInfo>();
		acts.add(act("1", "明天开始", 1, 3, "-1"));
		acts.add(act("2", "今天开始", 0, 2, "-1"));
		acts.add(act("3", "今天结束", -2, 0, "-1"));
		acts.add(act("4", "电话报名", -2, 1, "0"));
		acts.add(act("5", "昨天结束", -3, -1, "-1"));
		// Replaces the app's cached activity list, so both pages show exactly these five.
		app().setActivityInfoList(acts);
		Activity list = openList().get();
		ListView rows = list.findViewById(R.id.antivet_list);
		// Member activities come after the antivet entries, so the rows start at offset n.
		int n = app().getAntivetModelList().size();
		// Start day is inclusive and end day is not: an activity starting today is in progress,
		// and one ending today is already over.
		String[] expect = { "未开始", "进行中", "已结束", "进行中", "已结束" };
		for (int i = 0; i < expect.length; i++) {
			assertTrue(row(rows, n + i), row(rows, n + i).startsWith(acts.get(i).getActivityName() + " | " + expect[i]));
		}
		Activity e = Robolectric.buildActivity(ExperienceActivity.class).setup().get();
		ListView exp = e.findViewById(R.id.experience_list);
		for (int i = 0; i < expect.length; i++) {
			assertTrue(Screens.text(exp.getAdapter().getView(i, null, exp)).startsWith(acts.get(i).getActivityName() + " | " + expect[i]));
		}
		// Ended activities and phone-only activities both hide the join button. The phone-only one
		// also explains why.
		assertEquals(View.GONE, open(list, "今天结束").findViewById(R.id.antivet_detail_join).getVisibility());
		Activity phone = open(list, "电话报名");
		assertEquals(View.GONE, phone.findViewById(R.id.antivet_detail_join).getVisibility());
		assertTrue(Screens.text(phone).contains("无法线上报名"));
	}
}
