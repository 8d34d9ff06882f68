/*
 * Builds the XML request strings for the v1080, v1081 and v1082 business calls and parses their
 * XML replies into result maps. Each build method fills the same ordered header map from the
 * current user, adds its own body fields, and passes both maps to NetworkUtil.buildXml. Each parse
 * method walks the reply with an XmlPullParser, copies ResultType and ResultInfo plus any record
 * fields, and returns a map keyed by those names. A blank reply and a parser or IO error each
 * return early with a ResultType taken from SunGoalResultCode instead of the server's own value.
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.ClubInfo;
import com.gd.ctvip.model.ClubSerInfo;
import com.gd.ctvip.model.SubClubInfo;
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
 * 获取基地俱乐部相关的工具类
 * 
 */
public class BaseClubUtil {

	/**
	 * 获取基地俱乐部信息的请求字符串[v1080]
	 * 
	 * @param user
	 *            当前登录的用户
	 * @param baseClubCode
	 *            基地俱乐部代码
	 */
	public String buildBaseClubInfoQuery(User user, String baseClubCode) {
		String result = "";
		// LinkedHashMap keeps insertion order, so the header fields reach buildXml in exactly the
		// order they are put here.
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(6);
		sourceInfo.put("BusinessID", "v1080");
		// A null user still produces a complete header: each user-derived field becomes an empty
		// string, except LatnId, which becomes "200".
		sourceInfo.put("SessId",
				(user != null) ? T.stringValue(user.getSeesId(), "")
						: "");
		sourceInfo.put("Uid",
				(user != null) ? T.stringValue(user.getMdn(), "") : "");
		sourceInfo.put("LatnId",
				(user != null) ? T.stringValue(user.getLatId(), "200") : "200");
		sourceInfo
				.put("CustNbr",
						(user != null) ? T.stringValue(
								user.getCustNbr(), "") : "");
		// Concatenating the level with "" turns it into text before it is handed on with its
		// fallback.
		sourceInfo.put("VipLevel",
				(user != null) ? T.stringValue(
						user.getVipLevel() + "", "") : "");
		// UserType is the fixed value "2" whatever the user.
		sourceInfo.put("UserType", "2");

		Map<String, String> sendData = new LinkedHashMap<String, String>(1);
		// The club code goes into the body unchanged, with none of the null handling applied to
		// the header fields.
		sendData.put("Jddm", baseClubCode);

		result = NetworkUtil.buildXml(sourceInfo, sendData);
		return result;
	}

	/**
	 * 获取基地俱乐部服务的请求字符串[v1081]
	 * 
	 * @param user
	 *            当前登录的用户
	 * @param subClubCode
	 *            机场俱乐部代码
	 */
	public String buildClubSerInfoQuery(User user, String subClubCode) {
		String result = "";
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(6);
		// The header is built the same way as in buildBaseClubInfoQuery; only BusinessID differs.
		sourceInfo.put("BusinessID", "v1081");
		sourceInfo.put("SessId",
				(user != null) ? T.stringValue(user.getSeesId(), "")
						: "");
		sourceInfo.put("Uid",
				(user != null) ? T.stringValue(user.getMdn(), "") : "");
		sourceInfo.put("LatnId",
				(user != null) ? T.stringValue(user.getLatId(), "200") : "200");
		sourceInfo
				.put("CustNbr",
						(user != null) ? T.stringValue(
								user.getCustNbr(), "") : "");
		sourceInfo.put("VipLevel",
				(user != null) ? T.stringValue(
						user.getVipLevel() + "", "") : "");
		sourceInfo.put("UserType", "2");

		Map<String, String> sendData = new LinkedHashMap<String, String>(1);
		// The body carries only the sub-club code, under Jddmsub.
		sendData.put("Jddmsub", subClubCode);

		result = NetworkUtil.buildXml(sourceInfo, sendData);
		return result;
	}

	/**
	 * 获取基地俱乐部服务预约的请求字符串[v1082]
	 * 
	 * @param user
	 *            当前登录的用户
	 * @param baseClubCode
	 *            基地俱乐部代码
	 * @param subClubCode
	 *            机场俱乐部代码
	 * @param linkName
	 *            联系人
	 * @param linkPhone
	 *            联系电话
	 * @param serDate
	 *            预约时间
	 */
	public String buildClubSerBook(User user, String baseClubCode,
			String subClubCode, String linkName, String linkPhone,
			String serDate) {
		String result = "";
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(6);
		// The header matches the other two builders apart from BusinessID v1082.
		sourceInfo.put("BusinessID", "v1082");
		sourceInfo.put("SessId",
				(user != null) ? T.stringValue(user.getSeesId(), "")
						: "");
		sourceInfo.put("Uid",
				(user != null) ? T.stringValue(user.getMdn(), "") : "");
		sourceInfo.put("LatnId",
				(user != null) ? T.stringValue(user.getLatId(), "200") : "200");
		sourceInfo
				.put("CustNbr",
						(user != null) ? T.stringValue(
								user.getCustNbr(), "") : "");
		sourceInfo.put("VipLevel",
				(user != null) ? T.stringValue(
						user.getVipLevel() + "", "") : "");
		sourceInfo.put("UserType", "2");

		// The five body fields keep the order Jddm, Jddmsub, Lxr, Lxdh, Yysj; serDate is passed
		// through as given, with no format check here.
		Map<String, String> sendData = new LinkedHashMap<String, String>(5);
		sendData.put("Jddm", baseClubCode);
		sendData.put("Jddmsub", subClubCode);
		sendData.put("Lxr", linkName);
		sendData.put("Lxdh", linkPhone);
		sendData.put("Yysj", serDate);

		result = NetworkUtil.buildXml(sourceInfo, sendData);
		return result;
	}

	/**
	 * 解析基地俱乐部信息[v1080]
	 * 
	 * @param xmlResult
	 *            返回结果字符串
	 * @return map ResultType:返回结果标识（-3--网络连接失败）
	 *         ResultInfo:返回错误信息ResultObject:俱乐部信息
	 */
	public Map<String, Object> parseBaseClubInfoQuery(String xmlResult) {
		// Both start as empty strings, so a reply without ResultType or ResultInfo tags still
		// returns those keys, with empty values.
		String resultType = "";
		String resultInfo = "";
		Map<String, Object> map = new HashMap<String, Object>(4);
		// A blank reply is reported as a connection failure, with the message "网络连接失败！". The map
		// then has no ResultObject key.
		if (T.isBlank(xmlResult)) {
			resultType = String.valueOf(SunGoalResultCode.INVALID_POST_DATA);
			resultInfo = "网络连接失败！";
			map.put("ResultType", resultType);
			map.put("ResultInfo", resultInfo);
			return map;
		} else {
			// mClubInfo is created on a club start tag and mBaseClubInfo on each RecordSet start
			// tag. The field handlers write into whichever object is current, so they depend on
			// the reply opening club before jdjj, Jdcontent, jdpic and jdphone, and RecordSet
			// before its sub fields.
			ClubInfo mClubInfo = null;
			List<SubClubInfo> mBaseClubList = null;
			SubClubInfo mBaseClubInfo = null;
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				xmlPullParser.setInput(new StringReader(xmlResult));
				int eventType = xmlPullParser.getEventType();
				// One parser event is handled per pass; next() at the bottom advances until
				// END_DOCUMENT.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Names are matched case-insensitively. Each field is read with
						// nextText(), which leaves the parser on that element's end tag. next()
						// then moves past it, so the END_TAG branch only ever sees container tags
						// such as RecordSet.
						if ("club".equalsIgnoreCase(xmlPullParser.getName())) {
							mClubInfo = new ClubInfo();
						}

						if ("jdjj".equalsIgnoreCase(xmlPullParser.getName())) {
							mClubInfo.setClubIntro(T.stringValue(
									xmlPullParser.nextText(), ""));
						}
						if ("Jdcontent".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mClubInfo.setClubContent(T.stringValue(
									xmlPullParser.nextText(), ""));
						}
						if ("jdpic".equalsIgnoreCase(xmlPullParser.getName())) {
							mClubInfo.setClubPic(T.stringValue(
									xmlPullParser.nextText(), ""));
						}
						if ("jdphone".equalsIgnoreCase(xmlPullParser.getName())) {
							mClubInfo.setClubPhone(T.stringValue(
									xmlPullParser.nextText(), ""));
						}
						if ("ResultType".equalsIgnoreCase(xmlPullParser
								.getName())) {
							resultType = T.stringValue(
									xmlPullParser.nextText(), "");
						}
						if ("ResultInfo".equalsIgnoreCase(xmlPullParser
								.getName())) {
							resultInfo = T.stringValue(
									xmlPullParser.nextText(), "");
						}
						if ("RecordSets".equalsIgnoreCase(xmlPullParser
								.getName())) {
							// A RecordSets tag starts a fresh list. A second RecordSets would
							// replace the list built so far.
							mBaseClubList = new ArrayList<SubClubInfo>(2);
						}
						if ("RecordSet".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mBaseClubInfo = new SubClubInfo();
						}
						if ("Jddm".equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubInfo.setClubCode(T.stringValue(
									xmlPullParser.nextText(), ""));
						}
						if ("Jdwzsub".equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubInfo
									.setSubClubLocation(T.stringValue(
											xmlPullParser.nextText(), ""));
						}
						if ("Jdpicsub".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mBaseClubInfo.setSubClubPic(T
									.stringValue(xmlPullParser.nextText(), ""));
						}
						if ("Jdheaderpicsub".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mBaseClubInfo
									.setSubClubHeaderPic(T
											.stringValue(xmlPullParser
													.nextText(), ""));
						}
						if ("Jdwzpicsub".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mBaseClubInfo.setSubClubLocationPic(T
									.stringValue(xmlPullParser.nextText(), ""));
						}
						if ("Jdphonesub".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mBaseClubInfo.setSubClubPhone(T
									.stringValue(xmlPullParser.nextText(), ""));
						}
						if ("Jddmsub".equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubInfo
									.setSubClubCode(T.stringValue(
											xmlPullParser.nextText(), ""));
						}
						if ("Jdmcsub".equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubInfo
									.setSubClubName(T.stringValue(
											xmlPullParser.nextText(), ""));
						}
						if ("Jj".equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubInfo.setSubClubIntro(T
									.stringValue(xmlPullParser.nextText(), ""));
						}
						if ("Content".equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubInfo.setSubClubContent(T
									.stringValue(xmlPullParser.nextText(), ""));
						}
						if ("Yybz".equalsIgnoreCase(xmlPullParser.getName())) {
							// Only the text "1" sets canBook to true; any other value, including
							// an empty one, sets it to false.
							if (T.stringValue(xmlPullParser.nextText(),
									"").equalsIgnoreCase("1")) {
								mBaseClubInfo.setCanBook(true);
							} else {
								mBaseClubInfo.setCanBook(false);
							}

						}
						break;
					case XmlPullParser.END_TAG:
						if ("RecordSet".equalsIgnoreCase(xmlPullParser
								.getName())) {
							// Closing a RecordSet appends the current record to the list and
							// clears the reference, so the next RecordSet starts a new object.
							mBaseClubList.add(mBaseClubInfo);
							mBaseClubInfo = null;
						}
						break;
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
				// setBaseClubList is called only when a RecordSets element appeared in the reply.
				if (mBaseClubList != null) {
					mClubInfo.setBaseClubList(mBaseClubList);
				}
				map.put("ResultType", resultType);
				map.put("ResultInfo", resultInfo);
				// ResultObject is null when the reply contained no club element.
				map.put("ResultObject", mClubInfo);
				// The success path returns from inside the try, so the lines after the catch
				// blocks run only when parsing throws.
				return map;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// When parsing throws, no put has happened yet, so the map holds just this ResultType and
		// has no ResultInfo.
		map.put("ResultType", String.valueOf(SunGoalResultCode.FAILED)); // 解析失败
		return map;
	}

	/**
	 * 解析基地俱乐部服务项[v1081]
	 * 
	 * @param xmlResult
	 *            返回结果字符串
	 * @return map ResultType:返回结果标识（-3--网络连接失败）
	 *         ResultInfo:返回错误信息ResultList:俱乐部服务项信息
	 */
	public Map<String, Object> parseClubSerInfoQuery(String xmlResult) {
		String resultType = "";
		String resultInfo = "";
		Map<String, Object> map = new HashMap<String, Object>(4);
		if (T.isBlank(xmlResult)) {
			resultType = String.valueOf(SunGoalResultCode.INVALID_POST_DATA);
			resultInfo = "网络连接失败！";
			map.put("ResultType", resultType);
			map.put("ResultInfo", resultInfo);
			return map;
		} else {
			// The pull walk is the same as in parseBaseClubInfoQuery, but each RecordSet becomes a
			// ClubSerInfo in a flat list, with no enclosing club object.
			List<ClubSerInfo> mBaseClubSerList = null;
			ClubSerInfo mBaseClubSerInfo = null;
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				xmlPullParser.setInput(new StringReader(xmlResult));
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("ResultType".equalsIgnoreCase(xmlPullParser
								.getName())) {
							resultType = T.stringValue(
									xmlPullParser.nextText(), "");
						}
						if ("ResultInfo".equalsIgnoreCase(xmlPullParser
								.getName())) {
							resultInfo = T.stringValue(
									xmlPullParser.nextText(), "");
						}
						if ("RecordSets".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mBaseClubSerList = new ArrayList<ClubSerInfo>(2);
						}
						if ("RecordSet".equalsIgnoreCase(xmlPullParser
								.getName())) {
							mBaseClubSerInfo = new ClubSerInfo();
						}
						// Case-insensitive matching applies here as well, and each field read by
						// nextText() skips its own END_TAG event.
						if ("Fwxmid".equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubSerInfo
									.setClubSerId(T.stringValue(
											xmlPullParser.nextText(), ""));
						}
						if ("Fwxmmc"
								.equalsIgnoreCase(xmlPullParser.getName())) {
							mBaseClubSerInfo.setClubSerName(T
									.stringValue(xmlPullParser.nextText(), ""));
						}
						if ("Fwxmye".equalsIgnoreCase(xmlPullParser.getName())) {
							// An Fwxmye of "-1" becomes "不限次数". Any other value gets "次" appended:
							// "3" gives "3次", and an empty value gives just "次".
							String times = T.stringValue(
									xmlPullParser.nextText(), "");
							if (times.equalsIgnoreCase("-1")) {
								mBaseClubSerInfo.setClubSerTime("不限次数");
							} else {
								mBaseClubSerInfo.setClubSerTime(times + "次");
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if ("RecordSet".equalsIgnoreCase(xmlPullParser
								.getName())) {
							// Each closed RecordSet is appended and the reference is cleared for
							// the next record.
							mBaseClubSerList.add(mBaseClubSerInfo);
							mBaseClubSerInfo = null;
						}
						break;
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
				map.put("ResultType", resultType);
				map.put("ResultInfo", resultInfo);
				// ResultList is null when the reply had no RecordSets element.
				map.put("ResultList", mBaseClubSerList);
				return map;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This line is reached only after an exception, so the map carries only this ResultType.
		map.put("ResultType", String.valueOf(SunGoalResultCode.FAILED)); // 解析失败
		return map;
	}

	/**
	 * 解析基地俱乐部服务预约结果[v1082]
	 * 
	 * @param xmlResult
	 *            返回结果字符串
	 * @return map ResultType:返回结果标识（-3--网络连接失败）
	 *         ResultInfo:返回错误信息
	 */
	public Map<String, String> parseClubSerBook(String xmlResult) {
		String resultType = "";
		String resultInfo = "";
		// This method returns String values only, because the booking reply yields no record
		// objects.
		Map<String, String> map = new HashMap<String, String>(4);
		if (T.isBlank(xmlResult)) {
			resultType = String.valueOf(SunGoalResultCode.INVALID_POST_DATA);
			resultInfo = "网络连接失败！";
			map.put("ResultType", resultType);
			map.put("ResultInfo", resultInfo);
			return map;
		} else {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				xmlPullParser.setInput(new StringReader(xmlResult));
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					// Only ResultType and ResultInfo are read; other tags and all END_TAG events
					// are ignored.
					case XmlPullParser.START_TAG:
						if ("ResultType".equalsIgnoreCase(xmlPullParser
								.getName())) {
							resultType = T.stringValue(
									xmlPullParser.nextText(), "");
						}
						if ("ResultInfo".equalsIgnoreCase(xmlPullParser
								.getName())) {
							resultInfo = T.stringValue(
									xmlPullParser.nextText(), "");
						}
						break;
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
				map.put("ResultType", resultType);
				map.put("ResultInfo", resultInfo);
				return map;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// As in the other parsers, an exception leaves the map empty except for this ResultType.
		map.put("ResultType", String.valueOf(SunGoalResultCode.FAILED)); // 解析失败
		return map;
	}
}
