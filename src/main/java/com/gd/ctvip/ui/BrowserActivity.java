/*
 * Shows one web page whose title and address arrive as the intent extras "title" and "url", inside
 * a WebView with JavaScript on. Links keep loading in the same view, the action bar shows a
 * progress bar while a page loads, and downloads are passed to the system as view intents. With no
 * network and a non-file address, a bundled error page loads instead, and it gets a JavaScript
 * bridge that opens the phone's settings screen.
 */
package com.gd.ctvip.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

public class BrowserActivity extends CommonBaseActivity {
	ActionBar actionBar;
	WebView wv;
	String mTitle, mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser);

		Intent intent = getIntent();
		mTitle = intent.getStringExtra("title");
		mUrl = intent.getStringExtra("url");

		wv = (WebView) findViewById(R.id.browser_view);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle(mTitle);

		wv.setWebViewClient(new WebViewClient() {
			// Returning true after loading the link here keeps all navigation inside this WebView
			// instead of handing it to an outside browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				wv.requestFocus();
				wv.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				actionBar.setProgressBarVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				actionBar.setProgressBarVisibility(View.GONE);
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			// Only calls super, so the action-bar title stays the one from the intent.
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});

		wv.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// The download is not fetched here; the URL is handed to whichever app handles a
				// view intent for it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		// 判断网络状态
		if (NetworkUtil.getNetworkState(BrowserActivity.this) == false && !mUrl.startsWith("file")) {
			// Registered only on the offline path, under the name that the error page's script
			// calls.
			wv.addJavascriptInterface(new SetNewtworkStateClass(), "SetNewtworkStateClass");
			wv.loadUrl("file:///android_asset/networkerr.html");
		} else {
			wv.loadUrl(mUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also clears the WebView's disk cache, not just memory.
		wv.clearCache(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back walks the page history first and only leaves the activity once there is no page to
		// return to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public class SetNewtworkStateClass {
		/**
		 * 去打开手机的网络设置
		 */

		public void setNetworkState() {
			Intent mIntent = new Intent("/");
			ComponentName comp = null;
			// SDK level 14 and above open the main settings class; older levels open the wireless
			// settings screen.
			String settingsClassName = Build.VERSION.SDK_INT >= 14 ? "com.android.settings.Settings" : "com.android.settings.WirelessSettings";
			comp = new ComponentName("com.android.settings", settingsClassName);
			mIntent.setComponent(comp);
			mIntent.setAction("android.intent.action.VIEW");
			BrowserActivity.this.startActivity(mIntent);
		}
	}

}
