/*
 * Shows a screen whose title and HTML body come from the launching intent: onCreate inflates the
 * layout, gives the action bar a home action, then puts the "title" extra in the bar and renders
 * the "content" extra as HTML.
 */
package com.gd.ctvip.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;

public class IntroRecallActivity extends CommonBaseActivity {
	
	ActionBar actionBar;
	TextView contentTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features requested
		// after the content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro_recall);
		actionBar = (ActionBar)findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		contentTv = (TextView)findViewById(R.id.intro_recall_content);
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		actionBar.setTitle(title);
		contentTv.setText(Html.fromHtml(content));
	}
}
