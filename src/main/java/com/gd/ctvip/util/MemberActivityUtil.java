/*
 * Builds the XML request strings for three member-activity calls and parses their XML replies into
 * maps. Each build method fills two insertion-ordered maps and hands them to NetworkUtil.buildXml.
 * The first map holds the caller's identity fields and becomes SourceInfo. The second holds the
 * call arguments and becomes SendData. Each parse method walks the reply with a pull parser,
 * copies the text of known tags into records or result fields, and returns a HashMap keyed by
 * ResultType, ResultInfo and, for the two list replies, ResultList; no state is kept between
 * calls.
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.MemberActivityInfo;
import com.gd.ctvip.model.SignUpActivity;
import com.gd.ctvip.model.User;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemberActivityUtil {

	/**
	 * build request package of ActivityInfo
	 * 
	 * @param user
	 * @param curPageNO
	 * @param actCata
	 * @return
	 */
	public String buildActivityQueryList(User user, String curPageNO,int actCata) {
		// An empty string, not null, is returned when user is null, so a blank result marks a
		// missing user.
		String requestString = "";
		if (user == null)
			return requestString;
		// LinkedHashMap keeps insertion order, and buildXml writes child elements in map iteration
		// order, so the put order below is the element order in the request.
		Map<String, String> sourceInfoMap = new LinkedHashMap<String, String>(5);
		Map<String, String> sendDataMap = new LinkedHashMap<String, String>(2);
		// BusinessID selects the call: v1042 here, v1041 for the submit request and v1043 for the
		// order lookup.
		sourceInfoMap.put("BusinessID", "v1042");
		sourceInfoMap.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfoMap.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfoMap.put("CustNbr",T.stringValue(user.getCustNbr(), ""));
		sourceInfoMap.put("UserType", "2");
		sendDataMap.put("CurPageNO", curPageNO);
		// actCata is sent as its decimal text, e.g. 3 becomes "3".
		sendDataMap.put("ActCata", String.valueOf(actCata));
		requestString = NetworkUtil.buildXml(sourceInfoMap, sendDataMap);
		return requestString;
	}
	/**
	 * build request package of submit Activity
	 * 
	 * @param user
	 */
	public String buildActivitySubmit(User user,String activityId,String tel,String age,String sex,String peerNum,String commStr1,String cardId) {
		// Unlike buildActivityQueryList there is no null check, so user must be non-null because
		// its getters are called directly.
		String requestString = "";
		Map<String, String> sourceInfoMap = new LinkedHashMap<String, String>(5);
		Map<String, String> sendDataMap = new LinkedHashMap<String, String>(1);
		sourceInfoMap.put("BusinessID", "v1041");
		// SessId is sent here and in buildFindMyActivityOrder, but not in the list query.
		sourceInfoMap.put("SessId", T.stringValue(user.getSeesId(),"")); 
		sourceInfoMap.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfoMap.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfoMap.put("CustNbr",T.stringValue(user.getCustNbr(), ""));
		sourceInfoMap.put("UserType", "2");  
		sourceInfoMap.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()), ""));
		sendDataMap.put("ActivityId", T.stringValue(activityId, ""));
		sendDataMap.put("Tel", T.stringValue(tel, ""));
		// Phone is taken from the user's MDN, the same value sent as Uid, while Tel is the number
		// supplied by the caller.
		sendDataMap.put("Phone", T.stringValue(user.getMdn(), ""));
		sendDataMap.put("CardId", T.stringValue(cardId, ""));
		sendDataMap.put("UserName", T.stringValue(user.getUsername(), ""));
		sendDataMap.put("Age", T.stringValue(age, ""));
		sendDataMap.put("Sex", T.stringValue(sex, ""));
		sendDataMap.put("PeerNum", T.stringValue(peerNum, ""));
		sendDataMap.put("CommStr1", T.stringValue(commStr1, ""));
		requestString = NetworkUtil.buildXml(sourceInfoMap, sendDataMap);
		return requestString;
	}
	/**
	 * Sends the same identity block as buildActivitySubmit with no call arguments, and likewise
	 * needs a non-null user.
	 */
	public String buildFindMyActivityOrder(User user){
		String requestString = "";
		Map<String, String> sourceInfoMap = new LinkedHashMap<String, String>(5);
		Map<String, String> sendDataMap = new LinkedHashMap<String, String>(1);
		sourceInfoMap.put("BusinessID", "v1043");
		sourceInfoMap.put("SessId", T.stringValue(user.getSeesId(),"")); 
		sourceInfoMap.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfoMap.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfoMap.put("CustNbr",T.stringValue(user.getCustNbr(), ""));
		sourceInfoMap.put("UserType", "2");  
		sourceInfoMap.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()), ""));
		// sendDataMap is empty but non-null, so buildXml still writes an empty SendData element.
		requestString = NetworkUtil.buildXml(sourceInfoMap, sendDataMap);
		return requestString;
	}
	/**
	 * actCata is copied into every parsed record, because this method reads no such tag from the
	 * reply.
	 */
	public Map<String, Object> parseActivityQuery(String response,String actCata) {
		Map<String, Object> parseMap = new HashMap<String, Object>(4);
		// A blank reply returns early with INVALID_POST_DATA as a string and a fixed message, and
		// no ResultList or TotalPageNO keys.
		if (T.isBlank(response)) {
			parseMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			parseMap.put("ResultInfo", "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01");
			return parseMap;
		}
		String resultType = "";
		String resultInfo = "";
		ArrayList<MemberActivityInfo> infoList = null;
		MemberActivityInfo info = null;
		int totalPage = 0;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(response));

			// After setInput the first event is START_DOCUMENT, which creates infoList before any
			// RecordSet can be appended to it.
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					infoList = new ArrayList<MemberActivityInfo>(5);
					break;
				// Each START_TAG is tested against every known name in turn. nextText reads the
				// element's text and leaves the parser on that element's END_TAG, so the following
				// parser.next() moves past it and the END_TAG case never sees these field
				// elements.
				case XmlPullParser.START_TAG:
					if ("TotalPageNO".equalsIgnoreCase(parser.getName())) {
						// totalPage stays 0 when the reply has no TotalPageNO tag.
						totalPage = T.intValue(parser.nextText(), 0);
					}
					// RecordSet is not read with nextText, so its END_TAG still reaches the
					// END_TAG case below and closes the record.
					if ("RecordSet".equalsIgnoreCase(parser.getName())) {
						info = new MemberActivityInfo();
						info.setActCata(actCata);
					}
					if ("ActivityId".equalsIgnoreCase(parser.getName())) {
						info.setActivityId(T.stringValue(parser.nextText(), ""));
					}
					if ("ActivityName".equalsIgnoreCase(parser.getName())) {
						info.setActivityName(T.stringValue(parser.nextText(), ""));
					}
					if ("StartTime".equalsIgnoreCase(parser.getName())) {
						info.setStartTime(T.stringValue(parser.nextText(), ""));
					}
					if ("EndTime".equalsIgnoreCase(parser.getName())) {
						info.setEndTime(T.stringValue(parser.nextText(), ""));
					}
					if ("Content".equalsIgnoreCase(parser.getName())) {
						info.setContent(T.stringValue(parser.nextText(), ""));
					}
					if ("LimtCount".equalsIgnoreCase(parser.getName())) {
						info.setLimitCount(T.stringValue(parser.nextText(), ""));
					}
					// The info != null check makes a LatnId outside any RecordSet leave the
					// records unchanged.
					if ("LatnId".equalsIgnoreCase(parser.getName())&&info!=null) {
						info.setLatnId(T.stringValue(parser.nextText(), ""));
					}
					if ("IsFree".equalsIgnoreCase(parser.getName())) {
						// Only the text "1" marks the activity free; e.g. "0" or "2" sets free to
						// false.
						if(T.stringValue(parser.nextText(), "2").equalsIgnoreCase("1")){
							info.setFree(true);
						}else{
							info.setFree(false);
						}
					}
					if ("AllowRank".equalsIgnoreCase(parser.getName())) {
						info.setAllowRank(T.stringValue(parser.nextText(), ""));
					}
					if ("Pic".equalsIgnoreCase(parser.getName())) {
						info.setPic(T.stringValue(parser.nextText(), ""));
					}
					if ("JoinScore0".equalsIgnoreCase(parser.getName())) {
						info.setJoinScore0(T.stringValue(parser.nextText(), ""));
					}
					if ("JoinScore4".equalsIgnoreCase(parser.getName())) {
						info.setJoinScore4(T.stringValue(parser.nextText(), ""));
					}
					if ("JoinScore3".equalsIgnoreCase(parser.getName())) {
						info.setJoinScore3(T.stringValue(parser.nextText(), ""));
					}
					if ("JoinScore2".equalsIgnoreCase(parser.getName())) {
						info.setJoinScore2(T.stringValue(parser.nextText(), ""));
					}
					if ("JoinScore1".equalsIgnoreCase(parser.getName())) {
						info.setJoinScore1(T.stringValue(parser.nextText(), ""));
					}
					if ("MustInfo".equalsIgnoreCase(parser.getName())) {
						info.setMustInfo(T.stringValue(parser.nextText(), ""));
					}
					if ("CommStr1".equalsIgnoreCase(parser.getName())) {
						info.setCommStr1(T.stringValue(parser.nextText(), ""));
					}
					if ("Recomm".equalsIgnoreCase(parser.getName())) {
						// Same rule as IsFree: "1" sets recommend to true and any other text sets
						// it to false.
						if(T.stringValue(parser.nextText(), "").equalsIgnoreCase("1")){
							info.setRecommend(true);
						}else{
							info.setRecommend(false);
						}
					}
					// ResultType and ResultInfo are matched anywhere in the document, so a later
					// occurrence overwrites an earlier one.
					if ("ResultType".equalsIgnoreCase(parser.getName())) {
						resultType = T.stringValue(parser.nextText(), "");
					}
					if ("ResultInfo".equalsIgnoreCase(parser.getName())) {
						resultInfo = T.stringValue(parser.nextText(), "");
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing a RecordSet appends the finished record in document order and clears
					// info so the next RecordSet starts a new object.
					if ("RecordSet".equalsIgnoreCase(parser.getName())) {
						infoList.add(info);
						info = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// These puts run only once the whole document has been read. ResultType and ResultInfo
			// are strings, ResultList is the record list (empty if there were no RecordSet
			// elements), and TotalPageNO is an Integer.
			parseMap.put("ResultType", resultType);
			parseMap.put("ResultInfo", resultInfo);
			parseMap.put("ResultList", infoList);
			parseMap.put("TotalPageNO", totalPage);
		} catch (XmlPullParserException e) {
			// On malformed XML only ResultType is set, to FAILED as a string, because the other
			// puts come after the loop.
			parseMap.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
			e.printStackTrace();
		} catch (IOException e) {
			// An IOException only prints the trace, so the map comes back with no keys.
			e.printStackTrace();
		}
		return parseMap;
	}
	/**
	 * Keeps only ResultType and ResultInfo; blank and malformed replies are handled as in
	 * parseActivityQuery.
	 */
	public Map<String, Object> parseActivitySubmit(String response) {
		Map<String, Object> parseMap = new HashMap<String, Object>(2);
		if (T.isBlank(response)) {
			parseMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			parseMap.put("ResultInfo", "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01");
			return parseMap;
		}
		String resultType = "";
		String resultInfo = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(response));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Tags are matched case-insensitively anywhere in the document, so each value
					// comes from the last matching element.
					if ("ResultType".equalsIgnoreCase(parser.getName())) {
						resultType = T.stringValue(parser.nextText(),"");
					}
					if ("ResultInfo".equalsIgnoreCase(parser.getName())) {
						resultInfo = T.stringValue(parser.nextText(),"");
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			parseMap.put("ResultType", resultType);
			parseMap.put("ResultInfo", resultInfo);
		} catch (XmlPullParserException e) {
			parseMap.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parseMap;
	}
	/**
	 * Builds SignUpActivity records under ResultList in the same way as parseActivityQuery, but it
	 * copies no category and returns no TotalPageNO.
	 */
	public Map<String, Object> parseFindActivityOrder(String response){
		Map<String, Object> parseMap = new HashMap<String, Object>(4);
		if (T.isBlank(response)) {
			parseMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			parseMap.put("ResultInfo", "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff01");
			return parseMap;
		}
		String resultType = "";
		String resultInfo = "";
		ArrayList<SignUpActivity> infoList = null;
		SignUpActivity info = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(response));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					infoList = new ArrayList<SignUpActivity>(5);
					break;
				case XmlPullParser.START_TAG:
					if ("RecordSet".equalsIgnoreCase(parser.getName())) {
						info = new SignUpActivity();
					}
					if ("Id".equalsIgnoreCase(parser.getName())) {
						info.setId(T.stringValue(parser.nextText(), ""));
					}
					// equalsIgnoreCase lets this tag match either Activityid or ActivityId in the
					// reply.
					if ("Activityid".equalsIgnoreCase(parser.getName())) {
						info.setActivityid(T.stringValue(parser.nextText(), ""));
					}
					if ("ActivityName".equalsIgnoreCase(parser.getName())) {
						info.setActivityName(T.stringValue(parser.nextText(), ""));
					}
					if ("Name".equalsIgnoreCase(parser.getName())) {
						info.setName(T.stringValue(parser.nextText(), ""));
					}
					if ("Sex".equalsIgnoreCase(parser.getName())) {
						info.setSex(T.stringValue(parser.nextText(), ""));
					}
					if ("Tel".equalsIgnoreCase(parser.getName())) {
						info.setTel(T.stringValue(parser.nextText(), ""));
					}
					if ("Phone".equalsIgnoreCase(parser.getName())) {
						info.setPhone(T.stringValue(parser.nextText(), ""));
					}
					if ("Certinum".equalsIgnoreCase(parser.getName())) {
						info.setCertinum(T.stringValue(parser.nextText(), ""));
					}
					if ("PeopleNum".equalsIgnoreCase(parser.getName())) {
						info.setPeopleNum(T.stringValue(parser.nextText(), ""));
					}
					if ("CommStr1".equalsIgnoreCase(parser.getName())) {
						info.setCommStr1(T.stringValue(parser.nextText(), ""));
					}
					if ("AppTime".equalsIgnoreCase(parser.getName())) {
						info.setAppTime(T.stringValue(parser.nextText(), ""));
					}
					if ("Status".equalsIgnoreCase(parser.getName())) {
						info.setStatus(T.stringValue(parser.nextText(), ""));
					}
					if ("ResultType".equalsIgnoreCase(parser.getName())) {
						resultType = T.stringValue(parser.nextText(), "");
					}
					if ("ResultInfo".equalsIgnoreCase(parser.getName())) {
						resultInfo = T.stringValue(parser.nextText(), "");
					}
					break;
				case XmlPullParser.END_TAG:
					if ("RecordSet".equalsIgnoreCase(parser.getName())) {
						// Records are appended as each RecordSet closes, so ResultList keeps the
						// reply's order.
						infoList.add(info);
						info = null;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			parseMap.put("ResultType", resultType);
			parseMap.put("ResultInfo", resultInfo);
			parseMap.put("ResultList", infoList);
		} catch (XmlPullParserException e) {
			// As in the other parsers, malformed XML leaves only ResultType set, to FAILED.
			parseMap.put("ResultType", String.valueOf(SunGoalResultCode.FAILED));
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parseMap;
	}
}
