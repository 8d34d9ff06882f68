/*
 * Fetches the signed-in user's enrolled activity orders in the background and, on success, stores
 * the returned list in the application object.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;
import com.gd.ctvip.util.MemberActivityUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.UserConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：个人报名活动订单计息
 */
public class MyActivityListService extends AsyncTask<Integer, Void, Map<String, Object>> {

	private Context cx;
		

	public MyActivityListService(Context cx) {
		super();
		this.cx = cx;		
	}
	
	/**
	 * 功能： 查询客户活动列表
	 */
	public Map<String, Object>  getActivityList(User user){	
		MemberActivityUtil mau=new MemberActivityUtil();
		String xml=mau.buildFindMyActivityOrder(user);
		String data=NetworkUtil.postXml(xml);
		
		return mau.parseFindActivityOrder(data);
	}
	

	@Override
	protected Map<String, Object> doInBackground(Integer... params) {
		// When no user is logged in or the operation code is unknown, this empty map is returned;
		// onPostExecute then finds no ResultType, the comparison with null is false, and the
		// stored list stays unchanged.
		Map<String, Object> map=new HashMap<String,Object>(3);
		UserConstant userConstant=(UserConstant) cx.getApplicationContext();
		User user=userConstant.getCurrentUser();
		if(userConstant.isLogin() && user != null){
			switch (params[0].intValue()) {
			case OperationCode.GET_MY_ACTIVITY_LIST:
				map=getActivityList(user);
				break;

			default:
				break;
			}
			
			
		}
		return map;
	}

	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		if(result != null && String.valueOf(SunGoalResultCode.SUCCEEDED).equalsIgnoreCase((String)result.get("ResultType")) ){			
			UserConstant userConstant=(UserConstant) cx.getApplicationContext();
			// ResultList is cast to an ArrayList and replaces the stored list wholesale.
			userConstant.setMyAntivetList((ArrayList)result.get("ResultList"));
		}
		
	}
	
}
