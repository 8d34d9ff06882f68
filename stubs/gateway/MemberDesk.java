// A stand-in for the VIP gateway's member activity, member club and computer steward services, not the app's code.
package gateway;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员活动（v1041-v1043）、会员基地（v1080-v1082）、电脑管家（v1071-v1073）。
 * 日期均相对启动当天计算；报名、预约按号码保存在内存中，直到进程结束。
 */
public class MemberDesk {
	static final int PAGE = 10;
	static final LocalDate TODAY = LocalDate.now();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** 一个活动；score 为 null 表示免费，否则为各级别（0 普通 … 4 初级）所需积分 */
	static class Act {
		String id, name, content, must, comm, pic;
		int cata, rank, limit;
		boolean recomm;
		LocalDate start, end;
		int[] score;
	}

	/** 一个分基地；quota 为各服务项目的基本次数（-1 不限） */
	static class Sub {
		String base, code, name, addr, phone, intro, content;
		boolean book;
		String[] services;
		int[] quota;
	}

	static class Base {
		String intro, content, phone;
		List<Sub> subs = new ArrayList<Sub>();
	}

	static final List<Act> ACTS = new ArrayList<Act>();
	static final Map<String, Base> BASES = new LinkedHashMap<String, Base>();
	static final Map<String, List<Map<String, String>>> SIGNUPS = new HashMap<String, List<Map<String, String>>>();
	static final Map<String, List<Map<String, String>>> STEWARD = new HashMap<String, List<Map<String, String>>>();
	static final List<String[]> CLUB_BOOKINGS = new ArrayList<String[]>();
	static int seq = 1000;
	/** 测试用：下一次 v1080 的应答（例如成功却没有基地信息），用过即清空；null 时照常应答 */
	public static String nextBaseReply;

	static {
		// 基地服务
		act(1, "101", "汽车基地免费洗车", -10, 20, null, 0, -1, "PeerNum", "", true, "activity/101.png",
				"天翼VIP会员凭卡到汽车会员基地可享受免费精致洗车一次。<br/>每位会员每月限一次。");
		act(1, "102", "羽毛球基地畅打体验", -5, 30, new int[] { 500, 100, 200, 300, 400 }, 3, 2, "Age,Sex,PeerNum", "", false,
				"activity/102.png", "银卡及以上会员可用积分兑换羽毛球基地两小时畅打，含场地与用球。");
		act(1, "103", "绿色蔬果采摘日", 10, 12, null, 0, 0, "", "", false, "activity/103.png",
				"从化有机农场采摘活动，请致电基地热线报名。");
		act(1, "104", "汽车保养知识讲座", -60, -30, null, 0, -1, "PeerNum", "", false, "",
				"汽车会员基地技师讲解日常保养知识。");
		// 会员活动
		act(2, "201", "钻卡会员高尔夫体验日", -3, 40, new int[] { 3000, 1000, 1500, 2000, 2500 }, 1, 2, "Age,Sex,CardId,PeerNum", "球衣尺码",
				true, "activity/201.png", "钻卡会员专享高尔夫练习场体验，含教练指导一小时。");
		act(2, "202", "金卡会员亲子游", 7, 14, null, 2, 4, "Age,Sex,PeerNum", "孩子年龄", false, "activity/202.png",
				"金卡及以上会员可携家人参加周末亲子游。");
		act(2, "203", "天翼VIP电影专场", -1, 6, null, 0, -1, "", "", true, "activity/203.png",
				"全体会员免费观看天翼VIP电影专场。");
		for (int i = 1; i <= 10; i++) {
			act(2, String.valueOf(210 + i), "往期会员沙龙（第" + i + "期）", -30 * (i + 1), -30 * i - 20, null, 0, 0, "", "", false,
					"", "第" + i + "期会员沙龙已圆满结束，感谢各位会员的参与。");
		}
		// 积分活动
		act(3, "301", "积分换演唱会门票", -15, 15, new int[] { 3000, 800, 1000, 1500, 2000 }, 0, 2, "CardId,PeerNum", "", true,
				"activity/301.png", "用积分兑换演唱会门票，凭证件入场，每人限报两张。");
		act(3, "302", "积分幸运抽奖", 3, 33, new int[] { 100, 20, 40, 60, 80 }, 4, 1, "Sex", "", false, "activity/302.png",
				"初级及以上会员可用少量积分参加幸运抽奖。");
		act(3, "303", "积分双倍月", -90, -60, null, 0, 0, "", "", false, "", "活动期间消费积分双倍累计。");

		base("qcjd", "汽车会员基地为天翼VIP会员提供洗车、保养、检测等专属服务。", "汽车会员基地遍布广州、深圳，会员凭卡享受免费及优惠服务。", "020-83001001");
		sub("qcjd", "qcjd01", "天河汽车服务中心", "广州市天河区天河路100号", "020-83001002", true,
				"提供免费洗车与安全检测。", "营业时间 9:00-18:00，请提前一天预约。", new String[] { "免费洗车", "安全检测" }, new int[] { 2, -1 });
		sub("qcjd", "qcjd02", "福田汽车服务中心", "深圳市福田区深南大道200号", "0755-83001003", false,
				"提供保养优惠服务。", "到店即可享受服务，无需预约。", new String[] { "保养工时优惠" }, new int[] { 1 });
		base("ymqjd", "羽毛球会员基地为会员提供场地与教练服务。", "会员凭卡预约场地，可享受免费时段与教练指导。", "020-83002001");
		sub("ymqjd", "ymqjd01", "天河体育中心羽毛球馆", "广州市天河区体育西路1号", "020-83002002", true,
				"12片标准场地。", "开放时间 8:00-22:00。", new String[] { "免费场地(2小时)", "教练指导" }, new int[] { 2, 1 });
		sub("ymqjd", "ymqjd02", "南山羽毛球俱乐部", "深圳市南山区科技园路8号", "0755-83002003", true,
				"8片标准场地。", "开放时间 9:00-21:00。", new String[] { "免费场地(2小时)" }, new int[] { 1 });
		base("sgjd", "绿色蔬果会员基地为会员提供有机蔬果采摘与配送。", "基地位于从化，定期开放采摘。", "020-83003001");
		sub("sgjd", "sgjd01", "从化有机农场", "广州市从化区温泉镇", "020-83003002", true,
				"有机蔬菜、时令水果。", "周末开放采摘，每位会员可带两名家属。", new String[] { "免费采摘", "蔬果配送" }, new int[] { -1, 1 });
		base("morejd", "更多会员基地精彩内容，敬请期待。", "高尔夫、温泉等会员专享服务。", "10000");
		sub("morejd", "morejd01", "VIP高尔夫练习场", "广州市白云区机场路300号", "020-83004002", false,
				"钻卡会员专享。", "请电话联系预约。", new String[] { "练习球" }, new int[] { 1 });
		sub("morejd", "morejd02", "温泉度假村", "清远市清城区温泉大道", "0763-83004003", true,
				"温泉及客房优惠。", "请提前三天预约。", new String[] { "温泉门票" }, new int[] { 1 });

		// 电脑管家：李四有一单在营业厅登记、后台录入的订单，没有期望时段、订单类型和下单渠道
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("Orderid", "DN" + TODAY.plusDays(2).toString().replace("-", "") + "999");
		o.put("City", "gz");
		o.put("District", "gz2");
		o.put("UserName", "李四");
		o.put("Phone", "13312345678");
		o.put("Address", "荔湾区中山八路");
		o.put("ServeTime", TODAY.plusDays(2).toString());
		STEWARD.computeIfAbsent("13312345678", k -> new ArrayList<Map<String, String>>()).add(o);
	}

	static void act(int cata, String id, String name, int from, int to, int[] score, int rank, int limit, String must,
			String comm, boolean recomm, String pic, String content) {
		Act a = new Act();
		a.cata = cata;
		a.id = id;
		a.name = name;
		a.start = TODAY.plusDays(from);
		a.end = TODAY.plusDays(to);
		a.score = score;
		a.rank = rank;
		a.limit = limit;
		a.must = must;
		a.comm = comm;
		a.recomm = recomm;
		a.pic = pic;
		a.content = content;
		ACTS.add(a);
	}

	static void base(String code, String intro, String content, String phone) {
		Base b = new Base();
		b.intro = intro;
		b.content = content;
		b.phone = phone;
		BASES.put(code, b);
	}

	static void sub(String base, String code, String name, String addr, String phone, boolean book, String intro,
			String content, String[] services, int[] quota) {
		Sub s = new Sub();
		s.base = base;
		s.code = code;
		s.name = name;
		s.addr = addr;
		s.phone = phone;
		s.book = book;
		s.intro = intro;
		s.content = content;
		s.services = services;
		s.quota = quota;
		BASES.get(base).subs.add(s);
	}

	public static synchronized String reply(String businessId, Map<String, String> f, Account a) {
		if ("v1042".equals(businessId)) {
			return activities(f);
		}
		if ("v1080".equals(businessId)) {
			String r = nextBaseReply;
			nextBaseReply = null;
			return r != null ? r : base(f);
		}
		if (a == null) {
			return Reply.fail("请先登录").toString();
		}
		switch (businessId) {
		case "v1041":
			return signUp(f, a);
		case "v1043":
			return mySignUps(a);
		case "v1071":
			return counts(Reply.ok(), a);
		case "v1072":
			return bookSteward(f, a);
		case "v1073":
			return stewardOrders(f, a);
		case "v1081":
			return quotas(f, a);
		case "v1082":
			return bookClub(f, a);
		default:
			return Reply.fail("不支持的业务").toString();
		}
	}

	static String value(Map<String, String> f, String key) {
		String s = f.get(key);
		return s == null ? "" : s.trim();
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** 不早于今天的 yyyy-MM-dd 日期，否则 null */
	static LocalDate day(String s) {
		try {
			LocalDate d = LocalDate.parse(s);
			return d.isBefore(LocalDate.now()) ? null : d;
		} catch (Exception e) {
			return null;
		}
	}

	static Act find(String id) {
		for (Act x : ACTS) {
			if (x.id.equals(id)) {
				return x;
			}
		}
		return null;
	}

	// v1042 活动列表：按类别分页（CurPageNO 从1开始，0 视为1），结束日期晚的在前
	static String activities(Map<String, String> f) {
		int cata = num(value(f, "ActCata"), 0);
		List<Act> list = new ArrayList<Act>();
		for (Act x : ACTS) {
			if (x.cata == cata) {
				list.add(x);
			}
		}
		list.sort(Comparator.comparing((Act x) -> x.end).reversed());
		int page = Math.max(1, num(value(f, "CurPageNO"), 1));
		Reply r = Reply.ok().tag("TotalPageNO", (list.size() + PAGE - 1) / PAGE);
		for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
			Act x = list.get(i);
			r.record().tag("ActivityId", x.id).tag("ActivityName", x.name).tag("StartTime", x.start).tag("EndTime", x.end)
					.tag("Content", x.content).tag("LimtCount", x.limit).tag("LatnId", "").tag("IsFree", x.score == null ? 1 : 0)
					.tag("AllowRank", x.rank).tag("Pic", x.pic);
			for (int l = 0; l < 5; l++) {
				r.tag("JoinScore" + l, x.score == null ? 0 : x.score[l]);
			}
			r.tag("MustInfo", x.must).tag("CommStr1", x.comm).tag("Recomm", x.recomm ? 1 : 0);
		}
		return r.toString();
	}

	// v1041 报名：检查与应用 AntivetDetailInfoActivity 相同（人数、级别、积分），另拒绝未知、已结束和不能线上报名的活动
	static String signUp(Map<String, String> f, Account a) {
		Act x = find(value(f, "ActivityId"));
		if (x == null) {
			return Reply.fail("活动不存在").toString();
		}
		if (x.end.isBefore(LocalDate.now())) {
			return Reply.fail("本活动已结束").toString();
		}
		if (x.limit == 0) {
			return Reply.fail("本活动不能在线报名，请电话联系").toString();
		}
		int peer = num(value(f, "PeerNum"), 0);
		if (peer < 1) {
			return Reply.fail("请输入报名人数").toString();
		}
		if (x.limit > 0 && peer > x.limit) {
			return Reply.fail("报名人数大于人数限制").toString();
		}
		// 级别：1 钻卡最高 … 4 初级，0 普通；AllowRank 为0时所有用户可报名
		if (x.rank > 0 && (a.vipLevel == 0 || a.vipLevel > x.rank)) {
			return Reply.fail("会员级别不足").toString();
		}
		int need = x.score == null ? 0 : x.score[a.vipLevel];
		if (a.usableScore < need) {
			return Reply.fail("积分不足").toString();
		}
		String cardId = value(f, "CardId");
		if (x.must.contains("CardId") && cardId.length() < 15) {
			return Reply.fail("请填写正确的证件号码").toString();
		}
		a.usableScore -= need;
		Map<String, String> s = new LinkedHashMap<String, String>();
		s.put("Id", String.valueOf(++seq));
		s.put("Activityid", x.id);
		s.put("ActivityName", x.name);
		s.put("Name", value(f, "UserName"));
		s.put("Sex", value(f, "Sex"));
		s.put("Tel", value(f, "Tel"));
		s.put("Phone", value(f, "Phone"));
		s.put("Certinum", cardId);
		s.put("PeopleNum", String.valueOf(peer));
		s.put("CommStr1", value(f, "CommStr1"));
		s.put("AppTime", LocalDateTime.now().format(TIME));
		SIGNUPS.computeIfAbsent(a.uid, k -> new ArrayList<Map<String, String>>()).add(0, s);
		return Reply.ok().toString();
	}

	// v1043 我的报名：活动结束前 Status 0 已报名，结束后 2 已过期
	static String mySignUps(Account a) {
		Reply r = Reply.ok();
		for (Map<String, String> s : SIGNUPS.getOrDefault(a.uid, new ArrayList<Map<String, String>>())) {
			r.record();
			for (Map.Entry<String, String> e : s.entrySet()) {
				r.tag(e.getKey(), e.getValue());
			}
			r.tag("Status", find(s.get("Activityid")).end.isBefore(LocalDate.now()) ? 2 : 0);
		}
		return r.toString();
	}

	// v1080 会员基地：club 在前，随后基地字段，每个分基地一个 RecordSet
	static String base(Map<String, String> f) {
		String code = value(f, "Jddm");
		Base b = BASES.get(code);
		if (b == null) {
			return Reply.fail("没有该会员基地").toString();
		}
		Reply r = Reply.ok().tag("club", code).tag("jdjj", b.intro).tag("Jdcontent", b.content).tag("jdpic", "club/" + code + ".png")
				.tag("jdphone", b.phone);
		for (Sub s : b.subs) {
			String pic = "club/" + s.code + "_";
			r.record().tag("Jddm", code).tag("Jddmsub", s.code).tag("Jdmcsub", s.name).tag("Jdwzsub", s.addr)
					.tag("Jdpicsub", pic + "pic.png").tag("Jdheaderpicsub", pic + "head.png").tag("Jdwzpicsub", pic + "map.png")
					.tag("Jdphonesub", s.phone).tag("Jj", s.intro).tag("Content", s.content).tag("Yybz", s.book ? 1 : 0);
		}
		return r.toString();
	}

	static Sub findSub(String code) {
		for (Base b : BASES.values()) {
			for (Sub s : b.subs) {
				if (s.code.equals(code)) {
					return s;
				}
			}
		}
		return null;
	}

	// v1081 分基地服务次数：基本次数按级别放大（钻卡3倍、金卡2倍、银卡和初级1倍、普通0），-1 不限
	static String quotas(Map<String, String> f, Account a) {
		Sub s = findSub(value(f, "Jddmsub"));
		if (s == null) {
			return Reply.fail("没有该会员基地").toString();
		}
		int times = new int[] { 0, 3, 2, 1, 1 }[a.vipLevel];
		Reply r = Reply.ok();
		for (int i = 0; i < s.services.length; i++) {
			r.record().tag("Fwxmid", s.code + "-" + (i + 1)).tag("Fwxmmc", s.services[i])
					.tag("Fwxmye", s.quota[i] < 0 ? -1 : s.quota[i] * times);
		}
		return r.toString();
	}

	// v1082 分基地预约
	static String bookClub(Map<String, String> f, Account a) {
		Sub s = findSub(value(f, "Jddmsub"));
		if (s == null || !s.base.equals(value(f, "Jddm"))) {
			return Reply.fail("没有该会员基地").toString();
		}
		if (!s.book) {
			return Reply.fail("该基地活动不可预约，请电话联系，谢谢！").toString();
		}
		if (value(f, "Lxr").isEmpty() || value(f, "Lxdh").isEmpty()) {
			return Reply.fail("请填写联系人和联系电话").toString();
		}
		if (day(value(f, "Yysj")) == null) {
			return Reply.fail("您预约的日期已过期，请填写正确日期！").toString();
		}
		CLUB_BOOKINGS.add(new String[] { a.uid, s.base, s.code, value(f, "Lxr"), value(f, "Lxdh"), value(f, "Yysj") });
		return Reply.ok().toString();
	}

	/** 测试用：该号码的会员基地预约，每条 {号码, 基地, 分基地, 联系人, 联系电话, 日期} */
	public static synchronized List<String[]> clubBookings(String uid) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] b : CLUB_BOOKINGS) {
			if (b[0].equals(uid)) {
				list.add(b);
			}
		}
		return list;
	}

	// v1071 电脑管家次数：MfCount 为免费总次数，UsedMfCount 为已用次数，RemScore 为可用积分
	static String counts(Reply r, Account a) {
		return r.tag("MfCount", a.mfCount).tag("UsedMfCount", a.usedMfCount).tag("RemScore", a.usableScore).toString();
	}

	static final String[] CITY = { "广州", "gz", "深圳", "sz", "珠海", "zh", "中山", "zs", "东莞", "dg", "佛山", "fs", "潮州", "cz",
			"河源", "hy", "惠州", "hz", "江门", "jm", "揭阳", "jy", "茂名", "mm", "梅州", "mz", "清远", "qy", "韶关", "sg", "汕头", "st",
			"汕尾", "sw", "云浮", "yf", "阳江", "yj", "湛江", "zj", "肇庆", "zq" };
	/** 各地市缺省区县（其它）；广州、深圳按地址中的区名 */
	static final Map<String, String> OTHER = new HashMap<String, String>();
	static final Map<String, String[]> DISTRICT = new HashMap<String, String[]>();
	static {
		for (String c : "gz sz zh cz hy jm jy mm mz sg st sw yf yj zj".split(" ")) {
			OTHER.put(c, c + "100");
		}
		OTHER.put("zs", "zs1");
		OTHER.put("dg", "dg1");
		OTHER.put("fs", "fs6");
		OTHER.put("qy", "qy9");
		OTHER.put("zq", "zq1");
		OTHER.put("hz", "");
		DISTRICT.put("gz", "越秀 荔湾 海珠 天河 白云 黄埔 番禺 花都 南沙 萝岗 增城 从化".split(" "));
		DISTRICT.put("sz", "福田 罗湖 南山 宝安 龙岗 盐田".split(" "));
	}

	// v1072 预约上门：日期不早于今天、时段 0/1/2、还有免费次数
	static String bookSteward(Map<String, String> f, Account a) {
		String date = value(f, "ServeTime");
		if (day(date) == null) {
			return Reply.fail("您预约的日期已过期，请填写正确日期！").toString();
		}
		String time = value(f, "RequestServeTime");
		if (!time.matches("[012]")) {
			return Reply.fail("请选择服务时间").toString();
		}
		if (a.mfCount - a.usedMfCount < 1) {
			return Reply.fail("您可预约次数不够，预约失败！").toString();
		}
		String address = value(f, "Address");
		// 地市：地址中最后出现的地市名（应用把所选地市接在地址后面），否则广州
		String city = "gz";
		int at = -1;
		for (int i = 0; i < CITY.length; i += 2) {
			int k = address.lastIndexOf(CITY[i]);
			if (k > at) {
				at = k;
				city = CITY[i + 1];
			}
		}
		String district = OTHER.get(city);
		String[] names = DISTRICT.get(city);
		for (int i = 0; names != null && i < names.length; i++) {
			if (address.contains(names[i])) {
				district = city + (i + 1);
			}
		}
		a.usedMfCount++;
		Map<String, String> o = new LinkedHashMap<String, String>();
		o.put("Orderid", "DN" + date.replace("-", "") + (++seq));
		o.put("Type", "1");
		o.put("City", city);
		o.put("District", district);
		o.put("UID", a.uid);
		o.put("CustNbr", a.custNbr);
		o.put("NameHold", "1");
		o.put("UserName", value(f, "UserName"));
		o.put("Phone", value(f, "Phone"));
		o.put("Address", address);
		o.put("RequestServeTime", time);
		o.put("OrderType", value(f, "OrderType").matches("[0-3]") ? value(f, "OrderType") : "0");
		o.put("CommitType", "4");
		o.put("ServeTime", date);
		STEWARD.computeIfAbsent(a.uid, k -> new ArrayList<Map<String, String>>()).add(0, o);
		return counts(Reply.ok(), a);
	}

	// v1073 电脑管家订单：新的在前，每页 PAGE 条
	static String stewardOrders(Map<String, String> f, Account a) {
		List<Map<String, String>> list = STEWARD.getOrDefault(a.uid, new ArrayList<Map<String, String>>());
		int page = Math.max(1, num(value(f, "CurPageNO"), 1));
		Reply r = Reply.ok().tag("TotalPageNO", (list.size() + PAGE - 1) / PAGE);
		for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
			r.record();
			for (Map.Entry<String, String> e : list.get(i).entrySet()) {
				r.tag(e.getKey(), e.getValue());
			}
		}
		return r.toString();
	}
}
