/*
 * Robolectric tests for the account screens: customer manager, my info, order lists, fees and
 * data, and the contact picker. Each test logs in against the test server, opens real activities,
 * and waits for background queries to finish before checking on-screen text against that server's
 * account data. One test holds AsyncTask work back until the activity has stopped, and one
 * replaces the contacts provider with fixed rows.
 */
package com.gd.ctvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.ctvip.model.User;
import com.gd.ctvip.service.VipManagerService;
import com.gd.ctvip.ui.AirportActivity;
import com.gd.ctvip.ui.AirportLoungeOrderListActivity;
import com.gd.ctvip.ui.AntivetOrderListActivity;
import com.gd.ctvip.ui.BusinessActivity;
import com.gd.ctvip.ui.ComputerStewardActivity;
import com.gd.ctvip.ui.ComputerStewardOrderListActivity;
import com.gd.ctvip.ui.ContactsActivity;
import com.gd.ctvip.ui.IntegralActivity;
import com.gd.ctvip.ui.IntegralOrderListActivity;
import com.gd.ctvip.ui.IntroRecallActivity;
import com.gd.ctvip.ui.MainActivity;
import com.gd.ctvip.ui.MyInfoActivity;
import com.gd.ctvip.ui.MyOrderInfoActivity;
import com.gd.ctvip.ui.R;

import gateway.Account;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** L6-L10 账户：客户经理、我的信息、我的订单、流量话费、通讯录 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void boot() {
		// Runs before every test so that each starts from the same booted app and server state.
		Screens.boot();
	}

	/** 登录后（像登录页那样再查询客户经理）进入首页 */
	static MainActivity homeAs(String uid, String pwd, String areaCode) {
		User user = LoginTest.loginDirect(uid, pwd, areaCode);
		// Mirrors the login screen: only members with a VIP level above 0 trigger the manager
		// lookup before the home screen opens.
		if (user.getVipLevel() > 0) {
			new VipManagerService(Screens.app()).execute(user);
		}
		// setup() drives the activity through create, start and resume, so the returned screen has
		// its views ready for findViewById.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static String text(Activity a, int id) {
		// Assumes the id belongs to a TextView; any other view type throws ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void vipManagerInMyInfoAndHomeCallButton() {
		MainActivity home = homeAs(LoginTest.MOBILE, LoginTest.MOBILE_PWD, "200");
		// The manager arrives asynchronously, so the test waits up to 15 s for the server's phone
		// number before reading the name.
		assertTrue(Screens.waitFor(() -> "18900001111".equals(Screens.app().getManager().getLinkPhone()), 15000));
		assertEquals("李经理", Screens.app().getManager().getAppartName());

		// 3秒后底部换成客户经理头像和拨号按钮
		assertTrue(Screens.waitFor(() -> home.findViewById(R.id.bottom_image_layout).getVisibility() == View.VISIBLE, 10000));
		home.findViewById(R.id.call_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打电话", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog should start an ACTION_CALL intent for the manager's number,
		// checked just below.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The return value is ignored; if no activity started, the next line gets null and the
		// test fails there.
		Screens.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:18900001111", call.getDataString());

		home.findViewById(R.id.myinfo_btn).performClick();
		Activity info = Screens.next(home, 5000);
		info.findViewById(R.id.myInfo_myManager_intro).performClick();
		Activity intro = Screens.next(info, 5000);
		assertTrue(intro instanceof IntroRecallActivity);
		// The manager intro screen must name the manager type for a member who has their own
		// manager.
		assertTrue(Screens.text(intro).contains("我的经理类型：VIP经理"));
	}

	@Test
	public void myInfoShowsLevelPointsLoungeCountsAndLinks() {
		// The server-side account supplies the expected points and lounge counts, so the
		// assertions follow whatever the server holds.
		Account a = Screens.server.account(LoginTest.MOBILE);
		MainActivity home = homeAs(LoginTest.MOBILE, LoginTest.MOBILE_PWD, "200");
		// 首页登录后即查询积分、贵宾厅次数和贵宾厅次数礼品(12281)
		assertTrue(Screens.waitFor(() -> Screens.app().getAirportLounge() != null && Screens.app().getAirportLoungeGift() != null
				&& Screens.app().getCurrentUser().getInvalidScore() != null, 15000));
		assertEquals("12281", Screens.app().getAirportLoungeGift().getProductId());
		home.findViewById(R.id.myinfo_btn).performClick();
		Activity info = Screens.next(home, 5000);
		assertTrue(info instanceof MyInfoActivity);
		assertEquals("张三", text(info, R.id.myinfo_username_text));
		assertEquals("您是我们尊贵的金卡用户，我们为您提供以下信息查询服务：", text(info, R.id.myinfo_welcome_text));
		assertEquals("可用：" + a.usableScore + "分", text(info, R.id.myInfo_myIntegral_usableScore));
		assertEquals("年底到期：" + a.invalidScore + "分", text(info, R.id.myInfo_myIntegral_invalidScore));
		// The available lounge count shown is the sum of two server counters, with no unit suffix,
		// unlike the used count.
		assertEquals("可用：" + (a.ecCount + a.epCount), text(info, R.id.myInfo_Lounge_RemCount));
		assertEquals("已用：" + a.usedCount + "次", text(info, R.id.myInfo_Lounge_usedCount));
		// The gold member's level picks this button background; the test checks the resource id
		// the drawable was created from.
		assertEquals(R.drawable.desktop_bg_lv4, shadowOf(info.findViewById(R.id.myinfo_btn).getBackground()).getCreatedFromResId());

		info.findViewById(R.id.myinfo_member_service).performClick();
		Activity rights = Screens.next(info, 5000);
		assertTrue(Screens.text(rights).contains("会员权益"));
		int[] links = { R.id.myInfo_airport_service, R.id.myInfo_myIntegral, R.id.myInfo_myBusiness, R.id.myInfo_computer };
		Class<?>[] screens = { AirportActivity.class, IntegralActivity.class, BusinessActivity.class, ComputerStewardActivity.class };
		// links and screens are parallel arrays; getNextStartedActivity removes each intent as it
		// reads it, so every click is checked against its own target.
		for (int i = 0; i < links.length; i++) {
			info.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void myInfoOfJuniorMemberWithoutOwnManager() {
		homeAs(LoginTest.SMS_MOBILE, "654321", "200");
		// A junior member without their own manager falls back to the "10000" number; the wait
		// result is not asserted.
		Screens.waitFor(() -> "10000".equals(Screens.app().getManager().getLinkPhone()), 15000);
		Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		assertEquals("您是我们尊贵的初级用户，我们为您提供以下信息查询服务：", text(info, R.id.myinfo_welcome_text));
		info.findViewById(R.id.myInfo_myManager_intro).performClick();
		// Without their own manager, the intro screen must not mention a manager type.
		assertTrue(!Screens.text(Screens.next(info, 5000)).contains("我的经理类型"));
	}

	@Test
	public void ordersHubOpensTheFourLists() {
		// Only logs in; My Info is opened directly, without passing through the home screen.
		LoginTest.loginDirect(LoginTest.MOBILE, LoginTest.MOBILE_PWD, "200");
		Activity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.myInfo_integral_order).performClick();
		Activity hub = Screens.next(info, 5000);
		assertTrue(hub instanceof MyOrderInfoActivity);
		// ids and lists are parallel arrays: each hub button must open exactly its order list
		// class.
		int[] ids = { R.id.my_order_flight, R.id.my_order_computer, R.id.my_order_integral, R.id.my_order_antivet };
		Class<?>[] lists = { AirportLoungeOrderListActivity.class, ComputerStewardOrderListActivity.class,
				IntegralOrderListActivity.class, AntivetOrderListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			hub.findViewById(ids[i]).performClick();
			assertEquals(lists[i], Screens.next(hub, 5000).getClass());
		}
	}

	@Test
	public void businessShowsFeesTrafficAndCredit() {
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Before login, the fees button only shows a toast and does not open the business screen.
		guest.findViewById(R.id.personal_btn).performClick();
		assertEquals("请先登录", LoginTest.toast());

		Account a = Screens.server.account(LoginTest.MOBILE);
		MainActivity home = homeAs(LoginTest.MOBILE, LoginTest.MOBILE_PWD, "200");
		home.findViewById(R.id.personal_btn).performClick();
		Activity business = Screens.next(home, 5000);
		assertTrue(business instanceof BusinessActivity);
		// The loading layout becoming GONE marks the query as finished, after which the fields can
		// be compared.
		assertTrue(Screens.waitFor(() -> business.findViewById(R.id.antivet_process_linerlayout).getVisibility() == View.GONE, 15000));
		// The server keeps amounts in fen, and the screen shows them divided by 100, so 1234
		// appears as "12.34".
		assertEquals(String.valueOf(a.realTimeFee / 100f), text(business, R.id.business_realTime_fee));
		assertEquals(String.valueOf(a.balance / 100f), text(business, R.id.business_avabalance_fee));
		assertEquals(a.usedLL, text(business, R.id.business_used_flow));
		assertEquals(a.totalLL, text(business, R.id.business_total_flow));
		// The percentage is truncated: 30 used of 200 total gives 15.
		int percent = (int) (Float.parseFloat(a.usedLL) / Float.parseFloat(a.totalLL) * 100);
		assertEquals(percent, ((ProgressBar) business.findViewById(R.id.business_flow_progressBar)).getProgress());
		assertEquals(a.credit, text(business, R.id.business_credit_value));
		assertEquals(a.myqx, text(business, R.id.business_wander));
		assertEquals(a.uimType, text(business, R.id.business_uim_type));
	}

	/** 查询未完成时离开页面再回来，流量话费仍然显示 */
	@Test
	public void businessShowsFeesAfterLeavingBeforeTheQueryEnds() {
		Account a = Screens.server.account(LoginTest.MOBILE);
		LoginTest.loginDirect(LoginTest.MOBILE, LoginTest.MOBILE_PWD, "200");
		// 网络慢：查询先挂起，页面停止后才发出
		List<Runnable> held = new ArrayList<>();
		// Queued tasks go into held instead of running, which simulates a slow network.
		AsyncTask.setDefaultExecutor(held::add);
		// The activity is created, then paused and stopped while its query is still waiting to
		// run.
		ActivityController<BusinessActivity> c = Robolectric.buildActivity(BusinessActivity.class).setup().pause().stop();
		// The real executor must be restored before the held tasks are released, or they would
		// only be queued again.
		AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		// The activity comes back in front, and the fees must still appear on it after the query
		// finishes late.
		Activity business = c.restart().start().resume().get();
		assertTrue(Screens.waitFor(() -> business.findViewById(R.id.antivet_process_linerlayout).getVisibility() == View.GONE, 15000));
		assertEquals(a.totalLL, text(business, R.id.business_total_flow));
	}

	/** 通讯录：Robolectric 中联系人由测试提供 */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME });
			// Numbers carry spaces, dashes and a +86 prefix so the picker's normalization is
			// exercised.
			c.addRow(new Object[] { 1L, "+86 189-1234-5678", "张三" });
			c.addRow(new Object[] { 2L, "138 0000 1111", "张小明" });
			c.addRow(new Object[] { 3L, "13312345678", "李四" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void contactPickerFiltersAndReturnsTelecomNumber() {
		// Registering under the contacts authority sends the activity's contact queries to the
		// provider above.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		Activity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.contact_list);
		assertEquals(3, list.getAdapter().getCount());
		((EditText) contacts.findViewById(R.id.contact_input)).setText("张");
		// Filtering on the first character leaves the two contacts whose names start with it, so
		// the test waits for the count to drop from 3 to 2.
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
		// The list rows must be created before performItemClick can click them.
		shadowOf(list).populateItems();

		// 非天翼号码
		shadowOf(list).performItemClick(1);
		// The 138 number in the second filtered row is rejected with this toast, and the picker
		// stays open.
		assertEquals("请选择广东天翼号码", LoginTest.toast());
		shadowOf(list).performItemClick(0);
		assertTrue(contacts.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
		// The first row's "+86 189-1234-5678" is returned as "18912345678": the country prefix,
		// spaces and dashes are all removed.
		assertEquals("18912345678", shadowOf(contacts).getResultIntent().getStringExtra("mdn"));
	}
}
