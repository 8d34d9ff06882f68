/*
 * Builds request XML and parses response XML for three server calls of a computer-service booking
 * feature: querying available service counts, placing a booking, and listing the user's bookings
 * page by page. Each build method fills an ordered header map from the User (session, number,
 * area, customer, user type) and, where needed, a body map, then hands both to
 * NetworkUtil.buildXml. Each parse method walks the response with an Android pull parser and picks
 * values by case-insensitive tag name. It returns a map keyed by ResultType and ResultInfo, plus a
 * payload. Two static lookup tables are filled on first use and shared by all instances; they turn
 * city and district codes in order records into display names.
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.ComputerStewardCount;
import com.gd.ctvip.model.ComputerStewardOrder;
import com.gd.ctvip.model.User;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances carry no fields of their own; only the two static tables below are shared, so every
 * instance gives the same lookups.
 */
public class ComputerStewardUtil {

	/**
	 * Maps a two-letter city code to its display name; it is empty until the first getCityName
	 * call fills it.
	 */
	private static HashMap<String, String> cityMap = new HashMap<String, String>(
			20);
	/**
	 * Maps a district key, made of a city code followed by a number, to its display name; it is
	 * empty until the first getDistrictName call fills it.
	 */
	private static HashMap<String, String> directMap = new HashMap<String, String>(
			50);

	/**
	 * Fills the city table if it is still empty, then looks the code up; an unknown or empty code
	 * yields null, and that null is what gets stored as the order's city.
	 */
	private String getCityName(String cityCode) {
		// The emptiness check is the only guard, so the table is filled once per process and later
		// calls go straight to the lookup.
		if (cityMap.size() == 0) {
			cityMap.put("gz", "广州");
			cityMap.put("sz", "深圳");
			cityMap.put("zh", "珠海");
			cityMap.put("zs", "中山");
			cityMap.put("dg", "东莞");
			cityMap.put("fs", "佛山");
			cityMap.put("cz", "潮州");
			cityMap.put("hy", "河源");
			cityMap.put("hz", "惠州");
			cityMap.put("jm", "江门");
			cityMap.put("jy", "揭阳");
			cityMap.put("mm", "茂名");
			cityMap.put("mz", "梅州");
			cityMap.put("qy", "清远");
			cityMap.put("sg", "韶关");
			cityMap.put("st", "汕头");
			cityMap.put("sw", "汕尾");
			cityMap.put("yf", "云浮");
			cityMap.put("yj", "阳江");
			cityMap.put("zj", "湛江");
			cityMap.put("zq", "肇庆");
		}
		return cityMap.get(cityCode);
	}

	/**
	 * Works like getCityName but on district keys; for example "sz3" returns the name stored under
	 * that exact key, while "sz" alone or an unlisted number returns null.
	 */
	private String getDistrictName(String districtCode) {
		// Number suffixes are neither contiguous nor always starting at 1: fs starts at 6, qy runs
		// from 7 to 21 out of order, and many cities add a 100 entry, so callers must pass the
		// exact key the server sends.
		if (directMap.size() == 0) {
			directMap.put("gz1", "越秀区");
			directMap.put("gz2", "荔湾区");
			directMap.put("gz3", "海珠区");
			directMap.put("gz4", "天河区");
			directMap.put("gz5", "白云区");
			directMap.put("gz6", "黄埔区");
			directMap.put("gz7", "番禺区");
			directMap.put("gz8", "花都区");
			directMap.put("gz9", "南沙区");
			directMap.put("gz10", "萝岗区");
			directMap.put("gz11", "增城市");
			directMap.put("gz12", "从化市");
			directMap.put("gz100", "其它");

			directMap.put("sz1", "福田区");
			directMap.put("sz2", "罗湖区");
			directMap.put("sz3", "南山区");
			directMap.put("sz4", "宝安区");
			directMap.put("sz5", "龙岗区");
			directMap.put("sz6", "盐田区");
			directMap.put("sz100", "其它");

			directMap.put("zh1", "香洲区");
			directMap.put("zh2", "斗门区");
			directMap.put("zh3", "金湾区");
			directMap.put("zh100", "其它");

			directMap.put("zs1", "石岐");
			directMap.put("zs2", "东区");
			directMap.put("zs3", "西区");
			directMap.put("zs4", "环城");
			directMap.put("zs5", "中山港");
			directMap.put("zs6", "五桂山");
			directMap.put("zs7", "港口");
			directMap.put("zs8", "三角");
			directMap.put("zs9", "民众");
			directMap.put("zs10", "南朗");
			directMap.put("zs11", "三乡");
			directMap.put("zs12", "坦洲");
			directMap.put("zs13", "神湾");
			directMap.put("zs14", "板芙");
			directMap.put("zs15", "大涌");
			directMap.put("zs16", "沙溪");
			directMap.put("zs17", "横栏");
			directMap.put("zs18", "古镇");
			directMap.put("zs19", "小榄");
			directMap.put("zs20", "东凤");
			directMap.put("zs21", "南头");
			directMap.put("zs22", "阜沙");
			directMap.put("zs23", "黄圃");
			directMap.put("zs24", "东升");

			directMap.put("dg1", "莞城");
			directMap.put("dg2", "南城");
			directMap.put("dg3", "万江");
			directMap.put("dg4", "东城");
			directMap.put("dg5", "松山湖");

			directMap.put("fs6", "禅城市区");
			directMap.put("fs7", "禅城南庄");
			directMap.put("fs8", "南海桂城");
			directMap.put("fs9", "南海大沥");
			directMap.put("fs10", "南海罗村");
			directMap.put("fs11", "南海里水");
			directMap.put("fs12", "南海狮山");
			directMap.put("fs13", "南海丹灶");
			directMap.put("fs14", "南海西樵");
			directMap.put("fs15", "南海九江");
			directMap.put("fs16", "顺德大良");
			directMap.put("fs17", "顺德伦教");
			directMap.put("fs18", "顺德容桂");
			directMap.put("fs19", "顺德北滘");
			directMap.put("fs20", "顺德陈村");
			directMap.put("fs21", "顺德乐从");
			directMap.put("fs22", "顺德龙江");
			directMap.put("fs23", "顺德勒流");
			directMap.put("fs24", "顺德杏坛");
			directMap.put("fs25", "顺德均安");
			directMap.put("fs26", "三水西南");
			directMap.put("fs27", "三水乐平");
			directMap.put("fs28", "三水大塘");
			directMap.put("fs29", "三水芦苞");
			directMap.put("fs30", "三水白坭");
			directMap.put("fs31", "高明杨和");
			directMap.put("fs32", "高明荷城");
			directMap.put("fs33", "高明明城");
			directMap.put("fs34", "高明更合");

			directMap.put("cz1", "湘桥区");
			directMap.put("cz2", "潮安县");
			directMap.put("cz3", "饶平县");
			directMap.put("cz100", "其它");

			directMap.put("hy1", "源城区");
			directMap.put("hy2", "紫金县");
			directMap.put("hy3", "龙川县");
			directMap.put("hy4", "连平县");
			directMap.put("hy5", "和平县");
			directMap.put("hy6", "东源县");
			directMap.put("hy100", "其它");

			directMap.put("jm1", "江海区");
			directMap.put("jm2", "蓬江区");
			directMap.put("jm3", "新会区");
			directMap.put("jm4", "台山市");
			directMap.put("jm5", "开平市");
			directMap.put("jm6", "鹤山市");
			directMap.put("jm7", "恩平市");
			directMap.put("jm100", "其它");

			directMap.put("jy1", "榕城区");
			directMap.put("jy2", "普宁市");
			directMap.put("jy3", "揭东县");
			directMap.put("jy4", "揭西县");
			directMap.put("jy5", "惠来县");
			directMap.put("jy100", "其它");

			directMap.put("mm1", "茂南区");
			directMap.put("mm2", "茂港区");
			directMap.put("mm3", "高州市");
			directMap.put("mm4", "化州市");
			directMap.put("mm5", "信宜市");
			directMap.put("mm6", "电白县");
			directMap.put("mm100", "其它");

			directMap.put("mz1", "梅江区");
			directMap.put("mz2", "兴宁市");
			directMap.put("mz3", "梅县");
			directMap.put("mz4", "大埔县");
			directMap.put("mz5", "丰顺县");
			directMap.put("mz6", "五华县");
			directMap.put("mz7", "平远县");
			directMap.put("mz8", "蕉岭县");
			directMap.put("mz100", "其它");

			directMap.put("qy7", "连山");
			directMap.put("qy8", "连南");
			directMap.put("qy9", "清城（新城）");
			directMap.put("qy10", "清城（旧城）");
			directMap.put("qy11", "清城乡镇");
			directMap.put("qy20", "清新县城");
			directMap.put("qy21", "清新乡镇");
			directMap.put("qy16", "佛冈县城");
			directMap.put("qy17", "佛冈乡镇");
			directMap.put("qy12", "英德市区");
			directMap.put("qy13", "英德乡镇");
			directMap.put("qy14", "连州市区");
			directMap.put("qy15", "连州乡镇");
			directMap.put("qy18", "阳山市区");
			directMap.put("qy19", "阳山乡镇");
			directMap.put("sg1", "浈江区");
			directMap.put("sg2", "武江区");
			directMap.put("sg3", "曲江区");
			directMap.put("sg4", "乐昌市");
			directMap.put("sg5", "南雄市");
			directMap.put("sg6", "始兴县");
			directMap.put("sg7", "仁化县");
			directMap.put("sg8", "翁源县");
			directMap.put("sg9", "新丰县");
			directMap.put("sg10", "乳源瑶族自治县");
			directMap.put("sg100", "其它");

			directMap.put("st1", "金平区");
			directMap.put("st2", "龙湖区");
			directMap.put("st3", "濠江区");
			directMap.put("st4", "潮阳区");
			directMap.put("st5", "潮南区");
			directMap.put("st6", "澄海区");
			directMap.put("st7", "南澳县");
			directMap.put("st100", "其它");

			directMap.put("sw1", "城区");
			directMap.put("sw2", "陆丰市");
			directMap.put("sw3", "海丰县");
			directMap.put("sw4", "陆河县");
			directMap.put("sw100", "其它");

			directMap.put("yf1", "云城区");
			directMap.put("yf2", "罗定市");
			directMap.put("yf3", "新兴县");
			directMap.put("yf4", "郁南县");
			directMap.put("yf5", "云安县");
			directMap.put("yf100", "其它");

			directMap.put("yj1", "江城区");
			directMap.put("yj2", "阳春市");
			directMap.put("yj3", "阳西县");
			directMap.put("yj4", "阳东县");
			directMap.put("yj100", "其它");

			directMap.put("zj1", "赤坎区");
			directMap.put("zj2", "霞山区");
			directMap.put("zj3", "坡头区");
			directMap.put("zj4", "麻章区");
			directMap.put("zj5", "廉江市");
			directMap.put("zj6", "雷州市");
			directMap.put("zj7", "吴川市");
			directMap.put("zj8", "遂溪县");
			directMap.put("zj9", "徐闻县");
			directMap.put("zj100", "其它");

			directMap.put("zq1", "其它");
		}
		return directMap.get(districtCode);
	}

	/**
	 * 构建查询可用电脑管家预约次数请求报文
	 * @param user 用户
	 * @return String 返回请求报文
	 */
	public String buildFindComputerCountQuery(User user) {
		// LinkedHashMap keeps put order, so the header fields reach buildXml in the order written
		// here.
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		// The business ID selects the server operation; the three builders differ mainly in this
		// value and in their body map.
		sourceInfo.put("BusinessID", "v1071");
		sourceInfo.put("SessId", T.stringValue(user.getSeesId(), ""));
		sourceInfo.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(), ""));
		// User type is the constant "2" in every builder here.
		sourceInfo.put("UserType", "2");
		sourceInfo.put("VipLevel",
				T.stringValue(String.valueOf(user.getVipLevel()), ""));
		// Passing null as the body means this query sends only the header fields.
		return NetworkUtil.buildXml(sourceInfo, null);
	}

	/**
	 * 解析电脑管家可用次数查询
	 * @param strResponse 服务器返回的数据
	 * @return Map<String, Object> Map中传回免费服务次数和剩余积分
	 */
	public Map<String, Object> parseFindComputerCountQuery(String strResponse) {
		// ResultType is set on every path; the other keys depend on which path is taken.
		Map<String, Object> msgMap = new HashMap<String, Object>(4);
		// A blank response skips parsing and yields an invalid-data code with a fixed failure
		// message.
		if (T.isBlank(strResponse)) {

			msgMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			msgMap.put("ResultInfo", "查询失败");
		} else {
			String resultType = "";
			String resultInfo = "";
			ComputerStewardCount computerStewardCount = new ComputerStewardCount();
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(new StringReader(strResponse));
				int eventType = parser.getEventType();
				// Only START_TAG events are acted on; every other event is stepped past by the
				// next() call at the bottom of the loop.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// nextText moves the parser to the matching END_TAG, and getName there
						// returns the same name, so the later checks in this case see the same tag
						// and at most one branch acts per start tag.
						if ("MfCount".equalsIgnoreCase(parser.getName())) {
							// 剩余免费次数
							computerStewardCount.setFreeCount(T
									.stringValue(parser.nextText(), ""));
						}
						if ("UsedMfCount".equalsIgnoreCase(parser.getName())) {
							// 已用免费次数
							computerStewardCount.setUsedFreeCount(T
									.stringValue(parser.nextText(), ""));
						}
						if ("RemScore".equalsIgnoreCase(parser.getName())) {
							// 剩余积分
							computerStewardCount.setRemScore(T
									.stringValue(parser.nextText(), ""));
						}
						// ResultType and ResultInfo are matched wherever they appear in the
						// document; a later occurrence overwrites an earlier one.
						if ("ResultType".equalsIgnoreCase(parser.getName())) {
							resultType = T.stringValue(
									parser.nextText(), "");
						}
						if ("ResultInfo".equalsIgnoreCase(parser.getName())) {
							resultInfo = T.stringValue(
									parser.nextText(), "");
						}
						break;
					}
					eventType = parser.next();
				}

				// On success the method returns from inside the try with three keys: the two
				// result strings and the filled count object.
				msgMap.put("ResultType", resultType);
				msgMap.put("ResultInfo", resultInfo);
				msgMap.put("computerStewardCount", computerStewardCount);
				return msgMap;
			} catch (XmlPullParserException e) {
				// On a parse failure only ResultType is set to FAILED; ResultInfo and the count
				// object are absent, so callers must not assume those keys exist.
				msgMap.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
				e.printStackTrace();
			} catch (IOException e) {
				msgMap.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
				e.printStackTrace();
			}
		}

		return msgMap;
	}

	/**
	 * 构建电脑管家预约请求报文
	 * @param user 用户
	 * @param linkedName 预约人姓名
	 * @param linkedPhone 预约人电话
	 * @param bookDate 预约请求接受时间
	 * @param bookTime 预约服务时间
	 * @param address 服务地址
	 * @param orderType 是否积分服务
	 * @param accountID 会员卡号
	 * @param password 会员卡密码
	 * @return String 请求报文
	 */
	public String buildBookComputerOrder(User user, String linkedName,
			String linkedPhone, String bookDate, String bookTime,
			String address, String orderType, String accountID, String password) {
		// The header matches the count query except for the business ID; the body carries the
		// booking details.
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1072");
		sourceInfo.put("SessId", T.stringValue(user.getSeesId(), ""));
		sourceInfo.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(), ""));
		sourceInfo.put("UserType", "2");
		sourceInfo.put("VipLevel",
				T.stringValue(String.valueOf(user.getVipLevel()), ""));

		Map<String, String> sendData = new LinkedHashMap<String, String>(8);

		// A blank contact name falls back to the user's username, and a blank phone falls back to
		// the user's number; for example linkedName "" sends the username instead.
		sendData.put("UserName",
				T.isBlank(linkedName) ? T.stringValue(
						user.getUsername(), "") : linkedName);
		sendData.put("Phone", T.isBlank(linkedPhone) ? T
				.stringValue(user.getMdn(), "") : linkedPhone);
		// bookDate is sent as ServeTime and bookTime as RequestServeTime.
		sendData.put("ServeTime", T.stringValue(bookDate, ""));
		sendData.put("RequestServeTime", T.stringValue(bookTime, ""));
		sendData.put("Address", T.stringValue(address, ""));
		// OrderType falls back to "0", while the other body fields fall back to an empty string.
		sendData.put("OrderType", T.stringValue(orderType, "0"));
		sendData.put("AccountId", T.stringValue(accountID, ""));
		sendData.put("Password", T.stringValue(password, ""));

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * 解析电脑管家预约请求
	 * @param strResponse 服务器的响应
	 * @return Map<String, Object> Map中传回当前记录是否预约成功
	 */
	public Map<String, Object> parseBookComputerOrder(String strResponse) {
		// Reuses the count parser, so the result holds ResultType, ResultInfo and a
		// ComputerStewardCount whose fields are set only if the response carries MfCount,
		// UsedMfCount or RemScore tags.
		return parseFindComputerCountQuery(strResponse);
	}

	/**
	 * 构建我的电脑管家预约记录请求报文
	 * @param user 用户
	 * @param curPage 当前页码
	 * @return 字符串请求报文
	 */
	public String buildFindMyComputerOrderQuery(User user, String curPage) {
		// Unlike the other two builders, this header has no VipLevel entry.
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1073");
		sourceInfo.put("SessId", T.stringValue(user.getSeesId(), ""));
		sourceInfo.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(), ""));
		sourceInfo.put("UserType", "2");

		Map<String, String> sendData = new LinkedHashMap<String, String>(1);

		// If no page is given, the request asks for page "1".
		sendData.put("CurPageNO",
				T.stringValue(curPage, "1"));

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * 解析我的电脑管家预约记录
	 * @param strResponse 服务器响应
	 * @return Map<String, Object> 传回服务预约记录列表和总页数，解析失败时返回null
	 */
	public Map<String, Object> parseFindMyComputerOrderQuery(String strResponse) {
		// Stays null until START_DOCUMENT is seen, and is reset to null on a parse failure, which
		// gives the documented null return.
		Map<String, Object> msgMap = null;
		List<ComputerStewardOrder> computerStewardOrderList = null;
		ComputerStewardOrder computerStewardOrder = null;
		XmlPullParser parser = Xml.newPullParser();
		int eventType;
		int totalPage = 0;
		String resultType = "";
		String resultInfo = "";
		try {
			// A null response is fed to the parser as an empty string instead of being passed to
			// the StringReader.
			parser.setInput(new StringReader(T.stringValue(strResponse, "")));
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the map and list exist before
					// any tag is handled.
					msgMap = new HashMap<String, Object>();
					computerStewardOrderList = new ArrayList<ComputerStewardOrder>();
					break;
				case XmlPullParser.START_TAG:
					// A RecordSet start tag opens a new current order, and the field tags after it
					// are written into that order, so those tags are expected inside a RecordSet
					// element.
					if ("RecordSet".equalsIgnoreCase(parser.getName())) {
						computerStewardOrder = new ComputerStewardOrder();
					}

					if ("Orderid".equalsIgnoreCase(parser.getName())) {
						// 订单号
						computerStewardOrder.setOrderId(T
								.stringValue(parser.nextText(), ""));
					}
					if ("Type".equalsIgnoreCase(parser.getName())) {
						// 服务类型编号
						computerStewardOrder.setType(T.stringValue(
								parser.nextText(), ""));
					}
					// City and District hold codes that are turned into names through the static
					// tables; a code missing from the table leaves the field null.
					if ("City".equalsIgnoreCase(parser.getName())) {
						// 地市
						computerStewardOrder
								.setCity(getCityName(T.stringValue(
										parser.nextText(), "")));
					}
					if ("District".equalsIgnoreCase(parser.getName())) {
						// 区县
						computerStewardOrder
								.setDistrict(getDistrictName(T
										.stringValue(parser.nextText(), "")));
					}
					if ("UID".equalsIgnoreCase(parser.getName())) {
						// 发起者的手机号码
						computerStewardOrder.setUid(T.stringValue(
								parser.nextText(), ""));
					}
					if ("CustNbr".equalsIgnoreCase(parser.getName())) {
						// 客户标识
						computerStewardOrder.setCustNbr(T
								.stringValue(parser.nextText(), ""));
					}
					if ("NameHold".equalsIgnoreCase(parser.getName())) {
						// 是否实名制用户
						computerStewardOrder.setNameHold(T
								.stringValue(parser.nextText(), ""));
					}
					if ("UserName".equalsIgnoreCase(parser.getName())) {
						// 联系人
						computerStewardOrder.setLinkedName(T
								.stringValue(parser.nextText(), ""));
					}
					if ("Phone".equalsIgnoreCase(parser.getName())) {
						// 联系电话
						computerStewardOrder.setPhone(T.stringValue(
								parser.nextText(), ""));
					}
					if ("Address".equalsIgnoreCase(parser.getName())) {
						// 联系地址
						computerStewardOrder.setAddress(T
								.stringValue(parser.nextText(), ""));
					}
					if ("RequestServeTime".equalsIgnoreCase(parser.getName())) {
						// 期望服务时间
						computerStewardOrder.setRequestServerTime(T
								.stringValue(parser.nextText(), ""));
					}
					if ("OrderType".equalsIgnoreCase(parser.getName())) {
						// 是否积分服务
						computerStewardOrder.setOrderType(T
								.stringValue(parser.nextText(), ""));
					}
					if ("CommitType".equalsIgnoreCase(parser.getName())) {
						// 申请途径
						computerStewardOrder.setCommitType(T
								.stringValue(parser.nextText(), ""));
					}
					if ("ServeTime".equalsIgnoreCase(parser.getName())) {
						// 申请时间
						computerStewardOrder.setServerDate(T
								.stringValue(parser.nextText(), ""));
					}
					if ("ResultType".equalsIgnoreCase(parser.getName())) {
						resultType = T.stringValue(parser.nextText(),
								"");
					}
					if ("ResultInfo".equalsIgnoreCase(parser.getName())) {
						resultInfo = T.stringValue(parser.nextText(),
								"");
					}

					// TotalPageNO is read as an int, falling back to 0 when T.intValue cannot give
					// a number.
					if ("TotalPageNO".equalsIgnoreCase(parser.getName())) {
						totalPage = T.intValue(parser.nextText(), 0);
					}
					break;
				case XmlPullParser.END_TAG:
					// A RecordSet end tag appends the current order and clears it; for example,
					// two RecordSet elements give a two-element list in document order.
					if ("RecordSet".equalsIgnoreCase(parser.getName())) {
						computerStewardOrderList.add(computerStewardOrder);
						computerStewardOrder = null;
					}
					break;
				}
				eventType = parser.next();
			}

			// Besides the result strings, the map holds ResultList, which is empty if no RecordSet
			// appeared, and TotalPageNO as an Integer.
			msgMap.put("ResultType", resultType);
			msgMap.put("ResultInfo", resultInfo);
			msgMap.put("ResultList", computerStewardOrderList);
			msgMap.put("TotalPageNO", totalPage);
		} catch (XmlPullParserException e) {
			// A failure drops the whole result, including any records already parsed.
			msgMap = null;
			e.printStackTrace();
		} catch (IOException e) {
			msgMap = null;
			e.printStackTrace();
		}
		return msgMap;
	}

}
