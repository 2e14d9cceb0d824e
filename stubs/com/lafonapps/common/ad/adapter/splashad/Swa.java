/*
 * Stand-in for the ad SDK's back-key hook (ads are not rebuilt): where the SDK would show its ad
 * on leaving, this only closes the screen.
 */
package com.lafonapps.common.ad.adapter.splashad;

import android.app.Activity;

public class Swa {

    public static void b(Activity activity, int type) {
        activity.finish();
    }
}
