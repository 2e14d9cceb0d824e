/*
 * Builds two-button message dialogs from one layout. Builder stores a message, the default text
 * for both buttons and optional labels and listeners. Only create inflates a CustomDialog and
 * wires each button. Subclass builders such as VipDialog's and AdavanceDialog's pass in their own
 * string resources through the protected constructor.
 */
package com.example.fengqilin.videoconversion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.R;

/**
 * The intro dialog shown on first launch: a message and two buttons. VipDialog and AdavanceDialog
 * are the same dialog with their own text.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
    }

    /**
     * Setters only record values; every call to create makes a new dialog from them.
     */
    public static class Builder {
        private final Context context;
        /**
         * These three fields hold string resource ids, not text.
         */
        private final int message;
        private final int negativeText;
        private final int positiveText;
        private String negativeLabel;
        private String positiveLabel;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            // The intro dialog puts "later" on the negative button and "open VIP" on the positive
            // one.
            this(context, R.string.intro_message, R.string.intro_later, R.string.open_vip);
        }

        protected Builder(Context context, int message, int negativeText, int positiveText) {
            this.context = context;
            this.message = message;
            this.negativeText = negativeText;
            this.positiveText = positiveText;
        }

        /**
         * An empty label keeps the dialog's own word for the button.
         */
        public Builder setNegativeButton(String label, DialogInterface.OnClickListener listener) {
            negativeLabel = label;
            negativeListener = listener;
            return this;
        }

        /**
         * The positive button follows the same empty-label rule as the negative one.
         */
        public Builder setPositionButton(String label, DialogInterface.OnClickListener listener) {
            positiveLabel = label;
            positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            // Both buttons are always wired, so a button with no listener still closes the dialog.
            bind(dialog, R.id.dialog_negative, negativeLabel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bind(dialog, R.id.dialog_positive, positiveLabel, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void bind(final CustomDialog dialog, int id, String label, int text,
                          final DialogInterface.OnClickListener listener, final int which) {
            Button button = (Button) dialog.findViewById(id);
            // A null or "" label falls back to the resource text, so setNegativeButton("", l)
            // keeps the dialog's own word.
            button.setText(label == null || label.length() == 0 ? context.getString(text) : label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first and the dialog is dismissed after it, on every
                    // click.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
