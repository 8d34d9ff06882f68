/*
 * A two-child layout: a sidebar on the left and a full-width content view that shifts right to
 * uncover it. openSidebar and closeSidebar flip mOpened, play a slide animation on the content and
 * request a new layout. onLayout then places the content according to mOpened, and onMeasure sizes
 * the sidebar to three quarters of the width. While the sidebar is open, touches on the uncovered
 * content are intercepted and, on release, close it unless the Listener handles them.
 */
package com.gd.ctvip.ui.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.gd.ctvip.ui.R;

/**
 * 首页布局：左边侧边栏，右边内容区；打开侧边栏时内容区向右滑出
 */
public class AnimationLayout extends ViewGroup {

	private static final int DURATION = 250;

	private View mSidebar;
	private View mContent;
	/**
	 * This width is computed in onMeasure, so before the first measure pass it is 0 and opening
	 * would slide nothing.
	 */
	private int mSidebarWidth;
	private boolean mOpened;
	private Listener mListener;

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSidebar = findViewById(R.id.animation_layout_sidebar);
		mContent = findViewById(R.id.animation_layout_content);
		// Both child ids must be present in the inflated layout, or inflation fails here.
		if (mSidebar == null || mContent == null) {
			throw new IllegalStateException("AnimationLayout 需要 animation_layout_sidebar 和 animation_layout_content 两个子视图");
		}
		// The sidebar starts hidden so that only the content shows while it is closed.
		mSidebar.setVisibility(View.INVISIBLE);
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public boolean isOpening() {
		return mOpened;
	}

	public void toggleSidebar() {
		if (mOpened) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	public void openSidebar() {
		if (mOpened) {
			return;
		}
		mOpened = true;
		mSidebar.setVisibility(View.VISIBLE);
		// The layout moves the content right by mSidebarWidth, and the animation starts at
		// -mSidebarWidth relative to that, so the content appears to slide from its old place. The
		// listener is called right away, not when the animation ends.
		slideContent(-mSidebarWidth);
		requestLayout();
		if (mListener != null) {
			mListener.onSidebarOpened();
		}
	}

	public void closeSidebar() {
		if (!mOpened) {
			return;
		}
		mOpened = false;
		mSidebar.setVisibility(View.INVISIBLE);
		// Mirrors the opening case: the content is laid out back at 0, and the animation starts
		// mSidebarWidth to the right of that.
		slideContent(mSidebarWidth);
		requestLayout();
		if (mListener != null) {
			mListener.onSidebarClosed();
		}
	}

	// 内容区从原位置滑到新位置（fromX 为相对新位置的偏移）
	private void slideContent(int fromX) {
		// The animation runs from fromX to 0 relative to the new layout position, and it only
		// changes where the content is drawn, not its real bounds.
		TranslateAnimation animation = new TranslateAnimation(fromX, 0, 0, 0);
		animation.setDuration(DURATION);
		mContent.startAnimation(animation);
	}

	/**
	 * 设置内容区背景（皮肤）
	 */
	public void setContentBackground(int resId) {
		mContent.setBackgroundResource(resId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// For example, a 720-pixel-wide layout gives a 540-pixel sidebar, while the content still
		// measures at the full 720.
		mSidebarWidth = width * 3 / 4;
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mSidebar.measure(MeasureSpec.makeMeasureSpec(mSidebarWidth, MeasureSpec.EXACTLY), heightSpec);
		mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// When open, the content is shifted right by the sidebar width and keeps its full width,
		// so its right part lies off screen.
		int offset = mOpened ? mSidebarWidth : 0;
		mSidebar.layout(0, 0, mSidebarWidth, b - t);
		mContent.layout(offset, 0, offset + (r - l), b - t);
	}

	/**
	 * Only touches on the visible part of the content are taken while open; touches on the sidebar
	 * still reach the sidebar's own views.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 侧边栏打开时，拦截内容区上的点击
		return mOpened && ev.getX() >= mSidebarWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Closed state or touches on the sidebar are not consumed here.
		if (!mOpened || ev.getX() < mSidebarWidth) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A Listener that returns true keeps the sidebar open; with no listener set, lifting
			// the finger over the content closes it.
			if (mListener == null || !mListener.onContentTouchedWhenOpening()) {
				closeSidebar();
			}
		}
		return true;
	}

	/**
	 * 侧边栏状态的监听
	 */
	public interface Listener {
		void onSidebarOpened();

		void onSidebarClosed();

		boolean onContentTouchedWhenOpening();
	}
}
