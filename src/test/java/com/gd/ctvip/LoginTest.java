/*
 * Robolectric tests for the login flows: the select screen, mobile login with a customer password,
 * a one-time SMS password, fixed-line login with a city, and remembered auto-login with logout.
 * Further tests call the request builders and the server directly to check AuthenType rules,
 * LatnId, one-time code use and session checks. Screens.boot runs before each test. Most screen
 * tests type into fields, click, then use clickForToast or Screens.next to wait for the app's
 * background reply. loginDirect repeats what a successful login does without the UI and asserts
 * that the reply's ResultType is "1".
 */
package com.gd.ctvip;

import static com.gd.ctvip.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.model.City;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.ui.LoginMobileActivity;
import com.gd.ctvip.ui.LoginPhoneActivity;
import com.gd.ctvip.ui.LoginSelectActivity;
import com.gd.ctvip.ui.MainActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.ui.UpdateActivity;
import com.gd.ctvip.ui.WelcomeActivity;
import com.gd.ctvip.util.IntegralUtil;
import com.gd.ctvip.util.LoginTaskUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.UserConstant;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** L1-L5 登录：选择方式、客户密码、随机密码、固话、记住密码/自动登录与注销 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * MOBILE logs in with the six-digit MOBILE_PWD as user 张三; SMS_MOBILE is the number used for
	 * SMS one-time passwords.
	 */
	static final String MOBILE = "18912345678", MOBILE_PWD = "123456";
	static final String SMS_MOBILE = "13312345678";

	@Before
	public void boot() {
		Screens.boot();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("ctvip", Context.MODE_PRIVATE);
	}

	/** 最近的提示：普通 Toast 或 CustomToast（自定义视图） */
	static String toast() {
		// Null when no toast has been shown since the last ShadowToast.reset.
		Toast t = ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		// A custom-view toast has no text here, so the fallback below reads the R.id.toast_text
		// view inside it.
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	/** 点击后等待提示出现 */
	static String clickForToast(Activity a, int id) {
		// Clears old toasts so one from an earlier click cannot end the wait early.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// The message may only arrive after a server round trip, hence the 15-second wait.
		assertTrue(Screens.waitFor(() -> toast() != null, 15000));
		return toast();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 登录选择页 → 天翼手机登录 */
	static Activity mobileLoginScreen() {
		Activity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
		select.findViewById(R.id.login_select_mobile).performClick();
		return Screens.next(select, 5000);
	}

	/** 在手机登录页输入号码和密码并登录，返回登录后的首页 */
	static Activity loginOnScreen(Activity login, String uid, String pwd) {
		type(login, R.id.login_mobile_username, uid);
		type(login, R.id.login_mobile_password, pwd);
		login.findViewById(R.id.login_mobile_sure).performClick();
		// Returns whatever activity the login screen starts next; callers check its type
		// themselves.
		return Screens.next(login, 15000);
	}

	/** 像应用登录成功后那样：向替身登录（v1001），UserConstant.init(true, user)，保存用户 */
	static User loginDirect(String uid, String pwd, String areaCode) {
		LoginService service = new LoginService(uid, pwd, areaCode, null, app());
		Map<String, Object> map = service.isValidLogin(uid, pwd, areaCode);
		// The assertion message is the reply's ResultInfo, so a failed login reports the server's
		// reason.
		assertEquals(String.valueOf(map.get("ResultInfo")), "1", map.get("ResultType"));
		User user = (User) map.get("User");
		// The user from the reply gets the typed number and password before it is saved, as the
		// app does after a login.
		user.setMdn(uid);
		user.setPwd(pwd);
		app().init(true, user);
		LoginUtil.saveUserInfo(app(), user);
		return user;
	}

	static int resIdOfBackground(ImageButton b) {
		// The drawable resource id the button's background was created from.
		return shadowOf(b.getBackground()).getCreatedFromResId();
	}

	@Test
	public void selectOffersThreeWaysAndBackAsksToExit() {
		Activity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
		select.findViewById(R.id.login_select_mobile).performClick();
		// Each getNextStartedActivity call consumes one intent, so each button's target is checked
		// right after its own click.
		assertEquals(LoginMobileActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		select.findViewById(R.id.login_select_phone).performClick();
		assertEquals(LoginPhoneActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		select.findViewById(R.id.login_select_skip).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		// Skipping to the home screen also finishes the select screen.
		assertTrue(select.isFinishing());

		Activity again = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出应用？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing may happen through posted work, so this waits instead of checking at once.
		assertTrue(Screens.waitFor(again::isFinishing, 5000));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void mobilePasswordLoginFromGuestHome() {
		Activity guestHome = Robolectric.buildActivity(MainActivity.class).setup().get();
		guestHome.findViewById(R.id.myinfo_btn).performClick();
		Activity select = Screens.next(guestHome, 5000);
		assertTrue(select instanceof LoginSelectActivity);
		select.findViewById(R.id.login_select_mobile).performClick();
		Activity login = Screens.next(select, 5000);

		type(login, R.id.login_mobile_username, "13812345678");
		type(login, R.id.login_mobile_password, MOBILE_PWD);
		// A number the app's format check refuses gets the "correct telecom number" toast;
		// app().isLogin() stays false through these failures.
		assertEquals("请输入正确的天翼号码", clickForToast(login, R.id.login_mobile_sure));
		type(login, R.id.login_mobile_username, MOBILE);
		type(login, R.id.login_mobile_password, "12345");
		// A five-digit password on a number with no requested code is refused locally as a bad
		// customer password.
		assertEquals("请输入正确的客户密码", clickForToast(login, R.id.login_mobile_sure));
		type(login, R.id.login_mobile_password, "654321");
		// A well-formed but wrong password gets the server's "wrong password" reply.
		assertEquals("密码错误", clickForToast(login, R.id.login_mobile_sure));
		assertFalse(app().isLogin());

		Activity home = loginOnScreen(login, MOBILE, MOBILE_PWD);
		assertTrue(home instanceof MainActivity);
		assertTrue(login.isFinishing());
		assertTrue(app().isLogin());
		assertEquals("张三", app().getCurrentUser().getUsername());
		assertEquals("注销", ((TextView) home.findViewById(R.id.logout)).getText().toString());
		assertTrue(((TextView) home.findViewById(R.id.welcome_word_tv)).getText().toString().startsWith("尊敬的客户"));
		// 金卡(2)的背景
		assertEquals(R.drawable.desktop_bg_lv4, resIdOfBackground((ImageButton) home.findViewById(R.id.myinfo_btn)));
	}

	@Test
	public void smsRandomPasswordLogin() {
		Activity login = mobileLoginScreen();
		// Asking for a code with an empty number field only shows a toast.
		assertEquals("请输入天翼手机号码", clickForToast(login, R.id.login_mobile_random_code));
		type(login, R.id.login_mobile_username, SMS_MOBILE);
		assertEquals("随机密码已短信下发，请填入密码框", clickForToast(login, R.id.login_mobile_random_code));
		String code = Screens.server.lastSmsCode(SMS_MOBILE);
		// The code the server recorded for SMS_MOBILE is five digits long.
		assertEquals(5, code.length());

		// A five-digit guess that can never equal the real code, so the wrong-code reply is
		// certain.
		type(login, R.id.login_mobile_password, code.equals("99999") ? "99998" : "99999");
		assertEquals("随机密码错误", clickForToast(login, R.id.login_mobile_sure));
		Activity home = loginOnScreen(login, SMS_MOBILE, code);
		assertTrue(home instanceof MainActivity);
		assertEquals("李四", app().getCurrentUser().getUsername());
		// AuthenType 2 marks a login made with an SMS one-time password.
		assertEquals(2, app().getCurrentUser().getAuthenType());
		// 随机密码不保存，不会自动登录
		assertEquals("", LoginUtil.getUserInfo(app()).getPwd());
	}

	@Test
	public void fixedLineLoginWithCity() {
		Activity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
		select.findViewById(R.id.login_select_phone).performClick();
		Activity login = Screens.next(select, 5000);
		Spinner city = (Spinner) login.findViewById(R.id.login_phone_city);
		// The city spinner lists 23 entries, with 广州 at position 0.
		assertEquals(23, city.getCount());

		// 深圳的号码不是这个用户
		city.setSelection(1);
		// The chosen position is stored as city_item in the background, so this waits for it; the
		// result is not asserted.
		Screens.waitFor(() -> prefs().getInt("city_item", 0) == 1, 5000);
		// "0211234567" fails the fixed-line format check before any request is sent.
		type(login, R.id.login_phone_username, "0211234567");
		type(login, R.id.login_phone_password, "111111");
		assertEquals("请输入正确的固话号码", clickForToast(login, R.id.login_phone_sure));
		type(login, R.id.login_phone_username, "02087654321");
		type(login, R.id.login_phone_password, "11111");
		assertEquals("请输入正确的客户密码", clickForToast(login, R.id.login_phone_sure));
		type(login, R.id.login_phone_password, "111111");
		// With city position 1, the well-formed number and correct password still get "user does
		// not exist".
		assertEquals("用户不存在", clickForToast(login, R.id.login_phone_sure));

		city.setSelection(0);
		// Back to 广州 at position 0; the number and password fields still hold 02087654321 and
		// 111111 from above.
		Screens.waitFor(() -> prefs().getInt("city_item", 1) == 0, 5000);
		assertEquals("广州", ((City) city.getSelectedItem()).getName());
		login.findViewById(R.id.login_phone_sure).performClick();
		Activity home = Screens.next(login, 15000);
		assertTrue(home instanceof MainActivity);
		assertEquals("王五", app().getCurrentUser().getUsername());
		// The typed 02087654321 is stored as mdn 87654321, and the city's code becomes latId
		// "200".
		assertEquals("87654321", app().getCurrentUser().getMdn());
		assertEquals("200", app().getCurrentUser().getLatId());

		// 城市选择被记住
		Activity again = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
		// A new LoginPhoneActivity restores spinner position 0 from the saved choice.
		assertEquals(0, ((Spinner) again.findViewById(R.id.login_phone_city)).getSelectedItemPosition());
	}

	@Test
	public void rememberedAutoLoginAtStartAndLogoutFromSidebar() {
		prefs().edit().putBoolean("firstUsed_2013032800", false).commit();
		Activity login = mobileLoginScreen();
		((CheckBox) login.findViewById(R.id.login_mobile_autoLogin)).setChecked(true);
		// The remember box is checked at this point, which is what lets the number and password be
		// refilled later.
		assertTrue(((CheckBox) login.findViewById(R.id.login_mobile_remember)).isChecked());
		loginOnScreen(login, MOBILE, MOBILE_PWD);
		assertTrue(prefs().getBoolean("autolog", false));

		// 下次启动：启动页自动登录后进入首页
		app().init(false, new User());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity update = Screens.next(welcome, 10000);
		assertTrue(update instanceof UpdateActivity);
		// With no newer version, the update screen finishes by itself; welcome then auto-logs in
		// before starting home.
		assertTrue(Screens.waitFor(update::isFinishing, 10000));
		Screens.deliverResult(welcome, update);
		Activity home = Screens.next(welcome, 15000);
		assertTrue(home instanceof MainActivity);
		assertTrue(app().isLogin());
		assertEquals("张三", app().getCurrentUser().getUsername());

		// 登录页记住了号码和密码
		Activity prefilled = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
		assertEquals(MOBILE, ((EditText) prefilled.findViewById(R.id.login_mobile_username)).getText().toString());
		assertEquals(MOBILE_PWD, ((EditText) prefilled.findViewById(R.id.login_mobile_password)).getText().toString());

		// 侧边栏注销
		home.findViewById(R.id.setting_btn).performClick();
		home.findViewById(R.id.logout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注销该账号?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming logout opens the select screen, clears the login, turns off autolog and sets
		// userInfo to an empty string.
		assertTrue(Screens.next(home, 5000) instanceof LoginSelectActivity);
		assertFalse(app().isLogin());
		assertFalse(prefs().getBoolean("autolog", true));
		assertEquals("", prefs().getString("userInfo", null));
	}

	/** AuthenType 由密码长度决定；天翼手机的 LatnId 为空，固话带地市编码 */
	@Test
	public void loginRequestRules() {
		LoginTaskUtil util = new LoginTaskUtil();
		// The same "200" area code gives an empty LatnId for the mobile number but is kept for the
		// fixed-line number 87654321.
		assertTrue(util.builderLoginXml(MOBILE, "200", "123456", "1").contains("<LatnId></LatnId>"));
		assertTrue(util.builderLoginXml("87654321", "200", "111111", "1").contains("<LatnId>200</LatnId>"));

		LoginService service = new LoginService(MOBILE, MOBILE_PWD, "200", null, app());
		Map<String, Object> ok = service.isValidLogin(MOBILE, MOBILE_PWD, "200");
		assertEquals("1", ok.get("ResultType"));
		assertEquals(1, ((User) ok.get("User")).getAuthenType());
		// 非6位密码按随机密码(AuthenType 2)验证：没有下发过随机密码，被拒绝
		Map<String, Object> sms = service.isValidLogin(MOBILE, "12345", "200");
		assertEquals("随机密码错误", sms.get("ResultInfo"));
		assertEquals(2, ((User) sms.get("User")).getAuthenType());
	}

	/** 随机密码只能用一次；未知号码取不到随机密码，中文的失败原因读得出 */
	@Test
	public void smsCodeIsRefusedTwiceAndForUnknownNumbers() {
		LoginTaskUtil util = new LoginTaskUtil();
		// The request goes through NetworkUtil.postXml, and the reply is parsed into ResultType
		// and ResultInfo.
		Map<String, Object> unknown = util.parseGetSMSRandomCode(NetworkUtil.postXml(util.buildGetSMSRandomCode("18900000000")));
		assertFalse("1".equals(unknown.get("ResultType")));
		assertEquals("号码不存在", unknown.get("ResultInfo"));
		Map<String, Object> sent = util.parseGetSMSRandomCode(NetworkUtil.postXml(util.buildGetSMSRandomCode(SMS_MOBILE)));
		assertEquals("1", sent.get("ResultType"));
		String code = Screens.server.lastSmsCode(SMS_MOBILE);
		// loginDirect asserts the first use of the code succeeds; the same code is then refused on
		// the second try.
		loginDirect(SMS_MOBILE, code, "200");
		Map<String, Object> again = new LoginService().isValidLogin(SMS_MOBILE, code, "200");
		assertEquals("随机密码错误", again.get("ResultInfo"));
	}

	/** 会话不存在的请求被拒绝 */
	@Test
	public void unknownSessionIsRefused() {
		User user = loginDirect(MOBILE, MOBILE_PWD, "200");
		IntegralUtil util = new IntegralUtil();
		assertEquals("1", util.parseIntegralQuery(NetworkUtil.postXml(util.buildScoreQuery(user))).get("ResultType"));
		// Only the session id changes, and the same query that succeeded above is now refused.
		user.setSeesId("NO-SUCH-SESSION");
		Map<String, String> refused = util.parseIntegralQuery(NetworkUtil.postXml(util.buildScoreQuery(user)));
		assertFalse("1".equals(refused.get("ResultType")));
		assertEquals("请先登录", refused.get("ResultInfo"));
	}

	/** 自动登录只用保存的客户密码：随机密码登录的用户下次启动以游客进入首页 */
	@Test
	public void smsLoginIsNotUsedForAutoLogin() {
		// Not a first start, and auto-login turned on, so only the saved AuthenType can stop the
		// auto-login.
		prefs().edit().putBoolean("firstUsed_2013032800", false).putBoolean("autolog", true).commit();
		User user = loginDirect(MOBILE, MOBILE_PWD, "200");
		// The saved record is rewritten as an SMS login (type 2).
		user.setAuthenType(2);
		LoginUtil.saveUserInfo(app(), user);
		app().init(false, new User());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity update = Screens.next(welcome, 10000);
		assertTrue(Screens.waitFor(update::isFinishing, 10000));
		Screens.deliverResult(welcome, update);
		assertTrue(Screens.next(welcome, 15000) instanceof MainActivity);
		// Welcome still reaches home, but as a guest.
		assertFalse(app().isLogin());
	}
}
