/*
 * Shows a grid of nine service shortcuts, each an icon with a label, and opens the tapped one in
 * BrowserActivity. Three static arrays are indexed in parallel. The adapter reads the image and
 * label for each cell by its position, and the click listener reads the label and URL at that same
 * position. All three arrays must therefore keep the same order and length. Resuming the screen is
 * also reported to Umeng analytics.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.umeng.analytics.MobclickAgent;

public class TianyiSquareActivity extends CommonBaseActivity {
	/**
	 * Entry i here, in TIANYI_TEXTS and in TIANYI_URLS describe the same cell, so any addition or
	 * reordering must be made in all three.
	 */
	public static Integer[] TIANYI_IMAGES = { R.drawable.tianyi_zt, R.drawable.tianyi_vnet, R.drawable.tianyi_mail,
			R.drawable.tianyi_store, R.drawable.tianyi_music, R.drawable.tianyi_game, R.drawable.tianyi_read,
			R.drawable.tianyi_dm, R.drawable.tianyi_ecplive };

	public static String[] TIANYI_TEXTS = { "掌上营业厅", "互联星空", "189邮箱", "天翼空间", "爱音乐", "爱游戏", "天翼阅读", "爱动漫", "翼聊" };

	public static String[] TIANYI_URLS = { "http://wapzt.189.cn", "http://wap.vnet.mobi", "http://wapmail.189.cn",
			"http://3g.189store.com", "http://wap.118100.cn", "http://wapgame.189.cn", "http://wapread.189.cn",
			"http://wapdm.189.cn", "http://wap.ecplive.cn" };
	ActionBar actionBar;
	GridView mGridView;
	TianyiItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tianyi_square);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("天翼广场");
		mGridView = (GridView) findViewById(R.id.tianyi_square);
		mAdapter = new TianyiItemAdapter(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(TianyiSquareActivity.this, BrowserActivity.class);
				// Tapping the third cell gives position 2, which passes the third label as the
				// title and the third URL.
				intent.putExtra("title", TIANYI_TEXTS[position]);
				intent.putExtra("url", TIANYI_URLS[position]);
				TianyiSquareActivity.this.startActivity(intent);
			}
		});
	}

	private class TianyiItemAdapter extends BaseAdapter {
		Context con;

		public TianyiItemAdapter(Context c) {
			con = c;
		}

		@Override
		public int getCount() {
			// The cell count comes from the image array alone, so shorter text or URL arrays would
			// fail with an index error.
			return TIANYI_IMAGES.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than any data, because callers look data up in the
			// static arrays by index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View resultView = convertView;
			// A recycled view is reused as is; its image and text are overwritten below, so old
			// content never stays visible.
			if (null == convertView)
				resultView = LayoutInflater.from(con).inflate(R.layout.tianyi_square_item, null);
			ImageView itemImage = (ImageView) resultView.findViewById(R.id.tianyi_item_image);
			TextView itemText = (TextView) resultView.findViewById(R.id.tianyi_item_text);
			itemImage.setImageResource(TIANYI_IMAGES[position]);
			itemText.setText(TIANYI_TEXTS[position]);
			return resultView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
