/*
 * Shows the current user's data usage, real-time fee, available balance, credit value, roaming
 * type and UIM type. onCreate starts two background queries, one for charges and one for credit.
 * Each query builds an XML request from the current user, posts it through NetworkUtil and parses
 * the reply into a map. Both completion callbacks update the shared queryCounts under lock, so the
 * loading panel is hidden only after both have returned. Tapping the roaming detail text opens
 * IntroRecallActivity with a roaming guide built as markup.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.Charge;
import com.gd.ctvip.model.Credit;
import com.gd.ctvip.model.User;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.ChargeUtil;
import com.gd.ctvip.util.NetworkUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 流量话费
 * 
 */
public class BusinessActivity extends CommonBaseActivity implements OnClickListener{
	
	ActionBar actionBar;
	TextView usedFlowTv;
	TextView totalFlowTv;
	TextView realFeeTv;
	TextView avaBalanceTv;
	TextView creditTv;
	TextView wanderTypeTv;
	TextView uimTypeTv;
	TextView percentTv;
	ProgressBar flowBar;
	
	/**
	 * Number of queries that have finished, charge and credit. It is raised in both onPostExecute
	 * methods and the loading panel is hidden when it reaches 2, whatever order the replies come
	 * in.
	 */
	int queryCounts = 0;
	/**
	 * Monitor that guards every read and increment of queryCounts.
	 */
	private final Object lock = new Object();
	
	LinearLayout processLayout;
	ProgressBar loadingBar;
	TextView tipsTv;
	
	// 国际漫游
	TextView gjmyDetailTv;
	
	LinearLayout gjmyLy;

	UserConstant userConstant;
	
	/**
	 * Kept as a field so onDestroy can cancel it.
	 */
	private ChargeService chargeTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.business);
		actionBar = (ActionBar)findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("流量话费");
        
        usedFlowTv = (TextView)findViewById(R.id.business_used_flow);
        totalFlowTv = (TextView)findViewById(R.id.business_total_flow);
        realFeeTv = (TextView)findViewById(R.id.business_realTime_fee);
        avaBalanceTv = (TextView)findViewById(R.id.business_avabalance_fee);
        creditTv = (TextView)findViewById(R.id.business_credit_value);
        wanderTypeTv = (TextView)findViewById(R.id.business_wander);
        uimTypeTv = (TextView)findViewById(R.id.business_uim_type);
        percentTv = (TextView)findViewById(R.id.business_flow_pecent);
        flowBar = (ProgressBar)findViewById(R.id.business_flow_progressBar);
        // The bar uses a 0–100 scale so that the rounded integer percentage from the charge reply
        // can be set on it directly.
        flowBar.setMax(100);
        flowBar.setProgress(0);
        
        processLayout = (LinearLayout)findViewById(R.id.antivet_process_linerlayout);
        loadingBar = (ProgressBar)findViewById(R.id.antivet_list_progressbar);
        tipsTv = (TextView)findViewById(R.id.antivey_no_tips);
        
        gjmyDetailTv = (TextView)findViewById(R.id.business_gjmy_detail);
        gjmyDetailTv.setOnClickListener(this);
        
        // The Application object doubles as the holder of the current user, which both tasks read
        // on their background threads.
        userConstant = (UserConstant)getApplication();
        // Each AsyncTask instance can be executed only once, so a new task is created for every
        // screen instance.
        chargeTask = new ChargeService();
        chargeTask.execute();
    
        CreditService creditService = new CreditService();
        creditService.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(chargeTask != null) {
			// cancel(true) may interrupt the worker thread, and a cancelled task gets onCancelled
			// instead of onPostExecute.
			chargeTask.cancel(true);
		}
	}
	
	/**
	 * Fetches usage and fee figures for the current user off the UI thread and writes them into
	 * the views on completion.
	 */
	private class ChargeService extends AsyncTask<Void, Void, Map<String, Object>>{
		
		private User user;
		
		/**
		 * Builds the request XML, posts it and parses the reply. The map read later holds
		 * "ResultType" and a Charge under "Charge".
		 */
		private Map<String, Object> getCharge() {
			ChargeUtil cu = new ChargeUtil();
			String xml = cu.buildChargeQuery(user);
			String data = NetworkUtil.postXml(xml);
			return cu.parseChargeQuery(data);
		}
		
		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			// The user is read when the task runs, not when it is created.
			user = userConstant.getCurrentUser();
			return getCharge();
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> map) {
			// The counter is raised before the result is checked, so a failed or null reply still
			// counts toward hiding the loading panel.
			synchronized (lock) {
				queryCounts++;
				if(queryCounts == 2) {
					processLayout.setVisibility(View.GONE);
				}
			}
			// Views are filled only on a success code; on any other result they keep their layout
			// defaults.
			if(map != null && ((String)map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				Charge charge = (Charge)map.get("Charge");
				usedFlowTv.setText(T.stringValue(charge.getUsedFlow(), ""));
				totalFlowTv.setText(T.stringValue(charge.getTotalFlow(), ""));
				
				// Unparsable or missing values fall back to 0 here.
				float usedFlow = T.floatValue(charge.getUsedFlow(), 0);
				float totalFlow = T.floatValue(charge.getTotalFlow(), 0);
				// Guards the division. With a total of 0 the bar stays at 0 and the percent text
				// is left unset.
				if(totalFlow > 0) {
					// Example: 300 used of 1024 gives 29.296875, which is rounded half-up to
					// 29.30; the bar shows 29 and the text shows "29.3" because the pattern drops
					// trailing zeros.
					Float percent = usedFlow / totalFlow * 100;
					DecimalFormat df = new DecimalFormat("##.##");
					BigDecimal bd = new BigDecimal(percent.floatValue());
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					int percentInt = bd.intValue();
					flowBar.setProgress(percentInt);
					percentTv.setText(df.format(bd));
				}
				
				// Fees come in hundredths of the currency unit, so 1234 is shown as "12.34".
				int realFee = T.integerValue(charge.getRealTimeFee());
				int avaFee = T.integerValue(charge.getAvaBalance());
				realFeeTv.setText(String.valueOf(realFee/100f));
				avaBalanceTv.setText(String.valueOf(avaFee/100f));
			}
		}
	}
	
	/**
	 * Fetches credit value, roaming type and UIM type, and follows the same request, parse and
	 * counter pattern as ChargeService.
	 */
	private class CreditService extends AsyncTask<Void, Object, Map<String, Object>> {
		
		private User user;
		private Map<String, Object> getCredit() {
			ChargeUtil cu = new ChargeUtil();
			String xml = cu.buildCreditQuery(user);
			String data = NetworkUtil.postXml(xml);
			return cu.parseCreditQuery(data);
		}
		
		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			user = userConstant.getCurrentUser();
			return getCredit();
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> map) {
			synchronized (lock) {
				queryCounts++;
				if(queryCounts == 2) {
					processLayout.setVisibility(View.GONE);
				}
			}
			// Same success check as the charge reply, with a Credit expected under "Credit".
			if(map != null && ((String)map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED))) {
				Credit credit = (Credit)map.get("Credit");
				creditTv.setText(T.stringValue(credit.getValue(), ""));
				wanderTypeTv.setText(T.stringValue(credit.getWanderType(), ""));
				uimTypeTv.setText(T.stringValue(credit.getUimType(), ""));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The guide is assembled as markup and handed to IntroRecallActivity as one string.
		case R.id.business_gjmy_detail: {
			StringBuffer content = new StringBuffer();
			content.append("<h4>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;国际漫游简要指引</h4>");
			
			content.append("<h5>一、出境前的准备</h5>");
				
			content.append("<h6>第一步：更换天翼国际卡</h6>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;请检查UIM卡背面标识，查看是否为天翼国际卡（沃达丰卡）。如不是，请至营业厅升级UIM卡。天翼国际卡可在CDMA/GSM两种网络制式的国家/地区漫游，无需换号。如果您只在有CDMA网络的国家或地区使用，也可不将普通UIM卡更换为天翼国际卡。");
			content.append("<h6>第二步：开通国际漫游及国际长途 </h6>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;用户开户时国际及港澳台地区漫游功能默认为关闭状态，如需出访，需及时开通国际及港澳台地区漫游功能。钻石卡、金卡、银卡会员客户或符合条件的用户免保证金开通，其它用户需预存足额话费后开通。漫游功能有两种权限可供选择： ");
			content.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;1、同时开通国际及港澳台地区的语音、短信、数据漫游权限；");
			content.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;2、仅开通国际及港澳台地区的语音、短信漫游权限，不开通国际及港澳台地区的数据漫游权限。");
			content.append("<h6>第三步：检查手机是否适用</h6>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;请检查您的手机与出访国家/地区网络的匹配情况，携带并使用相应的手机。当您事先不了解出访国家和地区的网络时，较方便的方式是携带并使用CDMA/GSM双模手机。络是1900M的，需要使用同时支持800M和1900M的CDMA手机。（目前国内大部分CDMA手机只支持800M）所有国家或地区也可使用支持GSM制式的手机，但需注意：在美洲部分国家的GSM网络是1900M，需使用GSM三频手机（同时支持900、1800、1900M的GSM手机（国内GSM手机一般仅支持900M和1800M）；日本及韩国GSM运营商的网络制式为WCDMA，需使用WCDMA制式手机。 ");
			content.append("<br/>&nbsp;&nbsp;&nbsp;&nbsp;提示：部分手机区分GSM卡槽和CDMA卡槽，使用CDMA网络时，请将UIM卡插入CDMA卡槽，使用GSM网络时，请将UIM插入GSM卡槽。");
			content.append("请咨询手机厂商确认手机所支持的频段。");
			content.append("具体漫游地网络情况，可登录http://manyou.ct10000.com，或拨打10000号查询。”");
				
			content.append("<h6>第四步：预存足够话费，或临时授信提升，及时关闭数据功能，取消呼叫转移</h6>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;建议您出国前，提前了解漫游地拨打方式、漫游地资费等相关知识。<br/>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;因国际漫游的资费较高，建议出行前预存足够话费或申请临时授信提升以提高信控额度，保障在漫游期间不会因话费超额而被停机。<br/>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;因国际及港澳台地区漫游 呼叫转移资费较高，建议出境前取消呼叫转移功能、通信助理、移动秘书业务。<br/>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;如您出国期间无需使用数据业务，请及时关闭数据功能。<br/>");
			content.append("&nbsp;&nbsp;&nbsp;&nbsp;如有疑问，欢迎登录国际漫游网站 http://manyou.ct10000.com 或致电10000号。”");
				
			String title = "国际漫游";
			// IntroRecallActivity reads the "content" and "title" extras.
			Intent intent = new Intent(this, IntroRecallActivity.class);
			intent.putExtra("content", content.toString());
			intent.putExtra("title", title);
			startActivity(intent);
		}
		break;
		default: break;
		}
	}
}
