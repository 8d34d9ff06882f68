/*
 * Loads a base club's details, fills in each sub-club's service schedule, and caches the club and
 * sub-club images. getClubInfo and getService each build request XML with BaseClubUtil, post it
 * through NetworkUtil.postXml and parse the reply into a map keyed by "ResultType" plus result
 * entries. doInBackground takes the base club code in params[0], calls getClubInfo once, then
 * calls getService once for each sub-club. It writes HTML service text and local image paths back
 * into the ClubInfo held in the returned map. The current user, cache directory and DOMAIN come
 * from the application object, cast to UserConstant.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.ClubInfo;
import com.gd.ctvip.model.ClubSerInfo;
import com.gd.ctvip.model.SubClubInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.util.BaseClubUtil;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseClubService extends AsyncTask<String, Void, Map<String, Object>> {
	private Context cx;
	
	public BaseClubService(Context cx) {
		this.cx = cx;
	}
	
	/**
	 * Queries the services of one sub-club. A blank reply is not parsed: it becomes a two-entry
	 * map with ResultType INVALID_POST_DATA and a failure message, so the blank case never returns
	 * null.
	 */
	public Map<String, Object> getService(User user, String subClubCode) {
		Map<String, Object> resultMap = null;
		BaseClubUtil clubUtil = new BaseClubUtil();
		String xml = clubUtil.buildClubSerInfoQuery(user, subClubCode);
		String result = NetworkUtil.postXml(xml);
		if(T.isBlank(result)) {
			resultMap = new HashMap<String, Object>(2);
			resultMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			resultMap.put("ResultInfo", "网络连接失败！");
		} else {
			resultMap = clubUtil.parseClubSerInfoQuery(result);
		}
		return resultMap;
	}
	
	/**
	 * Same request pattern as getService, but for the base club. doInBackground reads the parsed
	 * ClubInfo from "ResultObject" when ResultType is SUCCEEDED.
	 */
	public Map<String, Object> getClubInfo(User user, String baseClubCode) {
		Map<String, Object> resultMap = null;
		BaseClubUtil clubUtil = new BaseClubUtil();
		String xml = clubUtil.buildBaseClubInfoQuery(user, baseClubCode);
		String result = NetworkUtil.postXml(xml);
		if(T.isBlank(result)) {
			resultMap = new HashMap<String, Object>(2);
			resultMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			resultMap.put("ResultInfo", "网络连接失败！");
		} else {
			resultMap = clubUtil.parseBaseClubInfoQuery(result);
		}
		return resultMap;
	}

	@Override
	protected Map<String, Object> doInBackground(String... params) {
		// The application context must be a UserConstant, or this cast throws ClassCastException.
		UserConstant userConstant = (UserConstant)cx.getApplicationContext();
		User user = userConstant.getCurrentUser();
		
		Map<String, Object> resultMap = getClubInfo(user, params[0]);
		String resultType = null;
		if(resultMap != null) {
			resultType = (String)resultMap.get("ResultType");
		} else {
			return resultMap;
		}
		// On a non-success result, or a success without a ClubInfo, the map is returned unchanged
		// so the caller can still read ResultType and ResultInfo.
		if(!resultType.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED)) || resultMap.get("ResultObject") == null) {
			return resultMap;
		} else {
			ClubInfo clubInfo = (ClubInfo)resultMap.get("ResultObject");
			
			if(!T.isBlank(clubInfo.getClubPic())) {
				// The image comes from DOMAIN plus the relative picture path. It is stored under
				// the cache directory's "/club/" folder, and the local file name returned by
				// getImagePath is recorded on the ClubInfo.
				String localFileName = ImageUtil.getImagePath(userConstant.getCacheDir().getAbsolutePath()+"/club/", userConstant.DOMAIN+clubInfo.getClubPic());
				clubInfo.setClubLocalPic(localFileName);
			}
			
			List<SubClubInfo> subClubList = clubInfo.getBaseClubList();
			if(subClubList != null && subClubList.size() > 0) {
				for(SubClubInfo subInfo : subClubList) {
					// Makes one network round trip per sub-club, in list order on the background
					// thread. If a service query fails, subServiceInfo stays unset, but the
					// sub-club's images below are still fetched.
					Map<String, Object> serviceResultMap = getService(user, subInfo.getSubClubCode());
					String serviceResultType = null;
					if(serviceResultMap != null) {
						serviceResultType = (String)serviceResultMap.get("ResultType");
						if(serviceResultType.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
							//获取分区俱乐部服务信息
							List<ClubSerInfo> listSer = (List<ClubSerInfo>)serviceResultMap.get("ResultList");
							if(listSer != null && listSer.size() > 0) {
								// Builds one HTML fragment per service, joined in list order. For
								// example, name "Gym" with time "9:00-18:00" gives Gym：<font
								// size="3" color="red">9:00-18:00</font><br/>.
								StringBuffer subServiceInfo = new StringBuffer();
								for(ClubSerInfo ser : listSer) {
									subServiceInfo.append(ser.getClubSerName());
									subServiceInfo.append("：<font size=\"3\" color=\"red\">");
									subServiceInfo.append(ser.getClubSerTime());
									subServiceInfo.append("</font><br/>");
								}
								subInfo.setSubServiceInfo(subServiceInfo.toString());
							}
						}
					}
					if(!T.isBlank(subInfo.getSubClubHeaderPic())) {
						// Sub-club images go into a folder named after the sub-club code,
						// cache/club/<subClubCode>/, so files from different sub-clubs stay apart.
						String localFileName = ImageUtil.getImagePath(userConstant.getCacheDir().getAbsolutePath()+"/club/"+subInfo.getSubClubCode()+"/", userConstant.DOMAIN+subInfo.getSubClubHeaderPic());
						subInfo.setSubClubLocalHeaderPic(localFileName);
					}
					if(!T.isBlank(subInfo.getSubClubPic())) {
						String localFileName = ImageUtil.getImagePath(userConstant.getCacheDir().getAbsolutePath()+"/club/"+subInfo.getSubClubCode()+"/", userConstant.DOMAIN+subInfo.getSubClubPic());
						subInfo.setSubClubLocalPic(localFileName);
					}
					if(!T.isBlank(subInfo.getSubClubLocationPic())) {
						String localFileName = ImageUtil.getImagePath(userConstant.getCacheDir().getAbsolutePath()+"/club/"+subInfo.getSubClubCode()+"/", userConstant.DOMAIN+subInfo.getSubClubLocationPic());
						subInfo.setSubClubLocalLocationPic(localFileName);
					}
				}
			}
		}
		// This is the map from getClubInfo, now holding the same ClubInfo object changed in place.
		return resultMap;
	}

}
