/*
 * Exercises the flight screens end to end under Robolectric. Helpers build a query page, type into
 * fields by view id, click list rows, the action bar button and dialog buttons, and wait with
 * Screens.waitFor up to WAIT for asynchronous results. Route or number searches on
 * FlightQueryActivity lead through Screens.next to a FlightActivity detail page, which counts as
 * loaded once the arrival weather is shown. Follow-list tests log in first and seed the list
 * through FlightUtil, which stores it per user name and returns null when nothing is stored. The
 * last tests call FlightUtil's parsing and list methods directly, without any screen.
 */
package com.gd.ctvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.ctvip.model.FlightInfo;
import com.gd.ctvip.ui.AirportListActivity;
import com.gd.ctvip.ui.ContactsActivity;
import com.gd.ctvip.ui.FlightActivity;
import com.gd.ctvip.ui.FlightAttentionListActivity;
import com.gd.ctvip.ui.FlightQueryActivity;
import com.gd.ctvip.ui.FlightSMSRemindActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.util.AirportNameUtil;
import com.gd.ctvip.util.FlightUtil;
import com.gd.ctvip.util.ObjectSerializer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.FlightDesk;

/** 航班 F1-F7：起降地/航班号查询、详情、关注、短信订制、订票电话与飞常准下载、机场选择 */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {
	/**
	 * Timeout for every Screens.waitFor in this class; results arrive asynchronously, so the
	 * asserts wait for them rather than reading them at once.
	 */
	static final long WAIT = 15000;

	@Before
	public void boot() {
		Screens.boot();
	}

	// ---------- 帮助 ----------

	/** 像登录成功后那样登录 18912345678（张三，关注列表存于 "张三"） */
	static void login() {
		Screens.login("18912345678", "123456");
	}

	static FlightQueryActivity queryPage() {
		return Robolectric.buildActivity(FlightQueryActivity.class).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** 屏幕上列表第 i 行的文字（没有则为空） */
	static String row(ListView lv, int i) {
		return Screens.text(lv.getChildAt(i));
	}

	/** 点击屏幕上的第 i 行 */
	static void tapRow(ListView lv, int i) {
		// Rows appear only after the asynchronous load, so the test first waits for at least i+1
		// children; otherwise getChildAt(i) would be null.
		Screens.waitFor(() -> lv.getChildCount() > i, WAIT);
		// Position and id are both passed as i, so the item listener sees the on-screen index as
		// both.
		lv.performItemClick(lv.getChildAt(i), i, i);
	}

	/** 标题栏右边的按钮 */
	static void clickAction(Activity a) {
		// The right-hand button is the first child of the action bar's last child; the cast fails
		// if that last child is not a ViewGroup.
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.actionbar);
		((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0).performClick();
	}

	static void click(DialogInterface d, int which) {
		((AlertDialog) d).getButton(which).performClick();
		Screens.waitFor(() -> true, 0);
	}

	static boolean toastIs(String s) {
		// Toasts from background results arrive late, so this polls the latest toast text instead
		// of reading it once; it returns false after WAIT.
		return Screens.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()), WAIT);
	}

	/** 起降地查询 */
	static void searchRoute(FlightQueryActivity q, String dep, String arr) {
		type(q, R.id.airport_Flight_Query_DeptBt, dep);
		type(q, R.id.airport_Flight_Query_ArrBt, arr);
		q.findViewById(R.id.airport_Flight_FlightDepArrQuery_SearchBt).performClick();
	}

	/** 按航班号查询：切换到航班号页，输入并查询 */
	static void searchNumber(FlightQueryActivity q, String no) {
		q.findViewById(R.id.flightNoQueryTab).performClick();
		type(q, R.id.airport_Flight_FlightNoQuery_flightNoEt, no);
		q.findViewById(R.id.airport_Flight_QueryFlightNo_SearchBt).performClick();
	}

	/** from 打开的详情页，等到两地天气都显示 */
	static FlightActivity detail(Activity from) {
		// Screens.next gives the activity started from the given page; null here means the search
		// or tap opened nothing.
		FlightActivity d = (FlightActivity) Screens.next(from, WAIT);
		assertNotNull(d);
		// Non-empty arrival weather is taken as the sign that the detail page has finished
		// loading.
		assertTrue(Screens.waitFor(() -> text(d, R.id.flight_weather_arr).length() > 0, WAIT));
		return d;
	}

	/** 航班号查询得到唯一结果，直接进入详情 */
	static FlightActivity detailOf(String no) {
		FlightQueryActivity q = queryPage();
		searchNumber(q, no);
		return detail(q);
	}

	static int statusIcon(Activity d) {
		// getCreatedFromResId reports the drawable resource the status image was built from, so
		// tests can compare it with R.drawable ids.
		return shadowOf(((ImageView) d.findViewById(R.id.flight_flightStatus)).getDrawable()).getCreatedFromResId();
	}

	static FlightInfo flight(String no, String state) {
		FlightInfo f = new FlightInfo();
		f.setFlightNo(no);
		f.setFlightCompany("中国南方航空");
		f.setFlightDep("广州");
		f.setFlightArr("北京");
		f.setFlightDepcode("CAN");
		f.setFlightArrcode("PEK");
		f.setFlightState(state);
		// Missing times and terminals are stored as the string "false", the same value
		// parseFlightQuery gives absent fields in parsingRules, so seeded flights look like parsed
		// ones.
		f.setFlightDeptime("false");
		f.setFlightArrtime("false");
		f.setFlightDeptimeReady("false");
		f.setFlightArrtimeReady("false");
		f.setFlightTerminal("false");
		f.setFlightHTerminal("false");
		return f;
	}

	static String today() {
		// Uses the default time zone and yyyy-MM-dd, the form the screens show in times and in the
		// SMS date field.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ---------- 每个功能一条路径 ----------

	/** F1 起降地查询：两地必填；结果列出时间和状态，延误率带到详情；查无结果 */
	@Test
	public void f1SearchByRoute() {
		FlightQueryActivity q = queryPage();
		// Search with both fields empty must show the tip instead of querying.
		q.findViewById(R.id.airport_Flight_FlightDepArrQuery_SearchBt).performClick();
		assertTrue(Screens.waitFor(() -> text(q, R.id.airport_flight_query_tips).equals("出发地或目的地不能为空"), WAIT));

		searchRoute(q, "广州", "北京");
		ListView lv = list(q, R.id.airport_Flight_Query_ListView);
		// Exactly two flights are expected for this route; each expected row string lists the
		// row's visible texts, each followed by " | ".
		assertTrue(Screens.waitFor(() -> lv.getChildCount() == 2, WAIT));
		String t = today();
		assertEquals("CZ3101 | 中国南方航空 | 广州 | 北京 | " + t + " 09:00 | " + t + " 12:10 | 起飞 | ", row(lv, 0));
		assertTrue(row(lv, 1).startsWith("CA1352 | 中国国际航空 | 广州 | 北京 | "));
		tapRow(lv, 0);
		// The tapped row's 81% delay rate carries over to its detail page.
		assertEquals("81%", text(detail(q), R.id.flight_delay));

		searchRoute(q, "广州", "乌鲁木齐");
		assertTrue(Screens.waitFor(() -> text(q, R.id.airport_flight_query_tips).equals("未查询到数据"), WAIT));
		// With no results the list is hidden, not just emptied.
		assertEquals(View.GONE, lv.getVisibility());
	}

	/** F2 航班号查询：号码记入历史（下次的自动完成），唯一结果直接打开详情 */
	@Test
	public void f2SearchByNumberOpensDetailAndKeepsHistory() {
		FlightActivity d = detailOf("mu5301");
		// The lowercase input is shown upper-cased on the detail page.
		assertEquals("MU5301", text(d, R.id.flight_flightNo));
		assertEquals("58%", text(d, R.id.flight_delay));
		AutoCompleteTextView no = (AutoCompleteTextView) queryPage().findViewById(R.id.airport_Flight_FlightNoQuery_flightNoEt);
		// The history entry keeps the number as typed, in lowercase, at index 0 of the
		// autocomplete adapter.
		assertEquals("mu5301", no.getAdapter().getItem(0));
	}

	/** F3 详情：各字段、状态图标、两地天气、准点率；未知值显示为 未知 / -- */
	@Test
	public void f3DetailShowsAllFields() {
		FlightQueryActivity q = queryPage();
		searchRoute(q, "成都", "深圳");
		ListView lv = list(q, R.id.airport_Flight_Query_ListView);
		tapRow(lv, 0);
		FlightActivity d = detail(q);
		String t = today();
		// The whole page text is compared in on-screen order; an unknown estimated arrival shows
		// 未知 and an unknown arrival terminal shows --.
		assertEquals("返回 | 航班详情 | 订票 | 3U8888 | 四川航空 | 出发地： | 成都(CTU) | 小雨19°C 北风 1级 能见度:5000米 | 目的地： | 深圳(SZX) | "
				+ "阵雨27°C 南风 2级 能见度:8000米 | 准点率： | 70% | 计划起飞： | " + t + " 15:00 | 预计起飞： | " + t + " 15:05 | "
				+ "计划到达： | " + t + " 17:10 | 预计到达： | 未知 | 出发航站楼： | T1 | 到达航站楼： | -- | 关注此航班 | 短信订制 | "
				+ "数据来源：飞常准，点击下载客户端 | ", Screens.text(d));
		assertEquals(R.drawable.icon_flight_status_landing, statusIcon(d));
	}

	/** F3 从关注列表打开时按航班号实时查询，显示最新状态 */
	@Test
	public void f3DetailFromFollowListRequeriesLive() {
		login();
		FlightUtil fu = new FlightUtil();
		Context app = RuntimeEnvironment.getApplication();
		// saveFlightAttention also accepts a null list, as when nothing is stored yet. The seeded
		// copy says 计划 with "false" times, so the later asserts on 09:10, the departure icon and
		// 81% pass only if the detail page queries again by number.
		fu.saveFlightAttention(app, fu.getFlightListAttention(app, "张三"), flight("CZ3101", "计划"), "张三");
		FlightAttentionListActivity l = Robolectric.buildActivity(FlightAttentionListActivity.class).setup().get();
		tapRow(list(l, R.id.flight_attention_listView), 0);
		FlightActivity d = detail(l);
		assertTrue(Screens.waitFor(() -> text(d, R.id.flight_flightDeptime).endsWith("09:10"), WAIT));
		assertEquals("81%", text(d, R.id.flight_delay));
		assertEquals(R.drawable.icon_flight_status_departure, statusIcon(d));
		// The button reads 取消关注 because the flight is already in the user's list.
		assertEquals("取消关注", text(d, R.id.airport_flight_attention));
	}

	/** F4 关注/取消关注（需登录）；查询页和关注列表显示关注的航班，重开仍在；取消后列表随之变化 */
	@Test
	public void f4FollowAndUnfollow() {
		FlightActivity d = detailOf("CZ3101");
		// Before login, both following a flight and opening the follow list from the query page
		// are refused with a toast.
		d.findViewById(R.id.airport_flight_attention).performClick();
		assertEquals("请先登录，谢谢！", ShadowToast.getTextOfLatestToast());
		clickAction(queryPage());
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		login();
		d.findViewById(R.id.airport_flight_attention).performClick();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		assertEquals("取消关注", text(d, R.id.airport_flight_attention));
		// MU5301 is followed second, so it should lead the list, newest first.
		detailOf("MU5301").findViewById(R.id.airport_flight_attention).performClick();

		FlightQueryActivity q = queryPage();
		ListView qlv = list(q, R.id.airport_Flight_Query_ListView);
		// A logged-in user with follows sees the follow header and both followed flights on a
		// fresh query page.
		assertEquals(View.VISIBLE, q.findViewById(R.id.attention_flightno).getVisibility());
		assertTrue(Screens.waitFor(() -> qlv.getChildCount() == 2, WAIT));
		assertTrue(row(qlv, 0).startsWith("MU5301 | "));
		// When logged in, the action button closes the query page and starts the follow list; that
		// intent is captured and used to build the list activity.
		clickAction(q);
		assertTrue(q.isFinishing());
		ActivityController<FlightAttentionListActivity> c = Robolectric.buildActivity(FlightAttentionListActivity.class,
				shadowOf(q).getNextStartedActivity()).setup();
		ListView lv = list(c.get(), R.id.flight_attention_listView);
		assertTrue(Screens.waitFor(() -> lv.getChildCount() == 2, WAIT));
		assertTrue(row(lv, 1).startsWith("CZ3101 | "));

		// 打开第二条，取消关注，回到列表：只剩一条
		tapRow(lv, 1);
		FlightActivity d2 = detail(c.get());
		d2.findViewById(R.id.airport_flight_attention).performClick();
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		// Cycling the list activity through stop, restart and resume lets it show the list again
		// after the unfollow; the wait gives it time to reload.
		c.pause().stop().restart().start().resume();
		assertTrue(Screens.waitFor(() -> lv.getChildCount() == 1, WAIT));
		assertTrue(row(lv, 0).startsWith("MU5301 | "));
	}

	/** F4 查询页的关注列表：从它打开详情取消关注，回来后不再列出 */
	@Test
	public void queryPageFollowListDropsUnfollowed() {
		login();
		FlightUtil fu = new FlightUtil();
		Context app = RuntimeEnvironment.getApplication();
		// Passing null as the stored list saves CA1352 as the user's only follow.
		fu.saveFlightAttention(app, null, flight("CA1352", "计划"), "张三");
		ActivityController<FlightQueryActivity> c = Robolectric.buildActivity(FlightQueryActivity.class).setup();
		ListView lv = list(c.get(), R.id.airport_Flight_Query_ListView);
		tapRow(lv, 0);
		FlightActivity d = detail(c.get());
		d.findViewById(R.id.airport_flight_attention).performClick();
		// After the unfollow on the detail page, returning to the query page must leave no rows.
		c.pause().stop().restart().start().resume();
		assertTrue(Screens.waitFor(() -> lv.getChildCount() == 0, WAIT));
	}

	/** F5 短信订制：日期不能早于今天；号码手输或从通讯录选；页面检查；替身的应答 */
	@Test
	public void f5SmsReminder() {
		login();
		FlightActivity d = detailOf("CA1352");
		d.findViewById(R.id.airport_flight_sms_remind).performClick();
		FlightSMSRemindActivity s = (FlightSMSRemindActivity) Screens.next(d, WAIT);
		assertEquals("CA1352", text(s, R.id.airport_flight_sms_remind_flightNo));

		Calendar c = Calendar.getInstance();
		// back 1 picks yesterday, which must be refused; back 0 picks today, which must be
		// accepted and left in the field.
		for (int back : new int[] {1, 0}) {
			s.findViewById(R.id.airport_flight_sms_remind_date).performClick();
			DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar day = (Calendar) c.clone();
			// Subtracting on a clone keeps c at today for the next pass; adding -1 rolls back the
			// month and year when today is the 1st.
			day.add(Calendar.DAY_OF_MONTH, -back);
			dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			click(dp, DialogInterface.BUTTON_POSITIVE);
			if (back == 1) {
				assertTrue(toastIs("您预约的日期已过期，请填写正确日期！"));
				// A refused date clears the field.
				assertEquals("", text(s, R.id.airport_flight_sms_remind_date));
			}
		}
		assertEquals(today(), text(s, R.id.airport_flight_sms_remind_date));

		s.findViewById(R.id.airport_flight_sms_remind_sure).performClick();
		// Submitting with the passenger number empty shows the generic fill-in message.
		assertEquals("请按照要求填写信息", ShadowToast.getTextOfLatestToast());
		type(s, R.id.airport_flight_sms_remind_passanger, "13800138000");
		s.findViewById(R.id.airport_flight_sms_remind_sure).performClick();
		// 13800138000 is rejected by the rule in that toast; 18912345678 is then accepted.
		assertEquals("乘机人手机号码只能为广东电信号码，请重新输入！", ShadowToast.getTextOfLatestToast());
		type(s, R.id.airport_flight_sms_remind_passanger, "18912345678");

		s.findViewById(R.id.airport_flight_sms_remind_pickUp).performClick();
		ContactsActivity contacts = (ContactsActivity) Screens.next(s, WAIT);
		type(contacts, R.id.contact_input, "13312345678");
		contacts.findViewById(R.id.contact_sure).performClick();
		// The contact screen's result reaches the SMS page only when Screens.deliverResult passes
		// it back.
		Screens.deliverResult(s, contacts);
		assertEquals("13312345678", text(s, R.id.airport_flight_sms_remind_pickUp));

		// Recording the size lets the test find the reminder this submit adds, at index before.
		int before = FlightDesk.REMINDERS.size();
		s.findViewById(R.id.airport_flight_sms_remind_sure).performClick();
		assertTrue(toastIs("定制成功，请留意短信提醒！"));
		Map<String, String> r = FlightDesk.REMINDERS.get(before);
		// Fields are compared by joining the map's values, so the assert depends on them coming
		// out in this order: user, flight, date, passenger, pick-up number.
		assertEquals("18912345678|CA1352|" + today() + "|18912345678|13312345678", String.join("|", r.values()));
	}

	/** F5 替身拒绝（今天没有的航班）：显示它的 ResultInfo */
	@Test
	public void smsReminderRefusalShowsResultInfo() {
		login();
		// The flight goes in the "data" extra as an ObjectSerializer string, the way the SMS page
		// reads it; the date is typed in directly, skipping the picker.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FlightSMSRemindActivity.class)
				.putExtra("data", ObjectSerializer.serialize(flight("CZ9999", "计划")));
		FlightSMSRemindActivity s = Robolectric.buildActivity(FlightSMSRemindActivity.class, i).setup().get();
		type(s, R.id.airport_flight_sms_remind_date, today());
		type(s, R.id.airport_flight_sms_remind_passanger, "18912345678");
		s.findViewById(R.id.airport_flight_sms_remind_sure).performClick();
		// The refusal toast carries the ResultInfo text that FlightDesk returned, not a fixed
		// message.
		assertTrue(toastIs("航班CZ9999不存在，无法订制"));
	}

	/** F6 订票电话 118114（确认后拨打）；飞常准从替身下载，显示进度，然后打开安装 */
	@Test
	public void f6BookingCallAndDownload() throws Exception {
		FlightActivity d = detailOf("HU7808");
		// On the detail page the action button is 订票, and it asks before calling.
		clickAction(d);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话进行订票？", shadowOf(call).getMessage());
		click(call, DialogInterface.BUTTON_POSITIVE);
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:118114", dial.getDataString());

		d.findViewById(R.id.airport_flight_detail_fczImageView).performClick();
		// Confirming the download dialog starts fetching the APK from Screens.server, with
		// progress shown on the activity's pBar.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		ProgressDialog bar = d.pBar;
		assertNotNull(bar);
		// An install intent being started marks the download as finished.
		assertTrue(Screens.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null, WAIT));
		// The size is read from the same server URL so the bar's maximum and final progress can be
		// compared with the real content length.
		int size = new java.net.URL(Screens.server.url() + "/Android-VeryZhun.apk").openConnection().getContentLength();
		assertEquals(size, bar.getMax());
		assertEquals(size, bar.getProgress());
		Intent install = shadowOf(d).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(size, new File(install.getData().getPath()).length());
		// The detail page finishes after handing the file to the installer.
		assertTrue(d.isFinishing());
	}

	/** F7 机场选择：列出 AirportNameUtil 的机场，返回所选的简称 NAME */
	@Test
	public void f7AirportPicker() {
		AirportListActivity a = Robolectric.buildActivity(AirportListActivity.class).setup().get();
		ListView lv = list(a, R.id.airportNameList);
		// One list row for each entry of AirportNameUtil.
		assertEquals(new AirportNameUtil().getAirportNameList().size(), lv.getAdapter().getCount());
		assertEquals("广州白云机场 | ", row(lv, 5));
		tapRow(lv, 5);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result carries the short city name, not the airport name shown in the row.
		assertEquals("广州", shadowOf(a).getResultIntent().getStringExtra("NAME"));
	}

	// ---------- 规则 ----------

	/** 航班号格式：两位字母 + 数字（以数字开头的航司代码被拒，这是应用自己的规则） */
	@Test
	public void flightNumberFormatCheck() {
		FlightQueryActivity q = queryPage();
		// 3U8731 fails the two-letter prefix rule; C is too short; CA13a1 has a letter in the
		// numeric part; CA passes the check and reaches the query, which finds nothing.
		String[][] cases = {{"", "航班号不能为空"}, {"3U8731", "航班号输入错误"}, {"C", "航班号输入错误"},
				{"CA13a1", "航班号输入错误"}, {"CA", "未查询到数据"}};
		for (String[] c : cases) {
			searchNumber(q, c[0]);
			// The input is the assert message, so a failure names its case; the same page is
			// reused, so each case waits for its own tip text.
			assertTrue(c[0], Screens.waitFor(() -> text(q, R.id.airport_flight_query_tips).equals(c[1]), WAIT));
		}
	}

	/** 解析：缺少的状态/时间/航站楼为 "false"；短信订制成功为 ResultType "100" */
	@Test
	public void parsingRules() {
		FlightUtil fu = new FlightUtil();
		// Only FlightNo and FlightDeptime are given; every other field must come back as "false".
		Map<String, Object> m = fu.parseFlightQuery("<Business><ResultType>1</ResultType><RecordSets><RecordSet>"
				+ "<FlightNo>CA1</FlightNo><FlightDeptime>2013-05-01 08:00</FlightDeptime></RecordSet></RecordSets></Business>");
		assertEquals("1", m.get("ResultType"));
		FlightInfo f = ((List<FlightInfo>) m.get("ResultList")).get(0);
		assertEquals("CA1 2013-05-01 08:00 false false false false false false", String.join(" ", f.getFlightNo(),
				f.getFlightDeptime(), f.getFlightArrtime(), f.getFlightDeptimeReady(), f.getFlightArrtimeReady(),
				f.getFlightState(), f.getFlightTerminal(), f.getFlightHTerminal()));
		assertEquals("100", fu.parseFlightSMS("<Business><ResultType>100</ResultType><ResultInfo>ok</ResultInfo></Business>").get("ResultType"));
		// Empty input yields ResultType -3 rather than an exception.
		assertEquals("-3", fu.parseFlightQuery("").get("ResultType"));
	}

	/** 关注列表：同一航班号只留一条且最新在前，取消即删，按用户分开保存 */
	@Test
	public void followListAddRemoveKeep() {
		FlightUtil fu = new FlightUtil();
		Context app = RuntimeEnvironment.getApplication();
		// Before any save the user's list is null, not empty.
		assertNull(fu.getFlightListAttention(app, "张三"));
		fu.saveFlightAttention(app, null, flight("CZ3101", "计划"), "张三");
		fu.saveFlightAttention(app, fu.getFlightListAttention(app, "张三"), flight("MU5301", "计划"), "张三");
		// cz3101 replaces CZ3101 despite the case difference and moves to the front, so two
		// entries remain.
		fu.saveFlightAttention(app, fu.getFlightListAttention(app, "张三"), flight("cz3101", "起飞"), "张三");
		// A fresh FlightUtil reads the same list, so the list is stored outside the instance.
		LinkedList<FlightInfo> l = new FlightUtil().getFlightListAttention(app, "张三");
		assertEquals(2, l.size());
		assertEquals("cz3101 起飞", l.get(0).getFlightNo() + " " + l.get(0).getFlightState());
		// Lists are kept per user name, so another user has none.
		assertNull(fu.getFlightListAttention(app, "李四"));
		// Cancelling with CZ3101 removes the stored cz3101, so matching ignores case.
		fu.cancelFlightAttention(app, l, flight("CZ3101", "计划"), "张三");
		l = fu.getFlightListAttention(app, "张三");
		assertEquals(1, l.size());
		assertEquals("MU5301", l.get(0).getFlightNo());
	}
}
