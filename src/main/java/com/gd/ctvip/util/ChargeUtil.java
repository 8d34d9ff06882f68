/*
 * Builds the XML request strings for two account queries, a charge query and a credit query, from
 * a logged-in User, and parses the matching XML replies into result maps. Each build method fills
 * an ordered parameter map and hands it to NetworkUtil.buildXml. Each parse method walks the reply
 * with an XmlPullParser, collects the result code and message, and fills a Charge or Credit model.
 * The parsed maps use the keys "ResultType", "ResultInfo" and "Charge" or "Credit".
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.Charge;
import com.gd.ctvip.model.Credit;
import com.gd.ctvip.model.User;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChargeUtil {

	/**
	 * 话费查询请求参数
	 * @param user	用户
	 * @return
	 */
	public String buildChargeQuery(User user) {
		String rtnStr = "";
		// A null user short-circuits to an empty string, so callers get "" rather than an
		// exception.
		if(user == null) {
			return rtnStr;
		}
		// A LinkedHashMap keeps insertion order, so the parameters reach NetworkUtil.buildXml in
		// the order they are put; BusinessID v1091 selects the charge query.
		Map<String, String> reqMap = new LinkedHashMap<String, String>(6);
		reqMap.put("BusinessID", "v1091");
		reqMap.put("SessId", user.getSeesId());
		reqMap.put("Uid", user.getMdn());
		reqMap.put("LatnId", T.stringValue(user.getLatId(), "200"));
		reqMap.put("CustNbr", user.getCustNbr());
		reqMap.put("UserType", "2");
		reqMap.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()), ""));
		rtnStr = NetworkUtil.buildXml(reqMap, null);
		return rtnStr;
	}
	/**
	 * 信用度查询请求参数
	 * @param user	用户
	 * @return
	 */
	public String buildCreditQuery(User user) {
		String rtnStr = "";
		if(user == null) {
			return rtnStr;
		}
		Map<String, String> reqMap = new LinkedHashMap<String, String>(6);
		// Same parameters in the same order as buildChargeQuery; only BusinessID v1092 differs,
		// which selects the credit query.
		reqMap.put("BusinessID", "v1092");
		reqMap.put("SessId", user.getSeesId());
		reqMap.put("Uid", user.getMdn());
		reqMap.put("LatnId", T.stringValue(user.getLatId(), "200"));
		reqMap.put("CustNbr", user.getCustNbr());
		reqMap.put("UserType", "2");
		reqMap.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()), ""));
		rtnStr = NetworkUtil.buildXml(reqMap, null);
		return rtnStr;
	}
	
	/**
	 * 解析话费查询XML
	 * @param xml
	 * @return
	 */
	public Map<String, Object> parseChargeQuery(String xml) {
		Map<String, Object> rtnMap = new HashMap<String, Object>(3);
		// A blank reply is treated as a failed connection: the map carries the invalid-post-data
		// code and a network-failure message, and no Charge entry.
		if(T.isBlank(xml)) {
			rtnMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			rtnMap.put("ResultInfo", "网络连接失败！");
			return rtnMap;
		}
		String resultType = "";
		String resultInfo = "";
		Charge charge = new Charge();
		// Preset to the invalid-receive-data code so that if parsing throws, the returned map
		// still reports a failure; in that case ResultInfo and Charge are absent.
		rtnMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_RECEIVE_DATA));

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						// Only start tags are examined and nesting is ignored, so a matching
						// element anywhere in the reply is taken, case-insensitively, and a later
						// occurrence overwrites an earlier one. After nextText the parser sits on
						// that element's end tag, which has the same name, so the following checks
						// cannot match a different element; next() then moves past it.
						if ("ResultType".equalsIgnoreCase(parser.getName())) {
							resultType = T.stringValue(parser.nextText(), "");
						}
						if ("ResultInfo".equalsIgnoreCase(parser.getName())) {
							resultInfo = T.stringValue(parser.nextText(), "");
						}
						if ("RealTimeFee".equalsIgnoreCase(parser.getName())) {
							charge.setRealTimeFee(T.stringValue(parser.nextText(), ""));
						}
						// The reply's "AvaBlance" element feeds the available-balance field.
						if ("AvaBlance".equalsIgnoreCase(parser.getName())) {
							charge.setAvaBalance(T.stringValue(parser.nextText(), ""));
						}
						if ("TotalLL".equalsIgnoreCase(parser.getName())) {
							charge.setTotalFlow(T.stringValue(parser.nextText(), ""));
						}
						if ("UsedLL".equalsIgnoreCase(parser.getName())) {
							charge.setUsedFlow(T.stringValue(parser.nextText(), ""));
						}
						break;
				}
				eventType = parser.next();
			}
			// After a complete parse these values replace the preset code; if the reply had no
			// ResultType element the code becomes an empty string.
			rtnMap.put("ResultType", resultType);
			rtnMap.put("ResultInfo", resultInfo);
			rtnMap.put("Charge", charge);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return rtnMap;
	}
	/**
	 * 解析信用度查询XML
	 * @param xml
	 * @return
	 */
	public Map<String, Object> parseCreditQuery(String xml) {
		Map<String, Object> rtnMap = new HashMap<String, Object>(3);
		if(T.isBlank(xml)) {
			rtnMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			rtnMap.put("ResultInfo", "网络连接失败！");
			return rtnMap;
		}
		String resultType = "";
		String resultInfo = "";
		Credit credit = new Credit();
		// As in parseChargeQuery, this preset survives only if parsing fails; otherwise it is
		// overwritten by the reply's ResultType, which may be empty.
		rtnMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_RECEIVE_DATA));

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("ResultType".equalsIgnoreCase(parser.getName())) {
							resultType = T.stringValue(parser.nextText(), "");
						}
						if ("ResultInfo".equalsIgnoreCase(parser.getName())) {
							resultInfo = T.stringValue(parser.nextText(), "");
						}
						// The credit, myqx and uimtype elements fill the Credit value, wander type
						// and UIM type, matched case-insensitively.
						if ("credit".equalsIgnoreCase(parser.getName())) {
							credit.setValue(T.stringValue(parser.nextText(), ""));
						}
						if ("myqx".equalsIgnoreCase(parser.getName())) {
							credit.setWanderType(T.stringValue(parser.nextText(), ""));
						}
						if ("uimtype".equalsIgnoreCase(parser.getName())) {
							credit.setUimType(T.stringValue(parser.nextText(), ""));
						}
						break;
				}
				eventType = parser.next();
			}
			rtnMap.put("ResultType", resultType);
			rtnMap.put("ResultInfo", resultInfo);
			rtnMap.put("Credit", credit);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return rtnMap;
	}
	
}
