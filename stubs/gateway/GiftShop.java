/*
 * Stand-in for the VIP gateway (not the app's code): the gift catalogue and the points exchange
 * (v1023 gifts, v1024 cart exchange, v1027 direct exchange, v1025 gift orders). Kept in memory.
 */
package gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftShop {
	/** 机场贵宾厅使用次数（兑换后增加可预约名额） */
	public static final String LOUNGE_GIFT = "12281";

	// 编号;货架;Aywlx;名称;Score;L1;L2;L3;L4;图片数;LimitCustType;LimitNum;LimitVipLevel;LogisticsType;介绍;提示
	private static final String[] CATALOGUE = {
		"12281;0;;机场贵宾厅使用次数;1200;600;800;1000;1200;1;0;0;0;4;<p>兑换后即增加1次机场贵宾厅预约名额，可在“机场贵宾厅”中预约使用。</p>;名额兑换后不可退还",
		"10001;0;;天翼定制雨伞;1500;1000;1200;1300;1400;2;0;2;0;1;<p>天翼定制折叠雨伞，晴雨两用。</p><p>颜色随机。</p>;每人限兑2把",
		"10002;0;;50元话费充值;5000;4000;4500;4800;5000;1;1;0;0;4;<p>兑换后50元话费于3个工作日内充入您的天翼手机。</p>;仅限C网用户",
		"10003;0;;真空保温杯;2200;1600;1800;2000;2200;1;0;0;0;1;<p>316不锈钢内胆，保温12小时。</p>;",
		"10004;0;;移动电源;3500;2800;3000;3200;3500;2;0;0;0;1;<p>10000毫安大容量移动电源。</p>;",
		"10005;0;;电影票兑换券;1800;1200;1400;1600;1800;1;0;4;0;4;<p>全省合作影院通用2D电影票一张。</p>;有效期3个月",
		"10006;0;;精美台历;600;300;400;500;600;1;0;0;0;1;<p>VIP尊享定制台历。</p>;",
		"10007;0;;20元话费充值;2000;1600;1800;1900;2000;1;1;0;0;4;<p>兑换后20元话费于3个工作日内充入您的天翼手机。</p>;仅限C网用户",
		"10008;0;;运动水壶;900;600;700;800;900;1;0;0;0;1;<p>大容量运动水壶。</p>;",
		"10009;0;;USB小风扇;500;300;350;400;500;1;0;0;0;3;<p>静音USB小风扇，营业厅自取。</p>;请凭短信到营业厅领取",
		"10010;0;;宽带提速体验包;1000;600;800;900;1000;1;4;1;0;4;<p>宽带免费提速一个月。</p>;仅限固话用户",
		"10101;1;;高端拉杆旅行箱;15000;10000;12000;14000;15000;3;0;1;2;1;<p>24寸铝框拉杆箱，万向静音轮。</p>;仅限钻卡、金卡会员",
		"10102;1;;全面体检套餐;9000;6000;7000;8000;9000;1;0;1;1;4;<p>三甲医院全面体检一次，需提前预约。</p>;仅限钻卡会员",
		"10103;1;;蓝牙耳机;6000;4000;4500;5000;6000;2;0;0;3;1;<p>入耳式无线蓝牙耳机。</p>;",
		"10104;1;;商务保温杯;3000;2000;2200;2500;2800;1;0;0;0;1;<p>VIP专享商务保温杯。</p>;",
		"10201;2;;星巴克中杯咖啡券;400;250;300;350;200;1;0;5;0;3;<p>全国星巴克门店通用中杯饮品券。</p>;请凭短信到店兑换",
		"10202;2;;必胜客50元代金券;2500;1800;2000;2200;2500;1;0;0;0;3;<p>满100元可用。</p>;",
		"10203;2;;精致洗车券;800;500;600;700;800;1;0;0;0;3;<p>合作洗车店精洗一次。</p>;",
		"10204;2;;肯德基早餐券;600;400;450;500;600;0;0;0;0;3;<p>合作门店早餐套餐一份（暂无图片）。</p>;",
		"10301;3;2;天翼巴士单程票;300;150;200;250;300;1;0;0;0;3;<p>天翼巴士机场线单程票一张。</p>;",
		"10302;3;2;天翼巴士月票;4000;3000;3200;3500;4000;1;0;1;0;3;<p>天翼巴士当月不限次乘坐。</p>;每人限兑1张",
		"10401;3;4;天翼卡卡电影票;1500;1000;1200;1300;1500;1;1;0;0;4;<p>天翼卡卡合作影院电影票。</p>;仅限C网用户",
		"10402;3;4;天翼卡卡KTV欢唱券;2000;1500;1700;1800;2000;1;0;0;0;4;<p>合作KTV欢唱3小时。</p>;",
		"10403;3;4;天翼卡卡固话月租券;1000;700;800;900;1000;1;4;0;0;4;<p>抵扣固话月租一个月。</p>;仅限固话用户",
	};

	public static class Gift {
		public String id, shelf, aywlx, name, pic, intro, warning;
		public int[] scores = new int[5]; // Score, ScoreL1..ScoreL4
		public int custType, limitNum, vipLevel, logistics;

		/** 按会员等级的兑换价（0 普通用户用 Score） */
		public int price(int level) {
			return scores[level >= 0 && level <= 4 ? level : 0];
		}
	}

	public static class Order {
		public String orderId, orderTime, userName, phone, address, orderType, awardName, awardId, model, status;
		public int count, useScore;
	}

	final Map<String, Gift> gifts = new LinkedHashMap<String, Gift>();
	private final Map<String, List<Order>> orders = new HashMap<String, List<Order>>();
	private int nextOrderId = 100001;

	GiftShop() {
		for (String line : CATALOGUE) {
			String[] c = line.split(";", -1);
			Gift g = new Gift();
			g.id = c[0];
			g.shelf = c[1];
			g.aywlx = c[2];
			g.name = c[3];
			for (int i = 0; i < 5; i++) {
				g.scores[i] = Integer.parseInt(c[4 + i]);
			}
			StringBuilder pic = new StringBuilder("0".equals(c[9]) ? "" : "gift/" + g.id + ".png"); // 图片数0：没有图片
			for (int i = 2; i <= Integer.parseInt(c[9]); i++) {
				pic.append("#gift/").append(g.id).append('_').append(i).append(".png");
			}
			g.pic = pic.toString();
			g.custType = Integer.parseInt(c[10]);
			g.limitNum = Integer.parseInt(c[11]);
			g.vipLevel = Integer.parseInt(c[12]);
			g.logistics = Integer.parseInt(c[13]);
			g.intro = c[14];
			g.warning = c[15];
			gifts.put(g.id, g);
		}
	}

	List<Order> orders(String uid) {
		List<Order> list = orders.get(uid);
		if (list == null) {
			list = new ArrayList<Order>();
			orders.put(uid, list);
		}
		return list;
	}

	/** v1023 礼品查询：AwardId 单个礼品，否则按货架、名称、积分区间过滤并分页 */
	String query(Map<String, String> f, Account a) {
		int level = a != null ? a.vipLevel : toInt(f.get("VipLevel"), 0);
		String awardId = f.getOrDefault("AwardId", "");
		List<Gift> found = new ArrayList<Gift>();
		if (!awardId.isEmpty()) {
			if (!gifts.containsKey(awardId)) {
				return Reply.fail("礼品不存在").toString();
			}
			found.add(gifts.get(awardId));
		} else {
			String shelf = f.getOrDefault("Shelf", "");
			String aywlx = f.getOrDefault("Aywlx", "");
			String name = f.getOrDefault("GfName", "");
			long gt = toLong(f.get("GtScore"), Long.MIN_VALUE);
			long lt = toLong(f.get("LtScore"), Long.MAX_VALUE);
			for (Gift g : gifts.values()) {
				if ((shelf.isEmpty() || shelf.equals(g.shelf)) && (aywlx.isEmpty() || aywlx.equals(g.aywlx))
						&& g.name.contains(name) && g.price(level) >= gt && g.price(level) <= lt) {
					found.add(g);
				}
			}
		}
		Reply r = Reply.ok();
		for (Gift g : GatewayServer.page(found, f.getOrDefault("CurPageNO", "1"), r)) {
			r.record().tag("ProductName", g.name).tag("ProductId", g.id).tag("ProductNO", "P" + g.id)
					.tag("Score", g.scores[0]).tag("ScoreL1", g.scores[1]).tag("ScoreL2", g.scores[2])
					.tag("ScoreL3", g.scores[3]).tag("ScoreL4", g.scores[4]).tag("Pic", g.pic)
					.tag("LimitCustType", g.custType).tag("LimitNum", g.limitNum).tag("LimitVipLevel", g.vipLevel)
					.tag("LogisticsType", g.logistics).tag("ProductIntro", g.intro).tag("Warning", g.warning);
		}
		return r.toString();
	}

	/** v1024 购物车兑换 / v1027 直接兑换：逐行检查，任一行不通过则全部不兑换 */
	String exchange(String id, Map<String, String> f, List<Map<String, String>> lines, Account a) {
		if (lines.isEmpty()) {
			return Reply.fail("请选择要兑换的礼品").toString();
		}
		boolean mobile = a.uid.matches("^((133)|(153)|(18[019]))\\d{8}$");
		int need = 0;
		for (Map<String, String> line : lines) {
			Gift g = gifts.get(line.getOrDefault("ProductId", ""));
			int count = toInt(line.get("ExpCount"), 0);
			if (g == null) {
				return Reply.fail("礼品不存在").toString();
			}
			if (count <= 0) {
				return Reply.fail("兑换数量有误：" + g.name).toString();
			}
			if (g.limitNum > 0 && count > g.limitNum) {
				return Reply.fail(g.name + "每次最多兑换" + g.limitNum + "件").toString();
			}
			if ((g.custType == 1 && !mobile) || (g.custType == 4 && mobile)) {
				return Reply.fail(g.name + (g.custType == 1 ? "仅限C网用户兑换" : "仅限固话用户兑换")).toString();
			}
			if ("1".equals(g.shelf) && (a.vipLevel == 0 || (g.vipLevel > 0 && a.vipLevel > g.vipLevel))) {
				return Reply.fail(g.name + "不在您的会员等级兑换范围内").toString();
			}
			need += g.price(a.vipLevel) * count;
		}
		if (need > a.usableScore) {
			return Reply.fail("积分不足，需要" + need + "分，可用" + a.usableScore + "分").toString();
		}
		a.usableScore -= need;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (Map<String, String> line : lines) {
			Gift g = gifts.get(line.get("ProductId"));
			Order o = new Order();
			o.orderId = String.valueOf(nextOrderId++);
			o.orderTime = now;
			o.userName = blank(f.get("Receiver"), a.name);
			o.phone = blank(f.get("Phone"), a.uid);
			o.address = f.getOrDefault("Addr", "");
			o.orderType = "v1024".equals(id) ? "1" : "2";
			o.count = toInt(line.get("ExpCount"), 0);
			o.awardName = g.name;
			o.awardId = g.id;
			o.model = String.valueOf(g.logistics);
			o.useScore = g.price(a.vipLevel) * o.count;
			if (LOUNGE_GIFT.equals(g.id)) {
				a.epCount += o.count;
				o.status = "3";
			} else {
				o.status = "1";
			}
			orders(a.uid).add(0, o);
		}
		return Reply.ok().tag("UsableScore", a.usableScore).toString();
	}

	/** v1025 我的订单，最新的在前 */
	String orderList(Map<String, String> f, Account a) {
		Reply r = Reply.ok();
		for (Order o : GatewayServer.page(orders(a.uid), f.getOrDefault("CurPageNO", "1"), r)) {
			r.record().tag("OrderId", o.orderId).tag("OrderTime", o.orderTime).tag("UserName", o.userName)
					.tag("Phone", o.phone).tag("Address", o.address).tag("OrderType", o.orderType)
					.tag("Count", o.count).tag("AwardName", o.awardName).tag("AwardId", o.awardId)
					.tag("Model", o.model).tag("Status", o.status).tag("UseScore", o.useScore);
		}
		return r.toString();
	}

	static String blank(String s, String dflt) {
		return s == null || s.trim().isEmpty() ? dflt : s.trim();
	}

	static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static long toLong(String s, long dflt) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}
}
