/*
 * Rename dialog built on CustomDialog's layout, adding a visible text field. Callers set the
 * labels and callbacks for both buttons and then read the typed name with getMessage.
 */
package com.example.fengqilin.videoconversion.customview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.R;
import com.example.fengqilin.videoconversion.dialog.CustomDialog;

/**
 * Rename dialog: a text field with yes and no buttons.
 */
public class SelfDialog extends CustomDialog {

    /**
     * The field is looked up once in the constructor, after the superclass has set the content
     * view.
     */
    private EditText input;

    public SelfDialog(Context context) {
        super(context);
        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.video_rename);
        input = (EditText) findViewById(R.id.dialog_input);
        // In the code shown, only this dialog makes the shared layout's input field visible.
        input.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike CustomDialog.Builder, the button does not dismiss the dialog, so the listener must do
     * that itself. It is called without a null check, so it must not be null.
     */
    public void setYesOnclickListener(String str, final onYesOnclickListener listener) {
        Button yes = (Button) findViewById(R.id.dialog_positive);
        yes.setText(str);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    /**
     * The same rules hold here: there is no automatic dismiss, and the listener must not be null.
     */
    public void setNoOnclickListener(String str, final onNoOnclickListener listener) {
        Button no = (Button) findViewById(R.id.dialog_negative);
        no.setText(str);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }

    /**
     * The text comes back untrimmed and may be empty, so callers validate it before renaming.
     */
    public String getMessage() {
        return input.getText().toString();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
