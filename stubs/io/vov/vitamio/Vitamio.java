/*
 * Stand-in for Vitamio (not served): the stand-in player runs on the framework's MediaPlayer and
 * has no native libraries to unpack, so it is ready at once.
 */
package io.vov.vitamio;

import android.content.Context;

/**
 * Ignores the context and always answers true.
 */
public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
