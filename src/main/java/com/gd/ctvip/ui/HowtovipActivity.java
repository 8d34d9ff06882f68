/*
 * Shows a bundled HTML page explaining how to become a VIP, with an action-bar button that opens a
 * member-benefits screen. onCreate sets up the WebView and action bar first and loads the local
 * asset last. The inner action builds a long HTML text and hands it, with a title, to
 * IntroRecallActivity through Intent extras. onResume reports to Umeng analytics, and onDestroy
 * clears the WebView cache.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.ActionBar.AbstractAction;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

public class HowtovipActivity extends CommonBaseActivity {
	ActionBar actionBar;
	WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As in the other screens, the title feature is removed before setContentView, which is
		// the order Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.browser);

		wv = (WebView) findViewById(R.id.browser_view);
		// The local page can only run its scripts with JavaScript enabled. It is switched on
		// before loadUrl so it applies to the first load.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("如何成为VIP？");
		// The action bar gets a button that opens the member-benefits screen.
		actionBar.addAction(new MyBusinessAction());

		// The page comes from the APK's assets folder, so no network is involved.
		wv.loadUrl("file:///android_asset/how_to_vip.html");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also deletes cached files on disk, not just the in-memory cache, each time
		// this screen is destroyed.
		wv.clearCache(true);
	}
	
	private class MyBusinessAction extends AbstractAction {

		public MyBusinessAction() {
			// The icon resource is handed to AbstractAction, which supplies the button image.
			super(R.drawable.inf_icon_lv);
		}

		@Override
		public void performAction(View view) {
			String content;
			String title;
			// The text is an HTML fragment that uses &nbsp; for indents, h5 for section headings
			// and br for line breaks. It is sent as a plain string extra, so it shows as intended
			// only where it is rendered as HTML.
			content = "&nbsp;&nbsp;&nbsp;&nbsp;天翼客户俱乐部按照会员级别提供差异化服务，会员级别分为钻石卡、金卡、银卡、初级会员等；服务内容分为“专属服务、便捷服务、关怀服务、免费服务”四类，共计20项。"
					+ "<h5>一、专属服务（6项）</h5>"
					+ "1、机场贵宾厅服务："
					+ "<br/>提供休息、免费餐饮、代办登机牌、行李打包、航班提醒、电瓶车送安检口/登机口、电信业务体验等服务。符合资格的会员可获免费次数。免费次数不跨年累计，过期未用作废。"
					+ "<br/>2、VIP客户经理服务："
					+ "<br/>电信VIP客户经理主动提供会员级别变化提醒、生日祝福、节日关怀、电信服务跟进等服务。根据各地具体情况对符合资格的会员进行客户经理配备。"
					+ "<br/>3、营业厅会员专柜服务："
					+ "<br/>在设有会员专柜的营业厅（一般在一、二级营业厅及县中心营业厅）按会员级别提供优先排队、免等候服务。"
					+ "<br/>4、10000号会员人工专席："
					+ "<br/>致电10000号时按会员级别优先人工接入减少等候时间、并由更优秀的客户服务人员解答疑问"
					+ "<br/>5、网厅会员专区/俱乐部网站服务："
					+ "<br/>中国电信广东网上营业厅 “积分俱乐部专区”、俱乐部网站（ www.club.example ）提供会员服务资讯和专属线上服务渠道。"
					+ "<br/>6、会员专刊："
					+ "<br/>提供《天翼》电子会刊下载、部分现场或部分客户也可获得纸质会刊。"

					+ "<h5>二、便捷服务（6项）</h5>"
					+ "7、紧急开机服务："
					+ "<br/>钻金银会员名下移动业务被停机后，可申请紧急开机服务。符合资格的会员每月最多可获得3次紧急开机服务，每次开机时间限定为5天内（移动业务同时受信用额度控制）。"
					+ "<br/>8、临时授信服务："
					+ "<br/>为避免节假日等特殊时间超信用额度被停机，为符合资格的会员授予5天有效的信用额度，符合资格的会员每月最多可获得3次。若有需要，请拨打10000号或VIP经理办理。"
					+ "<br/>9、授信提升服务："
					+ "<br/>当信用额度不能满足会员需求时，根据会员缴费的及时性和消费情况，将会员的信用额度提升一定额度的服务。若有需要，请拨打10000号或VIP经理办理。"
					+ "<br/>10、异地补卡业务办理："
					+ "<br/>对钻金会员在广东省内一、二级营业厅提供异地（非开户地）补换卡业务办理服务"
					+ "<br/>11、备机服务："
					+ "<br/>钻卡会员当遇到手机丢失或手机故障时，提供备用手机"
					+ "<br/>12、备卡服务："
					+ "<br/>对钻金会员提供 UIM卡备用服务，解决异地或本地由于原卡失效或丢失造成通信中断等问题。"

					+ "<h5>三、关怀服务（3项）</h5>"
					+ "13、VIP专属积分兑换服务："
					+ "<br/>提供优先、优质、优惠的积分礼品会员专属兑换 。"
					+ "<br/>14、电脑管家服务："
					+ "<br/>通过预约上门及在线提供个人电脑终端故障维修、性能提升、灾难恢复等服务，每成功上门解决一台电脑终端问题为完成一次服务。对符合资格的会员提供免费次数。"
					+ "<br/>15、 会员基地服务："
					+ "<br/>在汽车4S店、羽毛球馆、农庄等知名商家场所建立会员服务专区，提供商家精品服务和电信业务体验、举办会员专场活动。"

					+ "<h5>四、免费服务（5项）</h5>"
					+ "16、固话、宽带免费移机："
					+ "<br/>钻金会员可享受宽带、固定电话本地网内移机免收移机费用，每会员1次/年。"
					+ "<br/>17、免保证金开通国际漫游："
					+ "<br/>符合资格的会员客户可享受免保证金开通国际漫游（长途）服务。"
					+ "<br/>18、免费补（换）UIM卡："
					+ "<br/>免费补换UIM卡服务，钻卡3次/年、金卡2次/年，银卡1次/年。"
					+ "<br/>19、UIM卡免费升级："
					+ "<br/>对钻金会员提供更换大容量UIM 卡的升级服务"
					+ "<br/>20、免费更换天翼国际卡：免费更换天翼国际卡业务办理服务，每会员1次/年。"
					+ "<br/>";
			title = "会员权益";
			// The inner class is non-static, so HowtovipActivity.this gives the Context for the
			// Intent.
			Intent intent = new Intent(HowtovipActivity.this,
					IntroRecallActivity.class);
			// The extra keys "content" and "title" must match the keys the target activity reads.
			intent.putExtra("content", content);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	};
}
