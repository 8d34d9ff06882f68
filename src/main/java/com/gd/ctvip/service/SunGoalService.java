package com.gd.ctvip.service;

import android.content.Context;
import android.os.AsyncTask;

import com.gd.ctvip.util.SunGoalUtil;

/**
 * 功能：运动计步服务
 */
public class SunGoalService extends AsyncTask<Void, Void, Void> {

	private Context cx;

	public SunGoalService(Context cx) {
		super();
		this.cx = cx;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SunGoalUtil sunGoalUtil = new SunGoalUtil();
		sunGoalUtil.getInterfaceUrl(cx);
		return null;
	}

}
