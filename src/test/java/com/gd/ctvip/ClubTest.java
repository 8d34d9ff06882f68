/*
 * Robolectric tests drive the member base pages and the computer-steward booking screens against
 * the test gateway. They check results directly on its side through MemberDesk.clubBookings and
 * the live Account fields mfCount and usedMfCount. Helpers open a base from ClubMemberActivity,
 * pick dates in DatePickerDialog relative to today, and build the yyyy-MM-dd strings the screens
 * are expected to show. Offline cases point the ctvip.server system property at an unreachable
 * port and call Screens.boot again in finally.
 */
package com.gd.ctvip;

import static com.gd.ctvip.Screens.app;
import static com.gd.ctvip.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.model.ClubInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.ui.ClubBaseCarActivity;
import com.gd.ctvip.ui.ClubDetailActivity;
import com.gd.ctvip.ui.ClubMemberActivity;
import com.gd.ctvip.ui.ClubSubBookActivity;
import com.gd.ctvip.ui.ClubSubCarActivity;
import com.gd.ctvip.ui.ComputerStewardAboutActivity;
import com.gd.ctvip.ui.ComputerStewardActivity;
import com.gd.ctvip.ui.ComputerStewardBookActivity;
import com.gd.ctvip.ui.ComputerStewardOrderDetailInfoActivity;
import com.gd.ctvip.ui.ComputerStewardOrderListActivity;
import com.gd.ctvip.ui.ImageZoomViewActivity;
import com.gd.ctvip.ui.MyInfoActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.util.ComputerStewardUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.ObjectSerializer;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.Account;
import gateway.MemberDesk;
import gateway.Reply;

/** 会员基地（C1-C3）与电脑管家（K1-K3） */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
	static final String ZHANG = "18912345678", LI = "13312345678", WANG = "87654321";

	@Before
	public void boot() {
		// Every test begins here. Booking counts and used counts are read from the gateway inside
		// each test, not assumed.
		Screens.boot();
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Returns an empty string when no toast has been shown. A toast with a custom view is read
		// through Screens.text; otherwise the plain toast text is used.
		return t == null ? "" : t.getView() != null ? Screens.text(t.getView()) : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Clicks the first button in the action bar's fourth child group.
	 */
	static void action(Activity a) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.actionbar)).getChildAt(3)).getChildAt(0).performClick();
	}

	/** 会员基地页 → 点第 i 个基地，等基地信息显示 */
	static Activity base(int id) {
		// id is the view id of a base button on ClubMemberActivity. The base page counts as loaded
		// once its sub-base list has at least one row.
		Activity club = Robolectric.buildActivity(ClubMemberActivity.class).setup().get();
		club.findViewById(id).performClick();
		Activity base = Screens.next(club, 5000);
		ListView list = base.findViewById(R.id.club_base_care_info_list);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() > 0, 10000));
		return base;
	}

	static Activity subBase(Activity base, int i) {
		ListView list = base.findViewById(R.id.club_base_care_info_list);
		// The row position selects the sub-base, with a null view and the position as id.
		list.performItemClick(null, i, i);
		return Screens.next(base, 5000);
	}

	/** 在日期框打开的日期对话框里选今天起第 days 天，按确定 */
	static void pickDate(TextView field, int days) {
		field.performClick();
		// Clicking the date field must open a DatePickerDialog as the latest dialog, or the cast
		// fails.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Negative days give a past date, which the refusal tests use.
		c.add(Calendar.DAY_OF_MONTH, days);
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the dialog is dismissed, so the field and any toast already reflect the
		// picked date.
		Screens.waitFor(() -> !d.isShowing(), 5000);
	}

	static String date(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// %<t reuses the same Calendar for each field. This gives a four-digit year and a
		// two-digit month and day, joined by hyphens, in the form the screens show.
		return String.format("%tY-%<tm-%<td", c);
	}

	/** C1 四个会员基地 → 基地页：图片、介绍、热线（确认后拨打）、分基地；一小时内再打开来自缓存 */
	@Test
	public void basePages() {
		login(ZHANG, "123456");
		int[] ids = { R.id.club_member_car, R.id.club_member_badminton, R.id.club_member_vegetable, R.id.club_member_morefunny };
		String[] titles = { "汽车会员基地", "羽毛球会员基地", "绿色蔬果会员基地", "更多精彩内容" };
		for (int i = 0; i < ids.length; i++) {
			// The title is the second field, after the back button's text.
			assertTrue(Screens.text(base(ids[i])).startsWith("返回 | " + titles[i] + " | "));
		}
		Activity base = base(R.id.club_member_car);
		String text = Screens.text(base);
		assertTrue(text, text.contains("汽车会员基地为天翼VIP会员提供") && text.contains("服务热线：020-83001001")
				&& text.contains("天河汽车服务中心 | 地址:广州市天河区天河路100号") && text.contains("福田汽车服务中心"));
		assertEquals(View.VISIBLE, base.findViewById(R.id.club_base_car_pic).getVisibility());
		base.findViewById(R.id.club_base_car_call_pic).performClick();
		AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
		// Dialling happens only after the confirmation. The resulting intent is ACTION_CALL with a
		// tel: URI of the hotline.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> !call.isShowing(), 5000);
		Intent dial = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:020-83001001", dial.getDataString());
	}

	/** C2 分基地：内容、电话、地址、图片（放大）、登录后的服务次数；预约对话框 → v1082 → 预约成功 */
	@Test
	public void bookSubBase() {
		login(ZHANG, "123456");
		// Baseline count of bookings, so exactly one new record can be asserted.
		int before = MemberDesk.clubBookings(ZHANG).size();
		Activity sub = subBase(base(R.id.club_member_car), 0);
		assertTrue(sub instanceof ClubSubBookActivity);
		String text = Screens.text(sub);
		assertTrue(text, text.startsWith("返回 | 天河汽车服务中心服务预约 | 营业时间 9:00-18:00") && text.contains("020-83001002")
				&& text.contains("广州市天河区天河路100号") && text.contains("免费洗车：4次") && text.contains("安全检测：不限次数"));
		sub.findViewById(R.id.club_sub_header_pic).performClick();
		assertTrue(Screens.next(sub, 5000) instanceof ImageZoomViewActivity);
		sub.findViewById(R.id.club_sub_book_sure).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The contact name is filled in from the logged-in user.
		assertEquals("张三", ((TextView) d.findViewById(R.id.club_submit_linkName)).getText().toString());
		pickDate(d.findViewById(R.id.club_submit_linkDate), 2);
		d.findViewById(R.id.club_submit_sure).performClick();
		assertTrue(Screens.waitFor(() -> toast().contains("预约成功，基地服务工作人员将会在24小时内联系您"), 10000));
		List<String[]> after = MemberDesk.clubBookings(ZHANG);
		assertEquals(before + 1, after.size());
		// The newest record is the last one. Its fields are the user id, base code, sub-base code,
		// contact name, contact phone and the picked date.
		assertEquals(ZHANG + " qcjd qcjd01 张三 " + ZHANG + " " + date(2), String.join(" ", after.get(after.size() - 1)));
	}

	/** 预约被拒绝时网关不变：游客、不可预约的分基地、资料不全、过去的日期 */
	@Test
	public void subBaseRefusals() {
		// No one is logged in yet, so the sub-base page opens as a guest and booking asks for a
		// login.
		Activity guest = subBase(base(R.id.club_member_car), 0);
		assertTrue(Screens.text(guest).contains("提供免费洗车与安全检测。"));
		guest.findViewById(R.id.club_sub_book_sure).performClick();
		assertEquals("请先登录，谢谢！", ShadowToast.getTextOfLatestToast());

		login(ZHANG, "123456");
		int before = MemberDesk.clubBookings(ZHANG).size();
		Activity base = base(R.id.club_member_car);
		// Sub-base 1 cannot be booked, so its button is hidden.
		assertEquals(View.GONE, subBase(base, 1).findViewById(R.id.club_sub_book_sure).getVisibility());
		Activity sub = subBase(base, 0);
		sub.findViewById(R.id.club_sub_book_sure).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView day = d.findViewById(R.id.club_submit_linkDate);
		pickDate(day, -1);
		assertEquals("您预约的日期已过期，请填写正确日期！", ShadowToast.getTextOfLatestToast());
		// A past date is rejected on pick, and the field is cleared.
		assertEquals("", day.getText().toString());
		d.findViewById(R.id.club_submit_sure).performClick();
		// With the date now empty, submitting stops in the app.
		assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());
		// A fixed half-second pause, so that any stray request would already show in the gateway
		// count.
		Screens.waitFor(() -> false, 500);
		assertEquals(before, MemberDesk.clubBookings(ZHANG).size());
	}

	/** 基地缓存一小时（网关不通时打开）：59分钟时来自缓存，61分钟时重新查询 */
	@Test
	public void baseCacheLastsAnHour() {
		login(WANG, "111111");
		base(R.id.club_member_vegetable);
		// Opening the base above cached its ClubInfo in the ctvipdata preferences, under the base
		// code followed by the user id.
		SharedPreferences p = app().getSharedPreferences("ctvipdata", Context.MODE_PRIVATE);
		Intent open = new Intent(app(), ClubBaseCarActivity.class).putExtra("CODE", "sgjd");
		try {
			// With the gateway unreachable, anything shown must come from the cache.
			System.setProperty("ctvip.server", "http://127.0.0.1:1");
			for (int minutes : new int[] { 59, 61 }) {
				ClubInfo info = (ClubInfo) ObjectSerializer.deserialize(p.getString("sgjd" + WANG, ""));
				// Back-dates the cached entry's createTime by the given number of minutes. commit
				// writes it synchronously, before the page is built.
				info.setCreateTime(System.currentTimeMillis() - minutes * 60 * 1000L);
				p.edit().putString("sgjd" + WANG, ObjectSerializer.serialize(info)).commit();
				Activity a = Robolectric.buildActivity(ClubBaseCarActivity.class, open).setup().get();
				TextView tips = a.findViewById(R.id.club_base_car_info_no_tips);
				ListView list = a.findViewById(R.id.club_base_care_info_list);
				// At 59 minutes the cached single row is shown at once. At 61 minutes the cache is
				// stale, the query fails, and the "not found" tip appears.
				if (minutes < 60) {
					assertEquals(1, list.getAdapter().getCount());
				} else {
					assertTrue(Screens.waitFor(() -> "没有查询到".equals(tips.getText().toString()), 10000));
				}
			}
		} finally {
			// Reboots even if an assertion failed, after the server property was changed.
			Screens.boot();
		}
	}

	/** C3 基地页标题栏按钮 → 基地详情与分基地宫格 → 分基地详情页 */
	@Test
	public void baseDetailViaActionBar() {
		login(ZHANG, "123456");
		Activity base = base(R.id.club_member_badminton);
		action(base);
		Activity detail = Screens.next(base, 5000);
		assertTrue(detail instanceof ClubDetailActivity);
		String text = Screens.text(detail);
		assertTrue(text, text.contains("会员凭卡预约场地") && text.contains("天河体育中心羽毛球馆") && text.contains("南山羽毛球俱乐部"));
		((android.widget.GridView) detail.findViewById(R.id.club_detail_grid)).performItemClick(null, 1, 1);
		Activity sub = Screens.next(detail, 5000);
		assertTrue(sub instanceof ClubSubCarActivity);
		text = Screens.text(sub);
		assertTrue(text, text.startsWith("返回 | 南山羽毛球俱乐部 | ") && text.contains("8片标准场地。") && text.contains("开放时间 9:00-21:00。")
				&& text.contains("0755-83002003") && text.contains("深圳市南山区科技园路8号"));
	}

	/** 网关答成功却没有基地信息：基地页显示“没有查询到” */
	@Test
	public void baseReplyWithoutClub() {
		// The next base query is answered with a bare success reply that carries no club data.
		MemberDesk.nextBaseReply = Reply.ok().toString();
		Intent open = new Intent(app(), ClubBaseCarActivity.class).putExtra("CODE", "qcjd");
		Activity a = Robolectric.buildActivity(ClubBaseCarActivity.class, open).setup().get();
		TextView tips = a.findViewById(R.id.club_base_car_info_no_tips);
		assertTrue(Screens.waitFor(() -> "没有查询到".equals(tips.getText().toString()), 10000));
	}

	/** 分基地预约页、基地详情页打开时没有或读不出基地数据：不崩溃，不能预约 */
	@Test
	public void clubPagesWithoutData() {
		Activity book = Robolectric.buildActivity(ClubSubBookActivity.class).setup().get();
		assertEquals(View.GONE, book.findViewById(R.id.club_sub_book_sure).getVisibility());
		// "abcd" is not a serialized object, so reading the DATA extra fails.
		Intent bad = new Intent(app(), ClubSubBookActivity.class).putExtra("DATA", "abcd");
		book = Robolectric.buildActivity(ClubSubBookActivity.class, bad).setup().get();
		assertEquals(View.GONE, book.findViewById(R.id.club_sub_book_sure).getVisibility());
		// setClass changes the same intent and returns it, so the detail page receives the same
		// unreadable DATA extra.
		Activity detail = Robolectric.buildActivity(ClubDetailActivity.class, bad.setClass(app(), ClubDetailActivity.class)).setup().get();
		assertEquals(0, ((android.widget.GridView) detail.findViewById(R.id.club_detail_grid)).getAdapter().getCount());
	}

	/** K1 我的信息 → 电脑管家：剩余免费次数；服务详情；点次数看订单 */
	@Test
	public void stewardFromMyInfo() {
		login(ZHANG, "123456");
		Account acc = Screens.server.account(ZHANG);
		Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.myInfo_computer).performClick();
		Activity cs = Screens.next(info, 5000);
		TextView count = cs.findViewById(R.id.computersteward_canCountTv);
		// Remaining free visits are mfCount minus usedMfCount, read from the live gateway account.
		assertTrue(Screens.waitFor(() -> count.getText().toString().equals(String.valueOf(acc.mfCount - acc.usedMfCount)), 10000));
		action(cs);
		Activity about = Screens.next(cs, 5000);
		assertTrue(about instanceof ComputerStewardAboutActivity);
		assertTrue(Screens.text(about).contains("钻石卡：2次/年"));
		// The count label also works as the link to the order list.
		count.performClick();
		assertTrue(Screens.next(cs, 5000) instanceof ComputerStewardOrderListActivity);
	}

	/** K2 预约上门：姓名电话已填，选日期、时段、城市，填地址 → v1072 → 预约成功与订单列表 */
	@Test
	public void bookVisit() {
		login(ZHANG, "123456");
		Account acc = Screens.server.account(ZHANG);
		// acc is the gateway's own account object, so usedMfCount reflects bookings as they
		// happen.
		int used = acc.usedMfCount;
		Activity cs = Robolectric.buildActivity(ComputerStewardActivity.class).setup().get();
		TextView count = cs.findViewById(R.id.computersteward_canCountTv);
		assertTrue(Screens.waitFor(() -> count.getText().length() > 0, 10000));
		cs.findViewById(R.id.computersteward_subscribe).performClick();
		Activity book = Screens.next(cs, 5000);
		assertTrue(book instanceof ComputerStewardBookActivity);
		assertEquals("张三", ((TextView) book.findViewById(R.id.computersteward_book_linkedName)).getText().toString());
		assertEquals(ZHANG, ((TextView) book.findViewById(R.id.computersteward_book_linkedPhone)).getText().toString());
		pickDate(book.findViewById(R.id.computersteward_book_date), 1);
		((Spinner) book.findViewById(R.id.computersteward_book_time)).setSelection(1);
		((Spinner) book.findViewById(R.id.computersteward_book_city)).setSelection(1);
		((TextView) book.findViewById(R.id.computersteward_book_address)).setText("南山区科技园");
		// A fixed half-second pause before submitting.
		Screens.waitFor(() -> false, 500);
		book.findViewById(R.id.computersteward_book_submit).performClick();
		Activity orders = Screens.next(book, 10000);
		assertTrue(toast().contains("预约成功"));
		assertTrue(orders instanceof ComputerStewardOrderListActivity);
		// A successful booking uses one free visit.
		assertEquals(used + 1, acc.usedMfCount);
		ListView list = orders.findViewById(R.id.my_antivet_records_listView);
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE, 10000));
		String first = Screens.text(list.getAdapter().getView(0, null, list));
		assertTrue(first, first.startsWith("深圳南山区 | ") && first.contains(date(1)) && first.contains("下午"));
	}

	/** 直接向网关预约一次上门（像预约页那样把城市接在地址后面） */
	static void bookDirect(User u, String address, String time) {
		ComputerStewardUtil util = new ComputerStewardUtil();
		// Books three days ahead with time code time. The reply is parsed with the count-query
		// parser, and only ResultType "1" is checked.
		Map<String, Object> r = util.parseFindComputerCountQuery(NetworkUtil.postXml(
				util.buildBookComputerOrder(u, "", "", date(3), time, address, "0", "", "")));
		assertEquals("1", r.get("ResultType"));
	}

	static Activity orders() {
		Activity orders = Robolectric.buildActivity(ComputerStewardOrderListActivity.class).setup().get();
		ListView list = orders.findViewById(R.id.my_antivet_records_listView);
		// The order list is ready once it becomes visible.
		assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE, 10000));
		return orders;
	}

	/** K3 订单列表与详情：地市、区县名称，日期，时段，订单类型与下单渠道 */
	@Test
	public void stewardOrderDetail() {
		User u = login(WANG, "111111");
		bookDirect(u, "福田区深南大道1号深圳", "2");
		Activity orders = orders();
		ListView list = orders.findViewById(R.id.my_antivet_records_listView);
		String first = Screens.text(list.getAdapter().getView(0, null, list));
		// The city and district names in the row are derived from the stored address. Time code
		// "2" shows as evening.
		assertTrue(first, first.startsWith("深圳福田区 | ") && first.contains(date(3)) && first.contains("晚上"));
		list.performItemClick(null, 0, 0);
		Activity detail = Screens.next(orders, 5000);
		assertTrue(detail instanceof ComputerStewardOrderDetailInfoActivity);
		String text = Screens.text(detail);
		assertTrue(text, text.contains("城市： | 深圳") && text.contains("区域： | 福田区") && text.contains("免费")
				&& text.contains("VIP客户端") && text.contains("王五") && text.contains(date(3)) && text.contains("晚上")
				&& text.contains("福田区深南大道1号深圳"));
	}

	/** 地市、区县编码到名称：佛山 fs6、清远 qy9、惠州（无区县） */
	@Test
	public void cityAndDistrictNames() {
		User u = login(WANG, "111111");
		bookDirect(u, "祖庙路佛山", "0");
		bookDirect(u, "新城东路清远", "1");
		bookDirect(u, "江北惠州", "0");
		ListView list = orders().findViewById(R.id.my_antivet_records_listView);
		// Orders are listed newest first, so the rows appear in reverse booking order.
		String[] expect = { "惠州 | ", "清远清城（新城） | ", "佛山禅城市区 | " };
		for (int i = 0; i < expect.length; i++) {
			String row = Screens.text(list.getAdapter().getView(i, null, list));
			assertTrue(row, row.startsWith(expect[i]));
		}
	}

	/** 免费次数还没查到就提交（直接打开预约页）：交网关判断，预约成功 */
	@Test
	public void bookBeforeCountArrives() {
		login(ZHANG, "123456");
		Account acc = Screens.server.account(ZHANG);
		int used = acc.usedMfCount;
		// Opened directly, the booking page never loads the free count, so the gateway alone
		// decides whether the booking is allowed.
		Activity book = Robolectric.buildActivity(ComputerStewardBookActivity.class).setup().get();
		pickDate(book.findViewById(R.id.computersteward_book_date), 1);
		((TextView) book.findViewById(R.id.computersteward_book_address)).setText("天河路1号");
		book.findViewById(R.id.computersteward_book_submit).performClick();
		assertTrue(Screens.next(book, 10000) instanceof ComputerStewardOrderListActivity);
		assertTrue(toast().contains("预约成功"));
		assertEquals(used + 1, acc.usedMfCount);
		// Undoes the increment on the shared account object.
		acc.usedMfCount--;
	}

	/** 后台录入的订单没有期望时段、订单类型和下单渠道：列表与详情显示“--” */
	@Test
	public void stewardOrderWithoutTimeAndType() {
		login(LI, "654321");
		Activity orders = orders();
		ListView list = orders.findViewById(R.id.my_antivet_records_listView);
		String row = Screens.text(list.getAdapter().getView(0, null, list));
		// This user already has an order without a time slot. The row must end with "--" for the
		// service time.
		assertTrue(row, row.startsWith("广州荔湾区 | ") && row.contains(date(2)) && row.endsWith("服务时间 | -- | "));
		list.performItemClick(null, 0, 0);
		String text = Screens.text(Screens.next(orders, 5000));
		assertTrue(text, text.contains("订单类型： | -- | 下单渠道： | -- | ") && text.contains("预约时段： | -- | ")
				&& text.contains("荔湾区中山八路"));
	}

	/** 网络不通：电脑管家订单列表提示查不到，不崩溃 */
	@Test
	public void stewardOrdersOffline() {
		login(ZHANG, "123456");
		try {
			// The unreachable server makes the order query fail. Screens.boot in finally runs
			// again whatever happens.
			System.setProperty("ctvip.server", "http://127.0.0.1:1");
			Activity orders = Robolectric.buildActivity(ComputerStewardOrderListActivity.class).setup().get();
			TextView tips = orders.findViewById(R.id.my_antivet_records_tips);
			assertTrue(Screens.waitFor(() -> tips.getText().toString().equals("暂未能查询到您的电脑管家预约订单记录。"), 10000));
		} finally {
			Screens.boot();
		}
	}

	/** 预约被拒绝时次数不变：没有免费次数（应用提示）、过去的日期（应用清空）、没选日期（网关拒绝） */
	@Test
	public void visitRefusals() {
		login(LI, "654321");
		Activity cs = Robolectric.buildActivity(ComputerStewardActivity.class).setup().get();
		TextView count = cs.findViewById(R.id.computersteward_canCountTv);
		// This user has no free visits left.
		assertTrue(Screens.waitFor(() -> count.getText().toString().equals("0"), 10000));
		cs.findViewById(R.id.computersteward_subscribe).performClick();
		Activity book = Screens.next(cs, 5000);
		book.findViewById(R.id.computersteward_book_submit).performClick();
		// The app refuses the booking itself and sends no request.
		assertEquals("您可预约次数不够，预约失败！", ShadowToast.getTextOfLatestToast());

		login(ZHANG, "123456");
		Account acc = Screens.server.account(ZHANG);
		int used = acc.usedMfCount;
		cs = Robolectric.buildActivity(ComputerStewardActivity.class).setup().get();
		TextView left = cs.findViewById(R.id.computersteward_canCountTv);
		assertTrue(Screens.waitFor(() -> left.getText().length() > 0, 10000));
		cs.findViewById(R.id.computersteward_subscribe).performClick();
		book = Screens.next(cs, 5000);
		TextView day = book.findViewById(R.id.computersteward_book_date);
		// A past date is cleared on pick, leaving the field empty.
		pickDate(day, -1);
		assertEquals("您预约的日期已过期，请填写正确日期！", ShadowToast.getTextOfLatestToast());
		assertEquals("", day.getText().toString());
		((TextView) book.findViewById(R.id.computersteward_book_address)).setText("天河路1号");
		book.findViewById(R.id.computersteward_book_submit).performClick();
		// Submitting with an empty date goes to the gateway. Its refusal shows as a toast with a
		// custom view, which is what this waits for.
		assertTrue(Screens.waitFor(() -> ShadowToast.getLatestToast().getView() != null, 10000));
		assertTrue(toast().contains("您预约的日期已过期，请填写正确日期！"));
		// Neither account's used count changed, so neither refusal consumed a visit.
		assertEquals(used, acc.usedMfCount);
		assertEquals(0, Screens.server.account(LI).usedMfCount);
	}
}
