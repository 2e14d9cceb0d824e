/*
 * Base activity that exposes a hook for screens to supply a container for an ad banner.
 */
package com.example.fengqilin.videoconversion;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * Base screen of the app. Screens that keep an ad banner override getBannerViewContainer; ads
 * are not shown, so the base has no container.
 */
public class MyActivity extends AppCompatActivity {

    /**
     * This always returns null here, so any caller that places a banner must check for null before
     * using the container.
     */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }
}
