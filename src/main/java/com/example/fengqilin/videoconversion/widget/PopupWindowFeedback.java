/*
 * Bottom popup that asks the user to rate the app. showAtBottom takes an inflated content view,
 * wires its three buttons to this popup and shows it on the activity's window. Every click closes
 * the popup, then either opens the market page or passes complain and close to the listener.
 */
package com.example.fengqilin.videoconversion.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.fengqilin.videoconversion.R;

/**
 * Rating popup at the bottom of the screen: rate opens the app's market page, complain and close
 * go to the listener. Each button closes the popup.
 */
public class PopupWindowFeedback extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private popviewOnClickListener listener;

    public PopupWindowFeedback(Activity activity) {
        // The popup spans the full width and its height wraps the content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here a fully transparent one, together with focus and outside
        // touch, lets a tap outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * The view must contain popup_rate, popup_bad and popup_close, because each one is looked up
     * and wired without a null check.
     */
    public void showAtBottom(View content) {
        setContentView(content);
        content.findViewById(R.id.popup_rate).setOnClickListener(this);
        content.findViewById(R.id.popup_bad).setOnClickListener(this);
        content.findViewById(R.id.popup_close).setOnClickListener(this);
        // The decor view only supplies the window; Gravity.BOTTOM with zero offsets places the
        // popup at the bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnClickListener(popviewOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before acting, so every path, including a failed market launch,
        // closes it.
        dismiss();
        int id = v.getId();
        if (id == R.id.popup_rate) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (listener != null) {
            if (id == R.id.popup_bad) {
                listener.clickBad();
            } else {
                listener.clickDismiss();
            }
        }
    }

    public interface popviewOnClickListener {
        void clickDismiss();

        void clickBad();
    }
}
