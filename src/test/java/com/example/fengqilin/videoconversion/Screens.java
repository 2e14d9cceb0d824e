/*
 * Helpers shared by the tests: they launch screens to the resumed state, click and then drain the
 * main looper, answer picker requests with chosen Uris, and lay out list rows so they exist. They
 * also generate real videos with the host's ffmpeg, registering each one's duration with
 * Robolectric's retriever, and poll conditions while other threads work. Every helper that acts
 * idles the main looper afterwards, so work the screens post has run before a test asserts.
 */
package com.example.fengqilin.videoconversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part shared by the tests: the device's files, its looper and its screens.
 */
class Screens {

    /** Starts a screen as the phone does, through onResume. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume; the idle then runs whatever
        // those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        // Idling after the click runs work the click handler posted, such as dialog updates or
        // started intents.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The launcher, past the intro dialog, which its negative button closes. */
    static MainActivity main() {
        MainActivity main = Screens.launch(MainActivity.class, null);
        Dialog intro = ShadowDialog.getLatestDialog();
        // Handles both a missing dialog and one already closed, as on a launch after the intro has
        // been seen once.
        if (intro != null && intro.isShowing()) {
            click(intro.findViewById(R.id.dialog_negative));
            assertFalse(intro.isShowing());
        }
        return main;
    }

    /** Hands the picker's answer back to the screen for the request it started. */
    static void answer(Activity activity, int tool, Uri... picked) {
        // The add button opens the tool bar, and the tool's click starts the request whose intent
        // the result must match.
        click(activity, R.id.tool_tianjia);
        click(activity, tool);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent();
        // A single pick is returned as the data Uri. Several picks are returned as ClipData, with
        // the first Uri as the initial item and the rest appended in order.
        if (picked.length == 1) {
            data.setData(picked[0]);
        } else {
            ClipData clip = ClipData.newRawUri("", picked[0]);
            for (int i = 1; i < picked.length; i++) {
                clip.addItem(new ClipData.Item(picked[i]));
            }
            data.setClipData(clip);
        }
        // Delivers RESULT_OK to the screen's result handler, under the request code the screen
        // used.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** The row's content view, laid out as the list shows it. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates child views only after measure and layout, so a fixed 320x400
        // size is forced first. Positions index visible children, so they are valid only while the
        // rows fit in 400 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return ((ViewGroup) list.getChildAt(position)).getChildAt(0);
    }

    static Dialog tapRow(RecyclerView list, int position) {
        // The bottom dialog the tap opens is the latest one shown.
        click(row(list, position));
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, and its image buttons' ids, a line each. */
    static String texts(View view) {
        // An invisible view contributes nothing, and neither does any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            all.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID) {
            all.append('[').append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
        }
        // Children are visited depth-first, so lines follow layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarted(Activity activity, Class<?> type) {
        // Consumes the next started intent and checks its target class.
        assertEquals(type.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * A one-second 160x120 video with sound, made with the machine's ffmpeg under the device's
     * external storage; the device's retriever reads its duration, 1000 ms.
     */
    static File video(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // Generates a one-second, 10 fps test pattern with a one-second sine tone, ending at the
        // shorter stream. -y overwrites an existing file, so calling again with the same name
        // regenerates it.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=1", "-shortest", file.getPath())
                .redirectErrorStream(true).start();
        // A non-zero ffmpeg exit fails the test here, before any screen sees the file.
        assertEquals(0, process.waitFor());
        // Robolectric's retriever does not read the file itself, so the duration is registered for
        // this path; the app shows it as "00:01".
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        return file;
    }

    /** Runs the main looper while other threads work, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 15 s. Each pass sleeps 20 ms and then runs what other threads have
        // posted to the main looper, so their results become visible before the next check.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
