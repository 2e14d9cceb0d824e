/*
 * Stand-in for SwipeRecyclerView (the served 1.1.4 refuses listeners set after setAdapter, which
 * this app does): a RecyclerView whose rows report taps and open a right swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class SwipeMenuItem {

    private final Context context;
    Drawable background;
    String text;
    int textColor;
    int width;
    int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
