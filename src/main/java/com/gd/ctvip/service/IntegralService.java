/*
 * Refreshes the current user's usable and invalid scores. getScore posts the score query and
 * returns the parsed string map, or an INVALID_POST_DATA map when the reply is blank.
 * doInBackground changes the stored user only when ResultType is SUCCEEDED; with no user, a null
 * map or any other result type, nothing is updated.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;
import com.gd.ctvip.util.IntegralUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分服务异步任务
 */
public class IntegralService extends AsyncTask<Void, Void, Void> {
	private Context cx;

	public IntegralService(Context cx) {
		this.cx = cx;
	}

	/**
	 * 取用户积分
	 * @param user
	 * @return
	 */
	public Map<String, String> getScore(User user) {
		Map<String, String> resultMap = null;
		IntegralUtil integralUtil = new IntegralUtil();
		//积分查询XML
		String xml = integralUtil.buildScoreQuery(user);
		//连接网络取数据
		String result = NetworkUtil.postXml(xml);
		
		if(T.isBlank(result)) {
			resultMap = new HashMap<String, String>(2);
			resultMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			resultMap.put("ResultInfo", "网络连接失败！");
		} else {
			resultMap = integralUtil.parseIntegralQuery(result);
		}
		return resultMap;
	}
	
	@Override
	protected Void doInBackground(Void... v) {
		UserConstant userConstant = (UserConstant)cx.getApplicationContext();
		User user = userConstant.getCurrentUser();
		if(user != null) {
			Map<String, String> resultMap = getScore(user);
			
			if(resultMap != null) {
				String type = resultMap.get("ResultType");
				
				if(type.equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
					String invalidScore = resultMap.get("InvalidScore");

					String usableScore = resultMap.get("UsableScore");
					
					// Both scores are copied as strings from "UsableScore" and "InvalidScore". The
					// User object is then handed back to the application object through setUser.
					user.setUsableScore(usableScore);
					user.setInvalidScore(invalidScore);
					userConstant.setUser(user);
				}
			}
		}
		return null;
	}
}
