/*
 * Stand-in for LoadToast (not served): a small label laid over the top of the activity's screen
 * while something loads; success() takes it away.
 */
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Each show() adds the same label to the content frame. Calling it twice without success() in
 * between throws, because the framework refuses to add a view that already has a parent.
 */
public class LoadToast {

    private final Activity activity;
    private final TextView view;

    public LoadToast(Activity activity) {
        this.activity = activity;
        view = new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
    }

    public LoadToast setTranslationY(int pixels) {
        view.setTranslationY(pixels);
        return this;
    }

    public LoadToast setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public LoadToast setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public LoadToast setText(String text) {
        view.setText(text);
        return this;
    }

    public LoadToast show() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return this;
    }

    public void success() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
