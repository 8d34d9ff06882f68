/*
 * Shows the details of one lounge, received as a Parcelable under the "LOUNGE" extra, which the
 * lounge list screen sends. onCreate binds seven TextViews and fills them from the Loungue
 * getters. When the extra is absent, the views keep their layout text and the title stays the
 * default.
 */
package com.gd.ctvip.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.db.model.Loungue;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.T;
import com.umeng.analytics.MobclickAgent;

/**
 * 贵宾室详情
 */
public class AirportLoungeDetailActivity extends CommonBaseActivity {
	ActionBar actionBar ;
	TextView  serContentTv,serObjTv, addressTv, linkedPeopleTv,linkedPhoneTv,comHotlineTv,
	commstrTv;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.airport_lounge_detail_info);
		actionBar=(ActionBar)findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("贵宾厅信息");
		// getParcelableExtra returns null when the extra is missing, and that case is handled by
		// the check below.
		Loungue airport = getIntent().getParcelableExtra("LOUNGE");
		serContentTv= (TextView) findViewById(R.id.airport_Lounge_detail_server_content);
		serObjTv= (TextView) findViewById(R.id.airport_Lounge_detail_server_object);
		addressTv= (TextView) findViewById(R.id.airport_Lounge_detail_address);
		linkedPeopleTv= (TextView) findViewById(R.id.airport_Lounge_detail_linkedpeople);
		linkedPhoneTv= (TextView) findViewById(R.id.airport_Lounge_detail_linkedphone);
		comHotlineTv=(TextView) findViewById(R.id.airport_Lounge_detail_comphotline);
		commstrTv= (TextView) findViewById(R.id.airport_Lounge_detail_commstr);
		if(airport != null){
			// A blank name, as judged by T.isBlank, falls back to the default title set earlier.
			actionBar.setTitle(T.isBlank(airport.getName())?"贵宾厅信息" :airport.getName());
			serContentTv.setText(airport.getServiceContent());
			serObjTv.setText(airport.getServiceObject());
			addressTv.setText(airport.getAddress());
			linkedPeopleTv.setText(airport.getLinkName());
			linkedPhoneTv.setText(airport.getLinkPhone());
			comHotlineTv.setText(airport.getComplaintsHotline());
			// A blank remark shows the placeholder "无" instead of an empty field.
			commstrTv.setText(T.isBlank(airport.getCommstr())?"无":airport.getCommstr());
			// The raw remark is logged even when it is blank.
			Log.i("airport", "机场备注："+airport.getCommstr());
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
