/*
 * Shows one club base record that arrives in the launching Intent as a serialized string under the
 * "DATA" extra. onCreate decodes that record and finds the views, and onResume fills them from it
 * or, when no record was decoded, hides the content and shows a failure message in the progress
 * area. Helper methods hide a text or image view whose value is empty or whose image file cannot
 * be opened. Clicks open a zoom screen for either picture, start a call prompt for the phone line,
 * or expand and collapse the intro text.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gd.ctvip.model.SubClubInfo;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.CommonUtil;
import com.gd.ctvip.util.ImageUtil;
import com.gd.ctvip.util.ObjectSerializer;
import com.gd.ctvip.util.T;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;

/**
 * 会员基地详情页
 */
public class ClubSubCarActivity extends CommonBaseActivity implements View.OnClickListener {
	ActionBar actionBar;
	SubClubInfo subClubInfo;
	
	/*****************进度显示相关数据************/
	LinearLayout progressbarLinearLayout;
	ProgressBar pBar;
	ScrollView scrollView;
	/*****************进度显示相关数据结束************/
	
	/**主要中的控件*/
	ImageView clubHeaderPicImageView; //基地头部图片
	ImageView clubLocationPicImageView; //基地地理位置图片
	TextView subClubIntroTv; //基地介绍
	TextView subClubMoreTv; //基地详情
	TextView subClubCallTv; //重要电话
	TextView subClubLocationTv; //详细地理位置
	TextView subNotipsTv;//打开失败时的提示
	/*****************主要控件结束************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.club_sub_car_info);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("会员基地详情");
		
		// A blank or missing extra leaves subClubInfo null, and onResume treats that as the
		// failure case.
		String dataStr = this.getIntent().getStringExtra("DATA");
		if(!T.isBlank(dataStr)){
			subClubInfo = (SubClubInfo) ObjectSerializer.deserialize(dataStr);
		}
		
		
		progressbarLinearLayout = (LinearLayout) findViewById(R.id.club_sub_process_linerlayout);
		pBar = (ProgressBar) findViewById(R.id.club_sub_progressbar);
		scrollView = (ScrollView) findViewById(R.id.club_sub_scrollview);
		
		/**初始化基地相关数据显示控件*/
		clubHeaderPicImageView = (ImageView) findViewById(R.id.club_sub_header_pic);
		clubHeaderPicImageView.setOnClickListener(this);
		clubLocationPicImageView = (ImageView) findViewById(R.id.club_sub_location_pic);
		clubLocationPicImageView.setOnClickListener(this);
		subNotipsTv = (TextView) findViewById(R.id.club_sub_no_tips);
		subClubIntroTv = (TextView) findViewById(R.id.club_sub_intro);
		subClubMoreTv = (TextView) findViewById(R.id.club_sub_intro_more);
		subClubMoreTv.setOnClickListener(this);
		subClubCallTv = (TextView) findViewById(R.id.club_sub_phone);
		subClubCallTv.setOnClickListener(this);
		subClubLocationTv = (TextView) findViewById(R.id.club_sub_address);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, so views are refilled and images reread from local files each time
		// the screen returns to the front.
		if(subClubInfo != null){	
			actionBar.setTitle(T.stringValue(subClubInfo.getSubClubName(),"会员基地详情"));
			setImage(clubHeaderPicImageView, subClubInfo.getSubClubLocalHeaderPic());
			setImage(clubLocationPicImageView, subClubInfo.getSubClubLocalLocationPic());
			// The two parts are joined with an HTML line break before rendering, so this string is
			// never empty and the intro view is never hidden by setText.
			setText(subClubIntroTv, subClubInfo.getSubClubIntro() + "<br/>" + subClubInfo.getSubClubContent());
			setText(subClubCallTv, subClubInfo.getSubClubPhone());
			setText(subClubLocationTv, subClubInfo.getSubClubLocation());
			
			/**显示基地数据**/
			progressbarLinearLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}else{
			
			/**没有基地数据，将主要数据内容隐藏**/
			scrollView.setVisibility(View.GONE);
			
			/**显示提示区域，将进度条隐藏**/
			progressbarLinearLayout.setVisibility(View.VISIBLE);
			// The progress area doubles as a message area: its spinner is hidden and only the tip
			// text is shown.
			pBar.setVisibility(View.GONE);
			subNotipsTv.setText("打开失败!");
			subNotipsTv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Renders the value as HTML; a null or empty value hides the view instead of leaving a blank
	 * row.
	 */
	private void setText(TextView tv ,String textStr){
		if(!TextUtils.isEmpty(textStr)){
			tv.setText(Html.fromHtml(textStr));
		}else{
			tv.setVisibility(View.GONE);
		}
	}
	/**
	 * Decodes the local image file through ImageUtil; an empty path or a file that cannot be
	 * opened hides the view.
	 */
	private void setImage(ImageView iv, String picStr){
		if(!TextUtils.isEmpty(picStr)){
			try {
				iv.setImageBitmap(ImageUtil.readBitMap(this, picStr));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				iv.setVisibility(View.GONE);
			} 
		}else{
			iv.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(final View v) {
		// The cases below read subClubInfo without a null check; the clickable views sit inside
		// scrollView, which is shown only when subClubInfo is non-null.
		switch (v.getId()) {
		case R.id.club_sub_header_pic:
			zoomImage(subClubInfo.getSubClubName(), subClubInfo.getSubClubLocalHeaderPic());
			break;
		case R.id.club_sub_phone: //拨打基地电话
			CommonUtil.callPhone(this, T.stringValue(subClubInfo.getSubClubPhone(),"") , T.stringValue(subClubInfo.getSubClubName() + "热线电话", "拨打汽车基地服务热线？"));
			break;
		case R.id.club_sub_location_pic:
			zoomImage(subClubInfo.getSubClubName(), subClubInfo.getSubClubLocalLocationPic());
			break;
		case R.id.club_sub_intro_more: //设置详情显示方式
			
			// A non-null ellipsize means the intro is collapsed, so clearing it shows the full
			// text and switches the arrow icon; otherwise the text is cut at the end again.
			if(subClubIntroTv.getEllipsize() != null){ //展开，全显示
				subClubMoreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.omit2, 0);
				subClubIntroTv.setEllipsize(null);
			}else{ //收起，省略显示
				subClubMoreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.omit1, 0);
				subClubIntroTv.setEllipsize(TextUtils.TruncateAt.END);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Does nothing for a blank path; otherwise passes the picture path and name to the zoom screen
	 * under the GIFT_PIC and GIFT_NAME keys.
	 */
	private void zoomImage(String name, String picStr){
		if(!T.isBlank(picStr)){
			Intent intent = new Intent(this, ImageZoomViewActivity.class);
			intent.putExtra("GIFT_PIC", picStr);
			intent.putExtra("GIFT_NAME", name);
			this.startActivity(intent);
		}
	}
}
