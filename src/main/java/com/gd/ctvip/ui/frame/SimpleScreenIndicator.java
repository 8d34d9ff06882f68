/*
 * Draws a row of dot ImageViews as a screen indicator. addIndicator appends one dot with no image,
 * and setCurrentScreen paints the chosen dot with the selected drawable and every other dot with
 * the unselected one. Call setCurrentScreen after adding dots so they become visible.
 */
package com.gd.ctvip.ui.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gd.ctvip.ui.R;

/**
 * 简单的屏幕指示器
 */
public class SimpleScreenIndicator extends LinearLayout implements ScrollScreen.ScreenIndicator {

    /**
     * Setters replace these resources, but dots only change on the next setCurrentScreen call.
     */
    private int indicatorSelectDrawable = R.drawable.screen_pot_selected;
    private int indicatorUnselectDrawable = R.drawable.screen_pot;

    public SimpleScreenIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setIndicatorSelectDrawable(int indicatorSelectDrawable) {
        this.indicatorSelectDrawable = indicatorSelectDrawable;
    }

    @Override
    public void setIndicatorUnselectDrawable(int indicatorUnselectDrawable) {
        this.indicatorUnselectDrawable = indicatorUnselectDrawable;
    }

    @Override
    public void addIndicator() {
        ImageView slidePot = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        slidePot.setLayoutParams(lp);
        this.addView(slidePot);
    }

    @Override
    public void setCurrentScreen(int index) {
        int childCount = getChildCount();
        // An index outside 0..childCount-1 leaves every dot unselected.
        for (int i = 0; i < childCount; i++) {
            // The cast assumes every child was added by addIndicator.
            ImageView point = (ImageView)this.getChildAt(i);
            if (i == index) {
                point.setBackgroundResource(indicatorSelectDrawable);
            } else {
                point.setBackgroundResource(indicatorUnselectDrawable);
            }
        }
    }

    @Override
    public void deleteIndicator() {
        this.removeAllViews();
    }
}
