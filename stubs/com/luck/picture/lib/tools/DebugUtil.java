/*
 * Stand-in for PictureSelector's DebugUtil (not served): debug logging.
 */
package com.luck.picture.lib.tools;

import android.util.Log;

public class DebugUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
