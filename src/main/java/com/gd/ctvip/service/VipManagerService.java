/*
 * Looks up the current user's account manager in the background. getManager posts a request built
 * from the user's session and customer fields, parses the XML reply with a pull parser and, when
 * the reply reports success, stores the result in the application object. The value returned is
 * whatever the application object holds afterwards, so a failed lookup yields the previously
 * stored manager, or null if none was stored.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.User;
import com.gd.ctvip.model.VipManager;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能： 客户经理查询服务
 */
public class VipManagerService extends AsyncTask<User, Void, VipManager> {
	
	private Context cx;

	public VipManagerService(Context cx) {
		super();
		this.cx = cx;
	}
	
	
	public VipManager getManager(User user){
		try {
			String value = NetworkUtil.postXml(builderXmlMap(user));
			// An empty reply skips parsing and leaves the stored manager untouched; any exception
			// is printed and handled the same way.
			if(!TextUtils.isEmpty(value)){
				
				VipManager manager=parsePullXml(value);
				if(manager !=null ){
					((UserConstant) cx.getApplicationContext()).setManager(manager);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return ((UserConstant) cx.getApplicationContext()).getManager();
	}
	
	/**
	 * The user must be non-null; its session id, number, area id and customer number go into the
	 * request alongside fixed BusinessID and UserType values.
	 */
	private String builderXmlMap(User user){
		Map<String, String> sourceInfo = new HashMap<String, String>(6);

		sourceInfo.put("BusinessID", "v1022");
		sourceInfo.put("SessId", user.getSeesId());
		sourceInfo.put("Uid",user.getMdn());
		sourceInfo.put("LatnId", user.getLatId());
		sourceInfo.put("CustNbr", user.getCustNbr());
		sourceInfo.put("UserType","2");
		sourceInfo.put("VipLevel",T.stringValue(String.valueOf(user.getVipLevel()), ""));
		
		return NetworkUtil.buildXml(sourceInfo, null);
	}
	private VipManager parsePullXml(String xml){
		VipManager vipManager = null;
		boolean isSuccess=false;
		XmlPullParser pullParser = Xml.newPullParser();
		
		try {
			pullParser.setInput(new ByteArrayInputStream(
					xml.getBytes("utf-8")), "utf-8");
			int event = pullParser.getEventType();
			
			while(event !=	XmlPullParser.END_DOCUMENT){
				
				switch (event) {
				
				case XmlPullParser.START_DOCUMENT:

					// The object is created on the first event, START_DOCUMENT, before any tag is
					// read, so the setters below have a target.
					vipManager = new VipManager();
					isSuccess=false;

					break;

				case XmlPullParser.START_TAG:
					// Tag names match case-insensitively, and nextText consumes each tag's text so
					// the loop resumes after its end tag.
					if ("AppartType".equalsIgnoreCase(pullParser.getName())) {
						vipManager.setAppartType(pullParser.nextText());
					}
					if ("AppartId".equalsIgnoreCase(pullParser.getName())) {
						vipManager.setAppartId(pullParser.nextText());
					}
					if ("AppartName".equalsIgnoreCase(pullParser.getName())) {
						vipManager.setAppartName(pullParser.nextText());
					}
					if ("LinkPhone".equalsIgnoreCase(pullParser.getName())) {
						vipManager.setLinkPhone(pullParser.nextText());
					}	

					// Success depends only on the last ResultType tag seen; the parsed fields are
					// dropped unless it equals SUCCEEDED.
					if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
						isSuccess=(String.valueOf(SunGoalResultCode.SUCCEEDED)).equalsIgnoreCase(pullParser.nextText());
					}
					
					break;

				default:
					break;
				}
				
				 event = pullParser.next();
				
			}
			
		} catch (XmlPullParserException e) {			
			isSuccess=false;
			e.printStackTrace();
		} catch (IOException e) {			
			isSuccess=false;
			e.printStackTrace();
		}
		if(!isSuccess){
			vipManager=null;
		}		
		return vipManager;
	}
	
	

	@Override
	protected VipManager doInBackground(User... params) {		
		return getManager(params[0]);
	}

	@Override
	protected void onPostExecute(VipManager result) {
		super.onPostExecute(result);
	}

}
