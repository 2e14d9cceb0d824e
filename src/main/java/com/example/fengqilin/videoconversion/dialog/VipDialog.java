/*
 * Holds the builder for the dialog shown when free conversions run out.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.content.Context;

import com.example.fengqilin.videoconversion.R;

/**
 * Shown when the free conversions are used up: the negative button starts the payment.
 */
public class VipDialog {

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            // As with AdavanceDialog, "open VIP" is on the negative button and "cancel" on the
            // positive one.
            super(context, R.string.vipDate, R.string.open_vip, R.string.cancel);
        }
    }
}
