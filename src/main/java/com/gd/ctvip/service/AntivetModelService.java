/*
 * Downloads a JSON array of entries, maps each object to an AntivetModel and stores a non-empty
 * result on the UserConstant application object.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.model.AntivetModel;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.UserConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AntivetModelService extends AsyncTask<Void, Void, List<AntivetModel>> {
	
	private Context cx;

	public AntivetModelService(Context cx) {
		this.cx = cx;
	}
	
	public List<AntivetModel> getAntivetModelJson(String url) throws Exception{
		List<AntivetModel> list = new ArrayList<AntivetModel>(5);
		String data = NetworkUtil.getContent(url);
		// Each element must carry code, name, intro, wapUrl, type and needPwd. A missing or
		// mistyped key throws, and because storing happens after the loop, nothing partial is
		// stored.
		JSONArray array = new JSONArray(data);
		if(array.length() > 0){
			int p = array.length();
			for(int i=0; i<p; i++){
				AntivetModel model = new AntivetModel();
				JSONObject obj = array.getJSONObject(i);
				model.setCode(obj.getInt("code"));
				model.setName(obj.getString("name"));
				model.setIntro(obj.getString("intro"));
				model.setWapUrl(obj.getString("wapUrl"));
				model.setType(obj.getInt("type"));
				model.setNeedPwd(obj.getBoolean("needPwd"));
				list.add(model);
			}
 		}
		// An empty array gives an empty list, which is returned but not stored.
		if(list != null && list.size() > 0){
			UserConstant constant = (UserConstant)cx.getApplicationContext();
			constant.setAntivetModelList(list);
		}
		return list;
	}

	/**
	 * Any failure, from the network to the JSON parsing, is swallowed and the task yields null.
	 */
	@Override
	protected List<AntivetModel> doInBackground(Void... params) {
		List<AntivetModel> list = null;
		try {
			list = getAntivetModelJson("http://203.0.113.10/vip/antivet.json");
		} catch (Exception e) {
		}
		return list;
	}
}
