/*
 * Builds XML request strings for four flight services (same-day flight lookup, city weather, delay
 * statistics and SMS flight alerts) and parses the matching responses into maps. Each builder
 * fills an ordered header map with the business ID, then an ordered body map, and passes both to
 * NetworkUtil.buildXml. Each parser walks the response with a pull parser, opens a record on
 * RecordSet, fills it from child tags, adds it to the list on the closing RecordSet, and returns
 * ResultType, ResultInfo and, except for the SMS parser, ResultList. It also stores each user's
 * watched flights as a serialized list in SharedPreferences.
 */
package com.gd.ctvip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.DelayInfo;
import com.gd.ctvip.model.FlightInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.model.WeatherInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 航班工具类：当日航班查询(v1051)、城市天气(v1052)、航班延误统计(v1053)、航班短信订制(v1054)，及我关注的航班
 */
public class FlightUtil {

	// 未知值，航班详情页面据此显示“未知”或“--”
	private static final String UNKNOWN = "false";

	/**
	 * 当日航班查询：按航班号，或按出发地和目的地（城市名或机场三字码）
	 */
	public String buildCurrentDayFlightQuery(String flightNo, String departLand, String destinLand, String seesId) {
		// LinkedHashMap keeps insertion order, so the header fields reach NetworkUtil.buildXml in
		// the order they are put here.
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(3);
		sourceInfo.put("BusinessID", "v1051");
		sourceInfo.put("SessId", T.stringValue(seesId, ""));
		sourceInfo.put("UserType", "2");

		Map<String, String> sendData = new LinkedHashMap<String, String>(3);
		// The flight number is trimmed and upper-cased, so " ca1234 " is sent as "CA1234"; the two
		// city fields are only trimmed.
		sendData.put("FlightNo", T.stringValue(flightNo, "").trim().toUpperCase());
		sendData.put("DepCity", T.stringValue(departLand, "").trim());
		sendData.put("ArrCity", T.stringValue(destinLand, "").trim());

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * 城市天气查询，城市名以逗号分隔，按请求顺序返回
	 */
	public String buildWeatherQuery(List<String> cityNameList) {
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(2);
		sourceInfo.put("BusinessID", "v1052");
		sourceInfo.put("UserType", "2");

		StringBuilder cities = new StringBuilder();
		// A null list sends an empty CityNames value rather than failing.
		if (cityNameList != null) {
			for (String city : cityNameList) {
				// Commas go only between names, so ["Guangzhou", "Beijing"] becomes
				// "Guangzhou,Beijing", with no leading or trailing comma.
				if (cities.length() > 0) {
					cities.append(",");
				}
				cities.append(T.stringValue(city, ""));
			}
		}
		Map<String, String> sendData = new LinkedHashMap<String, String>(1);
		sendData.put("CityNames", cities.toString());

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * 航班延误统计：按航班号，或按出发、到达机场三字码
	 */
	public String buildDelayQuery(String seesId, String flightNo, String depCityIATACode, String arrCityIATACode) {
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(3);
		sourceInfo.put("BusinessID", "v1053");
		sourceInfo.put("SessId", T.stringValue(seesId, ""));
		sourceInfo.put("UserType", "2");

		Map<String, String> sendData = new LinkedHashMap<String, String>(3);
		sendData.put("FlightNo", T.stringValue(flightNo, "").trim().toUpperCase());
		// Unlike the flight number, the airport codes are passed without trimming or changing
		// case.
		sendData.put("DepCode", T.stringValue(depCityIATACode, ""));
		sendData.put("ArrCode", T.stringValue(arrCityIATACode, ""));

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * 航班短信订制/退订，operation：0 订制
	 */
	public String buildFlightSMS(User user, String flightNo, String depIATACode, String arrIATACode, String flightDate,
			String passangerMobile, String pickUpMobile, String operation) {
		Map<String, String> sourceInfo = new LinkedHashMap<String, String>(7);
		sourceInfo.put("BusinessID", "v1054");
		sourceInfo.put("SessId", T.stringValue(user.getSeesId(), ""));
		sourceInfo.put("Uid", T.stringValue(user.getMdn(), ""));
		sourceInfo.put("LatnId", T.stringValue(user.getLatId(), ""));
		sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(), ""));
		sourceInfo.put("UserType", "2");
		// String.valueOf turns the numeric VIP level into text such as "3" and never yields null
		// here.
		sourceInfo.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()), ""));

		Map<String, String> sendData = new LinkedHashMap<String, String>(7);
		sendData.put("FlightNo", T.stringValue(flightNo, ""));
		sendData.put("DepCode", T.stringValue(depIATACode, ""));
		sendData.put("ArrCode", T.stringValue(arrIATACode, ""));
		sendData.put("FlightDate", T.stringValue(flightDate, ""));
		sendData.put("PassengerMobile", T.stringValue(passangerMobile, ""));
		sendData.put("PickUpMobile", T.stringValue(pickUpMobile, ""));
		// When no operation is passed, the request defaults to "0", which subscribes.
		sendData.put("Operation", T.stringValue(operation, "0"));

		return NetworkUtil.buildXml(sourceInfo, sendData);
	}

	/**
	 * 解析航班查询结果，ResultList 为 ArrayList&lt;FlightInfo&gt;；
	 * 状态、四个时间、两个航站楼未返回时为"false"
	 */
	public Map<String, Object> parseFlightQuery(String xml) {
		// For blank input, the map returned here holds only ResultType and ResultInfo and no
		// ResultList key, so callers must check for that key before casting the list.
		Map<String, Object> map = new HashMap<String, Object>(3);
		if (T.isBlank(xml)) {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
			return map;
		}
		ArrayList<FlightInfo> list = new ArrayList<FlightInfo>(5);
		FlightInfo flight = null;
		String resultType = "";
		String resultInfo = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						String name = pullParser.getName();
						// Each new record is pre-filled with UNKNOWN for its state, four times and
						// two terminals, so a response that omits those tags still leaves a
						// non-null value for the detail page.
						if ("RecordSet".equalsIgnoreCase(name)) {
							flight = new FlightInfo();
							flight.setFlightState(UNKNOWN);
							flight.setFlightDeptimeReady(UNKNOWN);
							flight.setFlightArrtimeReady(UNKNOWN);
							flight.setFlightDeptime(UNKNOWN);
							flight.setFlightArrtime(UNKNOWN);
							flight.setFlightTerminal(UNKNOWN);
							flight.setFlightHTerminal(UNKNOWN);
						} else if ("FlightCompany".equalsIgnoreCase(name)) {
							// nextText reads the element's text and moves to its end tag, so the
							// END_TAG case below sees only the closing RecordSet tags.
							flight.setFlightCompany(T.stringValue(pullParser.nextText(), ""));
						} else if ("FlightNo".equalsIgnoreCase(name)) {
							flight.setFlightNo(T.stringValue(pullParser.nextText(), ""));
						} else if ("FlightDepcode".equalsIgnoreCase(name)) {
							flight.setFlightDepcode(T.stringValue(pullParser.nextText(), ""));
						} else if ("FlightArrcode".equalsIgnoreCase(name)) {
							flight.setFlightArrcode(T.stringValue(pullParser.nextText(), ""));
						} else if ("FlightDep".equalsIgnoreCase(name)) {
							flight.setFlightDep(T.stringValue(pullParser.nextText(), ""));
						} else if ("FlightArr".equalsIgnoreCase(name)) {
							flight.setFlightArr(T.stringValue(pullParser.nextText(), ""));
						} else if ("FlightDeptimeReady".equalsIgnoreCase(name)) {
							// The time, state and terminal fields fall back to UNKNOWN rather than
							// the empty string used for company, number and places.
							flight.setFlightDeptimeReady(T.stringValue(pullParser.nextText(), UNKNOWN));
						} else if ("FlightArrtimeReady".equalsIgnoreCase(name)) {
							flight.setFlightArrtimeReady(T.stringValue(pullParser.nextText(), UNKNOWN));
						} else if ("FlightDeptime".equalsIgnoreCase(name)) {
							flight.setFlightDeptime(T.stringValue(pullParser.nextText(), UNKNOWN));
						} else if ("FlightArrtime".equalsIgnoreCase(name)) {
							flight.setFlightArrtime(T.stringValue(pullParser.nextText(), UNKNOWN));
						} else if ("FlightState".equalsIgnoreCase(name)) {
							flight.setFlightState(T.stringValue(pullParser.nextText(), UNKNOWN));
						} else if ("FlightTerminal".equalsIgnoreCase(name)) {
							flight.setFlightTerminal(T.stringValue(pullParser.nextText(), UNKNOWN));
						} else if ("FlightHTerminal".equalsIgnoreCase(name)) {
							flight.setFlightHTerminal(T.stringValue(pullParser.nextText(), UNKNOWN));
						} else if ("ResultType".equalsIgnoreCase(name)) {
							// ResultType and ResultInfo are read wherever they appear; if a tag
							// repeats, the last value wins.
							resultType = T.stringValue(pullParser.nextText(), "");
						} else if ("ResultInfo".equalsIgnoreCase(name)) {
							resultInfo = T.stringValue(pullParser.nextText(), "");
						}
						break;
					case XmlPullParser.END_TAG:
						// A record enters the list only when its RecordSet closes, so records keep
						// their order in the response.
						if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
							list.add(flight);
							flight = null;
						}
						break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Records parsed before the error stay in ResultList alongside the FAILED type.
			resultType = String.valueOf(SunGoalResultCode.FAILED);// 应答不完整，按失败处理
			e.printStackTrace();
		} catch (IOException e) {
			// An IOException leaves ResultType as whatever was parsed so far, which may still be
			// the empty string.
			e.printStackTrace();
		}
		map.put("ResultType", resultType);
		map.put("ResultInfo", resultInfo);
		// On any non-blank input, ResultList is present, even when it is empty.
		map.put("ResultList", list);
		return map;
	}

	/**
	 * 解析天气查询结果，ResultList 为 ArrayList&lt;WeatherInfo&gt;，顺序与请求的城市一致
	 */
	public Map<String, Object> parseWeatherQuery(String xml) {
		Map<String, Object> map = new HashMap<String, Object>(3);
		if (T.isBlank(xml)) {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
			return map;
		}
		ArrayList<WeatherInfo> list = new ArrayList<WeatherInfo>(2);
		WeatherInfo weather = null;
		String resultType = "";
		String resultInfo = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						String name = pullParser.getName();
						// Unlike flight records, weather records are not pre-filled, so a missing
						// child tag leaves that field null.
						if ("RecordSet".equalsIgnoreCase(name)) {
							weather = new WeatherInfo();
						} else if ("Type".equalsIgnoreCase(name)) {
							weather.setType(T.stringValue(pullParser.nextText(), ""));
						} else if ("Temperature".equalsIgnoreCase(name)) {
							weather.setTemperature(T.stringValue(pullParser.nextText(), ""));
						} else if ("WindDirection".equalsIgnoreCase(name)) {
							weather.setWindDirection(T.stringValue(pullParser.nextText(), ""));
						} else if ("WindSpeed".equalsIgnoreCase(name)) {
							weather.setWindSpeed(T.stringValue(pullParser.nextText(), ""));
						} else if ("WindSpeedUnit".equalsIgnoreCase(name)) {
							weather.setWindSpeedUnit(T.stringValue(pullParser.nextText(), ""));
						} else if ("Visib".equalsIgnoreCase(name)) {
							weather.setVisib(T.stringValue(pullParser.nextText(), ""));
						} else if ("ResultType".equalsIgnoreCase(name)) {
							resultType = T.stringValue(pullParser.nextText(), "");
						} else if ("ResultInfo".equalsIgnoreCase(name)) {
							resultInfo = T.stringValue(pullParser.nextText(), "");
						}
						break;
					case XmlPullParser.END_TAG:
						if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
							// Records are appended in response order, which the request's city
							// order is meant to match.
							list.add(weather);
							weather = null;
						}
						break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			resultType = String.valueOf(SunGoalResultCode.FAILED);// 应答不完整，按失败处理
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		map.put("ResultType", resultType);
		map.put("ResultInfo", resultInfo);
		map.put("ResultList", list);
		return map;
	}

	/**
	 * 解析延误统计结果，ResultList 为 ArrayList&lt;DelayInfo&gt;
	 */
	public Map<String, Object> parseDelayQuery(String xml) {
		Map<String, Object> map = new HashMap<String, Object>(3);
		if (T.isBlank(xml)) {
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
			return map;
		}
		ArrayList<DelayInfo> list = new ArrayList<DelayInfo>(5);
		DelayInfo delay = null;
		String resultType = "";
		String resultInfo = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG:
						String name = pullParser.getName();
						if ("RecordSet".equalsIgnoreCase(name)) {
							// Delay records follow the same open, fill and close cycle; missing
							// counts stay null.
							delay = new DelayInfo();
						} else if ("FlightNo".equalsIgnoreCase(name)) {
							delay.setFlightNo(T.stringValue(pullParser.nextText(), ""));
						} else if ("Dep".equalsIgnoreCase(name)) {
							delay.setDep(T.stringValue(pullParser.nextText(), ""));
						} else if ("Arr".equalsIgnoreCase(name)) {
							delay.setArr(T.stringValue(pullParser.nextText(), ""));
						} else if ("DelayNone".equalsIgnoreCase(name)) {
							delay.setDelayNone(T.stringValue(pullParser.nextText(), ""));
						} else if ("DelayHalf".equalsIgnoreCase(name)) {
							delay.setDelayHalf(T.stringValue(pullParser.nextText(), ""));
						} else if ("DelayHour".equalsIgnoreCase(name)) {
							delay.setDelayHour(T.stringValue(pullParser.nextText(), ""));
						} else if ("DelayHours".equalsIgnoreCase(name)) {
							delay.setDelayHours(T.stringValue(pullParser.nextText(), ""));
						} else if ("DelayCancel".equalsIgnoreCase(name)) {
							delay.setDelayCancel(T.stringValue(pullParser.nextText(), ""));
						} else if ("ResultType".equalsIgnoreCase(name)) {
							resultType = T.stringValue(pullParser.nextText(), "");
						} else if ("ResultInfo".equalsIgnoreCase(name)) {
							resultInfo = T.stringValue(pullParser.nextText(), "");
						}
						break;
					case XmlPullParser.END_TAG:
						if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
							list.add(delay);
							delay = null;
						}
						break;
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			resultType = String.valueOf(SunGoalResultCode.FAILED);// 应答不完整，按失败处理
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		map.put("ResultType", resultType);
		map.put("ResultInfo", resultInfo);
		map.put("ResultList", list);
		return map;
	}

	/**
	 * 解析短信订制结果，ResultType 为 "100" 表示成功
	 */
	public Map<String, String> parseFlightSMS(String xml) {
		// Only ResultType and ResultInfo are read; any other tag in the response is ignored.
		Map<String, String> map = new HashMap<String, String>(2);
		String resultType = "";
		String resultInfo = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(xml));
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
						resultType = T.stringValue(pullParser.nextText(), "");
					} else if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
						resultInfo = T.stringValue(pullParser.nextText(), "");
					}
				}
				event = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			// A malformed response is reported as FAILED even if a ResultType was already read.
			resultType = String.valueOf(SunGoalResultCode.FAILED);// 应答不完整，按失败处理
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		map.put("ResultType", resultType);
		map.put("ResultInfo", resultInfo);
		return map;
	}

	/**
	 * 获取我关注的航班列表，没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public LinkedList<FlightInfo> getFlightListAttention(Context cx, String mdn) {
		// The preferences file is named after the phone number, so each user's watched flights are
		// stored separately.
		SharedPreferences sp = cx.getSharedPreferences(mdn, Context.MODE_PRIVATE);
		String temp = sp.getString("flightAttention", "");
		// With nothing stored, this returns null rather than an empty list.
		if (T.isBlank(temp)) {
			return null;
		}
		return (LinkedList<FlightInfo>) ObjectSerializer.deserialize(temp);
	}

	/**
	 * 关注航班：同一航班（航班号及日期相同）只保留最新的一条，新关注的排在最前
	 */
	public void saveFlightAttention(Context cx, LinkedList<FlightInfo> flightList, FlightInfo flightInfo, String mdn) {
		// A null flight is a no-op and writes nothing.
		if (flightInfo == null) {
			return;
		}
		if (flightList == null) {
			// A null list is replaced by a new one here; a non-null list passed in is changed in
			// place, so the caller's list also reflects the update.
			flightList = new LinkedList<FlightInfo>();
		}
		// Removing matches before addFirst keeps the list free of duplicates and puts the latest
		// entry at the head, so watching CA1234 again moves it to the front.
		removeFlight(flightList, flightInfo);
		flightList.addFirst(flightInfo);
		saveFlightList(cx, flightList, mdn);
	}

	/**
	 * 取消关注航班
	 */
	public void cancelFlightAttention(Context cx, LinkedList<FlightInfo> flightList, FlightInfo flightInfo, String mdn) {
		// Nothing is written when either argument is null, so the stored list stays as it was.
		if (flightList == null || flightInfo == null) {
			return;
		}
		removeFlight(flightList, flightInfo);
		saveFlightList(cx, flightList, mdn);
	}

	private void saveFlightList(Context cx, LinkedList<FlightInfo> flightList, String mdn) {
		// The list is serialized to a string so it fits in a single preferences entry.
		SharedPreferences.Editor editor = cx.getSharedPreferences(mdn, Context.MODE_PRIVATE).edit();
		editor.putString("flightAttention", ObjectSerializer.serialize(flightList));
		// commit writes synchronously and blocks until the preferences file is saved.
		editor.commit();
	}

	private void removeFlight(LinkedList<FlightInfo> flightList, FlightInfo flightInfo) {
		// Removing through the iterator is what lets entries be dropped while the list is being
		// walked.
		Iterator<FlightInfo> it = flightList.iterator();
		while (it.hasNext()) {
			if (isSameFlight(it.next(), flightInfo)) {
				it.remove();
			}
		}
	}

	/**
	 * 同一航班：航班号相同（与页面判断是否已关注一致）
	 */
	private boolean isSameFlight(FlightInfo a, FlightInfo b) {
		// Only flight numbers are compared, ignoring case and treating null as the empty string;
		// the date is not checked, so the same number on another day counts as the same flight.
		return T.stringValue(a.getFlightNo(), "").equalsIgnoreCase(T.stringValue(b.getFlightNo(), ""));
	}
}
