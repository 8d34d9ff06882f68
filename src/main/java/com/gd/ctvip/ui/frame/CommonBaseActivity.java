/*
 * A base activity that records every live instance of itself in a static list of weak references,
 * so the whole app can be shut down at once. onCreate registers the instance, and onDestroy
 * removes it together with any entries already garbage-collected. killMyProcess finishes
 * everything it knows of and then kills the process. An intent carrying QUIT=true triggers that
 * shutdown straight from onCreate.
 */
package com.gd.ctvip.ui.frame;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有界面的基类
 * 记录已打开的界面，退出应用时全部关闭并结束进程。
 * 以 QUIT=true 启动本界面即退出应用（见 CommonUtil.setNetwork）。
 */
public class CommonBaseActivity extends Activity {

	// 已打开的界面
	private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In the QUIT case the activity is never added to the list, and the process is killed
		// before any subclass code after super.onCreate can run.
		if (getIntent() != null && getIntent().getBooleanExtra("QUIT", false)) {
			killMyProcess();
			return;
		}
		activities.add(new WeakReference<Activity>(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loop runs backwards so that removing an index does not skip the next entry.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (a == null || a == this) {
				activities.remove(i);
			}
		}
	}

	/**
	 * 退出应用：关闭所有界面并结束进程
	 */
	public void killMyProcess() {
		// The loop runs over a copy, so changes to the shared list during finishing cannot affect
		// it.
		for (WeakReference<Activity> ref : new ArrayList<WeakReference<Activity>>(activities)) {
			Activity a = ref.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
