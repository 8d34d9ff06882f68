/*
 * Wraps the flight-related server calls: the current-day flight query, city weather, delay
 * information, and flight SMS subscription. Each method builds request XML with a fresh
 * FlightUtil, posts it with NetworkUtil.postXml and passes the reply to the matching FlightUtil
 * parser. queryFlight and operaFlightSMS return the result map, substituting an INVALID_POST_DATA
 * map for a blank reply. getWeathers and getDelays unwrap "ResultList" and return null unless
 * ResultType is SUCCEEDED. doInBackground returns null, so all the work is in the public methods,
 * which perform network I/O on whichever thread calls them.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.DelayInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.model.WeatherInfo;
import com.gd.ctvip.util.FlightUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班服务异步任务
 */
public class FlightService extends AsyncTask<Integer, Void, Object> {
	private Context cx;

	public FlightService(Context cx) {
		this.cx = cx;
	}

	/**
	 * 查询航班
	 * @param flightNo
	 * @param departLand
	 * @param destinLand
	 * @param seesId
	 * @return
	 */
	public Map<String, Object> queryFlight(String flightNo, String departLand,
			String destinLand, String seesId) {
		Map<String, Object> resultMap = null;
		FlightUtil fu = new FlightUtil();
		//航班查询XML
		String xml = fu.buildCurrentDayFlightQuery(flightNo, departLand, destinLand, seesId);
		//连接网络取数据
		String result = NetworkUtil.postXml(xml);
		if(T.isBlank(result)) {
			resultMap = new HashMap<String, Object>(2);
			resultMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			resultMap.put("ResultInfo", "网络连接失败！");
		} else {
			// The parsed map is returned as is; its keys depend on FlightUtil.parseFlightQuery.
			resultMap = fu.parseFlightQuery(result);
		}
		return resultMap;
	}
	
	/**
	 * 获取城市天气
	 * @param cityNameList
	 * @return
	 */
	public ArrayList<WeatherInfo> getWeathers(List<String> cityNameList) {
		ArrayList<WeatherInfo> list = null;
		Map<String, Object> resultMap = null;
		FlightUtil fu = new FlightUtil();
		String xml = fu.buildWeatherQuery(cityNameList);
		String result = NetworkUtil.postXml(xml);
		resultMap = fu.parseWeatherQuery(result);
		// This check uses case-sensitive equals. A null result means either no parsed map or a
		// ResultType other than SUCCEEDED.
		if (resultMap != null && resultMap.get("ResultType").equals(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
			list = (ArrayList<WeatherInfo>) resultMap.get("ResultList");
		}
		return list;
	}
	
	/**
	 * 获取延误信息
	 * @param seesId
	 * @param depCityIATACode
	 * @param arrCityIATACode
	 * @param flightNo
	 * @return
	 */
	public ArrayList<DelayInfo> getDelays(String seesId, String depCityIATACode,
			String arrCityIATACode, String flightNo) {
		ArrayList<DelayInfo> list = null;
		Map<String, Object> resultMap = null;
		FlightUtil fu = new FlightUtil();
		// buildDelayQuery takes flightNo before the two IATA codes, a different order from this
		// method's own parameters, so keep the arguments aligned when editing.
		String xml = fu.buildDelayQuery(seesId, flightNo, depCityIATACode, arrCityIATACode);
		String result = NetworkUtil.postXml(xml);
		resultMap = fu.parseDelayQuery(result);
		if (resultMap != null
				&& ((String) resultMap.get("ResultType"))
						.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
			// The list is cast without an element check. The parser must put an ArrayList of
			// DelayInfo under "ResultList".
			list = (ArrayList<DelayInfo>) resultMap.get("ResultList");
		}
		return list;
	}
	
	/**
	 * 订阅退订航班信息
	 * @param user
	 * @param flightNo
	 * @param depIATACode
	 * @param arrIATACode
	 * @param flightDate
	 * @param passangerMobile
	 * @param pickUpMobile
	 * @param operation
	 * @return
	 */
	public Map<String, String> operaFlightSMS(User user, String flightNo,
			String depIATACode, String arrIATACode, String flightDate,
			String passangerMobile, String pickUpMobile, String operation) {
		Map<String, String> flightSMSMap = null;
		FlightUtil fu = new FlightUtil();
		// All eight values, including operation, are passed straight to the XML builder. This
		// method itself does not choose between subscribe and unsubscribe.
		String xml = fu.buildFlightSMS(user, flightNo, depIATACode, arrIATACode, flightDate, passangerMobile, pickUpMobile, operation);
		String result = NetworkUtil.postXml(xml);		
		// The map holds strings only, so the failure code is stored in its decimal string form, as
		// in the other result maps.
		if(T.isBlank(result)) {
			flightSMSMap = new HashMap<String, String>(2);
			flightSMSMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			flightSMSMap.put("ResultInfo", "网络连接失败！");
		} else {
			flightSMSMap = fu.parseFlightSMS(result);
		}
		return flightSMSMap;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		// Returns null for any input, so running this class as an AsyncTask produces no result.
		return null;
	}
}
