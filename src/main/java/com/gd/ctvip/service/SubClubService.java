/*
 * Books a club service for the current user: doInBackground reads the user from the application
 * object, and bookService builds the booking XML, posts it and parses the reply into a string map.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;
import com.gd.ctvip.util.BaseClubUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：预约体育会所服务
 */
public class SubClubService extends AsyncTask<String, Void, Map<String, String>> {

	private Context cx;

	public SubClubService(Context cx) {
		super();
		this.cx = cx;
	}

	/**
	 * 功能：预约会所
	 */
	public Map<String, String> bookService(User user, String baseClubCode,
			String subClubCode, String linkName, String linkPhone, String serDate) {
		Map<String, String> map = null;
		BaseClubUtil clubUtil = new BaseClubUtil();
		String xml = clubUtil.buildClubSerBook(user, baseClubCode, subClubCode,
				linkName, linkPhone, serDate);
		String data = NetworkUtil.postXml(xml);
		// A blank reply yields an INVALID_POST_DATA map instead of calling the parser.
		if (T.isBlank(data)) {
			map = new HashMap<String, String>(2);
			map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
			map.put("ResultInfo", "网络连接失败！");
		} else {
			map = clubUtil.parseClubSerBook(data);
		}
		return map;
	}

	@Override
	protected Map<String, String> doInBackground(String... para) {
		UserConstant userConstant = (UserConstant) cx.getApplicationContext();
		User user = userConstant.getCurrentUser();
		// Exactly five parameters are needed, in the order base club code, sub club code, contact
		// name, contact phone and service date; fewer throws ArrayIndexOutOfBoundsException.
		return bookService(user, para[0], para[1], para[2], para[3], para[4]);
	}

}
