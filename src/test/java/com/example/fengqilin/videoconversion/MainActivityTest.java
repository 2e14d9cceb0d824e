/*
 * Robolectric tests of the main screen: first-launch trial setup and the intro dialog, creating
 * the output folder, and adding videos through the gallery, camera and folder pickers. They also
 * cover switching between the source and converted tabs, the row's bottom-dialog actions (play,
 * convert, share, rename), swipe-to-delete, and returning after a conversion. Rows are checked
 * both in the adapters' backing lists and in OrderDao, where getAllDate(false) reads source rows
 * and getAllDate(true) reads converted ones. Every test goes through Screens, so clicks and
 * results have been fully handled on the main looper before anything is asserted.
 */
package com.example.fengqilin.videoconversion;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.customview.Main_editTool;
import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;
import com.example.fengqilin.videoconversion.tools.SelectedNavItem;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.example.fengqilin.videoconversion.Screens.answer;
import static com.example.fengqilin.videoconversion.Screens.assertStarted;
import static com.example.fengqilin.videoconversion.Screens.click;
import static com.example.fengqilin.videoconversion.Screens.main;
import static com.example.fengqilin.videoconversion.Screens.nextStarted;
import static com.example.fengqilin.videoconversion.Screens.row;
import static com.example.fengqilin.videoconversion.Screens.tapRow;
import static com.example.fengqilin.videoconversion.Screens.video;
import static com.example.fengqilin.videoconversion.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The source adapter's backing list, read directly so assertions see the stored models rather
     * than bound views.
     */
    private static List<VideoModels> sourceRows(MainActivity main) {
        return main.sourceView.mAdapter.videoModelsList;
    }

    @Test
    public void firstLaunchStoresTheTrialAndShowsTheIntroOnce() {
        // Launched without main(), so the intro dialog stays open for this test to handle.
        MainActivity main = Screens.launch(MainActivity.class, null);
        SharedPreferences sp = main.getSharedPreferences(MainActivity.SHARE_APP_TAG, 0);
        assertEquals(3, sp.getInt(MainActivity.ALLCOUNT, 0));
        // FIRSTTIME is kept to the hour, in the form "yyyy-MM-dd HH".
        assertTrue(sp.getString(MainActivity.FIRSTTIME, "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d"));
        assertEquals("视频转换", ((TextView) main.findViewById(R.id.navi_textview)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_novideo).getVisibility());
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        // The positive button closes the intro and opens the VIP screen.
        click(intro.findViewById(R.id.dialog_positive));
        assertFalse(intro.isShowing());
        assertStarted(main, VipActivity.class);

        // A second launch reuses the saved preferences and must not show the intro again, so the
        // count of shown dialogs stays at 1.
        Screens.launch(MainActivity.class, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFolderThatCannotBeMadeIsTriedOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/VideoConversion");
        // A plain file is placed where the folder belongs, so the folder can never be created.
        assertTrue(folder.getParentFile().mkdirs() && folder.createNewFile());
        main();
        // Waits until no thread is running code from MainActivity's nested or anonymous classes,
        // meaning the background attempt has ended instead of retrying; waitFor fails after 15 s
        // otherwise.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(MainActivity.class.getName() + "$")));
    }

    @Test
    public void recreatedScreenAddsToTheListItShows() throws Exception {
        // After recreation, a picked video must still reach the list the new instance displays.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        answer(main, R.id.tool_xiangce, Uri.fromFile(video("DCIM/Camera/clip.mp4")));
        assertEquals("clip", sourceRows(main).get(0).getFileName());
        assertEquals(View.GONE, main.findViewById(R.id.video_novideo).getVisibility());
    }

    @Test
    public void galleryPicksBecomeStoredRowsAndRepeatedPathsAreSkipped() throws Exception {
        MainActivity main = main();
        Uri one = Uri.fromFile(video("DCIM/Camera/one.mp4"));
        Uri two = Uri.fromFile(video("DCIM/Camera/two.mp4"));
        // Answering twice with the same two paths, the second time reversed, must add each path
        // once, in the order of the first pick.
        answer(main, R.id.tool_xiangce, one, two);
        answer(main, R.id.tool_xiangce, two, one);

        List<VideoModels> rows = sourceRows(main);
        assertEquals(2, rows.size());
        assertEquals("one", rows.get(0).getFileName());
        assertEquals("mp4", rows.get(0).getFormat());
        assertEquals("00:01", rows.get(0).getTimeString());
        // The size is a decimal in kilobytes with two places, for example "12.34KB".
        assertTrue(rows.get(0).getFileSize().matches("\\d+\\.\\d\\dKB"));
        assertEquals(2, new OrderDao(main).getAllDate(false).size());
        assertEquals(View.GONE, main.findViewById(R.id.video_novideo).getVisibility());
        assertEquals("one.mp4", ((TextView) row(main.sourceView.mRecyclerView, 0).findViewById(R.id.cell_title)).getText().toString());
    }

    @Test
    public void galleryAndCameraAskTheSystemForVideos() throws Exception {
        MainActivity main = main();
        // The gallery asks for any video type, allows several picks and uses the picture library's
        // choose request code.
        click(main, R.id.tool_xiangce);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("video/*", gallery.intent.getType());
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals(PictureConfig.CHOOSE_REQUEST, gallery.requestCode);

        // The camera's answer is handled like a pick; its click then starts a video capture.
        answer(main, R.id.tool_xiangji, Uri.fromFile(video("DCIM/Camera/shot.mp4")));
        assertEquals("shot", sourceRows(main).get(0).getFileName());
        click(main, R.id.tool_xiangji);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, nextStarted(main).getAction());
    }

    @Test
    public void folderPickAddsOnlyVideosWithTheirDuration() throws Exception {
        MainActivity main = main();
        File text = new File(video("Download/clip.mp4").getParentFile(), "notes.txt");
        assertTrue(text.createNewFile());
        // A non-video file from the folder picker adds nothing.
        answer(main, R.id.tool_wenjianjia, Uri.fromFile(text));
        assertEquals(0, main.sourceView.mAdapter.getItemCount());

        answer(main, R.id.tool_wenjianjia, Uri.fromFile(new File(text.getParentFile(), "clip.mp4")));
        assertEquals(1, sourceRows(main).size());
        // The duration comes from the 1000 ms that video() registers, shown as "00:01".
        assertEquals("00:01", sourceRows(main).get(0).getTimeString());
        click(main, R.id.tool_wenjianjia);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(1, request.requestCode);
    }

    @Test
    public void tabsSwitchPagesAndResetTheSelection() {
        MainActivity main = main();
        Main_editTool tool = (Main_editTool) main.findViewById(R.id.main_edittool);
        // A selection is set first so the test can see that switching tabs clears it to -1.
        SelectedNavItem.setSlectedNavItem(0);
        click(main, R.id.main_changebtn);
        assertEquals(1, main.viewPager.getCurrentItem());
        // getsOrc on the edit tool is true while the converted page (item 1) shows and false on
        // the source page.
        assertTrue(tool.getsOrc());
        assertEquals(-1, SelectedNavItem.getSlectedNavItem());
        click(main, R.id.main_sourcebtn);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertFalse(tool.getsOrc());
    }

    @Test
    public void tappedSourceRowPlaysAndConverts() throws Exception {
        MainActivity main = main();
        File clip = video("DCIM/Camera/clip.mp4");
        answer(main, R.id.tool_xiangce, Uri.fromFile(clip));
        Dialog bottom = tapRow(main.sourceView.mRecyclerView, 0);
        assertEquals("转换", ((TextView) bottom.findViewById(R.id.bottom_zhuanhuan)).getText().toString());
        // Playing closes the bottom dialog and starts an ACTION_VIEW intent for the file's own
        // path.
        click(bottom.findViewById(R.id.bottom_bofang));
        assertFalse(bottom.isShowing());
        Intent play = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(clip.getPath(), play.getData().getPath());

        // Convert passes the path and the "mm:ss" duration as the extras ConversionActivity reads.
        click(tapRow(main.sourceView.mRecyclerView, 0).findViewById(R.id.bottom_zhuanhuan));
        Intent convert = nextStarted(main);
        assertEquals(ConversionActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(clip.getPath(), convert.getStringExtra("videopath"));
        assertEquals("00:01", convert.getStringExtra("videotime"));
    }

    @Test
    public void convertedRowIsSharedThroughTheFileProvider() throws Exception {
        File done = video("DCIM/VideoConversion/done.mov");
        // A converted row is inserted before launch so the converted tab loads it on start.
        OrderDao.insertListToData(org.robolectric.RuntimeEnvironment.getApplication(), Collections.singletonList(
                new VideoModels("mov", "done", "00:01", "1KB", done.getPath(), true)));
        MainActivity main = main();
        click(main, R.id.main_changebtn);
        Dialog bottom = tapRow(main.currentView.mRecyclerView, 0);
        // On the converted tab the dialog's convert button is labelled for sharing instead.
        assertEquals("分享", ((TextView) bottom.findViewById(R.id.bottom_zhuanhuan)).getText().toString());
        click(bottom.findViewById(R.id.bottom_zhuanhuan));
        // The started intent is a chooser; the ACTION_SEND it wraps carries a content Uri from the
        // app's FileProvider authority.
        Intent send = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.fengqilin.videoconversion.fileprovider", stream.getAuthority());
    }

    @Test
    public void renameMovesTheFileAndAnEmptyNameBecomesTheTime() throws Exception {
        MainActivity main = main();
        File clip = video("DCIM/Camera/clip.mp4");
        answer(main, R.id.tool_xiangce, Uri.fromFile(clip));
        click(tapRow(main.sourceView.mRecyclerView, 0).findViewById(R.id.bottom_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_input)).setText("holiday");
        click(rename.findViewById(R.id.dialog_positive));
        assertFalse(rename.isShowing());
        File renamed = new File(clip.getParentFile(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(clip.exists());
        VideoModels stored = new OrderDao(main).getAllDate(false).get(0);
        assertEquals("holiday", stored.getFileName());
        assertEquals(renamed.getPath(), stored.getFileImagePath());
        assertEquals("holiday", sourceRows(main).get(0).getFileName());

        // Confirming an empty name uses the current time in milliseconds as the name, so it must
        // fall between the two clock reads.
        long before = System.currentTimeMillis();
        click(tapRow(main.sourceView.mRecyclerView, 0).findViewById(R.id.bottom_rename));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        long name = Long.parseLong(sourceRows(main).get(0).getFileName());
        assertTrue(name >= before && name <= System.currentTimeMillis());
        assertTrue(new File(clip.getParentFile(), name + ".mp4").exists());
    }

    @Test
    public void swipedRowIsDeletedAndTheLastOneBringsBackThePlaceholder() throws Exception {
        final MainActivity main = main();
        answer(main, R.id.tool_xiangce, Uri.fromFile(video("DCIM/Camera/clip.mp4")));
        RecyclerView list = main.sourceView.mRecyclerView;
        // The row's content sits inside a swipe layout; child 1 of that layout holds the hidden
        // menu.
        View content = row(list, 0);
        ViewGroup swipe = (ViewGroup) content.getParent();
        long time = SystemClock.uptimeMillis();
        // Drags from x=300 to x=100 in 20 px steps at a fixed y. That is 200 px left, enough to
        // open the swipe menu fully, so its scroll equals the menu's width.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 20, 0));
        for (int x = 280; x >= 100; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 20, 0));
        View menu = ((ViewGroup) swipe.getChildAt(1)).getChildAt(0);
        assertEquals(menu.getWidth(), swipe.getScrollX());
        assertEquals("删除", ((TextView) menu).getText().toString());

        // Deleting the only row empties the adapter and shows the placeholder again. The database
        // delete finishes later, so the test polls for it.
        click(menu);
        assertEquals(0, main.sourceView.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_novideo).getVisibility());
        waitFor(() -> !new OrderDao(main).isDataExist(false));
    }

    @Test
    public void finishedConversionSwitchesToTheReloadedConvertedTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // While the screen is stopped, the test does what a finished conversion leaves behind: a
        // converted row and the isComplete flag.
        controller.pause().stop();
        OrderDao.insertListToData(main, Collections.singletonList(
                new VideoModels("mp4", "done", "00:01", "1KB", video("DCIM/VideoConversion/done.mp4").getPath(), true)));
        main.getSharedPreferences(MainActivity.SHARE_APP_TAG, 0).edit().putBoolean("isComplete", true).commit();
        // Restarting through resume must reload the converted list, switch to tab 1 and clear the
        // flag.
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals("done", main.currentView.mAdapter.videoModelsList.get(0).getFileName());
        assertFalse(main.getSharedPreferences(MainActivity.SHARE_APP_TAG, 0).getBoolean("isComplete", true));
    }

    @Test
    public void backOnEveryScreenGoesThroughTheAdHookWhichClosesIt() {
        // Each screen is launched in turn; back must finish every one, and a failure names the
        // screen's class.
        android.app.Activity[] screens = {main(), Screens.launch(SettingActivity.class, null), Screens.launch(VipActivity.class, null),
                Screens.launch(PurchaseDescriptionActivity.class, null), Screens.launch(WenJuanActivity.class, null)};
        for (android.app.Activity screen : screens) {
            screen.onBackPressed();
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
