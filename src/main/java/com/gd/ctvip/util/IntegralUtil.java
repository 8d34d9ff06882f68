/*
 * Builds the v1021 score query and parses its reply into a map of strings. buildScoreQuery sends
 * only the header fields, with a null body, through NetworkUtil.buildXml. parseIntegralQuery reads
 * ResultType, ResultInfo, InvalidScore and UsableScore from the reply. The class has no fields, so
 * the two methods are independent.
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IntegralUtil {
	/**
	 * A null user yields an empty string instead of a request. Unlike the gift builders, the
	 * header has no VipLevel, and only LatnId goes through T.stringValue, with "020" as the second
	 * argument.
	 */
	public String buildScoreQuery(User user) {
		if (user == null) {
			return "";
		}

		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(6);
		sourceInfo.put("BusinessID", "v1021");
		sourceInfo.put("SessId", user.getSeesId());
		sourceInfo.put("Uid", user.getMdn());
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), "020"));
		sourceInfo.put("CustNbr", user.getCustNbr());
		sourceInfo.put("UserType", "2");

		return NetworkUtil.buildXml(sourceInfo, null);
	}

	/**
	 * Blank input gives a map holding only ResultType set to INVALID_POST_DATA. Otherwise all four
	 * entries are filled after a full parse, with "" for any tag not present. If parsing throws,
	 * the map again holds only ResultType set to INVALID_POST_DATA, since the other entries are
	 * put after the loop.
	 */
	public Map<String, String> parseIntegralQuery(String xml) {
		Map<String, String> map = new HashMap<String, String>(4);

		if (T.isBlank(xml)) {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
		} else {
			String resultType = "";
			String resultInfo = "";
			String invalidScore = "";
			String usableScore = "";

			XmlPullParser pullParser = Xml.newPullParser();
			try {
				// The text is fed as UTF-8 bytes with the encoding named explicitly, so it is
				// decoded the same way it was encoded. getBytes can throw
				// UnsupportedEncodingException, which the IOException catch below handles.
				pullParser.setInput(new ByteArrayInputStream(xml.getBytes("utf-8")), "utf-8");
				int event = pullParser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
						case XmlPullParser.START_TAG:
							if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
								resultType = T.stringValue(pullParser.nextText(), "");
							}
							if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
								resultInfo = T.stringValue(pullParser.nextText(), "");
							}
							if ("InvalidScore".equalsIgnoreCase(pullParser.getName())) {
								invalidScore = T.stringValue(pullParser.nextText(), "");
							}
							if ("UsableScore".equalsIgnoreCase(pullParser.getName())) {
								usableScore = T.stringValue(pullParser.nextText(), "");
							}
							break;
					}
					event = pullParser.next();
				}

				map.put("ResultType", resultType);
				map.put("ResultInfo", resultInfo);
				map.put("UsableScore", usableScore);
				map.put("InvalidScore", invalidScore);

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			} catch (IOException e) {
				e.printStackTrace();
				map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			}
		}

		return map;
	}
}
