/*
 * Drives the VIP lounge screens under Robolectric against the gateway served by Screens.server.
 * Each test boots fresh, logs in as the fixed-line account UID where it needs to, clicks through
 * the screens and checks two things: what the screens show, and what the server holds in its
 * Account counts and LoungeDesk bookings. Gateway replies come back through background tasks. The
 * helpers therefore idle the main looper or poll with Screens.waitFor for up to WAIT before they
 * read a view. Tests that book or change counts put them back in finally blocks, so the counts
 * used by later tests stay as they were.
 */
package com.gd.ctvip;

import static com.gd.ctvip.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.db.dao.LoungueDao;
import com.gd.ctvip.db.model.Loungue;
import com.gd.ctvip.model.LoungeBook;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.AirportService;
import com.gd.ctvip.ui.AirportActivity;
import com.gd.ctvip.ui.AirportEnjoyActivity;
import com.gd.ctvip.ui.AirportLoungeDetailActivity;
import com.gd.ctvip.ui.AirportLoungeListActivity;
import com.gd.ctvip.ui.AirportLoungeOrderDetailInfoActivity;
import com.gd.ctvip.ui.AirportLoungeOrderListActivity;
import com.gd.ctvip.ui.AirportServiceActivity;
import com.gd.ctvip.ui.BookLoungeActivity;
import com.gd.ctvip.ui.FlightQueryActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.util.UserConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import gateway.Account;
import gateway.LoungeDesk;

/** 机场、高铁贵宾厅（A1-A5、A7）：次数、介绍、一览表、预约、订单与取消，对着网关替身；账户为固话 王五 */
@RunWith(RobolectricTestRunner.class)
public class LoungeTest {
	/**
	 * Every test in this file uses this account, and login() pairs it with the password "111111".
	 */
	static final String UID = "87654321";
	/** 等网关应答的上限（机器慢、几个测试同时跑） */
	static final long WAIT = 30000;

	/**
	 * Every helper below depends on Screens.server, which this boot sets up before each test.
	 */
	@Before
	public void boot() {
		Screens.boot();
	}

	// ===== 帮助 =====

	static Account account() {
		// Tests read ecCount and epCount from this object and sometimes assign them directly, so
		// the gateway's next reply can differ from what a page already shows.
		return Screens.server.account(UID);
	}

	/** 像登录成功后那样：v1001 得到用户，再 UserConstant.init(true, user) */
	static User login() {
		User u = Screens.login(UID, "111111");
		// An empty session id would mean the login failed, and the later service calls pass this
		// id to the gateway.
		assertFalse(u.getSeesId().isEmpty());
		return u;
	}

	/** 替身中该账户未取消的预约（最新的在前） */
	static List<LoungeDesk.Booking> active() {
		List<LoungeDesk.Booking> list = Screens.server.loungeBookings(UID);
		// Bookings whose status is not "0" are dropped, because this file treats "0" as active;
		// ordersDetailAndCancel expects a cancelled booking to turn "1".
		list.removeIf(b -> !"0".equals(b.status));
		return list;
	}

	/** 打开贵宾厅服务，等次数区显示出来 */
	static AirportActivity home() {
		// setup() runs create, start and resume, but the counts arrive later, so reading the count
		// texts is only safe once bookVipContent becomes visible.
		AirportActivity a = Robolectric.buildActivity(AirportActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> a.findViewById(R.id.bookVipContent).getVisibility() == View.VISIBLE, WAIT));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		// Idling the main looper runs whatever the click posted (dialogs, toasts, activity
		// starts), so the caller sees the result straight away.
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 最近的 Toast 文字（CustomToast 的在自己的视图里） */
	static String toast() {
		// Returns null when no toast has been shown since the last ShadowToast.reset(), which is
		// the condition refused() polls for.
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		// A CustomToast has its own view, so its text is read from toast_text; a plain toast has
		// no view, and the shadow's recorded text is used instead.
		return t.getView() != null ? ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString()
				: ShadowToast.getTextOfLatestToast();
	}

	/** 标题栏右边的按钮 */
	static void action(Activity a) {
		// The right-hand button is the first child of the action bar's fourth child (index 3); any
		// change to the bar's layout would break this lookup.
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.actionbar);
		((ViewGroup) bar.getChildAt(3)).getChildAt(0).performClick();
	}

	static String nextStarted(Activity a) {
		// Takes the next queued start intent off the shadow, so two calls in a row return two
		// different starts, and the call fails if nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** 用日期、时间选择框选 今天+days 的 hour:minute */
	static void pick(Activity b, int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// A negative day count gives a past date; bookingRefusals passes -1 to pick yesterday.
		c.add(Calendar.DAY_OF_MONTH, days);
		click(b, R.id.book_lounge_date);
		DatePickerDialog dd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate followed by a click on the positive button fires the page's date listener as
		// if a user had chosen the date; the page's checks (toasts, clearing the field) run during
		// the looper idle that follows.
		dd.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(b, R.id.book_lounge_time);
		TimePickerDialog td = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// hour is on a 24-hour clock, so pick(b, 0, 0, 0) means midnight today.
		td.updateTime(hour, minute);
		td.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 填表并提交，等网关应答后的下一个页面（订单列表） */
	static Activity submit(Activity b, int days, String peers, String flight) {
		// Every booking made through this helper is at 10:30 on today plus days.
		pick(b, days, 10, 30);
		type(b, R.id.book_lounge_peernum, peers);
		type(b, R.id.book_lounge_flightNo, flight);
		click(b, R.id.book_lounge_submit);
		// Waits up to WAIT for the screen that starts after a successful gateway reply.
		return Screens.next(b, WAIT);
	}

	static ListView listOf(Activity a, int id, int count) {
		ListView lv = (ListView) a.findViewById(id);
		// The list counts as ready only once it is visible and has exactly count rows; for
		// example, it waits until a city search has replaced the full directory.
		boolean ok = Screens.waitFor(() -> lv.getCount() == count && lv.getVisibility() == View.VISIBLE, WAIT);
		assertTrue("rows " + lv.getCount() + ", expected " + count, ok);
		return lv;
	}

	static SharedPreferences prefs() {
		// These are the app's "ctvip" preferences (mode 0, private), where the directory version
		// is stored.
		return app().getSharedPreferences("ctvip", 0);
	}

	/** 打开全国贵宾厅一览表，等 n 行显示、下载的一览表存进数据库（存完才记下版本） */
	static ListView directory(Activity l, int n) {
		ListView lv = listOf(l, R.id.airportList, n);
		// The version defaults to 0, so any positive value is the signal that the rows were saved.
		assertTrue(Screens.waitFor(() -> prefs().getInt("loungueListVersion", 0) > 0, WAIT));
		return lv;
	}

	/** 列表所有行的文字（不只是屏幕上看得到的几行） */
	static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			// getView with a null convertView builds a fresh row for each position, so rows
			// scrolled off screen are read as well.
			sb.append(Screens.text(lv.getAdapter().getView(i, null, lv)));
		}
		return sb.toString();
	}

	/** 页面的后台任务先留在 held 里，不自己跑 */
	static List<Runnable> hold() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Each AsyncTask the pages start has its background work appended to held instead of being
		// run, in the order the tasks start.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** 在另一线程跑完留下的第一个后台任务；其间主线程不处理消息，结果还没交到页面 */
	static void inBackground(List<Runnable> held) throws InterruptedException {
		// remove(0) takes the oldest held task; its result is posted to the main looper, which
		// nothing idles here, so the page only sees it at a later idle or wait.
		Thread t = new Thread(held.remove(0));
		t.start();
		t.join(WAIT);
	}

	static JSONArray airports() throws Exception {
		// Reads the same file the app downloads, so the tests know which rows to expect.
		return new JSONArray(new String(new java.net.URL(Screens.server.url() + "/files/airports.json")
				.openStream().readAllBytes(), "UTF-8"));
	}

	static int inCity(JSONArray all, String city) throws Exception {
		int n = 0;
		for (int i = 0; i < all.length(); i++) {
			// Counts only exact matches on the city field; two entries whose city is "深圳" give 2.
			n += all.getJSONObject(i).getString("city").equals(city) ? 1 : 0;
		}
		return n;
	}

	/** 提交一份会被拒绝的表，返回提示 */
	static String refused(Activity b, String peers, String flight) {
		type(b, R.id.book_lounge_peernum, peers);
		type(b, R.id.book_lounge_flightNo, flight);
		// Clearing earlier toasts lets the wait below see only the toast produced by this submit.
		ShadowToast.reset();
		click(b, R.id.book_lounge_submit);
		assertTrue(Screens.waitFor(() -> toast() != null, WAIT));
		// No started screen proves the form stayed open after being refused.
		assertEquals(null, shadowOf(b).getNextStartedActivity());
		return toast();
	}

	// ===== A1 - A7 =====

	/** A1 游客：次数为 --，预约要先登录；一览表、航班查询的入口 */
	@Test
	public void guestSeesLinksAndMustLogInToBook() {
		AirportActivity a = home();
		// No one is logged in yet, so the count shows "--".
		assertEquals("--", text(a, R.id.airport_bookLonge_canCountTv));
		click(a, R.id.airport_schedule);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		click(a, R.id.airport_gzs_railway);
		// The railway entry also needs a login, so nothing is started.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		click(a, R.id.airport_lounge_search);
		assertEquals(AirportLoungeListActivity.class.getName(), nextStarted(a));
		click(a, R.id.airport_flight_search);
		assertEquals(FlightQueryActivity.class.getName(), nextStarted(a));
	}

	/** A2 标题栏按钮 → 服务介绍 → 服务指引 */
	@Test
	public void introPages() {
		AirportActivity a = home();
		action(a);
		Activity s = Screens.next(a, 5000);
		assertTrue(s instanceof AirportServiceActivity);
		click(s, R.id.airport_service_btn);
		Activity e = Screens.next(s, 5000);
		assertTrue(e instanceof AirportEnjoyActivity);
		assertTrue(Screens.text(e).contains("机场贵宾厅服务指引"));
	}

	/** A3 首次打开下载 airports.json 全部显示；空查询提示；按城市查；点一项看详情 */
	@Test
	public void directoryCitySearchAndDetail() throws Exception {
		JSONArray all = new JSONArray(new String(new java.net.URL(Screens.server.url() + "/files/airports.json")
				.openStream().readAllBytes(), "UTF-8"));
		Activity l = Robolectric.buildActivity(AirportLoungeListActivity.class).setup().get();
		// On the first open nothing is stored locally, so every entry in the file has to show.
		ListView lv = directory(l, all.length());
		click(l, R.id.airport_Lounge_Query);
		// An empty city gives a prompt, and no query is made.
		assertEquals("请输入城市名称", toast());
		type(l, R.id.airport_Lounge_City, "深圳");
		click(l, R.id.airport_Lounge_Query);
		int sz = 0;
		for (int i = 0; i < all.length(); i++) {
			sz += all.getJSONObject(i).getString("city").equals("深圳") ? 1 : 0;
		}
		// At least two Shenzhen entries are needed so that row 1 exists for the item click below.
		assertTrue(sz > 1);
		listOf(l, R.id.airportList, sz);
		assertFalse(rows(lv).contains("广州"));
		// Opens the second row of the Shenzhen results; the loop below matches it to the second
		// Shenzhen entry in file order (n++ == 1), so this relies on the list keeping file order.
		shadowOf(lv).performItemClick(1);
		Activity d = Screens.next(l, 5000);
		assertTrue(d instanceof AirportLoungeDetailActivity);
		String shown = Screens.text(d);
		for (int i = 0, n = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("city").equals("深圳") && n++ == 1) {
				assertTrue(shown.contains(all.getJSONObject(i).getString("name")));
				assertTrue(shown.contains(all.getJSONObject(i).getString("address")));
				assertTrue(shown.contains(all.getJSONObject(i).getString("linkPhone")));
			}
		}
		type(l, R.id.airport_Lounge_City, "拉萨"); // 没有贵宾厅的城市：列表空、有提示
		click(l, R.id.airport_Lounge_Query);
		assertTrue(Screens.waitFor(() -> "没有查到相应的贵宾厅".equals(ShadowToast.getTextOfLatestToast()), WAIT));
		// After a query that finds nothing, the earlier rows are gone and the list is empty.
		assertEquals(0, lv.getCount());
	}

	/** 同一版本读本地数据库；版本升高才重新下载 */
	@Test
	public void directoryReloadedOnlyOnHigherVersion() throws Exception {
		int n = new JSONArray(new String(new java.net.URL(Screens.server.url() + "/files/airports.json")
				.openStream().readAllBytes(), "UTF-8")).length();
		directory(Robolectric.buildActivity(AirportLoungeListActivity.class).setup().get(), n);
		// The version saved by the first download is used as the baseline for the rise checked at
		// the end.
		int version = prefs().getInt("loungueListVersion", 0);
		Loungue mark = new Loungue();
		mark.setProvince("广东");
		mark.setCity("广州");
		mark.setName("本地记录");
		// Adds a marker row straight into the database; it can only appear on screen if the next
		// open reads the local database instead of downloading again.
		new LoungueDao(app()).add(Arrays.asList(mark));
		Activity l = Robolectric.buildActivity(AirportLoungeListActivity.class).setup().get();
		assertTrue(rows(directory(l, 1)).contains("本地记录"));
		// Adding a lounge on the server is expected to raise its list version, so the next open
		// must download again: n + 1 rows, including the new one.
		Screens.server.addLounge("广州", "广州测试新贵宾厅", "广州南站二楼", "020-00000099");
		l = Robolectric.buildActivity(AirportLoungeListActivity.class).setup().get();
		assertTrue(rows(directory(l, n + 1)).contains("广州测试新贵宾厅"));
		assertTrue(Screens.waitFor(() -> prefs().getInt("loungueListVersion", 0) == version + 1, WAIT));
	}

	/** 一览表、查询结果只在主线程换上：后台做完而结果未交到页面时，列表与适配器的行数一致 */
	@Test
	public void directoryRowsChangeOnMainThreadOnly() throws Exception {
		JSONArray all = airports();
		// Holds every background task from the moment the page is created.
		List<Runnable> held = hold();
		Activity l = Robolectric.buildActivity(AirportLoungeListActivity.class).setup().get();
		ListView lv = (ListView) l.findViewById(R.id.airportList);
		// Runs only the background half of the first load, leaving its result undelivered.
		inBackground(held);
		// ListView keeps its own item count; if the adapter changed on the background thread the
		// two would disagree here.
		assertEquals(lv.getCount(), lv.getAdapter().getCount());
		directory(l, all.length());
		type(l, R.id.airport_Lounge_City, "深圳");
		click(l, R.id.airport_Lounge_Query);
		inBackground(held);
		// Now that the search's background work has run, the row count settles on the number of
		// Shenzhen entries.
		listOf(l, R.id.airportList, inCity(all, "深圳"));
		type(l, R.id.airport_Lounge_City, "广州"); // 再查一个城市，行数不同
		click(l, R.id.airport_Lounge_Query);
		inBackground(held);
		// The Guangzhou search has finished its background work but has not been delivered, so the
		// adapter must still hold the Shenzhen rows.
		assertEquals(inCity(all, "深圳"), lv.getAdapter().getCount());
		listOf(l, R.id.airportList, inCity(all, "广州"));
	}

	/** 一览表中途有缺字段的记录：半张表不存、版本不记；同一版本改好后再打开，下载全部 */
	@Test
	public void brokenDirectoryNotKept() throws Exception {
		int n = airports().length();
		List<Runnable> held = hold();
		// The server now serves a list with a record missing fields; the finally block turns this
		// off so later opens get the whole list.
		Screens.server.breakLounges(true);
		try {
			Activity l = Robolectric.buildActivity(AirportLoungeListActivity.class).setup().get();
			inBackground(held);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, ((ListView) l.findViewById(R.id.airportList)).getCount());
			// The version stays at the default 0, so the next open treats the directory as never
			// saved.
			assertEquals(0, prefs().getInt("loungueListVersion", 0));
		} finally {
			Screens.server.breakLounges(false);
		}
		Activity l = Robolectric.buildActivity(AirportLoungeListActivity.class).setup().get();
		// This time the page's load task also goes into held, so it is run by hand before the n
		// rows are expected.
		inBackground(held);
		directory(l, n);
	}

	/** v1032 用给的联系人姓名；v1033 的 OrderType 不覆盖联系电话 */
	@Test
	public void bookingNameAndOrderPhone() {
		User u = login();
		AirportService svc = new AirportService(app());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 4);
		// Calls the service directly, without the form; in these tests ResultType "1" means the
		// gateway accepted the request.
		assertEquals("1", svc.bookAirportVipLounge(u, c.getTime(), u.getSeesId(), "李四", u.getMdn(), "1", "CZ3001", "0", "2", "1").get("ResultType"));
		// get(0) is the newest booking, the one just made.
		LoungeDesk.Booking made = Screens.server.loungeBookings(UID).get(0);
		try {
			assertEquals("李四", made.userName);
			LoungeBook b = svc.queryBookList(u, 1).get(0);
			// The phone in the order list is the account's mdn that was passed when booking, not a
			// value taken from OrderType.
			assertEquals(u.getMdn(), b.getPhone());
			assertEquals("0", b.getOrderType());
		} finally {
			// Because this runs in finally, the booking is cancelled even if an assertion above
			// fails.
			svc.cancelBook(u, made.jnlno, 2); // 还回次数
		}
	}

	/** A1 + A4 登录后看次数 → 预约机场贵宾厅 → 订单列表；回到贵宾厅服务次数减少、已预约未使用次数红色显示 */
	@Test
	public void bookAirportLoungeAndCountsDrop() {
		login();
		// ec and ep are the counts before booking; booked adds up the people in every active
		// booking, which is what the unused count should show.
		int ec = account().ecCount, ep = account().epCount, booked = 0;
		for (LoungeDesk.Booking b : active()) {
			booked += b.peerNum;
		}
		AirportActivity a = home();
		// The total shown is ec plus ep, and each part is also shown on its own line.
		assertEquals(String.valueOf(ec + ep), text(a, R.id.airport_bookLonge_canCountTv));
		assertEquals("基本次数（全国通用）：" + ec, text(a, R.id.airport_bookLonge_ecCountTv));
		assertEquals("额外次数（仅限省内）：" + ep, text(a, R.id.airport_bookLonge_epCountTv));
		click(a, R.id.airport_schedule);
		Activity b = Screens.next(a, 5000);
		assertTrue(Screens.text(b).contains("您剩余可预约次数为" + (ec + ep) + "人次"));
		((Spinner) b.findViewById(R.id.book_lounge_info)).setSelection(2);
		// Books tomorrow at 10:30 for 2 people.
		Activity list = submit(b, 1, "2", "CZ3101");
		assertEquals("预约成功", toast());
		assertTrue(list instanceof AirportLoungeOrderListActivity);
		LoungeDesk.Booking made = active().get(0);
		assertEquals("4", made.airportHome);
		assertEquals("CZ3101", made.flightNum);
		assertEquals(2, made.peerNum);
		listOf(list, R.id.my_airport_lounge_records_listView, active().size());
		// The row shows the airport, the booking time the server recorded, and the number of
		// people.
		assertTrue(Screens.text(list).contains("湛江机场 | 预约时间：" + made.reseTime + " | 使用人数：2"));

		a = home();
		// The two people just booked come off the total; for example, 5 available becomes 3.
		assertEquals(String.valueOf(ec + ep - 2), text(a, R.id.airport_bookLonge_canCountTv));
		TextView unused = (TextView) a.findViewById(R.id.airport_bookLonge_unUsedCountTv);
		assertEquals(String.valueOf(booked + 2), unused.getText().toString());
		// Booked but unused counts are drawn in this semi-transparent red.
		assertEquals(Color.parseColor("#8FFF0000"), unused.getCurrentTextColor());
		click(a, R.id.airport_bookLonge_tips);
		assertEquals(AirportLoungeOrderListActivity.class.getName(), nextStarted(a));
	}

	/** 次数没查到（v1031 失败，登录后尚无次数）时打开预约页不崩溃 */
	@Test
	public void bookPageWithoutQuota() {
		login();
		Activity b = Robolectric.buildActivity(BookLoungeActivity.class).setup().get();
		// With no counts known, the page shows "--" instead of a number.
		assertTrue(Screens.text(b).contains("您剩余可预约次数为--人次"));
	}

	/** A5 广州南站（高铁）贵宾厅：AirportHome 6，车次 */
	@Test
	public void bookRailwayLounge() {
		login();
		AirportActivity a = home();
		// The railway entry opens the same booking form, set to AirportHome "6", with a train
		// number instead of a flight number.
		click(a, R.id.airport_gzs_railway);
		Activity b = Screens.next(a, 5000);
		Activity list = submit(b, 2, "1", "G6101");
		assertEquals("预约成功", toast());
		assertTrue(list instanceof AirportLoungeOrderListActivity);
		LoungeDesk.Booking made = active().get(0);
		assertEquals("6", made.airportHome);
		assertEquals("G6101", made.flightNum);
		listOf(list, R.id.my_airport_lounge_records_listView, active().size());
		assertTrue(Screens.text(list).contains("广州南站（高铁） | 预约时间：" + made.reseTime));
	}

	/** A4/A5 的拒绝：过期日期、今天已过的时间、漏填、航班号/车次格式、超出可预约次数（积分兑换框）、网关拒绝 */
	@Test
	public void bookingRefusals() throws Exception {
		login();
		int before = Screens.server.loungeBookings(UID).size();
		// Keeps sleeping while the minute of the day modulo 1439 is 0, which covers both 0:00 (0)
		// and 23:59 (1439 % 1439 = 0); at 0:00 there is no past time today to pick, and at 23:59
		// the test could cross midnight.
		for (Calendar now = Calendar.getInstance(); (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) % 1439 == 0;
				now = Calendar.getInstance()) {
			Thread.sleep(5000); // 今天要有已过去的时间（0:00 不算），也别跨过零点
		}
		AirportActivity a = home();
		click(a, R.id.airport_schedule);
		Activity b = Screens.next(a, 5000);
		// With no date or time picked yet, the form asks for the missing fields.
		assertEquals("请输入使用人数、预约日期或者预约时间", refused(b, "1", "CZ3101"));
		// Yesterday's date is rejected and the date field is cleared.
		pick(b, -1, 10, 0);
		assertEquals("您预约的日期已过期，请填写正确日期！", toast());
		assertEquals("", text(b, R.id.book_lounge_date));
		// Midnight today is always in the past, which the wait loop above guarantees.
		pick(b, 0, 0, 0);
		assertEquals("您预约的时间已过期，请填写正确时间！", toast());
		assertEquals("", text(b, R.id.book_lounge_time));
		pick(b, 1, 10, 30);
		// A flight number without a letter prefix fails the format check.
		assertEquals("航班号输入错误", refused(b, "1", "3101"));

		// Asking for one more person than the available total opens the points dialog, which
		// states the shortfall of 1.
		int can = account().ecCount + account().epCount;
		type(b, R.id.book_lounge_peernum, String.valueOf(can + 1));
		click(b, R.id.book_lounge_submit);
		Dialog buy = ShadowDialog.getLatestDialog();
		String msg = ((TextView) buy.findViewById(R.id.book_integral_dialog_message)).getText().toString();
		assertTrue(msg, msg.contains("您预约的人数为：" + (can + 1) + "人次") && msg.contains("您剩余名额数为：" + can + "人次") && msg.contains("名额差1"));
		buy.findViewById(R.id.book_integral_dialog_cancel).performClick();
		// Cancel only closes the dialog; nothing is booked.
		assertFalse(buy.isShowing());

		int ec = account().ecCount, ep = account().epCount;
		// The page still shows the old count, so the form passes its own check and the refusal
		// comes from the gateway.
		account().ecCount = 0; // 别处用掉了次数，页面上的次数已过时
		account().epCount = 0;
		try {
			assertEquals("剩余可预约次数不足（剩余0人次）", refused(b, "1", "CZ3101"));
		} finally {
			// Restored in finally so later checks and tests see the original counts.
			account().ecCount = ec;
			account().epCount = ep;
		}

		// a is still open, so the railway form opens from the same screen.
		click(a, R.id.airport_gzs_railway);
		b = Screens.next(a, 5000);
		pick(b, 1, 10, 30);
		assertEquals("车次输入错误", refused(b, "1", "G-61"));
		// None of the refused submissions created a booking.
		assertEquals(before, Screens.server.loungeBookings(UID).size());
	}

	/** A7 订单列表只列未取消的预约；详情；取消 → 确认 → v1034 → 次数返还 */
	@Test
	public void ordersDetailAndCancel() {
		User u = login();
		AirportService svc = new AirportService(app());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 3);
		assertEquals("1", svc.bookAirportVipLounge(u, c.getTime(), u.getSeesId(), u.getUsername(), u.getMdn(), "2", "ZH9001", "0", "2", "1").get("ResultType"));
		assertEquals("1", svc.bookAirportVipLounge(u, c.getTime(), u.getSeesId(), u.getUsername(), u.getMdn(), "5", "CZ6001", "0", "2", "1").get("ResultType"));
		// get(0) is the newer booking (CZ6001, AirportHome "5"), which gets cancelled; keep, at
		// get(1), is the ZH9001 booking at AirportHome "2".
		LoungeDesk.Booking keep = Screens.server.loungeBookings(UID).get(1), gone = Screens.server.loungeBookings(UID).get(0);
		assertEquals("1", svc.cancelBook(u, gone.jnlno, 2).get("ResultType"));
		// can is read after the cancellation, when the cancelled booking's count has already come
		// back.
		int can = account().ecCount + account().epCount;

		AirportActivity a = home();
		assertEquals(String.valueOf(can), text(a, R.id.airport_bookLonge_canCountTv));
		click(a, R.id.airport_bookLonge_tips);
		Activity list = Screens.next(a, 5000);
		ListView lv = listOf(list, R.id.my_airport_lounge_records_listView, active().size());
		// The cancelled booking's airport must not appear, since the list shows only active
		// bookings.
		assertFalse(rows(lv).contains("揭阳潮汕机场"));
		// Row 0 is expected to be keep, the newest active booking.
		shadowOf(lv).performItemClick(0);
		Activity d = Screens.next(list, 5000);
		assertTrue(d instanceof AirportLoungeOrderDetailInfoActivity);
		String shown = Screens.text(d);
		assertTrue(shown, shown.contains("订单号： | " + keep.jnlno + " |") && shown.contains("深圳宝安国际机场") && shown.contains("ZH9001"));

		click(d, R.id.airport_lounge_order_detail_cancel);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认取消该订单?", shadowOf(ask).getTitle().toString());
		// Confirming sends the cancel request to the gateway; the page then goes back to the
		// lounge home.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity back = Screens.next(d, WAIT);
		assertEquals("订单取消成功", toast());
		assertTrue(back instanceof AirportActivity);
		// The server has marked keep as cancelled.
		assertEquals("1", keep.status);
		// The count comes back after the page refreshes, so the test waits for can + 1.
		assertTrue(Screens.waitFor(() -> text(back, R.id.airport_bookLonge_canCountTv).equals(String.valueOf(can + 1)), WAIT));
	}
}
