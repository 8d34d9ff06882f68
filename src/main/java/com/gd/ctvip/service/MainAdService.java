/*
 * Fetches the home-page advertisement in the background: the URL passed as the task's first
 * parameter is downloaded as a JSON array, its first element becomes an ADModel, and the image is
 * resolved to a path under the app cache's ad folder.
 */
package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.model.ADModel;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：主页展示广告
 */
public class MainAdService extends AsyncTask<String, Void, ADModel> {
	
	private Context cx;	

	public MainAdService(Context cx) {
		super();
		this.cx = cx;		
	}

	public ADModel getMainAdJson(String url) throws Exception {
		ADModel model = null;
		
		String data=NetworkUtil.getContent(url);
		JSONArray array=new JSONArray(data);
		// Only the first array element is read; an empty array leaves the model null.
		if(array.length()>0){
			model=new ADModel();
			JSONObject obj=array.getJSONObject(0);
			model.setCode(obj.getInt("code"));
			model.setName(obj.getString("name"));
			model.setImgUrl(obj.getString("imgUrl"));			
		}
		
		if(model !=null && !T.isBlank(model.getImgUrl())){
			String imgLocal = cx.getCacheDir().getAbsolutePath() + "/ad/";
			model.setImgLocal(ImageUtil.getImagePath(imgLocal, model.getImgUrl()));
		}
		return model;
	}
	

	@Override
	protected ADModel doInBackground(String... params) {
		ADModel model=null;
		// Any download or JSON error is swallowed, so the task result is simply null.
		try{
		model=getMainAdJson(params[0]);
		}catch(Exception e){
			
		}
		return model;
	}

}
