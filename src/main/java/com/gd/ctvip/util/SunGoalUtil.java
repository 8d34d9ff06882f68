/*
 * Fetches a JSON array over HTTP and sets three base URLs (interface, gift image, member activity)
 * on the application object, which must be a UserConstant.
 */
package com.gd.ctvip.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class SunGoalUtil {

	
	public void getInterfaceUrl(Context cx){
		
		try{
			String json = "";
			json = NetworkUtil.getContent("http://203.0.113.10:8080/files/sungoal.json");
			Log.i("SUN",json);
			JSONArray array = new JSONArray(json);
			// An empty array leaves the URLs unchanged; only the first element is read.
			if(array.length() > 0){
				JSONObject obj = array.getJSONObject(0);
				String interfaceIp = "";
				String interfacePort = "";
				String giftImageIp = "";
				String giftImagePort = "";
				String memberActivityIp = "";
				String memberActivityPort = "";
				
				// If any key is missing, all six values switch to fixed defaults, not only the
				// missing ones.
				try{
					interfaceIp = obj.getString("InterfaceIp");
					interfacePort = obj.getString("InterfacePort");
					giftImageIp = obj.getString("GiftImageIp");
					giftImagePort = obj.getString("GiftImagePort");
					memberActivityIp = obj.getString("MemberActivityIp");
					memberActivityPort = obj.getString("MemberActivityPort");
					
				}catch(Exception e){
					interfaceIp = "203.0.113.11";
					interfacePort = "8062";
					giftImageIp = "203.0.113.11";
					giftImagePort = "8062";
					memberActivityIp = "203.0.113.11";
					memberActivityPort = "8062";
				}finally{
					
					// Runs in finally, so the URLs are set after success or fallback; a failed
					// cast reaches the outer catch.
					UserConstant constant = (UserConstant)cx.getApplicationContext();
					constant.DOMAIN = "http://" + interfaceIp + ":" + interfacePort + "/";
					constant.GIFT_DOMAIN = "http://" + giftImageIp + ":" + giftImagePort + "/";
					constant.MEMBER_ACTIVITY_PIC_DOMAIN = "http://" + memberActivityIp + ":" + memberActivityPort + "/";
				}
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
