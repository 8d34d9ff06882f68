/*
 * Fetches the current user's computer steward counts in the background and stores them on the
 * UserConstant application object. getComputerStewardCount posts the query XML and returns the
 * parsed map. doInBackground starts from a placeholder count and replaces it only when the query
 * reports SUCCEEDED.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.ComputerStewardCount;
import com.gd.ctvip.model.User;
import com.gd.ctvip.util.ComputerStewardUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;

import java.util.HashMap;
import java.util.Map;

public class ComputerStewardService extends AsyncTask<Void, Void, Void> {
	private Context cx;
	
	public ComputerStewardService(Context cx) {
		this.cx = cx;
	}

	/**
	 * A blank reply yields an INVALID_POST_DATA map. On success, the parsed map carries the result
	 * under the key "computerStewardCount".
	 */
	private Map<String, Object> getComputerStewardCount(User user) {
		Map<String, Object> countResultMap = null;
		ComputerStewardUtil computerUtil = new ComputerStewardUtil();
		String xml = computerUtil.buildFindComputerCountQuery(user);
		String result = NetworkUtil.postXml(xml);
		if(T.isBlank(result)) {
			countResultMap = new HashMap<String, Object>(2);
			countResultMap.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			countResultMap.put("ResultInfo", "网络连接失败！");
		} else {
			countResultMap = computerUtil.parseFindComputerCountQuery(result);
		}
		return countResultMap;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ComputerStewardCount computerStewardCount = new ComputerStewardCount();
		// "-1" in all three fields marks a value that was not fetched. This placeholder is what
		// gets stored when there is no current user, when the query fails, or when any exception
		// is thrown inside the try.
		computerStewardCount.setFreeCount("-1");
		computerStewardCount.setRemScore("-1");
		computerStewardCount.setUsedFreeCount("-1");
		UserConstant userConstant = (UserConstant)cx.getApplicationContext();
		try {
			User user = userConstant.getCurrentUser();
			if(user == null) {
				//do nothing
			} else {
				Map<String,Object> resultMap = getComputerStewardCount(user);
				if(resultMap == null || !((String)resultMap.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
					//do nothing
				} else {
					computerStewardCount = (ComputerStewardCount)resultMap.get("computerStewardCount");
				}
			}
		} catch(Exception e) {
			//do nothing
		}
		// Runs after the try block, so every run overwrites the stored count with either the
		// fetched object or the placeholder.
		userConstant.setComputerStewardCount(computerStewardCount);
		return null;
	}
}
