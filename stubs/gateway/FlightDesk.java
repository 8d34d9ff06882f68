// Stand-in for the VIP gateway's flight service, not the app's code.
package gateway;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班：v1051 当日航班查询、v1052 城市天气、v1053 延误统计、v1054 航班短信订制。
 * 时间为当天日期 + 固定时刻（yyyy-MM-dd HH:mm）；未知的值不返回该字段。
 */
public class FlightDesk {

	/** 机场：三字码 -> {简称, 城市}（与 AirportNameUtil 一致） */
	static final Map<String, String[]> AIRPORTS = new LinkedHashMap<String, String[]>();
	/** 城市天气：城市 -> {天气, 温度, 风向, 风速, 风速单位, 能见度} */
	static final Map<String, String[]> WEATHER = new HashMap<String, String[]>();
	/** 延误统计：航班号 -> {未延误率, 半程准时率, 延误1小时率, 延误多小时率, 取消率} */
	static final Map<String, String[]> DELAYS = new HashMap<String, String[]>();
	/**
	 * 当日航班：航班号, 航空公司, 出发, 到达, 计划起飞, 计划到达, 预计起飞, 预计到达, 状态, 出发航站楼, 到达航站楼
	 * （null 为未知）
	 */
	static final String[][] FLIGHTS = {
		{"CA1301", "中国国际航空", "PEK", "CAN", "08:00", "11:15", "08:05", "11:05", "到达", "T3", "T2"},
		{"CA1352", "中国国际航空", "CAN", "PEK", "15:00", "18:10", "15:00", "18:10", "计划", "T2", "T3"},
		{"CA4307", "中国国际航空", "CTU", "PEK", "19:00", "21:40", "19:00", "21:40", "计划", "T2", "T3"},
		{"CZ3101", "中国南方航空", "CAN", "PEK", "09:00", "12:10", "09:10", "12:20", "起飞", "T2", "T2"},
		{"CZ3100", "中国南方航空", "PEK", "CAN", "18:00", "21:10", "18:00", "21:10", "计划", "T2", "T2"},
		{"CZ3539", "中国南方航空", "CAN", "SHA", "13:00", "15:10", "13:00", "15:10", "计划", "T2", "T2"},
		{"MU5301", "中国东方航空", "SHA", "CAN", "10:00", "12:30", "12:30", "15:00", "延误", "T2", "T2"},
		{"MU5137", "中国东方航空", "SHA", "PEK", "20:00", "22:15", "20:00", "22:15", "计划", "T2", "T2"},
		{"HU7808", "海南航空", "HAK", "PEK", "14:00", "17:40", "14:00", "17:40", "计划", "T1", "T1"},
		{"ZH9101", "深圳航空", "SZX", "PEK", "07:30", "10:45", "07:28", "10:35", "到达", "T3", "T3"},
		{"ZH9811", "深圳航空", "SZX", "HGH", "16:20", "18:30", "16:20", "18:30", "计划", "T3", "T3"},
		{"3U8731", "四川航空", "CTU", "CAN", "11:00", "13:20", null, null, "取消", "T1", "T2"},
		{"3U8888", "四川航空", "CTU", "SZX", "15:00", "17:10", "15:05", null, "备降", "T1", null},
		{"FM9311", "上海航空", "PVG", "SZX", "12:00", "14:40", "12:05", "14:45", "起飞", "T1", "T3"},
		{"MF8101", "厦门航空", "XMN", "PEK", "08:40", "11:40", "08:45", "11:35", "到达", "T3", "T2"},
		{"MF8525", "厦门航空", "HGH", "XMN", "18:00", "19:25", "18:00", "19:25", "计划", "T3", "T3"},
		{"SC4651", "山东航空", "TAO", "CAN", "09:30", "13:00", "11:10", "14:40", "延误", null, "T2"},
	};
	/** 已接受的短信订制：Uid, FlightNo, FlightDate, PassengerMobile, PickUpMobile */
	public static final List<Map<String, String>> REMINDERS = new ArrayList<Map<String, String>>();

	static {
		// 按计划起飞时间排序
		Arrays.sort(FLIGHTS, new Comparator<String[]>() {
			public int compare(String[] x, String[] y) {
				return x[4].compareTo(y[4]);
			}
		});
		airport("PEK", "北京", "北京");
		airport("SHA", "上海", "上海");
		airport("PVG", "上海浦东", "上海");
		airport("CAN", "广州", "广州");
		airport("SZX", "深圳", "深圳");
		airport("CTU", "成都", "成都");
		airport("HGH", "杭州", "杭州");
		airport("HAK", "海口", "海口");
		airport("XMN", "厦门", "厦门");
		airport("TAO", "青岛", "青岛");

		WEATHER.put("北京", new String[] {"晴", "18", "西北风", "4", "级", "20000"});
		WEATHER.put("上海", new String[] {"阴", "21", "东风", "3", "级", "12000"});
		WEATHER.put("广州", new String[] {"多云", "28", "东南风", "3", "级", "10000"});
		WEATHER.put("深圳", new String[] {"阵雨", "27", "南风", "2", "级", "8000"});
		WEATHER.put("成都", new String[] {"小雨", "19", "北风", "1", "级", "5000"});
		WEATHER.put("杭州", new String[] {"多云", "22", "东北风", "2", "级", "10000"});
		WEATHER.put("海口", new String[] {"雷阵雨", "30", "南风", "2", "级", "6000"});
		WEATHER.put("厦门", new String[] {"晴", "26", "东南风", "3", "级", "15000"});
		WEATHER.put("青岛", new String[] {"雾", "16", "东风", "2", "级", "800"});

		DELAYS.put("CA1301", new String[] {"86", "6", "5", "2", "1"});
		DELAYS.put("CA1352", new String[] {"78", "10", "7", "4", "1"});
		DELAYS.put("CA4307", new String[] {"72", "12", "9", "5", "2"});
		DELAYS.put("CZ3101", new String[] {"81", "9", "6", "3", "1"});
		DELAYS.put("CZ3100", new String[] {"75", "11", "8", "5", "1"});
		DELAYS.put("CZ3539", new String[] {"69", "14", "10", "5", "2"});
		DELAYS.put("MU5301", new String[] {"58", "15", "14", "10", "3"});
		DELAYS.put("MU5137", new String[] {"66", "13", "11", "8", "2"});
		DELAYS.put("HU7808", new String[] {"80", "8", "7", "4", "1"});
		DELAYS.put("ZH9101", new String[] {"90", "5", "3", "1", "1"});
		DELAYS.put("ZH9811", new String[] {"77", "10", "8", "4", "1"});
		DELAYS.put("3U8731", new String[] {"62", "12", "12", "9", "5"});
		DELAYS.put("3U8888", new String[] {"70", "11", "10", "6", "3"});
		DELAYS.put("FM9311", new String[] {"74", "12", "8", "5", "1"});
		DELAYS.put("MF8101", new String[] {"88", "6", "4", "1", "1"});
		DELAYS.put("SC4651", new String[] {"55", "16", "15", "11", "3"});
		// MF8525 无延误统计
	}

	static void airport(String code, String name, String city) {
		AIRPORTS.put(code, new String[] {name, city});
	}

	public static synchronized String reply(String businessId, Map<String, String> f, Account a) {
		if ("v1051".equals(businessId)) {
			return flights(f);
		} else if ("v1052".equals(businessId)) {
			return weather(f);
		} else if ("v1053".equals(businessId)) {
			return delays(f);
		} else if ("v1054".equals(businessId)) {
			return remind(f, a);
		}
		return Reply.fail("不支持的业务").toString();
	}

	/** v1051：FlightNo，或 DepCity + ArrCity（城市名、机场简称或三字码） */
	static String flights(Map<String, String> f) {
		String no = value(f, "FlightNo");
		String dep = value(f, "DepCity");
		String arr = value(f, "ArrCity");
		if (no.length() == 0 && (dep.length() == 0 || arr.length() == 0)) {
			return Reply.fail("请输入航班号或出发地和目的地").toString();
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Reply r = Reply.ok();
		for (String[] fl : FLIGHTS) {
			if (no.length() > 0 && !fl[0].equalsIgnoreCase(no)) {
				continue;
			}
			if ((dep.length() > 0 && !at(fl[2], dep)) || (arr.length() > 0 && !at(fl[3], arr))) {
				continue;
			}
			r.record();
			r.tag("FlightCompany", fl[1]);
			r.tag("FlightNo", fl[0]);
			r.tag("FlightDepcode", fl[2]);
			r.tag("FlightArrcode", fl[3]);
			r.tag("FlightDep", AIRPORTS.get(fl[2])[0]);
			r.tag("FlightArr", AIRPORTS.get(fl[3])[0]);
			optional(r, "FlightDeptimeReady", today, fl[4]);
			optional(r, "FlightArrtimeReady", today, fl[5]);
			optional(r, "FlightDeptime", today, fl[6]);
			optional(r, "FlightArrtime", today, fl[7]);
			r.tag("FlightState", fl[8]);
			if (fl[9] != null) {
				r.tag("FlightHTerminal", fl[9]);
			}
			if (fl[10] != null) {
				r.tag("FlightTerminal", fl[10]);
			}
		}
		return r.toString();
	}

	static void optional(Reply r, String tag, String today, String time) {
		if (time != null) {
			r.tag(tag, today + " " + time);
		}
	}

	/** 机场是否匹配：三字码、简称或城市 */
	static boolean at(String code, String place) {
		String[] ap = AIRPORTS.get(code);
		return code.equalsIgnoreCase(place) || ap[0].equals(place) || ap[1].equals(place);
	}

	/** v1052：CityNames 逗号分隔（城市或机场简称），按顺序每城一条记录 */
	static String weather(Map<String, String> f) {
		String names = value(f, "CityNames");
		if (names.length() == 0) {
			return Reply.fail("请输入城市").toString();
		}
		Reply r = Reply.ok();
		for (String name : names.split(",")) {
			name = name.trim();
			String city = name;
			for (String[] ap : AIRPORTS.values()) {
				if (ap[0].equals(name)) {
					city = ap[1];
				}
			}
			String[] w = WEATHER.get(city);
			r.record().tag("City", name);
			if (w == null) {
				r.tag("Type", "暂无");
			} else {
				r.tag("Type", w[0]).tag("Temperature", w[1]).tag("WindDirection", w[2])
						.tag("WindSpeed", w[3]).tag("WindSpeedUnit", w[4]).tag("Visib", w[5]);
			}
		}
		return r.toString();
	}

	/** v1053：FlightNo，或 DepCode + ArrCode */
	static String delays(Map<String, String> f) {
		String no = value(f, "FlightNo");
		String dep = value(f, "DepCode");
		String arr = value(f, "ArrCode");
		if (no.length() == 0 && dep.length() == 0 && arr.length() == 0) {
			return Reply.fail("请输入航班号或出发、到达机场").toString();
		}
		Reply r = Reply.ok();
		for (String[] fl : FLIGHTS) {
			String[] d = DELAYS.get(fl[0]);
			if (d == null || (no.length() > 0 && !fl[0].equalsIgnoreCase(no))
					|| (dep.length() > 0 && !fl[2].equalsIgnoreCase(dep))
					|| (arr.length() > 0 && !fl[3].equalsIgnoreCase(arr))) {
				continue;
			}
			r.record().tag("FlightNo", fl[0]).tag("Dep", fl[2]).tag("Arr", fl[3])
					.tag("DelayNone", d[0]).tag("DelayHalf", d[1]).tag("DelayHour", d[2])
					.tag("DelayHours", d[3]).tag("DelayCancel", d[4]);
		}
		return r.toString();
	}

	/** v1054：需登录；Operation 0 订制；成功 ResultType 为 100 */
	static String remind(Map<String, String> f, Account a) {
		if (a == null) {
			return Reply.fail("请先登录").toString();
		}
		if (!"0".equals(value(f, "Operation"))) {
			return Reply.fail("不支持的操作类型").toString();
		}
		String no = value(f, "FlightNo");
		String[] flight = null;
		for (String[] fl : FLIGHTS) {
			if (fl[0].equalsIgnoreCase(no)) {
				flight = fl;
			}
		}
		if (flight == null) {
			return Reply.fail("航班" + no + "不存在，无法订制").toString();
		}
		String date = value(f, "FlightDate");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		try {
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
				throw new ParseException(date, 0);
			}
			if (format.parse(date).before(format.parse(format.format(new Date())))) {
				return Reply.fail("航班日期已过期，请重新选择").toString();
			}
		} catch (ParseException e) {
			return Reply.fail("航班日期格式错误").toString();
		}
		String passenger = value(f, "PassengerMobile");
		String pickUp = value(f, "PickUpMobile");
		if (passenger.length() == 0 && pickUp.length() == 0) {
			return Reply.fail("请填写乘机人或接机人手机号码").toString();
		}
		Map<String, String> reminder = new LinkedHashMap<String, String>();
		reminder.put("Uid", a.uid);
		reminder.put("FlightNo", flight[0]);
		reminder.put("FlightDate", date);
		reminder.put("PassengerMobile", passenger);
		reminder.put("PickUpMobile", pickUp);
		REMINDERS.add(reminder);
		return new Reply().tag("ResultType", "100").tag("ResultInfo", "定制成功").toString();
	}

	static String value(Map<String, String> f, String key) {
		String v = f.get(key);
		return v == null ? "" : v.trim();
	}
}
