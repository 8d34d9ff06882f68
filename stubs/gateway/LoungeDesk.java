/*
 * Stand-in for the VIP gateway (not the app's code): airport lounge quota and bookings
 * (v1031 quota, v1032 book, v1033 bookings, v1034 cancel). Kept in memory.
 */
package gateway;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoungeDesk {
	/** 可预约的贵宾厅 AirportHome：1 广州白云, 2 深圳宝安, 4 湛江, 5 揭阳潮汕, 6 广州南站 */
	static final List<String> HOMES = Arrays.asList("1", "2", "4", "5", "6");

	public static class Booking {
		public int jnlno, peerNum;
		public String reseTime, userName, flightNum, airportHome, phone, cardId, uid, orderType, orderSource, orderTime;
		public String status = "0"; // 0 已预约, 1 已取消
		int fromEp, fromEc; // 占用的额外/基本次数，取消时退回
	}

	private final Map<String, List<Booking>> bookings = new HashMap<String, List<Booking>>();
	private int nextJnlno = 3001;

	List<Booking> bookings(String uid) {
		List<Booking> list = bookings.get(uid);
		if (list == null) {
			list = new ArrayList<Booking>();
			bookings.put(uid, list);
		}
		return list;
	}

	/**
	 * 次数：CanReseCount = 基本(Ec) + 额外(Ep) 剩余可预约；RemCount 再加上已预约未使用的人次；
	 * Count 再加上已用次数
	 */
	private Reply counts(Reply r, Account a) {
		int booked = 0;
		for (Booking b : bookings(a.uid)) {
			if ("0".equals(b.status)) {
				booked += b.peerNum;
			}
		}
		int can = a.ecCount + a.epCount;
		return r.tag("Count", can + booked + a.usedCount).tag("UsedCount", a.usedCount).tag("RemCount", can + booked)
				.tag("CanReseCount", can).tag("EcCount", a.ecCount).tag("EpCount", a.epCount)
				.tag("RemScore", a.usableScore);
	}

	String quota(Account a) {
		return counts(Reply.ok(), a).toString();
	}

	/** v1032 预约：PeerNum 为使用人数（含本人），先用额外次数（省内）再用基本次数 */
	String book(Map<String, String> f, Account a) {
		int peer = GiftShop.toInt(f.get("PeerNum"), 0);
		String home = f.getOrDefault("AirportHome", "");
		Date time = parse(f.getOrDefault("ReseTime", ""));
		if (peer < 1) {
			return Reply.fail("请输入使用人数").toString();
		}
		if (!HOMES.contains(home)) {
			return Reply.fail("请选择贵宾厅").toString();
		}
		if (time == null) {
			return Reply.fail("预约时间有误").toString();
		}
		if (time.before(new Date())) {
			return Reply.fail("您预约的时间已过期，请填写正确时间").toString();
		}
		if (peer > a.ecCount + a.epCount) {
			return Reply.fail("剩余可预约次数不足（剩余" + (a.ecCount + a.epCount) + "人次）").toString();
		}
		Booking b = new Booking();
		b.jnlno = nextJnlno++;
		b.peerNum = peer;
		b.fromEp = Math.min(peer, a.epCount);
		b.fromEc = peer - b.fromEp;
		a.epCount -= b.fromEp;
		a.ecCount -= b.fromEc;
		b.reseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
		b.userName = GiftShop.blank(f.get("UserName"), a.name);
		b.flightNum = f.getOrDefault("FlightNum", "");
		b.airportHome = home;
		b.phone = GiftShop.blank(f.get("Phone"), a.uid);
		b.cardId = GiftShop.blank(f.get("CardId"), a.cardId);
		b.uid = a.uid;
		b.orderType = f.getOrDefault("OrderType", "0");
		b.orderSource = f.getOrDefault("OrderSource", "2");
		b.orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		bookings(a.uid).add(0, b);
		return counts(Reply.ok().tag("Jnlno", b.jnlno), a).toString();
	}

	/** v1033 预约记录（含已取消的，最新的在前） */
	String list(Map<String, String> f, Account a) {
		Reply r = Reply.ok();
		for (Booking b : GatewayServer.page(bookings(a.uid), f.getOrDefault("CurPageNO", "1"), r)) {
			r.record().tag("Jnlno", b.jnlno).tag("ReseTime", b.reseTime).tag("UserName", b.userName)
					.tag("FlightNum", b.flightNum).tag("AirportHome", b.airportHome).tag("Phone", b.phone)
					.tag("CardId", b.cardId).tag("Uid", b.uid).tag("UseScore", 0).tag("PeerNum", b.peerNum)
					.tag("Status", b.status).tag("OrderType", b.orderType).tag("OrderSource", b.orderSource)
					.tag("OrderTime", b.orderTime);
		}
		return r.toString();
	}

	/** v1034 取消预约（ExeType 2），退回次数 */
	String cancel(Map<String, String> f, Account a) {
		if (!"2".equals(f.get("ExeType"))) {
			return Reply.fail("不支持的操作").toString();
		}
		for (Booking b : bookings(a.uid)) {
			if (String.valueOf(b.jnlno).equals(f.get("Jnlno"))) {
				if (!"0".equals(b.status)) {
					return Reply.fail("该预约已取消").toString();
				}
				b.status = "1";
				a.epCount += b.fromEp;
				a.ecCount += b.fromEc;
				return counts(Reply.ok(), a).toString();
			}
		}
		return Reply.fail("预约记录不存在").toString();
	}

	static Date parse(String s) {
		for (String p : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			ParsePosition pos = new ParsePosition(0);
			Date d = new SimpleDateFormat(p).parse(s.trim(), pos);
			if (d != null && pos.getIndex() == s.trim().length()) {
				return d;
			}
		}
		return null;
	}
}
