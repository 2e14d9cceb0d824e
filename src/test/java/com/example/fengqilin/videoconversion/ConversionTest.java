/*
 * Robolectric tests that drive the two conversion screens from start to finish, with the host
 * machine's ffmpeg doing the actual encoding. ConversionActivity is reached the way a user reaches
 * it: add a clip, tap its row, then press convert. AdavancedActivity is launched directly with the
 * same extras. Once FFmpegAndroid has unpacked its binary, withFfmpeg overwrites it, and the app's
 * real commands then write into DCIM/VideoConversion under emulated external storage. Tests then
 * check the output folder, the OrderDao rows, the MainActivity preference keys, toasts and
 * dialogs. The @Before method must run before any screen opens, and the @After resets the VIP
 * level that some tests raise.
 */
package com.example.fengqilin.videoconversion;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.example.fengqilin.videoconversion.mypicker.WheelView;
import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.lafonapps.alipaycommon.utils.VipUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.example.fengqilin.videoconversion.Screens.answer;
import static com.example.fengqilin.videoconversion.Screens.click;
import static com.example.fengqilin.videoconversion.Screens.nextStarted;
import static com.example.fengqilin.videoconversion.Screens.tapRow;
import static com.example.fengqilin.videoconversion.Screens.video;
import static com.example.fengqilin.videoconversion.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

    /**
     * The x86 asset from the unpacked aar, resolved against the working directory; withFfmpeg uses
     * its length to tell when the library has finished copying it out.
     */
    private static final File ASSET_FFMPEG = new File("target/aar/com.writingminds.FFmpegAndroid-0.3.2/assets/x86/ffmpeg");
    /**
     * Folder the app writes conversions into; it is computed only after storage is mounted.
     */
    private File out;
    /**
     * Set only by open(), so tests that use advanced() alone leave it null.
     */
    private SharedPreferences sp;

    @Before
    public void x86Device() {
        // Sets the ABI to x86 so the binary the library unpacks is the x86 one whose length
        // ASSET_FFMPEG gives.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        // Clears the library's cached singleton so getInstance builds a new one on this test's
        // application rather than reusing one from an earlier test.
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        // Mounts external storage before any screen starts, so the app can create its folder
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        out = new File(Environment.getExternalStorageDirectory(), "DCIM/VideoConversion");
    }

    @After
    public void notVip() {
        // Sets VIP back to 0 so vipConvertsWithoutTrialsAndSuperDefinitionNeedsIt cannot leave
        // later tests converting as a member.
        VipUtils.setUserVip(0);
    }

    /**
     * The device's part once a screen has loaded FFmpegAndroid's binary: Debian's ffmpeg stands in
     * for the phone's at the place the library runs it from.
     */
    private static <T extends android.app.Activity> T withFfmpeg(T activity) throws Exception {
        // FFmpeg.getInstance masks the app's flags in place; a phone's process holds a copy, but
        // Robolectric's package manager shares it and would take the app for uninstalled.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_INSTALLED;
        // The library copies its asset to the screen's files directory. The wait requires the file
        // to be executable and the same length as the asset, so the copy is complete before it is
        // replaced; overwriting too early could race with that copy.
        File binary = new File(activity.getFilesDir(), "ffmpeg");
        waitFor(() -> binary.canExecute() && binary.length() == ASSET_FFMPEG.length());
        // Replaces the unpacked binary with the host's /usr/bin/ffmpeg, so the commands the app
        // builds really run on this machine.
        Files.copy(new File("/usr/bin/ffmpeg").toPath(), binary.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return activity;
    }

    /** The conversion screen as the main screen's convert entry opens it for a new video. */
    private ConversionActivity open() throws Exception {
        // main() closes the intro dialog, so the latest dialog later on is the row's bottom
        // dialog.
        MainActivity main = Screens.main();
        sp = main.getSharedPreferences(MainActivity.SHARE_APP_TAG, 0);
        // Adds one generated one-second clip through the gallery picker, making it row 0 of the
        // source list.
        answer(main, R.id.tool_xiangce, Uri.fromFile(video("DCIM/Camera/clip.mp4")));
        // The app creates the output folder on another thread; the wait ensures conversions have a
        // directory to write into.
        waitFor(out::isDirectory);
        // Taps row 0 and presses the convert button in its bottom dialog; this starts the intent
        // that is then launched as ConversionActivity.
        click(tapRow(main.sourceView.mRecyclerView, 0).findViewById(R.id.bottom_zhuanhuan));
        return withFfmpeg(Screens.launch(ConversionActivity.class, nextStarted(main)));
    }

    /**
     * Opens the picker for one menu and checks that its panel is visible. It then selects the row
     * at index as if tapped, passing no view and using the index as both position and id.
     */
    private static void pick(ConversionActivity screen, int menu, int index) {
        click(screen, menu);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.conver_selectrl).getVisibility());
        WheelView wheel = (WheelView) screen.findViewById(R.id.pick_wheel);
        wheel.performItemClick(null, index, index);
    }

    /**
     * listFiles returns null when the folder is missing, so this returns an empty array and
     * callers can count 0 instead of failing.
     */
    private File[] outputs() {
        File[] files = out.listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * getAllDate(true) reads the converted rows, the ones the converted tab shows; row 0 is the
     * only one these tests produce.
     */
    private VideoModels convertedRow() {
        return new OrderDao(org.robolectric.RuntimeEnvironment.getApplication()).getAllDate(true).get(0);
    }

    @Test
    public void saveConvertsStoresTheRowAndUsesOneTrial() throws Exception {
        ConversionActivity screen = open();
        // The right navigation button starts the conversion; the screen finishes itself only after
        // a successful run.
        click(screen, R.id.navi_rightBtn);
        waitFor(screen::isFinishing);
        assertEquals(1, outputs().length);
        assertTrue(outputs()[0].getName().endsWith(".mov"));
        assertTrue(outputs()[0].length() > 0);
        VideoModels row = convertedRow();
        assertEquals(outputs()[0].getPath(), row.getFileImagePath());
        // The one-second clip is stored with the duration "00:01".
        assertEquals("00:01", row.getTimeString());
        // The first launch stores 3 trials, and one successful conversion leaves 2.
        assertEquals(2, sp.getInt(MainActivity.ALLCOUNT, 0));
        // MainActivity reads this flag on resume to switch to the converted tab (see
        // MainActivityTest).
        assertTrue(sp.getBoolean("isComplete", false));
        assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        // At least one shown progress dialog must have a maximum of 100 and have reached it,
        // meaning progress was reported through to the end.
        boolean progressShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progressShown |= dialog instanceof ProgressDialog && ((ProgressDialog) dialog).getMax() == 100
                    && ((ProgressDialog) dialog).getProgress() >= 100;
        }
        assertTrue(progressShown);
    }

    @Test
    public void pickedOptionsReachFfmpeg() throws Exception {
        ConversionActivity screen = open();
        WheelView wheel = (WheelView) screen.findViewById(R.id.pick_wheel);
        // Format index 8 produces an .mkv file, and the wheel then holds the 13 format entries.
        pick(screen, R.id.menu_format, 8);
        assertEquals(13, wheel.getCount());
        pick(screen, R.id.menu_size, 0);
        pick(screen, R.id.menu_definition, 1);
        // Frame-rate index 5 must produce 25 fps; the ffprobe check below reads it back from the
        // file.
        pick(screen, R.id.menu_fps, 5);
        click(screen, R.id.navi_rightBtn);
        waitFor(screen::isFinishing);
        assertTrue(outputs()[0].getName().endsWith(".mkv"));
        // Prints only the first video stream's r_frame_rate as a bare value, for example "25/1",
        // which the Scanner takes as its first token.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries",
                "stream=r_frame_rate", "-of", "csv=p=0", outputs()[0].getPath()).start();
        assertEquals("25/1", new java.util.Scanner(probe.getInputStream()).next());
    }

    @Test
    public void audioOutputIsAnMp3() throws Exception {
        ConversionActivity screen = open();
        // Output index 2 selects audio only; the file gets an .mp3 extension and the stored row
        // records the format "mp3".
        pick(screen, R.id.menu_output, 2);
        click(screen, R.id.navi_rightBtn);
        waitFor(screen::isFinishing);
        assertTrue(outputs()[0].getName().endsWith(".mp3"));
        assertEquals("mp3", convertedRow().getFormat());
    }

    @Test
    public void previewPlaysTheSourceLooped() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every player the screen creates; the last one is taken as the preview player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ConversionActivity screen = open();
        // Registers playback info for the exact source path: 1000 ms long, with no preparation
        // delay.
        String source = screen.getIntent().getStringExtra("videopath");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A fake surface never creates itself, so every callback registered on the holder is told
        // it was created, which starts the preview.
        SurfaceView surface = (SurfaceView) screen.findViewById(R.id.pre_video);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // After the looper drains, the player is prepared but not yet playing. Playback starts
        // only when the video-size listener fires, which is triggered here by reflection with the
        // clip's 160x120 size.
        ShadowLooper.idleMainLooper();
        MediaPlayer player = players.get(players.size() - 1);
        assertFalse(player.isPlaying());
        MediaPlayer.OnVideoSizeChangedListener device = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        device.onVideoSizeChanged(player, 160, 120);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
    }

    @Test
    public void usedUpTrialOffersVipWhosePaymentAnswersUnpaid() throws Exception {
        ConversionActivity screen = open();
        // Zero trials left: the save click shows a dialog instead of converting.
        sp.edit().putInt(MainActivity.ALLCOUNT, 0).commit();
        click(screen, R.id.navi_rightBtn);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals("每天免费试用次数已完毕", ((TextView) vip.findViewById(R.id.dialog_message)).getText().toString());
        // The dialog's negative button starts payment. Payment reports unpaid, VIP stays 0, and
        // nothing is written.
        click(vip.findViewById(R.id.dialog_negative));
        assertEquals("支付失败：视频转换会员(一个月) ¥2.99 未付款，支付服务未接入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, VipUtils.getVipState());
        assertEquals(0, outputs().length);
    }

    @Test
    public void trialIsRenewedADayAfterItsStart() throws Exception {
        ConversionActivity screen = open();
        // FIRSTTIME is stored to the hour, for example "2020-01-01 09", so the test compares
        // strings formatted the same way.
        SimpleDateFormat hours = new SimpleDateFormat("yyyy-MM-dd HH");
        long day = 24 * 3600 * 1000L;
        // With a start two days back and no trials left, the click renews the trial. FIRSTTIME
        // then moves forward by exactly one day from the old start, to 24 hours ago, not to the
        // current time.
        long start = System.currentTimeMillis() - 2 * day;
        sp.edit().putInt(MainActivity.ALLCOUNT, 0).putString(MainActivity.FIRSTTIME, hours.format(new Date(start))).commit();
        click(screen, R.id.navi_rightBtn);
        assertEquals(hours.format(new Date(start + day)), sp.getString(MainActivity.FIRSTTIME, ""));
        waitFor(screen::isFinishing);
        // The renewed trials, minus this conversion, leave 2.
        assertEquals(2, sp.getInt(MainActivity.ALLCOUNT, 0));
    }

    @Test
    public void vipConvertsWithoutTrialsAndSuperDefinitionNeedsIt() throws Exception {
        ConversionActivity screen = open();
        // Definition index 2 is refused to non-members with an offer dialog, and no output is
        // written.
        pick(screen, R.id.menu_definition, 2);
        click(screen, R.id.navi_rightBtn);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("超清画质为会员专享，开通会员后即可使用。", ((TextView) offer.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(0, outputs().length);

        // With VIP level 2, the conversion runs even though the trial count is 0.
        VipUtils.setUserVip(2);
        sp.edit().putInt(MainActivity.ALLCOUNT, 0).commit();
        click(screen, R.id.navi_rightBtn);
        waitFor(screen::isFinishing);
        assertEquals(1, outputs().length);
    }

    @Test
    public void failedRunToastsAndDeletesItsPartialOutput() throws Exception {
        ConversionActivity screen = open();
        // Format index 7 makes ffmpeg fail on this clip.
        pick(screen, R.id.menu_format, 7);
        click(screen, R.id.navi_rightBtn);
        // The toast is posted once the run fails on another thread, so the test polls for it.
        waitFor(() -> "转换失败，不支持该格式".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, outputs().length);
        assertFalse(screen.isFinishing());
        // A failed run leaves the count at the first launch's 3, so failures use no trial.
        assertEquals(3, sp.getInt(MainActivity.ALLCOUNT, 0));
    }

    private AdavancedActivity advanced() throws Exception {
        return advanced(video("DCIM/Camera/clip.mp4"));
    }

    private AdavancedActivity advanced(File source) throws Exception {
        // main() is called only so the app creates its output folder; the advanced screen is then
        // started directly with the same extras the convert entry passes.
        Screens.main();
        waitFor(out::isDirectory);
        Intent intent = new Intent().putExtra("videopath", source.getPath()).putExtra("videotime", "00:01");
        return withFfmpeg(Screens.launch(AdavancedActivity.class, intent));
    }

    @Test
    public void advancedScreenConvertsWithItsDefaultsAndCancelCloses() throws Exception {
        AdavancedActivity screen = advanced();
        // The five default labels, joined by single spaces, in this order: output, format, size,
        // definition, fps.
        assertEquals("视频&音频 mov 原始分辨率 超清 30", text(screen, R.id.output_sel) + " " + text(screen, R.id.format_sel) + " "
                + text(screen, R.id.size_sel) + " " + text(screen, R.id.mass_sel) + " " + text(screen, R.id.fps_sel));
        click(screen, R.id.navi_rightBtn);
        waitFor(screen::isFinishing);
        // The output is named after the source's base name with the default format's extension:
        // clip.mp4 becomes clip.mov.
        assertEquals(new File(out, "clip.mov").getPath(), convertedRow().getFileImagePath());
        assertTrue(new File(out, "clip.mov").length() > 0);

        // A second screen with the same extras checks that the left button finishes the screen.
        AdavancedActivity again = Screens.launch(AdavancedActivity.class, new Intent().putExtras(screen.getIntent()));
        click(again, R.id.navi_leftBtn);
        assertTrue(again.isFinishing());

    }

    @Test
    public void advancedScreenConvertsARawStreamOfUnknownLength() throws Exception {
        File clip = video("DCIM/Camera/clip.mp4");
        // A raw H.264 stream made outside video(), so no duration is registered for it and the
        // screen has no length to work from.
        File raw = new File(clip.getParentFile(), "raw.h264");
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", clip.getPath(), raw.getPath()).start();
        assertEquals(0, process.waitFor());
        AdavancedActivity screen = advanced(raw);
        click(screen, R.id.navi_rightBtn);
        waitFor(screen::isFinishing);
        assertTrue(new File(out, "raw.mov").length() > 0);
    }

    @Test
    public void existingOutputIsRefused() throws Exception {
        AdavancedActivity screen = advanced();
        // An empty file already sits at the output name. The click must toast, leave it at 0 bytes
        // and keep the screen open.
        assertTrue(new File(out, "clip.mov").createNewFile());
        click(screen, R.id.navi_rightBtn);
        assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(out, "clip.mov").length());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backClosesBothConversionScreens() throws Exception {
        // Both screens share one test, so the advanced screen starts after ConversionActivity has
        // already run its setup.
        android.app.Activity[] screens = {open(), advanced()};
        for (android.app.Activity screen : screens) {
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    /**
     * Reads a TextView's current text by id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
