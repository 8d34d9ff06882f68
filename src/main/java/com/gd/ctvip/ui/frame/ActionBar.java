/*
 * Custom title bar built entirely in code as a horizontal row of four children, in this order: a
 * home button hidden until an action is assigned, a title that takes all remaining width, a small
 * spinner hidden by default, and a container for right-hand buttons. Each button is a TextView
 * whose background is the action's drawable and whose label is the string resource with that
 * drawable's name. A click calls the action's performAction, and each button gets its own
 * LayoutParams from buttonParams.
 */
package com.gd.ctvip.ui.frame;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义标题栏：左边返回按钮，中间标题，右边进度条和功能按钮
 * 按钮以图为底、上面写字，字是与图同名的字符串（res/values/strings.xml）
 */
public class ActionBar extends LinearLayout {

	private TextView mHomeBtn;
	private TextView mTitleView;
	private ProgressBar mProgress;
	private LinearLayout mActions;

	/**
	 * The order of the addView calls fixes the on-screen order; the title is added second with
	 * weight 1, so it sits between the home button and the right-hand group and shrinks first when
	 * space runs out.
	 */
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#2b5f8e"));
		// dp(45) is converted at runtime, so the minimum height scales with screen density rather
		// than being a raw pixel count.
		setMinimumHeight(dp(45));

		mHomeBtn = new TextView(context);
		mHomeBtn.setVisibility(View.GONE);
		addView(mHomeBtn, buttonParams());

		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.WHITE);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		mTitleView.setPadding(dp(8), 0, dp(8), 0);
		// A width of 0 with weight 1 gives the title all space left after the fixed-width
		// children; long titles end in an ellipsis because of the single-line setting above.
		addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mActions = new LinearLayout(context);
		mActions.setOrientation(HORIZONTAL);
		addView(mActions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The cast truncates, so fractional pixels are dropped: 45dp at density 1.5 is 67.5, which
	 * gives 67.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private LayoutParams buttonParams() {
		// A new LayoutParams per call is required because one params object should not be shared
		// by several child views; each button is 33dp high with a 4dp horizontal and 6dp vertical
		// margin.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(33));
		lp.setMargins(dp(4), dp(6), dp(4), dp(6));
		return lp;
	}

	/**
	 * 按钮显示动作的图和与图同名的字，点击时执行动作
	 */
	private void setButton(TextView btn, final Action action) {
		btn.setBackgroundResource(action.getDrawable());
		// The label is found by name: the drawable's resource entry name is looked up as a string
		// resource in the app package. Every action drawable therefore needs a string with the
		// same name, because getIdentifier returns 0 when none exists.
		btn.setText(getResources().getIdentifier(getResources().getResourceEntryName(action.getDrawable()),
				"string", getContext().getPackageName()));
		btn.setTextColor(Color.WHITE);
		btn.setGravity(Gravity.CENTER);
		btn.setMinWidth(dp(45));
		btn.setPadding(dp(8), 0, dp(8), 0);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
	}

	/**
	 * 设置左边的返回按钮
	 */
	public void setHomeAction(final Action action) {
		// Calling this again replaces the drawable, label and click listener on the same home
		// button rather than adding a second one.
		setButton(mHomeBtn, action);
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
		// Each call appends a new button to the right-hand group; buttons are never removed here,
		// so repeated calls keep adding buttons.
		TextView btn = new TextView(getContext());
		setButton(btn, action);
		mActions.addView(btn, buttonParams());
	}

	/**
	 * 标题栏按钮的动作
	 */
	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	/**
	 * Supplies only the drawable, taken once in the constructor; subclasses still implement
	 * performAction.
	 */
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
