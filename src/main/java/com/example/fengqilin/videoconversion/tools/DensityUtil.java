/*
 * Converts density-independent sizes to pixels for the current display.
 */
package com.example.fengqilin.videoconversion.tools;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
