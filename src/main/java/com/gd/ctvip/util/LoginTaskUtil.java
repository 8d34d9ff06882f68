/*
 * Builds the XML request bodies for the login and SMS random-code calls, and parses their XML
 * replies into plain maps. Each builder fills a map of field names to values and hands it to
 * NetworkUtil.buildXml. Each parser walks the reply with an Android pull parser, picks out known
 * tags by case-insensitive name and returns their text under fixed keys such as ResultType and
 * ResultInfo. The methods share no state, so they can be called in any order.
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginTaskUtil {

	
	/**
	 * 组装登陆请求的XML
	 * 
	 * @param accNbr
	 *            手机号
	 * @param areaCode
	 *            地市编号
	 * @param pwd
	 *            密码
	 * @param authenType
	 *            认证类型
	 */
	public String builderLoginXml(String accNbr, String areaCode, String pwd,
			String authenType) {
		// A HashMap gives buildXml no fixed field order, unlike the LinkedHashMap used for the
		// random-code request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("BusinessID", "v1001");
		map.put("Uid", accNbr);
		// When CommonUtil's check accepts the number, LatnId is sent empty instead of the given
		// area code.
		if (CommonUtil.isChinaTelcomMobileNumber(accNbr)) {
			areaCode = "";
		}
		map.put("LatnId", areaCode);
		map.put("UserType", "2");
		map.put("AuthenType", authenType);

		Map<String, String> otherFieldMap = new HashMap<String, String>();
		// The clear text is the literal prefix, then the password, then the current time in
		// milliseconds, so the same password yields a different cipher text on each call.
		String timeStr = System.currentTimeMillis() + "";
		String clearTxt = "khmm" + pwd + timeStr;
		// If encryption throws, the trace is printed and the request is still built, just without
		// a Passwd field.
		try {
			String cipherText = AES.Encrypt(clearTxt);
			otherFieldMap.put("Passwd", cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NetworkUtil.buildXml(map, otherFieldMap);
	}

	/**
	 * 解析登录返回结果
	 * 
	 * @param xmlStr
	 */
	public Map<String, Object> parseLoginXml(String xmlStr, String areaCode,
			int authenType) {
		Map<String, Object> userMap = new HashMap<String, Object>(3);
		if (T.isBlank(xmlStr)) {
			userMap.put("ResultType", -4);
			userMap.put("ResultInfo", "登陆失败");
			return userMap;
		}

		// Both results start at INVALID_RECEIVE_DATA, so a reply without ResultType or ResultInfo
		// tags reports that code for the missing one.
		String resultType = String.valueOf(SunGoalResultCode.INVALID_RECEIVE_DATA);
		String resultInfo = String.valueOf(SunGoalResultCode.INVALID_RECEIVE_DATA);
		User user = null;
		XmlPullParser pullParser = Xml.newPullParser();
		int event;

		try {
			pullParser.setInput(new StringReader(xmlStr));
			event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// A freshly set parser starts on START_DOCUMENT, so the User exists before any
					// tag handler below fills it.
					user = new User();
					break;
				case XmlPullParser.START_TAG:
					// Every check runs on each START_TAG. nextText leaves the parser on that
					// element's END_TAG, whose name matches none of the later checks, so at most
					// one field is read per event.
					if ("LatnId".equalsIgnoreCase(pullParser.getName())) {
						user.setLatId(T.stringValue(
								pullParser.nextText(), areaCode));
					}
					if ("SessId".equalsIgnoreCase(pullParser.getName())) {
						user.setSeesId(T.stringValue(
								pullParser.nextText(), ""));
					}
					if ("Custnbr".equalsIgnoreCase(pullParser.getName())) {
						user.setCustNbr(T.stringValue(
								pullParser.nextText(), ""));
					}

					if ("UserName".equalsIgnoreCase(pullParser.getName())) {
						user.setUsername(T.stringValue(
								pullParser.nextText(), ""));
					}
					if ("CardId".equalsIgnoreCase(pullParser.getName())) {
						user.setCardId(T.stringValue(
								pullParser.nextText(), ""));
					}
					if ("VipLevel".equalsIgnoreCase(pullParser.getName())) {
						user.setVipLevel(T.intValue(
								pullParser.nextText(), 0));
					}
					if ("AuthenType".equalsIgnoreCase(pullParser.getName())) {
						user.setAuthenType(T.intValue(
								pullParser.nextText(), authenType));
					}
					if ("UsableScore".equalsIgnoreCase(pullParser.getName())) {
						user.setUsableScore(T.stringValue(
								pullParser.nextText(), ""));
					}
					if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
						resultType = T.stringValue(
								pullParser.nextText(), "");
					}
					if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
						resultInfo = T.stringValue(
								pullParser.nextText(), "");
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = pullParser.next();
			}
			// The caller's authenType replaces any AuthenType read from the reply, so the returned
			// User always carries the argument.
			user.setAuthenType(authenType);
			userMap.put("ResultType", resultType);
			userMap.put("ResultInfo", resultInfo);
			userMap.put("User", user);
			return userMap;
		} catch (XmlPullParserException e) {
			userMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_RECEIVE_DATA));
			e.printStackTrace();
		} catch (IOException e) {
			userMap.put("ResultType", String.valueOf(SunGoalResultCode.NETWORK_ERROR));
			e.printStackTrace();
		}
		return userMap;
	}

	/**
	 * 组装获得随机码的请求XML
	 * 
	 * @param accNbr
	 */
	public String buildGetSMSRandomCode(String accNbr) {
		// LinkedHashMap keeps insertion order, so buildXml receives the fields as listed; only
		// BusinessID and Uid carry values, and no extra fields are passed.
		Map<String, String> map = new LinkedHashMap<String, String>(7);
		map.put("BusinessID", "v1061");
		map.put("SessId", "");
		map.put("Uid", accNbr);
		map.put("LatnId", "");
		map.put("CustNbr", "");
		map.put("UserType", "");
		map.put("VipLevel", "");

		return NetworkUtil.buildXml(map, null);
	}

	/**
	 * 解析获取随机码的XML结果
	 * 
	 * @param xmlStr
	 */
	public Map<String, Object> parseGetSMSRandomCode(String xmlStr) {
		Map<String, Object> map = new HashMap<String, Object>(2);
		// The early return reports INVALID_POST_DATA, whereas a failed parse below reports
		// INVALID_RECEIVE_DATA.
		if (T.isBlank(xmlStr)) {
			map.put("ResultType", "" + SunGoalResultCode.INVALID_POST_DATA);
			map.put("ResultInfo", "获取失败");
			return map;
		}
		// Tags missing from the reply leave these as empty strings in the result.
		String resultType = "";
		String resultInfo = "";
		XmlPullParser pullParser = Xml.newPullParser();
		int event;

		try {
			// The string is encoded to GBK bytes and the parser is told GBK, so both sides use one
			// charset; an unsupported charset would throw an IOException, which is caught below.
			pullParser.setInput(new ByteArrayInputStream(xmlStr
					.getBytes("GBK")), "GBK");
			event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("ResultType"
							.equalsIgnoreCase(pullParser.getName())) {
						resultType = T.stringValue(
								pullParser.nextText(), "");
					}
					if ("ResultInfo"
							.equalsIgnoreCase(pullParser.getName())) {
						resultInfo = T.stringValue(
								pullParser.nextText(), "");
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = pullParser.next();
			}
			map.put("ResultType", resultType);
			map.put("ResultInfo", resultInfo);
			return map;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Either exception discards any values already parsed and returns only ResultType.
		map.put("ResultType", "" + SunGoalResultCode.INVALID_RECEIVE_DATA);
		return map;
	}
}
