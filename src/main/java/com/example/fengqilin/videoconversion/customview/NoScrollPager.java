/*
 * ViewPager whose touch handling is switched off. Both touch callbacks report that nothing was
 * handled.
 */
package com.example.fengqilin.videoconversion.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores swipes: its page changes only through setCurrentItem, driven by the
 * tabs.
 */
public class NoScrollPager extends ViewPager {

    public NoScrollPager(Context context) {
        super(context);
    }

    public NoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false never steals touches from the pages, so their own buttons and lists still
     * get them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Returning false leaves drags unconsumed, so the pager never pages by swipe.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
