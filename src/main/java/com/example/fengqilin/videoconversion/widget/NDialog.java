/*
 * Fluent builder for a message dialog. The setters store the title, the message, their colours and
 * sizes, the confirm-button colour and the alignment, and each returns the same builder. create
 * then inflates a fresh Dialog, styles its views, wires one or two buttons to a single listener
 * that is told which button was pressed, and sizes the window to a share of the screen width. The
 * builder can call create again for a new dialog with the same settings.
 */
package com.example.fengqilin.videoconversion.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.R;

/**
 * A message dialog built step by step: title, message and buttons with their own colours, sizes
 * (sp) and alignment.
 */
public class NDialog {

    private final Context context;
    private String title;
    private String message;
    /**
     * All colours default to black; positiveTextColor affects only the confirm button.
     */
    private int titleColor = Color.BLACK;
    private int messageColor = Color.BLACK;
    private int positiveTextColor = Color.BLACK;
    /**
     * Sizes are in sp and are applied with COMPLEX_UNIT_SP, so they follow the user's font scale.
     */
    private int titleSize = 18;
    private int messageSize = 16;
    private int buttonSize = 14;
    /**
     * True centres the text; false aligns it to the start edge.
     */
    private boolean titleCenter = true;
    private boolean messageCenter = true;
    private boolean buttonCenter = true;
    private OnConfirmListener onConfirmListener;

    public NDialog(Context context) {
        this.context = context;
    }

    public NDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public NDialog setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public NDialog setTitleCenter(boolean titleCenter) {
        this.titleCenter = titleCenter;
        return this;
    }

    public NDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public NDialog setMessageSize(int messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    public NDialog setMessageCenter(boolean messageCenter) {
        this.messageCenter = messageCenter;
        return this;
    }

    public NDialog setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
        return this;
    }

    public NDialog setButtonSize(int buttonSize) {
        this.buttonSize = buttonSize;
        return this;
    }

    public NDialog setButtonCenter(boolean buttonCenter) {
        this.buttonCenter = buttonCenter;
        return this;
    }

    public NDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    /**
     * Builds the dialog, widthPercent of the screen wide, with the confirm button alone
     * (buttonCount 1) or with a cancel button beside it.
     */
    public Dialog create(int widthPercent, int buttonCount) {
        final Dialog dialog = new Dialog(context);
        // The title feature must be dropped before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ndialog);
        // An unset title or message is null, which a TextView shows as empty text.
        style((TextView) dialog.findViewById(R.id.ndialog_title), title, titleColor, titleSize, titleCenter);
        style((TextView) dialog.findViewById(R.id.ndialog_message), message, messageColor, messageSize, messageCenter);
        ((LinearLayout) dialog.findViewById(R.id.ndialog_buttons)).setGravity(buttonCenter ? Gravity.CENTER : Gravity.END);
        Button confirm = (Button) dialog.findViewById(R.id.ndialog_confirm);
        confirm.setTextColor(positiveTextColor);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
        bind(dialog, confirm, DialogInterface.BUTTON_POSITIVE);
        // Any count of 1 or less shows only the confirm button; 2 or more also reveals cancel,
        // which keeps the layout's own text colour.
        if (buttonCount > 1) {
            Button cancel = (Button) dialog.findViewById(R.id.ndialog_cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
            bind(dialog, cancel, DialogInterface.BUTTON_NEGATIVE);
        }
        // The multiplication happens before the division, so 1080 px at 80 gives 864 px without
        // losing precision.
        int width = context.getResources().getDisplayMetrics().widthPixels * widthPercent / 100;
        // The window size is set after the content view, and the height wraps the content.
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static void style(TextView view, String text, int color, int size, boolean center) {
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(center ? Gravity.CENTER_HORIZONTAL : Gravity.START);
    }

    /**
     * The dialog is dismissed first, so it is already closed when the listener runs. The listener
     * gets BUTTON_POSITIVE for confirm or BUTTON_NEGATIVE for cancel.
     */
    private void bind(final Dialog dialog, Button button, final int which) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onClick(which);
                }
            }
        });
    }

    public interface OnConfirmListener {
        void onClick(int which);
    }
}
