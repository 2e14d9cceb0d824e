/*
 * Holds the builder for the super-definition upsell dialog.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.content.Context;

import com.example.fengqilin.videoconversion.R;

/**
 * Shown when a non-VIP user picks the super definition: the negative button starts the payment.
 */
public class AdavanceDialog {

    public static class Builder extends CustomDialog.Builder {
        public Builder(Context context) {
            // The second argument fills the negative button and the third the positive one. "Open
            // VIP" therefore sits on the negative side, the reverse of the intro dialog.
            super(context, R.string.adavance_dialog_message, R.string.open_vip, R.string.cancel);
        }
    }
}
