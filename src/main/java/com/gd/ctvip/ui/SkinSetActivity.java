/*
 * Lets the user pick a skin from a grid built from Constant.SKIN_IMAGES and Constant.SKIN_TEXTS,
 * and saves the choice as the "skin" int in the "ctvip" preferences. The chosen index lives in
 * mSelected: onCreate loads it, grid taps change it, and the adapter and the grid background both
 * read it. OK saves it and returns RESULT_OK. Cancel or back leaves the preference as it was and
 * returns RESULT_CANCELED.
 */
package com.gd.ctvip.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.util.Constant;
import com.umeng.analytics.MobclickAgent;

public class SkinSetActivity extends CommonBaseActivity {
	ActionBar actionBar;
	/**
	 * Position of the chosen skin, shared by the tap listener, the adapter's getView, the grid
	 * background and the OK button.
	 */
	int mSelected;
	GridView mGridView;
	Button mOKBtn;
	Button mCancelBtn;
	SharedPreferences mPreferences;
	SkinItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.skin);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new HomeAction(this));
		actionBar.setTitle("更换皮肤");

		mGridView = (GridView) findViewById(R.id.skin_grid);
		mAdapter = new SkinItemAdapter(this);
		mGridView.setAdapter(mAdapter);
		mPreferences = getSharedPreferences("ctvip", MODE_PRIVATE);
		// Defaults to 0, the first skin, when nothing has been saved yet.
		mSelected = mPreferences.getInt("skin", 0);
		mGridView.setBackgroundResource(Constant.SKIN_IMAGES[mSelected]);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only the in-memory choice changes; the preference is written on OK, so Cancel
				// throws the choice away.
				mSelected = position;
				updateAdapter();
			}

		});
		mOKBtn = (Button) findViewById(R.id.ok_btn);
		mOKBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPreferences.edit().putInt("skin", mSelected).commit();
				setResult(RESULT_OK);
				finish();
			}
		});
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Default result for back and Cancel; the OK handler replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
	}

	/**
	 * notifyDataSetChanged makes getView run again so the selection marker moves, and the
	 * background previews the new skin.
	 */
	private void updateAdapter() {
		mAdapter.notifyDataSetChanged();
		mGridView.setBackgroundResource(Constant.SKIN_IMAGES[mSelected]);
	}

	private class SkinItemAdapter extends BaseAdapter {
		Context con;

		public SkinItemAdapter(Context c) {
			con = c;
		}

		/**
		 * One cell for each skin image; SKIN_TEXTS is read at the same positions.
		 */
		public int getCount() {
			return Constant.SKIN_IMAGES.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View resultView = convertView;
			// Reuses a recycled cell when one is given and inflates only when it is null.
			if (null == convertView)
				resultView = LayoutInflater.from(con).inflate(R.layout.skin_item, null);
			ImageView itemImage = (ImageView) resultView.findViewById(R.id.skin_item_image);
			ImageView itemSet = (ImageView) resultView.findViewById(R.id.skin_item_set);
			TextView itemText = (TextView) resultView.findViewById(R.id.skin_item_text);
			itemImage.setImageResource(Constant.SKIN_IMAGES[position]);
			itemText.setText(Constant.SKIN_TEXTS[position]);
			// Both branches set the marker, because a recycled cell keeps its old image. After a
			// tap on position 2, cell 2 shows the selected marker and the previous cell goes back
			// to unselected.
			if (position == mSelected)
				itemSet.setImageResource(R.drawable.setting_selected);
			else
				itemSet.setImageResource(R.drawable.setting_unselect);
			return resultView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
