/*
 * Stand-in for SwipeRecyclerView (the served 1.1.4 refuses listeners set after setAdapter, which
 * this app does): a RecyclerView whose rows report taps and open a right swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * One row: its content, and its menu laid out beyond the right edge. Dragging the row left
 * scrolls the menu in; on release it snaps open or shut, whichever is nearer.
 */
class SwipeMenuLayout extends ViewGroup {

    private final View content;
    private final View menu;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content, View menu) {
        super(context);
        this.content = content;
        this.menu = menu;
        addView(content);
        addView(menu);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        content.measure(widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = content.getMeasuredWidth();
        content.layout(0, 0, width, content.getMeasuredHeight());
        menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menu.getWidth(), x)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // This stub snaps at once to fully open or shut, depending on whether more
                    // than half the menu shows. The library's row animates this scroll and also
                    // opens or closes on a fast fling.
                    scrollTo(getScrollX() > menu.getWidth() / 2 ? menu.getWidth() : 0, 0);
                    dragging = false;
                }
                break;
        }
        return true;
    }

    boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    void closeMenu() {
        scrollTo(0, 0);
    }
}
