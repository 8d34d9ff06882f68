package com.gd.ctvip.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gd.ctvip.db.dao.NewsNotifyDao;
import com.gd.ctvip.model.Notice;
import com.gd.ctvip.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *功能：新闻通知未读取数量服务
 */

public class NewsNotifyCountService extends AsyncTask<Void, Void, ArrayList<Notice>> {
	private Context cx;
	private int count;
	public NewsNotifyCountService(Context cx) {
		super();
		this.cx = cx;

	}
	
	private ArrayList<Notice> getUpdateNotices(){
		ArrayList<Notice> notices=null;
		String url="http://203.0.113.10:8080//files/notice.json";
		try{
			String str=NetworkUtil.getContent(url);
			if(!TextUtils.isEmpty(str)){
				JSONArray array=new JSONArray(str);
				notices=new ArrayList<Notice>(5);
				int length=array.length();			
				for(int i=0;i<length;i++){
					Notice notice=new Notice();
					JSONObject obj=	array.getJSONObject(i);
					notice.setId(obj.getInt("id"));
					notice.setTitle(obj.getString("title"));
					notice.setIntro(obj.getString("intro"));
					notice.setContent(obj.getString("content"));
					notice.setDate(obj.getString("date"));
					notice.setImgUrl(obj.getString("imgUrl"));
					notice.setHead(obj.getBoolean("head"));
					notice.setRead(obj.getBoolean("read"));
					notice.setDelete(obj.getBoolean("delete"));
					notice.setVersion(obj.getInt("version"));
					notices.add(notice);
				}
			}		
		}catch(Exception e){
			e.printStackTrace();
		}
		return notices;
	}
	

	@Override
	protected ArrayList<Notice> doInBackground(Void... params) {
		ArrayList<Notice> notices=getUpdateNotices();
		NewsNotifyDao notifyDao=new NewsNotifyDao(cx);
		ArrayList<Notice> dbNotices=notifyDao.get();
		if(notices !=null && !notices.isEmpty()){
			for(Notice notice:notices){
				for(Notice dbNotice:dbNotices){
					if(dbNotice.getId()==notice.getId()){
						notice.setRead(dbNotice.isRead());
						break;
					}
				}
			}
			notifyDao.add(notices);
			count=notifyDao.getNotReadCount();			
			SharedPreferences settings = cx.getSharedPreferences("ctvip", 0);
			settings.edit().putInt("newsNotifyCount", count).commit();
			return notifyDao.get();
		}
		return dbNotices;
	}
}
