/*
 * Stand-in for KProgressHUD (not served): a progress dialog on the framework's ProgressDialog,
 * a spinner or a bar that shows progress against a maximum.
 */
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {

    /**
     * Only two of the library's styles are here, and ANNULAR_DETERMINATE draws a horizontal bar,
     * unlike KProgressHUD, which draws a ring and also offers pie and bar styles.
     */
    public enum Style {
        SPIN_INDETERMINATE, ANNULAR_DETERMINATE
    }

    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        boolean determinate = style == Style.ANNULAR_DETERMINATE;
        dialog.setIndeterminate(!determinate);
        dialog.setProgressStyle(determinate ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        dialog.setMessage(label);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public void setMaxProgress(int max) {
        dialog.setMax(max);
    }

    public void setProgress(int progress) {
        dialog.setProgress(progress);
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
