/*
 * Shows the member profile screen. onCreate binds the views and the action bar, and onResume fills
 * them from the application object (cast to UserConstant): user name, a welcome line chosen by VIP
 * level, point balances and airport lounge counts. When points or lounge data are missing,
 * onResume starts one of the two inner service subclasses, and their onPostExecute re-reads the
 * application object and fills the same views. Clicks either open other activities or pass an
 * HTML-style text and a title as "content" and "title" extras to IntroRecallActivity.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.ui.R;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.User;
import com.gd.ctvip.model.VipManager;
import com.gd.ctvip.service.AirportService;
import com.gd.ctvip.service.IntegralService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

/**
 * The view fields are assigned once in onCreate and later written by onResume and the inner
 * service classes, so onCreate must have run before either of those touches them.
 */
public class MyInfoActivity extends CommonBaseActivity implements View.OnClickListener {

	TextView gjmyTv;
	private ImageButton mMyInfoBt;
	private TextView tMyInfoTv;
	private TextView welcomeTv;
	private ImageView myMemberServiceIv;
	TextView airportServiceTv;
	TextView myOrderListTv;
	TextView remCountTv;
	TextView usedCountTv;

	TextView myIntegralTv;
	TextView myIntegralOrderTv;
	TextView myBusinessTv;
	TextView usableScoreTv;
	TextView invalidScoreTv;
	TextView myComputerStewardTv;
	TextView myManagerIntroTv;
	ActionBar actionBar;

	/**
	 * requestWindowFeature has to come before setContentView, because Android rejects feature
	 * requests once content is set. Every findViewById depends on the layout that setContentView
	 * has just inflated.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_info_new);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("我的详情");
		// MyinfoAction puts an icon on the action bar that opens the same member-benefits page as
		// a click on myinfo_member_service.
		actionBar.addAction(new MyinfoAction());
		// ImageButton
		mMyInfoBt = (ImageButton) findViewById(R.id.myinfo_btn);
		mMyInfoBt.setOnClickListener(this);
		myMemberServiceIv = (ImageView) findViewById(R.id.myinfo_member_service);
		myMemberServiceIv.setOnClickListener(this);

		// TextView
		tMyInfoTv = (TextView) findViewById(R.id.myinfo_username_text);
		// The welcome, username, remaining-count and used-count views get no click listener; they
		// only display data set in onResume or by the inner services.
		welcomeTv = (TextView) findViewById(R.id.myinfo_welcome_text);
		airportServiceTv = (TextView) findViewById(R.id.myInfo_airport_service);
		airportServiceTv.setOnClickListener(this);
		remCountTv = (TextView) findViewById(R.id.myInfo_Lounge_RemCount);
		usedCountTv = (TextView) findViewById(R.id.myInfo_Lounge_usedCount);

		myIntegralTv = (TextView) findViewById(R.id.myInfo_myIntegral);
		myIntegralTv.setOnClickListener(this);
		myIntegralOrderTv = (TextView) findViewById(R.id.myInfo_integral_order);
		myIntegralOrderTv.setOnClickListener(this);
		myBusinessTv = (TextView) findViewById(R.id.myInfo_myBusiness);
		myBusinessTv.setOnClickListener(this);
		usableScoreTv = (TextView) findViewById(R.id.myInfo_myIntegral_usableScore);
		invalidScoreTv = (TextView) findViewById(R.id.myInfo_myIntegral_invalidScore);
		myComputerStewardTv = (TextView) findViewById(R.id.myInfo_computer);
		myComputerStewardTv.setOnClickListener(this);
		myManagerIntroTv = (TextView) findViewById(R.id.myInfo_myManager_intro);
		myManagerIntroTv.setOnClickListener(this);
	};

	/**
	 * Runs every time the screen comes back to the front, so profile, points and lounge data are
	 * read again, for example after the user returns from a login screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		UserConstant userConstant = (UserConstant) getApplication();
		// 非登陆用户
		if (!userConstant.isLogin()) {
			tMyInfoTv.setVisibility(View.GONE);
			usableScoreTv.setVisibility(View.GONE);
			invalidScoreTv.setVisibility(View.GONE);
			return;
		}
		// 登陆用户
		User user = userConstant.getCurrentUser();
		// A null current user skips only the profile and points block; the lounge section below
		// still runs.
		if (user != null) {
			LoginUtil.setMyInfoDesktopBg(mMyInfoBt, user.getVipLevel());
			tMyInfoTv.setText(T.stringValue(user.getUsername(), "--"));
			StringBuffer sb = new StringBuffer();
			sb.append("您是我们尊贵的");
			// Levels 0 to 4 each insert a level word between the fixed prefix and suffix, so level
			// 2 yields the prefix, then "金卡", then the suffix. Any other level inserts nothing,
			// and the prefix runs straight into the suffix.
			switch (user.getVipLevel()) {
			case 0:
				sb.append("普通");
				break;
			case 1:
				sb.append("钻卡");
				break;
			case 2:
				sb.append("金卡");
				break;
			case 3:
				sb.append("银卡");
				break;
			case 4:
				sb.append("初级");
				break;
			default:
				break;
			}
			sb.append("用户，我们为您提供以下信息查询服务：");
			welcomeTv.setText(sb.toString());
			// 设置积分
			if (T.integerValue(user.getUsableScore(), -1) >= 0) {
				usableScoreTv.setText("可用：" + user.getUsableScore() + "分");
				usableScoreTv.setVisibility(View.VISIBLE);
			} else {
				usableScoreTv.setVisibility(View.GONE);
				UpdateIntegralService updateIntegralService =new UpdateIntegralService(this);
				updateIntegralService.execute();
			}
			// The expiring score has no fetch of its own. It appears later only through
			// UpdateIntegralService, which sets both score views together.
			if (T.integerValue(user.getInvalidScore(), -1) >= 0) {
				invalidScoreTv.setText("年底到期：" + user.getInvalidScore() + "分");
				invalidScoreTv.setVisibility(View.VISIBLE);
			} else
				invalidScoreTv.setVisibility(View.GONE);
		}
		// 设置贵宾厅服务次数
		LoungeUseInfo loungeUseInfo = userConstant.getAirportLounge();
		if (loungeUseInfo != null) {
			// getRemCount only decides which branch runs. The number shown is getEcCount plus
			// getEpCount, each defaulting to 0, so ec 3 and ep 2 display "可用：5".
			if (T.integerValue(loungeUseInfo.getRemCount()) >= 0) {
				int count = T.intValue(loungeUseInfo.getEcCount(), 0)
						+ T.intValue(loungeUseInfo.getEpCount(), 0);
				remCountTv.setText("可用：" + count);
				remCountTv.setVisibility(View.VISIBLE);
			}else{
				//从服务器更新
				remCountTv.setVisibility(View.GONE);
				UpdateAirportService updateAirportService =new UpdateAirportService(this);
				// The query code OperationCode.QUERY_LOUNGE_TIMES tells AirportService which
				// request to make. The result is displayed by UpdateAirportService.onPostExecute.
				updateAirportService.execute(OperationCode.QUERY_LOUNGE_TIMES);
			}
			// The used count is shown in both branches above, including the one that has just
			// started a server refresh.
			usedCountTv.setText("已用："
					+ T.stringValue(loungeUseInfo.getUsedCount(), "")
					+ "次");
			usedCountTv.setVisibility(View.VISIBLE);
		} else {
			// With no lounge info at all, both counts stay hidden until the query started below
			// fills them.
			remCountTv.setVisibility(View.GONE);
			usedCountTv.setVisibility(View.GONE);
			//从服务器查询
			UpdateAirportService updateAirportService =new UpdateAirportService(this);
			updateAirportService.execute(OperationCode.QUERY_LOUNGE_TIMES);
		}

	};

	/**
	 * Dispatches on the clicked view's id. Only the views given this listener in onCreate reach
	 * it.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinfo_btn: {
			UserConstant userConstant = (UserConstant) getApplication();
			// The button acts only for a logged-out user. The "autolog" flag in the "ctvip"
			// preferences chooses WelcomeActivity if set, otherwise LoginSelectActivity. finish()
			// then removes this screen, so Back does not return to the logged-out profile.
			if (!userConstant.isLogin()) {
				SharedPreferences sp = getSharedPreferences("ctvip",
						Context.MODE_PRIVATE);
				if (sp.getBoolean("autolog", false)) {
					startActivity(new Intent(this, WelcomeActivity.class));
					finish();
				} else {
					startActivity(new Intent(this, LoginSelectActivity.class));
					finish();
				}
			}
			break;
		}
		case R.id.myinfo_member_service: {

			// This text matches the one in MyinfoAction.performAction character for character, so
			// any change has to be made in both places. It is HTML-like markup (entities, h5, br),
			// presumably rendered by IntroRecallActivity.
			String content = "&nbsp;&nbsp;&nbsp;&nbsp;星海客户俱乐部"
					+ "按照会员级别提供差异化服务，会员级别分为钻石卡、金卡、银卡、初级会员等；"
					+ "服务内容分为“专属服务、便捷服务、关怀服务、免费服务”四类，共计20项。"
					+ "<h5>一、专属服务（6项）</h5>"
					+ "1、机场贵宾厅服务：<br/>"
					+ "提供休息、免费餐饮、代办登机牌、行李打包、航班提醒、电瓶车送安检口/登机口、电信业务体验等服务。"
					+ "符合资格的会员可获免费次数。免费次数不跨年累计，过期未用作废。<br/>"
					+ "2、VIP客户经理服务：<br/>"
					+ "电信VIP客户经理主动提供会员级别变化提醒、生日祝福、节日关怀、电信服务跟进等服务。"
					+ "根据各地具体情况对符合资格的会员进行客户经理配备。<br/>"
					+ "3、营业厅会员专柜服务：<br/>在设有会员专柜的营业厅（一般在一、二级营业厅及县中心营业厅）"
					+ "按会员级别提供优先排队、免等候服务。<br/>"
					+ "4、10000号会员人工专席：<br/>致电10000号时按会员级别优先人工接入减少等候时间、并由更优秀的客户服务人员解答疑问<br/>"
					+ "5、网厅会员专区/俱乐部网站服务：<br/>"
					+ "星海通信网上营业厅 “积分俱乐部专区”、俱乐部网站（ www.vipclub.example ）提供会员服务资讯和专属线上服务渠道。<br/>"
					+ "6、会员专刊：<br/>"
					+ "提供《星海》电子会刊下载、部分现场或部分客户也可获得纸质会刊。"
					+ "<h5>二、便捷服务（6项）</h5>"
					+ "7、紧急开机服务：<br/>"
					+ "钻金银会员名下移动业务被停机后，可申请紧急开机服务。"
					+ "符合资格的会员每月最多可获得3次紧急开机服务，每次开机时间限定为5天内（移动业务同时受信用额度控制）。<br/>"
					+ "8、临时授信服务：<br/>"
					+ "为避免节假日等特殊时间超信用额度被停机，为符合资格的会员授予5天有效的信用额度，符合资格的会员每月最多可获得3次。若有需要，请拨打10000号或VIP经理办理。<br/>"
					+ "9、授信提升服务：<br/>"
					+ "当信用额度不能满足会员需求时，根据会员缴费的及时性和消费情况，将会员的信用额度提升一定额度的服务。若有需要，请拨打10000号或VIP经理办理。<br/>"
					+ "10、异地补卡业务办理：<br/>"
					+ "对钻金会员在广东省内一、二级营业厅提供异地（非开户地）补换卡业务办理服务<br/>"
					+ "11、备机服务：<br/>"
					+ "钻卡会员当遇到手机丢失或手机故障时，提供备用手机<br/>"
					+ "12、备卡服务：<br/>"
					+ "对钻金会员提供 UIM卡备用服务，解决异地或本地由于原卡失效或丢失造成通信中断等问题。"
					+ "<h5>三、关怀服务（3项）</h5>"
					+ "13、VIP专属积分兑换服务：<br/>"
					+ "提供优先、优质、优惠的积分礼品会员专属兑换 。<br/>"
					+ "14、电脑管家服务：<br/>"
					+ "通过预约上门及在线提供个人电脑终端故障维修、性能提升、灾难恢复等服务，每成功上门解决一台电脑终端问题为完成一次服务。对符合资格的会员提供免费次数。<br/>"
					+ "15、 会员基地服务：<br/>"
					+ "在汽车4S店、羽毛球馆、农庄等知名商家场所建立会员服务专区，提供商家精品服务和电信业务体验、举办会员专场活动。"
					+ "<h5>四、免费服务（5项）</h5>"
					+ "16、固话、宽带免费移机：<br/>"
					+ "钻金会员可享受宽带、固定电话本地网内移机免收移机费用，每会员1次/年。<br/>"
					+ "17、免保证金开通国际漫游：<br/>"
					+ "符合资格的会员客户可享受免保证金开通国际漫游（长途）服务。<br/>"
					+ "18、免费补（换）UIM卡：<br/>"
					+ "免费补换UIM卡服务，钻卡3次/年、金卡2次/年，银卡1次/年。<br/>"
					+ "19、UIM卡免费升级：<br/>"
					+ "对钻金会员提供更换大容量UIM 卡的升级服务<br/>"
					+ "20、免费更换星海国际卡：免费更换星海国际卡业务办理服务，每会员1次/年。<br/>";
			String title = "会员权益";
			// IntroRecallActivity gets its page text and heading only from the "content" and
			// "title" extras; the same keys are used for the manager page below.
			Intent intent = new Intent(this, IntroRecallActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		}
		case R.id.myInfo_airport_service:
			startActivity(new Intent(this, AirportActivity.class));
			break;
		case R.id.myInfo_myIntegral:
			startActivity(new Intent(this, IntegralActivity.class));
			break;
		case R.id.myInfo_integral_order:
			startActivity(new Intent(this, MyOrderInfoActivity.class));
			break;
		case R.id.myInfo_myBusiness:
			startActivity(new Intent(this, BusinessActivity.class));
			break;
		case R.id.myInfo_computer:
			startActivity(new Intent(this, ComputerStewardActivity.class));
			break;
		case R.id.myInfo_myManager_intro:
			// The manager page is assembled in three parts: a fixed lead-in, a fixed list of six
			// service headings, and an optional line naming the manager type.
			String content = "&nbsp;&nbsp;&nbsp;&nbsp;VIP客户服务经理为您提供一对一的专属服务，解答业务咨询、代办业务、"
					+ "跟进处理投诉报障、应急服务等快捷服务及开展客户关怀、优惠推荐等个性服务，具体包括：<br/>";
			UserConstant userConstant = (UserConstant) getApplication();
			VipManager vipManager = userConstant.getManager();
			String appartType = null;
			// 10000 means no personal manager is assigned
			if (vipManager != null
					&& !T
							.stringValue(vipManager.getLinkPhone(), "10000")
							.equalsIgnoreCase("10000")) {
				// Type codes are compared ignoring case: MAINTAIN, MARKET and IVPN each map to a
				// display name, and anything else becomes null, so no type line is added.
				// appartType also stays null when there is no manager or when the link phone is
				// the 10000 default.
				appartType = vipManager.getAppartType();
				if (appartType != null && appartType.equalsIgnoreCase("MAINTAIN"))
					appartType = "VIP经理";
				else if (appartType != null && appartType.equalsIgnoreCase("MARKET"))
					appartType = "营销经理";
				else if (appartType != null && appartType.equalsIgnoreCase("IVPN"))
					appartType = "政企服务经理";
				else
					appartType = null;
			}
			// The h4 headings here close with "<h4/>" rather than "</h4>"; how they render depends
			// on the viewer.
			content += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<h4>（1）专业咨询解答<h4/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "①解答您的咨询问题，指导电信业务使用<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "②根据您的VIP等级，提供相应服务信息"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<h4>（2）业务代办<h4/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "①协助或为您代办业务，如协助积分兑换、代办电脑管家预约等<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "②根据情况对钻石卡客户提供上门服务<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "③根据您的消费情况，为您推荐最优的套餐产品，充当通信消费助理"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<h4>（3）投诉故障跟进<h4/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "为您跟进修障和投诉处理的进度，当发生问题时及时排忧解难"
					+ "<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<h4>（4）应急处理<h4/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "提供紧急停开机、备机、补换卡、授信额度提升等应急服务<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<h4>（5）关怀服务<h4/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "①为您献上生日祝福与礼品<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "②邀请您参与星海俱乐部相关活动<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "③积分到期主动提醒"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "<h4>（6）优惠推荐<h4/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "①推荐适合您的业务产品和优惠<br/>"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
					+ "②推荐适合您的当期优惠积分兑换活动";
			if (!T.isBlank(appartType)) {
				// Only a mapped manager type adds this red line, so a "MARKET" manager shows
				// "营销经理" after the label.
				content = content + "<br/>&nbsp;&nbsp;&nbsp;&nbsp;我的经理类型：<font color=\"#FF0000\">";
				 content = content + appartType;
				 content = content + "</font><br/>";
			}
			// Both the type and the whole assembled content are written to the debug log under the
			// tag CTVIP_Myinfo.
			Log.d("CTVIP_Myinfo", "type="+ appartType);
			Log.d("CTVIP_Myinfo", "content="+ content);
			String title = "我的客户经理";
			Intent intent = new Intent(this, IntroRecallActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		}

	};

	/**
	 * An action-bar entry that opens the member-benefits page. It is an inner class, so it can
	 * start activities through the outer activity.
	 */
	private class MyinfoAction extends ActionBar.AbstractAction {

		public MyinfoAction() {
			// The drawable passed to the superclass is the icon the action bar shows for this
			// entry.
			super(R.drawable.inf_icon_lv);
		}

		@Override
		public void performAction(View view) {
			String content = "&nbsp;&nbsp;&nbsp;&nbsp;星海客户俱乐部"
					+ "按照会员级别提供差异化服务，会员级别分为钻石卡、金卡、银卡、初级会员等；"
					+ "服务内容分为“专属服务、便捷服务、关怀服务、免费服务”四类，共计20项。"
					+ "<h5>一、专属服务（6项）</h5>"
					+ "1、机场贵宾厅服务：<br/>"
					+ "提供休息、免费餐饮、代办登机牌、行李打包、航班提醒、电瓶车送安检口/登机口、电信业务体验等服务。"
					+ "符合资格的会员可获免费次数。免费次数不跨年累计，过期未用作废。<br/>"
					+ "2、VIP客户经理服务：<br/>"
					+ "电信VIP客户经理主动提供会员级别变化提醒、生日祝福、节日关怀、电信服务跟进等服务。"
					+ "根据各地具体情况对符合资格的会员进行客户经理配备。<br/>"
					+ "3、营业厅会员专柜服务：<br/>在设有会员专柜的营业厅（一般在一、二级营业厅及县中心营业厅）"
					+ "按会员级别提供优先排队、免等候服务。<br/>"
					+ "4、10000号会员人工专席：<br/>致电10000号时按会员级别优先人工接入减少等候时间、并由更优秀的客户服务人员解答疑问<br/>"
					+ "5、网厅会员专区/俱乐部网站服务：<br/>"
					+ "星海通信网上营业厅 “积分俱乐部专区”、俱乐部网站（ www.vipclub.example ）提供会员服务资讯和专属线上服务渠道。<br/>"
					+ "6、会员专刊：<br/>"
					+ "提供《星海》电子会刊下载、部分现场或部分客户也可获得纸质会刊。"
					+ "<h5>二、便捷服务（6项）</h5>"
					+ "7、紧急开机服务：<br/>"
					+ "钻金银会员名下移动业务被停机后，可申请紧急开机服务。"
					+ "符合资格的会员每月最多可获得3次紧急开机服务，每次开机时间限定为5天内（移动业务同时受信用额度控制）。<br/>"
					+ "8、临时授信服务：<br/>"
					+ "为避免节假日等特殊时间超信用额度被停机，为符合资格的会员授予5天有效的信用额度，符合资格的会员每月最多可获得3次。若有需要，请拨打10000号或VIP经理办理。<br/>"
					+ "9、授信提升服务：<br/>"
					+ "当信用额度不能满足会员需求时，根据会员缴费的及时性和消费情况，将会员的信用额度提升一定额度的服务。若有需要，请拨打10000号或VIP经理办理。<br/>"
					+ "10、异地补卡业务办理：<br/>"
					+ "对钻金会员在广东省内一、二级营业厅提供异地（非开户地）补换卡业务办理服务<br/>"
					+ "11、备机服务：<br/>"
					+ "钻卡会员当遇到手机丢失或手机故障时，提供备用手机<br/>"
					+ "12、备卡服务：<br/>"
					+ "对钻金会员提供 UIM卡备用服务，解决异地或本地由于原卡失效或丢失造成通信中断等问题。"
					+ "<h5>三、关怀服务（3项）</h5>"
					+ "13、VIP专属积分兑换服务：<br/>"
					+ "提供优先、优质、优惠的积分礼品会员专属兑换 。<br/>"
					+ "14、电脑管家服务：<br/>"
					+ "通过预约上门及在线提供个人电脑终端故障维修、性能提升、灾难恢复等服务，每成功上门解决一台电脑终端问题为完成一次服务。对符合资格的会员提供免费次数。<br/>"
					+ "15、 会员基地服务：<br/>"
					+ "在汽车4S店、羽毛球馆、农庄等知名商家场所建立会员服务专区，提供商家精品服务和电信业务体验、举办会员专场活动。"
					+ "<h5>四、免费服务（5项）</h5>"
					+ "16、固话、宽带免费移机：<br/>"
					+ "钻金会员可享受宽带、固定电话本地网内移机免收移机费用，每会员1次/年。<br/>"
					+ "17、免保证金开通国际漫游：<br/>"
					+ "符合资格的会员客户可享受免保证金开通国际漫游（长途）服务。<br/>"
					+ "18、免费补（换）UIM卡：<br/>"
					+ "免费补换UIM卡服务，钻卡3次/年、金卡2次/年，银卡1次/年。<br/>"
					+ "19、UIM卡免费升级：<br/>"
					+ "对钻金会员提供更换大容量UIM 卡的升级服务<br/>"
					+ "20、免费更换星海国际卡：免费更换星海国际卡业务办理服务，每会员1次/年。<br/>";
			String title = "会员权益";
			// MyInfoActivity.this is needed here because a plain this inside the inner class is
			// the action, not a Context.
			Intent intent = new Intent(MyInfoActivity.this,
					IntroRecallActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("title", title);
			startActivity(intent);

		}
	};

	/**
	 * Subclasses AirportService only to redraw this screen's lounge counts once the query
	 * finishes.
	 */
	private class UpdateAirportService extends AirportService{
		/**
		 * The Context is kept so onPostExecute can reach the application object through
		 * getApplicationContext.
		 */
		private Context cx;
		public UpdateAirportService(Context cx){
			super(cx);
			this.cx=cx;
		}
		/**
		 * Unlike onResume, this shows getRemCount directly and prints the used count with no
		 * fallback. If the lounge info is still null, both views keep whatever state onResume
		 * left.
		 */
		protected void onPostExecute(Object result) {
			UserConstant userConstant = (UserConstant) cx.getApplicationContext();
			LoungeUseInfo loungeUseInfo = userConstant.getAirportLounge();
			if (loungeUseInfo != null) {
				usedCountTv.setText("已用：" + loungeUseInfo.getUsedCount());
				usedCountTv.setVisibility(View.VISIBLE);
				remCountTv.setText("可用：" + loungeUseInfo.getRemCount());
				remCountTv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Subclasses IntegralService only to redraw this screen's point balances once the service
	 * completes.
	 */
	private class UpdateIntegralService extends IntegralService{
		private Context cx;
		public UpdateIntegralService(Context cx){
			super(cx);
			this.cx =cx;
		}
		
		/**
		 * Re-reads the current user from the application object. Both score views are set inside
		 * the one branch, so the expiring score appears only when the usable score passes the
		 * check.
		 */
		protected void onPostExecute(Void result) {
			UserConstant userConstant = (UserConstant) cx.getApplicationContext();
			User user = userConstant.getCurrentUser();
			if (T.integerValue(user.getUsableScore(), -1) >= 0) {
				usableScoreTv.setText("可用：" + user.getUsableScore() + "分");
				usableScoreTv.setVisibility(View.VISIBLE);
				invalidScoreTv.setText("年底到期：" + user.getInvalidScore() + "分");
				invalidScoreTv.setVisibility(View.VISIBLE);
			}
		}
	}
}
