/*
 * Renders MainActivity once it has settled, for a check by eye. The decor view is drawn into a
 * bitmap of its own size. If a dialog is showing, it is measured within the screen's bounds,
 * centred over a half-transparent dim and drawn onto the same canvas. The texts of the screen and
 * of the dialog go to standard output before the bitmap is compressed to PNG.
 */
package com.example.fengqilin.videoconversion;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app: launches MainActivity as a phone would, prints the
 * screen's visible texts and image buttons' ids, and writes a picture of it to
 * target/main-screen.png.
 * Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // setup runs the activity through create, start, resume and visible. Idling the main
        // looper then runs any work it posted there, so dialogs shown that way are up before the
        // capture.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // setup has laid out the window, so the decor view has a size. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(Screens.texts(screen));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog wrap its content but never exceed the screen. Layout at the
            // origin then gives it the width and height that the centring below uses.
            window.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            // For a 1080-pixel-wide screen and a 900-pixel-wide dialog, the shift is (1080 - 900)
            // / 2 = 90 pixels.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            // Half-opaque black fills the whole clip, which the translation does not shrink, so
            // the entire screen is dimmed before the dialog is drawn on top.
            canvas.drawARGB(0x80, 0, 0, 0);
            window.draw(canvas);
            System.out.println("== dialog");
            System.out.print(Screens.texts(window));
        }
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
