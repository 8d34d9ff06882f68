/*
 * Shows a login-choice screen with three buttons, routed through one onClick switch on view id.
 * The mobile and phone buttons open their own login activities and leave this screen on the back
 * stack. The skip button opens MainActivity and finishes this screen. The back key is caught and
 * asks for confirmation before the process is ended, and each resume is reported to Umeng
 * analytics.
 */
package com.gd.ctvip.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * <p>
 * 登录选择界面
 * </p>
 */
public class LoginSelectActivity extends CommonBaseActivity implements View.OnClickListener{
	
	Button selectMobileBt;
	Button selectPhoneBt;
	Button selectSkipBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_select);
		
		selectMobileBt = (Button) findViewById(R.id.login_select_mobile);
		selectMobileBt.setOnClickListener(this);
		selectPhoneBt = (Button) findViewById(R.id.login_select_phone);
		selectPhoneBt.setOnClickListener(this);
		selectSkipBt = (Button) findViewById(R.id.login_select_skip);
		selectSkipBt.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only a back press with ACTION_DOWN is consumed; returning true stops the default finish,
		// and every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			// 创建退出对话框
			AlertDialog.Builder ad = new AlertDialog.Builder(LoginSelectActivity.this);
			ad.setIcon(R.drawable.icon);
			ad.setTitle("是否退出应用？");
			ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					killMyProcess();
				}
			});
			// The empty handler just lets the dialog close, so the user stays on this screen.
			ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// 点击对话框外部时不取消
			AlertDialog adl = ad.show();
			// A touch outside the dialog does not dismiss it, so the user has to choose one of the
			// two buttons.
			adl.setCanceledOnTouchOutside(false);
			return true;
		} else{
			
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_select_mobile:
			startActivity(new Intent(LoginSelectActivity.this, LoginMobileActivity.class));
			
			break;
		case R.id.login_select_phone:
			startActivity(new Intent(LoginSelectActivity.this, LoginPhoneActivity.class));
			
			break;
		case R.id.login_select_skip:
			Intent intent = new Intent(LoginSelectActivity.this, MainActivity.class);
			startActivity(intent);
			
			// Finishing here means back from MainActivity does not return to the login choice,
			// unlike the two login routes above.
			finish();
			break;
		default:
			break;
		}
	}
}
