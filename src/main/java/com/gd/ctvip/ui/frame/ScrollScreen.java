/*
 * Horizontal pager that lays its children side by side, each exactly the size of the container,
 * and pages by scrolling itself by whole widths. Screens come from a content factory in addScreen,
 * and an optional indicator gets one dot per screen. Drags move the view directly; on release,
 * fling velocity or the nearest page picks the target, and snapToScreen animates there with a
 * Scroller that computeScroll advances frame by frame. Page changes go to both the indicator and
 * the listener through screenChanged. The indicator must be set before addScreen for its dots to
 * be created.
 */
package com.gd.ctvip.ui.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左右滑动切换的多屏控件（引导页、头条轮播）
 */
public class ScrollScreen extends ViewGroup {

	/**
	 * Compared with velocity computed over 1000 ms, so the unit is pixels per second; slower
	 * releases fall back to the nearest-page rule.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging;

	private int mCurrentScreen;
	private ScreenIndicator mScreenIndicator;
	private OnScreenChangeListener mOnScreenChangeListener;

	public ScrollScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 用内容工厂创建 screenCount 个屏
	 */
	public void addScreen(int screenCount, ScreenContentFactory factory) {
		// Views are appended after any existing children, with one indicator dot per view, but the
		// factory is given indices from 0 each time.
		for (int i = 0; i < screenCount; i++) {
			addView(factory.createScreenContent(i));
			if (mScreenIndicator != null) {
				mScreenIndicator.addIndicator();
			}
		}
		// Always jumps back to the first screen without animation, which also notifies the
		// indicator and listener with 0.
		setToScreen(0);
	}

	public void setScreenIndicator(ScreenIndicator screenIndicator) {
		mScreenIndicator = screenIndicator;
	}

	public void setOnScreenChangedListener(OnScreenChangeListener listener) {
		mOnScreenChangeListener = listener;
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Stops any page animation still running, so computeScroll cannot scroll the cleared view
		// back to an old offset.
		mScroller.forceFinished(true);
		mCurrentScreen = 0;
		scrollTo(0, 0);
	}

	/**
	 * 直接切换到某一屏
	 */
	private void setToScreen(int whichScreen) {
		mScroller.forceFinished(true);
		// Clamped into range; with no children the inner min gives -1 and the outer max turns it
		// into 0.
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Before the first layout getWidth() is 0, so this scrolls to 0; onLayout later realigns
		// to mCurrentScreen * width.
		scrollTo(mCurrentScreen * getWidth(), 0);
		screenChanged(mCurrentScreen);
	}

	/**
	 * 滑动到某一屏；滑过最后一屏时只通知监听者（如引导页结束）
	 */
	public void snapToScreen(int whichScreen) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// Overshooting the last screen, for example target 3 with 3 screens, tells the listener 3,
		// one past the last index, then snaps back to screen 2; the listener can treat that as a
		// signal that the user swiped past the end.
		if (whichScreen >= count) {
			whichScreen = count - 1;
			if (mOnScreenChangeListener != null) {
				mOnScreenChangeListener.onScreenChanged(count);
			}
		}
		if (whichScreen < 0) {
			whichScreen = 0;
		}
		int delta = whichScreen * getWidth() - getScrollX();
		// Duration is twice the distance in milliseconds, capped at 500: a 120 px move takes 240
		// ms and a 400 px move takes 500 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 500));
		invalidate();
		// Listeners hear only real page changes; snapping back to the same page after a short drag
		// sends nothing.
		if (whichScreen != mCurrentScreen) {
			mCurrentScreen = whichScreen;
			screenChanged(whichScreen);
		}
	}

	private void screenChanged(int whichScreen) {
		// Guards the indicator and listener against a page index when no screens exist, as after
		// removeAllViews.
		if (getChildCount() == 0) {
			return;
		}
		if (mScreenIndicator != null) {
			mScreenIndicator.setCurrentScreen(whichScreen);
		}
		if (mOnScreenChangeListener != null) {
			mOnScreenChangeListener.onScreenChanged(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Keeps asking for frames while the Scroller still has an offset; each call moves the view
		// one step of the animation.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Every child is forced to exactly the container's size, so one page always fills the
		// viewport.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i occupies x from i*width to (i+1)*width, so page i is shown when scrollX
			// equals i*width.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Realigns only when the size changed and no animation is running, so a resize does not
		// leave the view between pages and a snap in progress is not cut short.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a page is still animating is taken over at once, so the
			// user can catch and drag a moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Horizontal moves beyond the system touch slop are intercepted from the children;
			// smaller moves still reach them as taps.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Last minus current x: moving the finger left gives a positive delta and scrolls
			// toward the next page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// At least 1, so the nearest-page division below cannot divide by zero before layout.
			int width = Math.max(getWidth(), 1);
			// A positive x velocity means the finger is moving right, which reveals the previous
			// page; a negative one moves to the next page.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				// Rounds to the nearest page: with width 480 and scrollX 700, (700+240)/480 gives
				// 1.
				snapToScreen((getScrollX() + width / 2) / width);
			}
			// The tracker is recycled and cleared on every release or cancel, so the next gesture
			// obtains a fresh one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	/**
	 * 屏幕指示器
	 */
	public interface ScreenIndicator {
		void setIndicatorSelectDrawable(int indicatorSelectDrawable);

		void setIndicatorUnselectDrawable(int indicatorUnselectDrawable);

		void addIndicator();

		void setCurrentScreen(int index);

		void deleteIndicator();
	}

	/**
	 * 创建每一屏的内容
	 */
	public interface ScreenContentFactory {
		View createScreenContent(int screen);
	}

	/**
	 * 切换屏幕的监听
	 */
	public interface OnScreenChangeListener {
		void onScreenChanged(int screen);
	}
}
