/*
 * Checks the gift-exchange rules through the points screens, reusing PointsTest helpers for
 * accounts, shelves, the detail page, list rows and the latest toast. The refused helper drives
 * the detail page's add-to-cart button and returns the toast only after checking that no cart was
 * opened. Tests cover the order of the add-to-cart checks, a server-side refusal that must leave
 * points, orders and cart unchanged, and the bounds of the price filter at the user's level price.
 */
package com.gd.ctvip;

import static com.gd.ctvip.PointsTest.*;
import static com.gd.ctvip.Screens.app;
import static com.gd.ctvip.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;

import com.gd.ctvip.ui.GoodsDetailActivity;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.ui.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 积分兑换的规则：加入购物车的检查、被拒绝的兑换、分值区间的边界、按等级的价格 */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
	@Before
	public void boot() {
		Screens.boot();
	}

	/** 在详情页输入数量点“加入购物车”：不通过时给出提示且不进入购物车 */
	static String refused(Activity shelf, String name, int num) {
		GoodsDetailActivity d = detail(shelf, name);
		type(d, R.id.goods_detail_num, String.valueOf(num));
		d.findViewById(R.id.goods_detail_submit).performClick();
		// No started activity means the cart screen was not opened.
		assertNull(shadowOf(d).getNextStartedActivity());
		return toast();
	}

	@Test
	public void addToCartChecksCustomerTypeLevelQuantityLimitAndPointsInThatOrder() {
		login(ZHANG, "123456"); // C网手机，金卡
		Activity points = integral();
		Activity common = shelf(points, R.id.integral_common_gift_btn);
		more(list(common, R.id.goods_list));
		// Checks run in order: customer type, card level, quantity, limit, then points; each input
		// below is chosen to fail at the step it names.
		assertEquals("本礼品仅限固话用户兑换，请查看其他礼品。", refused(common, "宽带提速体验包", 1));
		Activity vip = shelf(points, R.id.goodsExchange_btn);
		assertEquals("本礼品仅限钻卡用户兑换，请查看其他礼品。", refused(vip, "全面体检套餐", 1));
		assertEquals("请输入需要兑换的数量", refused(common, "天翼定制雨伞", 0));
		// Integer division makes the cost at 1200 per unit exceed the points. With 3000 points,
		// 3000/1200+1 = 3, and 3×1200 = 3600 > 3000. The message shows that the limit check still
		// wins.
		int tooMany = account(ZHANG).usableScore / 1200 + 1; // 超过限兑2把，积分也不够：先报数量限制
		assertEquals(" 您输入为" + tooMany + "，大于兑换数量限制2, 请重新输入", refused(common, "天翼定制雨伞", tooMany));
		assertEquals("亲，您的积分不够，请减少兑换数量或者兑换其他礼品，谢谢！", refused(vip, "高端拉杆旅行箱", 1));

		login(WANG, "111111"); // 固话
		Activity fixed = shelf(integral(), R.id.integral_common_gift_btn);
		assertEquals("本礼品仅限C网用户兑换，请查看其他礼品。", refused(fixed, "50元话费充值", 1));
	}

	@Test
	public void refusedExchangeLeavesPointsOrdersAndCartUnchanged() {
		login(LI, "654321");
		int points = account(LI).usableScore, orders = Screens.server.giftOrders(LI).size();
		// Raising the local score above any cost lets the client-side check pass, so the refusal
		// has to come from the server.
		app().getCurrentUser().setUsableScore("100000"); // 登录后积分已在别处用掉：本地的积分过时
		Activity shelf = shelf(integral(), R.id.integral_preferential_gift);
		addToCart(shelf, "星巴克中杯咖啡券", 1);
		ShoppingCartActivity cart = addToCart(shelf, "必胜客50元代金券", 1);
		cart.findViewById(R.id.shopping_cart_exchangeTv).performClick();
		Dialog addr = dialog();
		type(addr, R.id.shopping_cart_dialog_addr, "广州市越秀区1号");
		addr.findViewById(R.id.cart_submit_sure).performClick();
		assertTrue(Screens.waitFor(() -> toast().startsWith("兑换失败"), 10000));
		// The required total is the two coupons' prices, 200 + 2500; the available figure is the
		// server's score, not the local 100000.
		assertEquals("兑换失败:积分不足，需要" + (200 + 2500) + "分，可用" + points + "分", toast());
		assertEquals(points, account(LI).usableScore);
		assertEquals(orders, Screens.server.giftOrders(LI).size());
		// Both items stay in the cart after the refusal.
		assertEquals(2, rows(list(cart, R.id.shoppingcart_cart_listView)));
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void rangeFilterBoundsAreInclusiveAtTheUsersLevelPrice() {
		Activity guest = shelf(integral(), R.id.integral_common_gift_btn);
		ListView g = list(guest, R.id.goods_list);
		// Guests see the plain Score price.
		assertEquals("20元话费充值 | 兑换值：2000分 | ", row(g, find(g, "20元话费充值"))); // 普通用户价 Score

		login(LI, "654321"); // 初级会员：ScoreL4
		Activity shelf = shelf(integral(), R.id.integral_common_gift_btn);
		ListView l = list(shelf, R.id.goods_list);
		Spinner range = (Spinner) shelf.findViewById(R.id.integral_filter_limit);
		shelf.findViewById(R.id.goods_filter_tv).performClick();
		// Spinner positions used here: 2 for up to 2000, 3 for above 2000 up to 5000, 1 for up to
		// the user's usable points.
		range.setSelection(2); // 2000以下：0..2000
		// This only waits for the list to move off ten rows; the asserts below do the checking.
		Screens.waitFor(() -> rows(l) != 10, 10000);
		// A gift priced exactly 2000 is kept, so this range's upper bound is inclusive.
		assertTrue(rowTexts(l).contains("20元话费充值 | 兑换值：2000分 | "));
		for (int p : prices(l)) {
			assertTrue(p <= 2000);
		}
		range.setSelection(3); // 2000~5000：2001..5000
		// The same 2000 gift drops out of the next range, so that range's lower bound is
		// exclusive.
		Screens.waitFor(() -> !rowTexts(l).contains("20元话费充值 | 兑换值：2000分 | "), 10000);
		assertTrue(rowTexts(l).contains("50元话费充值 | 兑换值：5000分 | "));
		for (int p : prices(l)) {
			assertTrue(p > 2000 && p <= 5000);
		}
		range.setSelection(1); // 我可兑换的礼品：0..可用积分（300）
		// No gift's level price fits within the user's points, so the empty-result text shows.
		assertTrue(Screens.waitFor(() -> Screens.text(shelf).contains("没有查询到礼品"), 10000));
	}
}
