/*
 * Shows the client service agreement as styled HTML text with an agree checkbox and a confirm
 * button. Pressing confirm with the box checked sets a first-use flag to false in the "ctvip"
 * preferences, starts MainActivity and closes this screen. With the box unchecked, it only shows a
 * short toast asking the user to agree first. onResume reports each resume to the analytics agent.
 */
package com.gd.ctvip.ui;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 客户端服务协议
 */
public class AgreementActivity extends CommonBaseActivity implements OnClickListener {

	/**协议内容*/
	TextView agreementContentTv;
	/**是否同意协议*/
	CheckBox agreementCheckBox;
	/**完成按钮*/
	Button agreementButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As on the other screens, the title feature is dropped before setContentView, since it
		// cannot be requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.agreement);

		agreementContentTv = (TextView) findViewById(R.id.agreement_text);
		agreementCheckBox = (CheckBox) findViewById(R.id.agreement_check);
		agreementButton = (Button) findViewById(R.id.agreement_sure);
		// The activity is its own click listener. Only this button is registered, so onClick only
		// has to dispatch on the confirm button's id.
		agreementButton.setOnClickListener(this);
		
		// The agreement is built as HTML. Runs of non-breaking spaces indent each paragraph,
		// heading tags mark the title and the numbered sections, and line-break tags split the
		// list items. Html.fromHtml then turns the markup into styled text for the TextView.
		StringBuffer contentsb = new StringBuffer();
		contentsb.append("<h3>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;VIP尊享客户端服务协议"
				+ "</h3>");
		
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("任何用户使用示例运营商（以下简称“本公司）“VIP尊享”手机客户端（以下简称“本客户端”）之前，请仔细阅读本声明及服务使用协议。您一旦使用本客户端提供的服务，即表示同意遵守本声明和协议中的条款。");
		contentsb.append("<br/>");
		contentsb.append("<h5>1.服务说明</h5>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("用户在使用过程中，如遇到以下情况，本公司将不承担责任："); 
		contentsb.append("<br/>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("1）对于因不可抗力或本公司不能控制的原因造成的服务中断、服务延时或其它缺陷；");
		contentsb.append("<br/>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("2）由于用户自身原因，或不当使用本客户端所造成的损失和影响；");
		contentsb.append("<br/>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("3）由于用户没有妥善保管服务密码而造成的损失；");
		contentsb.append("<br/>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("4）任何第三方的服务声明或关于服务的行为；");
		contentsb.append("<br/>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("5）任何因为用户使用或信赖从客户端提供链接的第三方网站或公开资源上获取的内容、宣传、产品、服务或其他材料而造成的损失");
		contentsb.append("<br/>");
		contentsb.append("<h5>2.隐私权保护</h5>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("本客户端在未得到用户许可之前，不会将用户的任何个人信息提供给任何无关的第三方，但法律、法规或政府规章另有规定的除外。");
		contentsb.append("<br/>");
		contentsb.append("<h5>3.知识产权</h5>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("本客户端所载述的商号、商标、文字、视像及声音内容、图形及图像均受有关商标和著作权的法律所保护，未经授权不得以复制或传递。");
		contentsb.append("<br/>");
		contentsb.append("<h5>4.服务变更、中断或终止</h5>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("用户不得将本客户端所提供的服务用于任何不合法的目的。");
		contentsb.append("<br/>");
		contentsb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		contentsb.append("本客户端旨在为本公司VIP客户提供相关服务。如用户不再使用电信业务或不再符合本客户端服务提供条件，本客户端有权中断或终止部分或全部服务。");

		// 允许HTML解析
		agreementContentTv.setText(Html.fromHtml(contentsb.toString()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement_sure:
			agreementContact();
			break;

		// Any other view id is ignored.
		default:
			break;
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
	
	private void finishedToLogin() {
		// 存储首次启动状态
		Editor editor = getSharedPreferences("ctvip", 0).edit();
		editor.putBoolean("firstUsed_2013032800", false);
		editor.commit();
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the agreement screen from the back stack, so pressing back in
		// MainActivity does not return to it.
		finish();
	}
	
	private void agreementContact() {
		// The checkbox is the only gate. When it is unchecked the screen stays open and nothing is
		// saved.
		if (agreementCheckBox.isChecked()) {
			finishedToLogin();
		} else {
			Toast.makeText(this, "请先阅读并选择同意服务协议", Toast.LENGTH_SHORT).show();
		}
		
	}
}
