/*
 * Stand-in for SwipeRecyclerView's DefaultItemDecoration (not served in a fitting version): a
 * one-pixel line of the given colour under each row.
 */
package com.yanzhenjie.recyclerview.swipe.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Every child, the last too, gets a one-pixel bottom offset that onDraw fills before children
 * draw.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public DefaultItemDecoration(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
