/*
 * Walks the points shop screens, and the purchase of extra lounge bookings with points, under
 * Robolectric against Screens.server, using three accounts. Tests log in, open IntegralActivity or
 * MainActivity, and drive shelves, gift details, the cart, the exchange dialogs and the order
 * lists. Rows are read through the adapter, and the results are checked both on screen and in the
 * server's records: Account scores and counts, GiftShop orders, and lounge bookings. All waiting
 * is bounded, through Screens.waitFor or Screens.next. The a6 tests fill and submit the lounge
 * booking form with book(), defined at the end.
 */
package com.gd.ctvip;

import static com.gd.ctvip.Screens.app;
import static com.gd.ctvip.Screens.login;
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.GiftService;
import com.gd.ctvip.ui.BookLoungeActivity;
import com.gd.ctvip.ui.GoodsDetailActivity;
import com.gd.ctvip.ui.GoodsExchangeActivity;
import com.gd.ctvip.ui.ImageZoomViewActivity;
import com.gd.ctvip.ui.IntegralActivity;
import com.gd.ctvip.ui.IntegralOrderDetailInfoActivity;
import com.gd.ctvip.ui.IntegralOrderListActivity;
import com.gd.ctvip.ui.MainActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.ui.ShoppingCartActivity;
import com.gd.ctvip.util.LoginTaskUtil;
import com.gd.ctvip.util.NetworkUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.Account;
import gateway.GiftShop;

/** 积分兑换 P1-P9 与贵宾厅积分兑换名额 A6：逐屏操作，对网关替身 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	/**
	 * The three account ids; each test passes the password when it logs in.
	 */
	static final String ZHANG = "18912345678", LI = "13312345678", WANG = "87654321";

	@Before
	public void boot() {
		Screens.boot();
	}

	static Account account(String uid) {
		return Screens.server.account(uid);
	}

	/** 点击 id 的控件，跟随它启动的页面 */
	static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		// Waits up to 10 s for the started screen.
		return Screens.next(from, 10000);
	}

	/** 最近一个 Toast 的文字（含 CustomToast） */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// The toast's own toast_text is used when there is one; otherwise the shadow's text, where
		// String.valueOf turns a missing text into "null" so comparisons fail instead of throwing.
		View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
		return v != null ? ((TextView) v).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void type(Object parent, int id, String text) {
		// parent must be an Activity or a Dialog; anything else fails the cast.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
		((TextView) v).setText(text);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static int rows(ListView l) {
		// The adapter counts the "load more" footer as an item, so it is subtracted to leave only
		// data rows; with no adapter yet, the result is 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	static String row(ListView l, int i) {
		return Screens.text(l.getAdapter().getView(i, null, l));
	}

	static List<String> rowTexts(ListView l) {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < rows(l); i++) {
			all.add(row(l, i));
		}
		return all;
	}

	/** 点击列表第 i 行（列表项点击） */
	static void click(ListView l, int i) {
		// The position doubles as the item id.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
	}

	/** 点击列表页脚“加载更多”，等新的一页 */
	static void more(ListView l) {
		int before = rows(l);
		// Position rows(l) is the footer, just after the last data row.
		l.getAdapter().getView(before, null, l).performClick();
		// The wait's result is ignored, so callers assert the new count themselves.
		Screens.waitFor(() -> rows(l) != before, 10000);
	}

	/** 断网时点列表页脚“加载更多”，等这次加载结束，再连上网 */
	static void moreOffline(ListView l) {
		View foot = l.getAdapter().getView(rows(l), null, l);
		// Port 1 on localhost refuses connections, so the next page request fails.
		System.setProperty("ctvip.server", "http://127.0.0.1:1");
		foot.performClick();
		// The load counts as finished when the footer is gone or shows its tips text.
		Screens.waitFor(() -> l.getFooterViewsCount() == 0
				|| foot.findViewById(R.id.goods_refresh_list_foot_tips).getVisibility() == View.VISIBLE, 10000);
		// Booting again puts the server setting back, which reconnects later requests.
		Screens.boot();
	}

	/** 在列表第 i 行按住（长按）再松开，像手指那样 */
	static void longPress(ListView l, int i) {
		// Child views cover only the rows on screen, so the row's index is offset by the first
		// visible position.
		View row = l.getChildAt(i - l.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling past the long-press timeout plus 200 ms lets the pending long-press callback fire
		// before the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		l.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// A condition that is never true just lets 300 ms pass while the dialog appears.
		Screens.waitFor(() -> false, 300);
	}

	/** 积分首页的货架按钮 → 礼品列表（等到加载完） */
	static GoodsExchangeActivity shelf(Activity integral, int button) {
		GoodsExchangeActivity shelf = (GoodsExchangeActivity) open(integral, button);
		ListView l = list(shelf, R.id.goods_list);
		// The shelf counts as loaded when the list becomes visible or the empty-result text
		// appears.
		assertTrue(Screens.waitFor(() -> l.getVisibility() == View.VISIBLE || Screens.text(shelf).contains("没有查询到礼品"), 10000));
		return shelf;
	}

	/** 货架中名为 name 的礼品所在行 */
	static int find(ListView l, String name) {
		for (int i = 0; i < rows(l); i++) {
			// Matching name plus " |" compares the whole first field, so a longer name starting
			// with the same text is not taken.
			if (row(l, i).startsWith(name + " |")) {
				return i;
			}
		}
		throw new AssertionError(name + " 不在列表中");
	}

	/** 从货架打开礼品详情 */
	static GoodsDetailActivity detail(Activity shelf, String name) {
		ListView l = list(shelf, R.id.goods_list);
		click(l, find(l, name));
		return (GoodsDetailActivity) Screens.next(shelf, 5000);
	}

	/** 详情页填数量、加入购物车 → 购物车页 */
	static ShoppingCartActivity addToCart(Activity shelf, String name, int num) {
		GoodsDetailActivity d = detail(shelf, name);
		type(d, R.id.goods_detail_num, String.valueOf(num));
		return (ShoppingCartActivity) open(d, R.id.goods_detail_submit);
	}

	static Activity integral() {
		return Robolectric.buildActivity(IntegralActivity.class).setup().get();
	}

	@Test
	public void p1PointsHomeAsGuestThenFromHomeLoggedIn() {
		Activity guest = integral();
		// A guest sees "--" for points.
		assertTrue(Screens.text(guest).contains("用户： | 游客 | 商城积分： | -- |"));
		guest.findViewById(R.id.integral_orderlist_btn).performClick();
		// The order list needs a login.
		assertEquals("请先登录!", toast());

		login(ZHANG, "123456");
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity points = open(home, R.id.integral_btn);
		assertTrue(points instanceof IntegralActivity);
		assertTrue(Screens.text(points).contains("用户： | 张三 | 商城积分： | " + account(ZHANG).usableScore + " |"));
		int[] buttons = { R.id.integral_common_gift_btn, R.id.goodsExchange_btn, R.id.integral_preferential_gift,
				R.id.integral_chinatelecom_bus_gift, R.id.integral_movie_ticket_btn };
		// Button index 0 to 4 must arrive as the GIFT_TYPE extra on the started shelf.
		for (int type = 0; type < 5; type++) {
			Activity shelf = open(points, buttons[type]);
			assertEquals(type, shelf.getIntent().getIntExtra("GIFT_TYPE", -1));
		}
		assertTrue(open(points, R.id.integral_orderlist_btn) instanceof IntegralOrderListActivity);
		assertTrue(open(points, R.id.integral_shoppingCart_btn) instanceof ShoppingCartActivity);
	}

	@Test
	public void p2ShelfShowsLevelPricesPicturesAndPages() {
		login(ZHANG, "123456");
		Activity shelf = shelf(integral(), R.id.integral_common_gift_btn);
		ListView l = list(shelf, R.id.goods_list);
		// The first page holds 10 gifts, with a footer for loading more.
		assertEquals(10, rows(l));
		assertEquals(1, l.getFooterViewsCount());
		// The price shown is the one for this account's level, as the trailing comment says.
		assertEquals("天翼定制雨伞 | 兑换值：1200分 | ", row(l, 1)); // 金卡价 ScoreL2
		ImageView pic = (ImageView) l.getAdapter().getView(1, null, l).findViewById(R.id.gift_pic);
		// The picture has been downloaded and set as a bitmap.
		assertTrue(pic.getDrawable() instanceof BitmapDrawable);
		moreOffline(l); // 断网时下一页加载失败：已加载的礼品还在，可再次加载
		assertEquals(10, rows(l));
		assertEquals(1, l.getFooterViewsCount());
		more(l);
		// The second page adds one gift, 11 in all, and the footer is removed because this is the
		// last page.
		assertEquals(11, rows(l));
		assertEquals("宽带提速体验包 | 兑换值：800分 | ", row(l, 10));
		assertEquals(0, l.getFooterViewsCount()); // 最后一页：不再加载
	}

	@Test
	public void p2RecycledRowOfAGiftWithoutPictureShowsNoOtherPicture() {
		ListView l = list(shelf(integral(), R.id.integral_preferential_gift), R.id.goods_list);
		View row = l.getAdapter().getView(find(l, "星巴克中杯咖啡券"), null, l);
		ImageView pic = (ImageView) row.findViewById(R.id.gift_pic);
		assertTrue(pic.getDrawable() instanceof BitmapDrawable);
		// Passing the earlier row as convertView reuses it the way scrolling does; the gift
		// without a picture must not keep the old bitmap.
		l.getAdapter().getView(find(l, "肯德基早餐券"), row, l); // 滚动后这一行改显示没有图片的礼品
		assertFalse(pic.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void p3NameSearchRangeFilterAndSort() {
		login(ZHANG, "123456");
		Activity shelf = shelf(integral(), R.id.integral_common_gift_btn);
		ListView l = list(shelf, R.id.goods_list);
		type(shelf, R.id.goods_Query_DeptBt, "话费");
		shelf.findViewById(R.id.goods_search_tv).performClick();
		// This wait is not asserted; the check on the next line fails if it ran out.
		Screens.waitFor(() -> rows(l) == 2, 10000);
		assertTrue(rowTexts(l).toString(), row(l, 0).startsWith("50元话费充值") && row(l, 1).startsWith("20元话费充值"));
		// 清空名称再搜索：回到整个货架，仍可加载下一页
		type(shelf, R.id.goods_Query_DeptBt, "");
		shelf.findViewById(R.id.goods_search_tv).performClick();
		// Clearing the name brings back the first page of the full shelf.
		assertEquals(10, rows(l));
		more(l);
		assertEquals(11, rows(l));

		// The limit is the user's usable score as the app holds it.
		int usable = Integer.parseInt(app().getCurrentUser().getUsableScore());
		shelf.findViewById(R.id.goods_filter_tv).performClick();
		((Spinner) shelf.findViewById(R.id.integral_filter_limit)).setSelection(1); // 我可兑换的礼品
		Screens.waitFor(() -> rows(l) != 11, 10000);
		// The filtered result spans two pages, and loading more must append to the first page
		// rather than replace it.
		assertEquals(10, rows(l)); // 筛选结果两页：加载更多后第一页仍在
		more(l);
		assertEquals(11, rows(l));
		assertEquals(0, l.getFooterViewsCount());
		// Every gift left by the filter costs no more than the usable score.
		for (int p : prices(l)) {
			assertTrue(p <= usable);
		}
		Spinner sort = (Spinner) shelf.findViewById(R.id.integral_filter_sort);
		sort.setSelection(1); // 从低到高：屏幕上的行也重新排列
		Screens.waitFor(() -> false, 300);
		// shown() reads only the rows on screen, while prices() reads every row; the rows on
		// screen must equal the first k entries of the sorted list.
		List<Integer> shown = shown(l), sorted = new ArrayList<Integer>(prices(l));
		assertTrue(shown.size() > 1);
		sorted.sort(null);
		assertEquals(sorted.subList(0, shown.size()), shown);
		sort.setSelection(2); // 从高到低
		Screens.waitFor(() -> false, 300);
		sorted.sort(Collections.reverseOrder());
		assertEquals(sorted.subList(0, shown.size()), shown(l));

		type(shelf, R.id.goods_Query_DeptBt, "不存在的礼品");
		shelf.findViewById(R.id.goods_search_tv).performClick();
		assertTrue(Screens.waitFor(() -> Screens.text(shelf).contains("没有查询到礼品"), 10000));
	}

	static List<Integer> prices(ListView l) {
		return prices(rowTexts(l));
	}

	/** 屏幕上显示着的各行的兑换值 */
	static List<Integer> shown(ListView l) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < l.getChildCount(); i++) {
			texts.add(Screens.text(l.getChildAt(i)));
		}
		return prices(texts);
	}

	static List<Integer> prices(List<String> rows) {
		List<Integer> p = new ArrayList<Integer>();
		for (String r : rows) {
			if (r.contains("兑换值：")) {
				// Pulls the number out of the price label; "天翼定制雨伞 | 兑换值：1200分 | " gives 1200, and
				// rows without the label are skipped.
				p.add(Integer.parseInt(r.replaceAll(".*兑换值：(\\d+)分.*", "$1")));
			}
		}
		return p;
	}

	@Test
	public void p4DetailShowsEveryFieldAndPictureZooms() {
		login(ZHANG, "123456");
		GoodsDetailActivity d = detail(shelf(integral(), R.id.integral_common_gift_btn), "天翼定制雨伞");
		String text = Screens.text(d);
		// The price for every member level is listed on its own line.
		for (String s : new String[] { "天翼定制雨伞 | 兑换积分： | 1200 | 可兑换数量： 2 | 兑换限制： | 无限制 | 配送方式： | 物流配送",
				"钻卡会员：1000\n    金卡会员：1200\n    银卡会员：1300\n    初级会员：1400\n    普通用户：1500", "天翼定制折叠雨伞，晴雨两用。" }) {
			assertTrue(text, text.contains(s));
		}
		Activity zoom = open(d, R.id.gift_detail_pic);
		assertTrue(zoom instanceof ImageZoomViewActivity);
		assertTrue(Screens.text(zoom).startsWith("返回 | 天翼定制雨伞 |"));
		ImageView image = (ImageView) zoom.findViewById(R.id.image_zoom);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		zoom.findViewById(R.id.image_zoom_in).performClick();
		// One zoom-in gives 1.25.
		assertEquals(1.25f, image.getScaleX(), 0.001f);
		zoom.findViewById(R.id.image_zoom_out).performClick();
		zoom.findViewById(R.id.image_zoom_out).performClick();
		// Two zoom-outs from 1.25 give 0.8: one step back to 1, then one step below it.
		assertEquals(0.8f, image.getScaleY(), 0.001f);
	}

	@Test
	public void p5AddToCartWithPlus() {
		login(ZHANG, "123456");
		GoodsDetailActivity d = detail(shelf(integral(), R.id.integral_common_gift_btn), "天翼定制雨伞");
		// Plus raises the quantity from the default to 2, as the cart row shows.
		d.findViewById(R.id.goods_detail_num_add).performClick();
		Activity cart = open(d, R.id.goods_detail_submit);
		assertTrue(cart instanceof ShoppingCartActivity);
		ListView l = list(cart, R.id.shoppingcart_cart_listView);
		assertEquals("天翼定制雨伞 | 兑换值：1200分 | 数量:2 | ", row(l, 0));
		// The total needed is 2 × 1200.
		assertEquals("2400", ((TextView) cart.findViewById(R.id.shoppingcart_need_count)).getText().toString());
	}

	@Test
	public void p6CartSelectDeleteTotalsAndWarning() {
		login(ZHANG, "123456");
		int usable = account(ZHANG).usableScore;
		Activity shelf = shelf(integral(), R.id.integral_common_gift_btn);
		// Each quantity fits the usable score on its own, but the sum does not; for example, with
		// 5000 points, a = 1 (3000) and b = 2 (3600), 6600 in all.
		int a = usable / 3000, b = usable / 1800; // 各自够兑换，合计超出可用积分
		addToCart(shelf, "移动电源", a);
		ShoppingCartActivity cart = addToCart(shelf, "真空保温杯", b);
		TextView need = (TextView) cart.findViewById(R.id.shoppingcart_need_count);
		assertEquals(String.valueOf(a * 3000 + b * 1800), need.getText().toString());
		assertEquals("您的积分不够啦，\n请减少兑换物品！", toast());
		ListView l = list(cart, R.id.shoppingcart_cart_listView);
		// Clicking row 0 deselects it, so only b × 1800 is counted; a second click selects it
		// again.
		click(l, 0);
		assertEquals(String.valueOf(b * 1800), need.getText().toString());
		click(l, 0);
		assertEquals(String.valueOf(a * 3000 + b * 1800), need.getText().toString());
		longPress(l, 1); // 长按只弹出删除确认，不切换选中
		assertEquals(String.valueOf(a * 3000 + b * 1800), need.getText().toString());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定从购物车中将该礼品删除？", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the deleted row to leave the list, so only the power bank remains and only its
		// points are counted.
		Screens.waitFor(() -> rows(l) == 1, 5000);
		assertEquals(1, rows(l));
		assertTrue(row(l, 0).startsWith("移动电源"));
		assertEquals(String.valueOf(a * 3000), need.getText().toString());
	}

	@Test
	public void p7ExchangeCartAfterSmsLoginAsksPasswordAndAddress() {
		// After an SMS-code login, the exchange asks for the account password first.
		NetworkUtil.postXml(new LoginTaskUtil().buildGetSMSRandomCode(ZHANG));
		login(ZHANG, Screens.server.lastSmsCode(ZHANG));
		int before = account(ZHANG).usableScore;
		Activity points = integral();
		ShoppingCartActivity cart = addToCart(shelf(points, R.id.integral_common_gift_btn), "精美台历", 1);
		cart.findViewById(R.id.shopping_cart_exchangeTv).performClick();
		Dialog pwd = dialog();
		type(pwd, R.id.common_verifypwd_password, "000000");
		pwd.findViewById(R.id.common_verifypwd_sure).performClick();
		// The refusal text comes straight from the gateway's reply.
		assertTrue(Screens.waitFor(() -> "密码错误".equals(toast()), 10000)); // 网关给出的原因
		type(pwd, R.id.common_verifypwd_password, "123456");
		pwd.findViewById(R.id.common_verifypwd_sure).performClick();
		// The address dialog has replaced the password dialog once cart_submit_sure can be found.
		assertTrue(Screens.waitFor(() -> dialog().findViewById(R.id.cart_submit_sure) != null, 10000));
		Dialog addr = dialog();
		assertEquals("张三", ((TextView) addr.findViewById(R.id.shopping_cart_dialog_receiver)).getText().toString());
		assertEquals(ZHANG, ((TextView) addr.findViewById(R.id.shopping_cart_dialog_phone)).getText().toString());
		addr.findViewById(R.id.cart_submit_sure).performClick();
		// Submitting without an address is refused before anything is sent.
		assertEquals("请输入配送地址", toast());
		type(addr, R.id.shopping_cart_dialog_addr, "广州市天河区体育西路1号");
		addr.findViewById(R.id.cart_submit_sure).performClick();
		Activity orders = Screens.next(cart, 10000);
		assertEquals("兑换成功", toast());
		assertTrue(orders instanceof IntegralOrderListActivity);
		// One calendar costs 400 points.
		assertEquals(before - 400, account(ZHANG).usableScore);
		GiftShop.Order o = Screens.server.giftOrders(ZHANG).get(0);
		assertEquals("精美台历 广州市天河区体育西路1号 1", o.awardName + " " + o.address + " " + o.model);
		ListView l = list(orders, R.id.my_order_records_listView);
		assertTrue(Screens.waitFor(() -> rows(l) > 0, 10000));
		assertTrue(row(l, 0).startsWith("精美台历 |"));
		// A fresh points home reads the new score from the gateway.
		assertEquals(String.valueOf(before - 400), ((TextView) integral().findViewById(R.id.business_btn)).getText().toString());
	}

	@Test
	public void p8DirectExchangeOfBusTicket() {
		login(ZHANG, "123456");
		int before = account(ZHANG).usableScore;
		GoodsDetailActivity d = detail(shelf(integral(), R.id.integral_chinatelecom_bus_gift), "天翼巴士单程票");
		// A bus ticket has no add-to-cart button, only direct exchange.
		assertEquals(View.GONE, d.findViewById(R.id.goods_detail_submit).getVisibility());
		d.findViewById(R.id.goods_detail_submit_button).performClick();
		Dialog ask = dialog();
		assertEquals("您确定兑换吗？", ((TextView) ask.findViewById(R.id.book_integral_dialog_message)).getText().toString());
		ask.findViewById(R.id.book_integral_dialog_cancel).performClick(); // 此按钮显示为“确定”
		Activity orders = Screens.next(d, 10000);
		assertEquals("兑换成功", toast());
		assertTrue(orders instanceof IntegralOrderListActivity);
		assertEquals(before - 200, account(ZHANG).usableScore);
		// The order is recorded with the bus ticket's gift id.
		assertEquals("10301", Screens.server.giftOrders(ZHANG).get(0).awardId);
	}

	@Test
	public void p9OrderListPagesAndDetail() {
		User user = login(WANG, "111111");
		ArrayList<CartItem> lines = new ArrayList<CartItem>();
		// Tops the orders up to at least 11 so the list needs two pages; with 4 existing orders, 7
		// lines are added.
		for (int i = Screens.server.giftOrders(WANG).size(); i < 11; i++) { // 准备：至少两页订单
			CartItem c = new CartItem();
			c.setGiftId("10301");
			c.setNum(1);
			c.setSelected(true);
			lines.add(c);
		}
		if (!lines.isEmpty()) {
			// The address fields are empty strings, as the bus ticket needs no delivery.
			assertEquals("1", new GiftService(app()).exchangeGift(user, lines, "", "", "").get("ResultType"));
		}
		List<GiftShop.Order> all = Screens.server.giftOrders(WANG);
		Activity orders = open(integral(), R.id.integral_orderlist_btn);
		ListView l = list(orders, R.id.my_order_records_listView);
		assertTrue(Screens.waitFor(() -> rows(l) == 10, 10000));
		assertEquals(1, l.getFooterViewsCount());
		moreOffline(l); // 断网时下一页加载失败：页脚还在，可再次加载这一页
		assertEquals(10, rows(l));
		assertEquals(1, l.getFooterViewsCount());
		// A second footer click while a page is still loading must not load that page twice.
		l.getAdapter().getView(10, null, l).performClick(); // 加载中再点页脚（more 里）：不重复加载
		while (l.getFooterViewsCount() > 0) {
			more(l);
		}
		// Lets any late reply arrive before the total is compared.
		Screens.waitFor(() -> false, 500);
		assertEquals(all.size(), rows(l));
		GiftShop.Order o = all.get(0);
		click(l, 0);
		Activity detail = Screens.next(orders, 5000);
		assertTrue(detail instanceof IntegralOrderDetailInfoActivity);
		String text = Screens.text(detail);
		assertTrue(text, text.contains("订单编号： | " + o.orderId + " | 下单时间： | " + o.orderTime + " | 礼品名称： | " + o.awardName
				+ " | 兑换数量： | " + o.count + " | 使用积分： | " + o.useScore + "分 |"));
		int bg = shadowOf(detail.findViewById(R.id.integral_order_detail_orderStatus_begin).getBackground()).getCreatedFromResId();
		// The status bar's background depends on the order status: "1" uses the doing drawable,
		// anything else the done one.
		assertEquals("1".equals(o.status) ? R.drawable.integral_order_detail_planned_bg_doing : R.drawable.integral_order_detail_planned_bg_done, bg);
	}

	@Test
	public void a6TooFewLoungeBookingsBuysMoreWithPoints() {
		login(WANG, "111111");
		Account acc = account(WANG);
		// can is the available total, points the usable score, and booked the number of bookings
		// before the test.
		int can = acc.ecCount + acc.epCount, points = acc.usableScore, booked = Screens.server.loungeBookings(WANG).size();
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The lounge gift must be loaded before the buy dialog can put it in the cart, so the test
		// waits for it.
		assertTrue(Screens.waitFor(() -> app().getAirportLoungeGift() != null, 10000));
		Activity airport = open(home, R.id.airport_btn);
		assertTrue(Screens.waitFor(() -> app().getAirportLounge() != null, 10000));
		// Asking for one more than is available opens the buy dialog with a shortfall of 1.
		BookLoungeActivity book = book(airport, can + 1);
		Dialog ask = dialog();
		assertTrue(((TextView) ask.findViewById(R.id.book_integral_dialog_message)).getText().toString().contains("名额差1,"));
		ask.findViewById(R.id.book_integral_dialog_sure).performClick(); // 兑换
		Activity cart = Screens.next(book, 5000);
		ListView l = list(cart, R.id.shoppingcart_cart_listView);
		// A single extra booking costs 600 points at this account's level.
		assertEquals("机场贵宾厅使用次数 | 兑换值：600分 | 数量:1 | ", row(l, 0)); // 钻卡价
		// A cart holding only booking places goes straight to the exchange, with no address
		// dialog.
		Activity orders = open(cart, R.id.shopping_cart_exchangeTv); // 只兑换名额：不填地址
		assertEquals("兑换成功", toast());
		assertTrue(orders instanceof IntegralOrderListActivity);
		assertEquals(points - 600, acc.usableScore);
		// The purchased place adds one to the available total.
		assertEquals(can + 1, acc.ecCount + acc.epCount);

		Activity airport2 = open(book, R.id.book_lounge_cancel); // 回到贵宾厅首页，名额已刷新
		// The refreshed home must show can + 1 before booking again.
		assertTrue(Screens.waitFor(() -> Screens.text(airport2).contains("可使用次数： | " + (can + 1) + " |"), 10000));
		BookLoungeActivity book2 = book(airport2, can + 1);
		// The toast text is used as the failure message if no screen starts.
		assertTrue(toast(), Screens.next(book2, 10000) != null);
		assertEquals("预约成功", toast());
		assertEquals(booked + 1, Screens.server.loungeBookings(WANG).size());
		// The booking uses up every available place, leaving 0.
		assertEquals(0, acc.ecCount + acc.epCount);
		// 收尾：取消这次预约，把名额还给其他测试
		new com.gd.ctvip.service.AirportService(app()).cancelBook(app().getCurrentUser(), Screens.server.loungeBookings(WANG).get(0).jnlno, 2);
		// Cancelling gives the places back.
		assertEquals(can + 1, acc.ecCount + acc.epCount);
	}

	@Test
	public void a6LoungeBookingsJoinTheCartNotReplaceIt() {
		login(WANG, "111111");
		Account acc = account(WANG);
		// Puts a gift in the cart first, so the booking places must be added after it.
		addToCart(shelf(integral(), R.id.integral_common_gift_btn), "精美台历", 1); // 购物车里已有礼品
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> app().getAirportLoungeGift() != null, 10000));
		Activity airport = open(home, R.id.airport_btn);
		assertTrue(Screens.waitFor(() -> app().getAirportLounge() != null, 10000));
		BookLoungeActivity book = book(airport, acc.ecCount + acc.epCount + 1);
		dialog().findViewById(R.id.book_integral_dialog_sure).performClick(); // 名额不够：兑换
		List<String> cart = rowTexts(list(Screens.next(book, 5000), R.id.shoppingcart_cart_listView));
		// Both lines are in the cart, the earlier gift first and the booking places second.
		assertEquals(cart.toString(), 2, cart.size());
		assertTrue(cart.get(0).startsWith("精美台历 |") && cart.get(1).startsWith("机场贵宾厅使用次数 |"));
	}

	/** 预约页：填人数、航班，在日期、时间对话框里选明天 10:30，提交 */
	static BookLoungeActivity book(Activity airport, int peers) {
		// The form is filled with the given number of people and a fixed flight, then booked for
		// tomorrow at 10:30.
		BookLoungeActivity book = (BookLoungeActivity) open(airport, R.id.airport_schedule);
		type(book, R.id.book_lounge_peernum, String.valueOf(peers));
		type(book, R.id.book_lounge_flightNo, "CZ3101");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		book.findViewById(R.id.book_lounge_date).performClick();
		DatePickerDialog date = (DatePickerDialog) dialog();
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date field fills in only after the page handles the dialog, so the helper waits
		// before opening the time dialog.
		Screens.waitFor(() -> ((TextView) book.findViewById(R.id.book_lounge_date)).length() > 0, 5000);
		book.findViewById(R.id.book_lounge_time).performClick();
		TimePickerDialog time = (TimePickerDialog) dialog();
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> ((TextView) book.findViewById(R.id.book_lounge_time)).length() > 0, 5000);
		// The helper submits without waiting; callers check the dialog or the started screen
		// themselves.
		book.findViewById(R.id.book_lounge_submit).performClick();
		return book;
	}
}
