package com.gd.ctvip.ui.frame;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义标题栏：左边返回按钮，中间标题，右边进度条和功能按钮
 */
public class ActionBar extends LinearLayout {

	private ImageButton mHomeBtn;
	private TextView mTitleView;
	private ProgressBar mProgress;
	private LinearLayout mActions;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#2b5f8e"));
		setMinimumHeight(dp(45));

		mHomeBtn = new ImageButton(context);
		mHomeBtn.setBackgroundColor(Color.TRANSPARENT);
		mHomeBtn.setVisibility(View.GONE);
		addView(mHomeBtn, new LayoutParams(dp(45), dp(45)));

		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setPadding(dp(8), 0, dp(8), 0);
		addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mActions = new LinearLayout(context);
		mActions.setOrientation(HORIZONTAL);
		addView(mActions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * 设置左边的返回按钮
	 */
	public void setHomeAction(final Action action) {
		mHomeBtn.setImageResource(action.getDrawable());
		mHomeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
		mHomeBtn.setVisibility(View.VISIBLE);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setProgressBarVisibility(int visibility) {
		mProgress.setVisibility(visibility);
	}

	/**
	 * 在右边加一个功能按钮
	 */
	public void addAction(final Action action) {
		ImageButton btn = new ImageButton(getContext());
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setImageResource(action.getDrawable());
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
		mActions.addView(btn, new LayoutParams(dp(45), dp(45)));
	}

	/**
	 * 标题栏按钮的动作
	 */
	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	public static abstract class AbstractAction implements Action {
		private final int mDrawable;

		public AbstractAction(int drawable) {
			mDrawable = drawable;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}
	}
}
