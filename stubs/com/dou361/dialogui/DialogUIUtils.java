/*
 * Stand-in for DialogUI's DialogUIUtils (not served): init keeps the application context that
 * the library's dialogs are built with; the app shows none of them.
 */
package com.dou361.dialogui;

import android.content.Context;

public class DialogUIUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
