/*
 * Shows a fixed "service details" screen. On creation it hides the window title, inflates the
 * layout, and gives the custom action bar a home action and a title. It then fills five text views
 * with constant HTML-formatted text. On resume it reports the screen to the analytics agent.
 */
package com.gd.ctvip.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

public class ComputerStewardAboutActivity extends CommonBaseActivity {
	
	ActionBar actionBar;
	TextView targetTv, channelTv, areaTv, contentTv, defineTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.computersteward_about);
		
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("服务详情");
		
		defineTv = (TextView) findViewById(R.id.computersteward_about_define);
		targetTv = (TextView) findViewById(R.id.computersteward_about_serviceTarget);
		contentTv = (TextView) findViewById(R.id.computersteward_about_intro_content);
		channelTv = (TextView) findViewById(R.id.computersteward_about_intro_channel);
		areaTv = (TextView) findViewById(R.id.computersteward_about_intro_area);
		
		// The leading &nbsp; entities indent the paragraph, since HTML rendering collapses
		// ordinary leading spaces; the list texts below use <br/> to break lines instead.
		String define = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;电脑管家服务是通过预约上门及在线等方式为客户提供个人电脑终端故障维修、性能提升、灾难恢复等服务，" +
				"是专为天翼VIP用户提供的重要免费服务，普通用户也可通过积分换取服务。每成功上门解决客户一台电脑终端问题视为完成一次服务。";
		String target = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;重点面向钻石卡、金卡、银卡客户及阶段特别关怀客户。" +
				"中国电信广东公司客户可通过“钻金会员免费次数（钻石卡：2次/年，金卡：1次/年）、免费体验券、电信积分兑换（3000积分/次）、约定上门收费”四种方式获得上门服务资格。";
		String content = "（1）故障维修：故障诊断、系统恢复、病毒查杀；<br/>" +
				"（2）性能提升：开机加速、系统升级、垃圾清理、常用软件安装调试；<br/>" +
				"（3）灾难恢复：系统重装、数据恢复；<br/>" +
				"（4）其他：主机清洁、外设调试等。";
		String channel = "（1）电话拨打10000预约；<br/>" +
				"（2）登录俱乐部网站预约；<br/>" +
				"（3）登录“VIP尊享”手机客户端预约；<br/>" +
				"（4）发送短信DNGJ至10002预约。";
		String area = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;目前覆盖广州、佛山、中山、珠海、江门、汕头、茂名、阳江、湛江、韶关等11个城市，将逐步覆盖全省。";

		// Html.fromHtml turns the entities and <br/> tags into formatted text; plain strings would
		// show them literally.
		defineTv.setText(Html.fromHtml(define));
		targetTv.setText(Html.fromHtml(target));
		contentTv.setText(Html.fromHtml(content));
		channelTv.setText(Html.fromHtml(channel));
		areaTv.setText(Html.fromHtml(area));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
