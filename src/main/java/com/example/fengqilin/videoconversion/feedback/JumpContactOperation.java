/*
 * Works with QQ chat. installQQ checks whether the QQ package is installed, and jumpQQ fires a
 * view intent whose URL opens a chat with the contact number from resources.
 */
package com.example.fengqilin.videoconversion.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.fengqilin.videoconversion.R;

/**
 * Opens a QQ chat with the app's contact number.
 */
public class JumpContactOperation {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Context context;

    public JumpContactOperation(Context context) {
        this.context = context;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is missing, so the catch turns
     * that into false.
     */
    public static boolean installQQ(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void jumpQQ() {
        // The uin parameter takes the number from the qq_contact_number string resource.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + context.getString(R.string.qq_contact_number);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
