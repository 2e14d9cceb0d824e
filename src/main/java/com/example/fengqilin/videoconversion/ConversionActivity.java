/*
 * Lets the user pick conversion options for one local video, runs an FFmpeg command on it while a
 * preview loops on a SurfaceView, and records the result. The launching Intent supplies the source
 * path and a time string. Radio buttons choose which list the WheelView shows, and each wheel pick
 * sets one option field. The save button checks the trial quota or VIP state, builds the argument
 * array from those fields and hands it to FFmpeg, whose callbacks drive a progress HUD. On success
 * a background task stores the output in the local database, registers it with the media store,
 * spends one trial use and closes the screen.
 */
package com.example.fengqilin.videoconversion;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fengqilin.videoconversion.dialog.AdavanceDialog;
import com.example.fengqilin.videoconversion.dialog.VipDialog;
import com.example.fengqilin.videoconversion.mypicker.WheelView;
import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;
import com.example.fengqilin.videoconversion.tools.MyTools;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lafonapps.alipaycommon.base.AliPayCommonConfig;
import com.lafonapps.alipaycommon.base.PayCallBack;
import com.lafonapps.alipaycommon.utils.VipUtils;
import com.lafonapps.common.ad.adapter.splashad.Swa;

import io.vov.vitamio.MediaFile;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own listener for clicks, radio changes, wheel picks, surface events and player
 * events, so all shared state lives in the fields below and is read from the main thread.
 */
public class ConversionActivity extends MyActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        WheelView.SelectListener, SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "videoconversion";

    private LinearLayout bannerViewContainer;
    /**
     * Remaining free conversions, loaded from the "shareapptag" preferences in clickRight and
     * written back, reduced by one, after a successful conversion.
     */
    private int Allcount;

    private ImageButton navi_leftBtn, navi_rightBtn;
    private TextView navi_textView;

    private SurfaceView pre_video;
    private SurfaceHolder holder;
    private RadioGroup mRadioGroup;
    private RadioButton menu_default, menu_output, menu_format, menu_size, menu_definition, menu_fps;
    private RelativeLayout conver_selectrl;
    private WheelView mWheelView;
    private MediaPlayer mMediaPlayer;
    private FFmpeg ffmpeg;

    /**
     * Which option list the wheel shows: 0 default, 1 output streams, 2 format, 3 size, 4
     * definition, 5 fps; onSelect uses it to decide which field a pick updates.
     */
    private int curSelect = 0;
    /**
     * Becomes true once a conversion has finished, so the next onPause releases the preview player
     * instead of only pausing it.
     */
    private boolean isgo = false;

    private String locVideoPath;
    private String locTimeStr;
    /**
     * Playback starts only when both this and mIsVideoReadyToBePlayed are true, whichever player
     * callback arrives last.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    /**
     * Set by the FFmpeg success or failure callback and read in conversionFinish to choose between
     * saving the result and a "not supported" toast.
     */
    private boolean isSuccess = false;
    private List<String> outputList;
    private List<String> formatList;
    private List<String> sizeList;
    /**
     * Parallel to sizeList by position: entry i is the FFmpeg frame-size name for sizeList entry
     * i, and "null" at index 0 means keep the source resolution.
     */
    private String[] sizeArr;
    private List<String> massList;
    private List<String> fpsList;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * When true the command carries only input and output, so the chosen bitrate, fps, size and
     * stream options are ignored; the output extension still comes from formatStr.
     */
    private boolean isDefault = true;
    private String outputPath = null;
    /**
     * "av" keeps both streams, "v" drops audio, "a" drops video and forces an mp3 output.
     */
    private String isavStr = null;
    private String formatStr = null;
    private String sizeStr = null;
    /**
     * Video bitrate for -b:v, one of 500k, 1000k or 1500k; the last is allowed only for VIP users.
     */
    private String definitionStr = null;
    private String fpsStr = null;
    /**
     * Shared by the conversion progress display and the later saving spinner; each stage replaces
     * it with a new instance.
     */
    private KProgressHUD hud;
    //视频总时长，用于进度条的界面刷新
    public int totalTime;

    /**
     * Set true in the FFmpeg onStart callback and false in onFinish.
     */
    private boolean isRunning = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convertsion);
        Vitamio.isInitialized(getApplication());
        initData();
        // initView must run before initEven, which sets listeners and images on the views it looks
        // up.
        initView();
        initEven();
        // The binary is loaded once per screen; execFFmpegBinary later reuses this same instance.
        loadFFmpegBinary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                Log.i(TAG, "start");
            }
        }
    }

    @Override
    protected void onPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                Log.i(TAG, "pause");
            }
        }
        // After a finished conversion the player is torn down here; otherwise it is only paused
        // and can be resumed.
        if (isgo) {
            releaseMediaPlayer();
            doCleanUp();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseMediaPlayer();
        doCleanUp();
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        // The Intent must carry "videopath": initData splits it right away and would throw on
        // null.
        locVideoPath = intent.getStringExtra("videopath");
        locTimeStr = intent.getStringExtra("videotime");
        isavStr = "av";

        //分解视频格式
        String[] names = locVideoPath.split(File.separator);
        // The last path segment is the file name, e.g. "/sdcard/Movies/clip.mp4" gives "clip.mp4",
        // extension "mp4", so the default output format becomes "mov"; any other source defaults
        // to "mp4", so the default output never keeps an mp4 source's format.
        String fileName = names[names.length - 1];
        String type = MyTools.getExtensionName(fileName);
        if (type.equals("mp4")) {
            formatStr = "mov";
        } else {
            formatStr = "mp4";
        }

        outputList = new ArrayList<>();
        // Display order must match onSelect: index 0 keeps audio and video, 1 video only, 2 audio
        // only.
        outputList.add(getString(R.string.select_v) + "&" + getString(R.string.select_a));
        outputList.add("&" + getString(R.string.select_v));
        outputList.add("&" + getString(R.string.select_a));

        formatList = new ArrayList<>();
        formatList.add("mov");
        formatList.add("mp4");
        formatList.add("m4v");
        formatList.add("avi");
        formatList.add("flv");
        formatList.add("ts");
        formatList.add("mpg");
        formatList.add("mxf");
        formatList.add("mkv");
        formatList.add("vob");
        formatList.add("mpeg");
        formatList.add("h264");
        formatList.add("gif");

        sizeList = new ArrayList<>();
        // Index 0 is the "keep source resolution" entry paired with "null" in sizeArr; the rest
        // pair with sizeArr by position, e.g. "1280 X 720" at index 4 maps to "hd720".
        sizeList.add(getString(R.string.def_resolution));
        sizeList.add("1920 X 1080");
        sizeList.add("1600 X 1024");
        sizeList.add("1366 X 768");
        sizeList.add("1280 X 720");
        sizeList.add("960 X 540");
        sizeList.add("852 X 480");
        sizeList.add("720 X 480");
        sizeList.add("640 X 480");
        sizeArr = new String[]{"null", "hd1080", "wsxga", "wxga", "hd720", "qhd", "hd480", "ntsc", "sntsc"};

        massList = new ArrayList<>();
        // Three quality levels, mapped by index in onSelect to 500k, 1000k and 1500k bitrates.
        massList.add(getString(R.string.standard_def));
        massList.add(getString(R.string.height_def));
        massList.add(getString(R.string.super_def));

        fpsList = new ArrayList<>();
        // Builds eleven entries from "30" down to "20"; the chosen text is passed to FFmpeg's -r
        // unchanged.
        for (int i = 30; i >= 20; i--) {
            fpsList.add(String.valueOf(i));
        }
    }

    private void initView() {
        navi_leftBtn = (ImageButton) findViewById(R.id.navi_leftBtn);
        navi_rightBtn = (ImageButton) findViewById(R.id.navi_rightBtn);
        navi_textView = (TextView) findViewById(R.id.navi_textview);
        pre_video = (SurfaceView) findViewById(R.id.pre_video);
        holder = pre_video.getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.RGBA_8888);
        mRadioGroup = (RadioGroup) findViewById(R.id.conver_radiogroup);
        menu_default = (RadioButton) findViewById(R.id.menu_default);
        menu_output = (RadioButton) findViewById(R.id.menu_output);
        menu_format = (RadioButton) findViewById(R.id.menu_format);
        menu_size = (RadioButton) findViewById(R.id.menu_size);
        menu_definition = (RadioButton) findViewById(R.id.menu_definition);
        menu_fps = (RadioButton) findViewById(R.id.menu_fps);
        conver_selectrl = (RelativeLayout) findViewById(R.id.conver_selectrl);
        mWheelView = (WheelView) findViewById(R.id.pick_wheel);
    }

    private void initEven() {
        navi_leftBtn.setImageResource(R.mipmap.fanhui);
        navi_rightBtn.setImageResource(R.mipmap.zh_baocun);
        navi_textView.setText(getString(R.string.video_conversion));

        // These buttons also route clicks into onClick, but only the two navigation ids match
        // there; option changes are handled through onCheckedChanged.
        menu_default.setOnClickListener(ConversionActivity.this);
        menu_output.setOnClickListener(ConversionActivity.this);
        menu_format.setOnClickListener(ConversionActivity.this);
        menu_size.setOnClickListener(ConversionActivity.this);
        menu_definition.setOnClickListener(ConversionActivity.this);
        menu_fps.setOnClickListener(ConversionActivity.this);
        // The picker stays hidden until an option tab other than the default one is chosen.
        conver_selectrl.setVisibility(View.GONE);
        mWheelView.setData(null);

        navi_leftBtn.setOnClickListener(this);
        navi_rightBtn.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        mWheelView.setOnSelectListener(this);
    }

    private void loadFFmpegBinary() {
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        try {
            // Loading is asynchronous, and its callbacks do nothing, so a conversion started
            // before loading completes is not held back here.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Only an unsupported device is reported; the activity stays open and later
            // conversions still reach the same FFmpeg instance.
            Toast.makeText(ConversionActivity.this, "FFmpeg is not supported by this device!", Toast.LENGTH_SHORT).show();
        }
    }

    private void conversionFinish() {
        // Marks the conversion as done so the next onPause releases the player.
        isgo = true;
        if (mMediaPlayer != null) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        }
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
        // On success a non-cancellable spinner covers the screen while LoadLockAsyncTask saves the
        // result; that task dismisses it and finishes the activity.
        if (isSuccess) {
            hud = KProgressHUD.create(ConversionActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false);
            hud.show();
            new LoadLockAsyncTask().execute();
        } else {
            Toast.makeText(ConversionActivity.this, getString(R.string.toast_notsuported), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_leftBtn:
                clickLeft();
                break;
            case R.id.navi_rightBtn:
                clickRight();
                break;
            default:
                break;
        }
    }

    private void clickLeft() {
        finish();
    }

    private void clickRight() {
        // VIP state 1 skips the trial quota entirely.
        if (VipUtils.getVipState() == 1) {
            startVideoConversion();

        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");//设置日期格式
            SharedPreferences setting = getSharedPreferences("shareapptag", MODE_PRIVATE);
            Allcount = setting.getInt("ALLCOUNT", 0);
            // The default "" fails to parse, so with no stored start time the catch leaves
            // Allcount at its stored value.
            String FirstDatestr = setting.getString("FIRSTTIME", "");
            Date date1 = null;//定义时间类型
            try {
                date1 = df.parse(FirstDatestr);
                Log.i("devlog", "time2" + FirstDatestr);
                // Whole days since the stored start, rounded down: 36 hours gives 1, 23 hours
                // gives 0.
                long day = (System.currentTimeMillis() - date1.getTime()) / (24 * 60 * 60 * 1000);
                // The vipDate string resource selects the rule: when it equals this fixed text the
                // quota refills to 3 after a day, otherwise to 10 after 30 days; in both cases the
                // start time is passed to VipUtils.getEndDate to move the period forward.
                if (getString(R.string.vipDate).equals("每天免费试用次数已完毕")) {
                    if (day >= 1) {
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putInt("ALLCOUNT", 3);
                        editor.putString("FIRSTTIME", VipUtils.getEndDate(FirstDatestr, 1));
                        editor.commit();
                        Allcount = 3;
                    }
                } else {
                    if (day >= 30) {
                        SharedPreferences.Editor editor = setting.edit();
                        editor.putInt("ALLCOUNT", 10);
                        editor.putString("FIRSTTIME", VipUtils.getEndDate(FirstDatestr, 30));
                        editor.commit();
                        Allcount = 10;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Only a positive count lets a non-VIP user convert; the count is spent later, in
            // LoadLockAsyncTask.onPostExecute.
            if (Allcount > 0) {
                startVideoConversion();
            } else {
                show2();
            }
        }
    }

    private void show2() {
        VipDialog.Builder builder = new VipDialog.Builder(this);
        // The negative button closes the dialog and starts a one-month purchase at 2.99; on
        // success VipUtils is given state 2 and a toast is shown.
        builder.setNegativeButton("",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String Des = getString(R.string.vipDes) + "(一个月)";
                        double price = 2.99;
                        AliPayCommonConfig.sharedCommonConfig.pay(Des, price, ConversionActivity.this, new PayCallBack() {
                            @Override
                            public void paySuccess() {
                                VipUtils.keepVipDuration(2);
                                VipUtils.setUserVip(2);
                                Toast.makeText(ConversionActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void payFailure(String errorMsgFromAli) {
                                Toast.makeText(ConversionActivity.this, "支付失败" + errorMsgFromAli, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
        // The positive button's listener does nothing.
        builder.setPositionButton("",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    private void startVideoConversion() {
        // Pauses the preview so playback does not run during conversion; conversionFinish starts
        // it again.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (definitionStr != null) {
            // The 1500k bitrate is gated: a non-VIP user gets the purchase dialog and the method
            // returns before any command is built.
            if (definitionStr.equals("1500k")) {
                if (VipUtils.getVipState() != 1) {
                    AdavanceDialog.Builder builder = new AdavanceDialog.Builder(this);
                    builder.setNegativeButton("",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String Des = getString(R.string.vipDes) + "(一个月)";
                                    double price = 2.99;
                                    AliPayCommonConfig.sharedCommonConfig.pay(Des, price, ConversionActivity.this, new PayCallBack() {
                                        @Override
                                        public void paySuccess() {
                                            VipUtils.keepVipDuration(2);
                                            VipUtils.setUserVip(2);
                                            Toast.makeText(ConversionActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void payFailure(String errorMsgFromAli) {
                                            Toast.makeText(ConversionActivity.this, "支付失败" + errorMsgFromAli, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                    builder.setPositionButton("",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.create().show();
                    return;
                }
            }
        }
        String videoPath = locVideoPath;
        String name;

        // The millisecond timestamp gives each output a new name, so the existence check below
        // seldom fires.
        name = String.valueOf(System.currentTimeMillis());
        // Audio-only output always becomes mp3, overriding any format pick, and this applies in
        // default mode too.
        if (isavStr.equals("a")) {
            formatStr = "mp3";
        }
        outputPath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "DCIM" + File.separator + "VideoConversion"
                + File.separator + name + "." + formatStr;
        Log.i("******", outputPath);
        String executableCmd;
        if (isDefault) {
            // Arguments are joined with a two-backslash separator and split apart again below;
            // default mode gives the array ["-i", input, output], so FFmpeg picks codecs from the
            // output extension.
            executableCmd = "-i" + "\\\\" + videoPath + "\\\\" + outputPath;
        } else {
            String definPara = "";
            String fpsPara = "";
            String sizePara = "";
            String copyPara = "";
            String separation = "";
            if (definitionStr != null) {
                definPara = "\\\\-b:v" + "\\\\" + definitionStr;
            }
            if (fpsStr != null) {
                fpsPara = "\\\\-r" + "\\\\" + fpsStr;
            }
            // Skips the "null" placeholder from sizeArr so that the source resolution is kept.
            if (sizeStr != null && !sizeStr.equals("null")) {
                sizePara = "\\\\-s" + "\\\\" + sizeStr;
            }
            if (formatStr.equals("flv")) {
                // For flv output the audio stream is copied rather than re-encoded.
                copyPara = "\\\\-codec:a" + "\\\\copy";
            }
            if (isavStr.equals("a")) {
                separation = "\\\\-vn";
            } else if (isavStr.equals("v")) {
                separation = "\\\\-an";
            }
            // Option order is bitrate, fps, size, audio copy, stream drop. For example, fps "25"
            // with audio only gives ["-i", input, "-r", "25", "-vn", output.mp3].
            executableCmd = "-i" + "\\\\"
                    + videoPath
                    + definPara
                    + fpsPara
                    + sizePara
                    + copyPara
                    + separation
                    + "\\\\" + outputPath;
        }
        // The regex matches exactly two literal backslashes, the separator used above, so every
        // option and value becomes its own array element.
        String[] command = executableCmd.split("\\\\\\\\");

        // Existing output is never overwritten; the user gets a toast and no command runs.
        if (MyTools.isFileExit(outputPath)) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_filehas), Toast.LENGTH_SHORT).show();
            return;
        }
        execFFmpegBinary(command);
    }

    private void execFFmpegBinary(final String[] command) {
        try {
            // conversionFinish in onFinish reads isSuccess, so it relies on onSuccess or onFailure
            // having run before onFinish.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "FAILED with output : " + s);
                    isSuccess = false;
                    // Removes any partial output so a failed run leaves no file behind.
                    if (MyTools.isFileExit(outputPath)) {
                        MyTools.deleteFile(outputPath);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "SUCCESS with output : " + s);
                    isSuccess = true;
                }


                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    Log.d(TAG, "progress : " + s);
                    // FFmpeg's header line reads like "Duration: 00:00:12.75,"; the substring from
                    // loc+10 to loc+21 is "00:00:12.75", which splits into hours, minutes and
                    // seconds.
                    if (s.contains("Duration")) {
                        int loc = s.indexOf("Duration");
                        String timeStr = s.substring(loc + 10, loc + 21);
                        //时间截取格式为Duration: 00:00:12.75,
                        String[] timeFields = timeStr.split(":");
                        if (timeFields != null && timeFields.length > 2) {
                            //hour=timeFields[0],min=timeFields[1],second=timeFields[2]
                            double hour = Double.parseDouble(timeFields[0]);
                            double min = Double.parseDouble(timeFields[1]);
                            double sec = Double.parseDouble(timeFields[2]);
                            // The total is kept in hundredths of a second so fractions survive as
                            // an int: 00:00:12.75 gives 1275, 00:01:00.00 gives 6000.
                            int totalSec = (int) (hour * 3600 * 100 + min * 60 * 100 + sec * 100);
                            Log.d(TAG, "" + totalSec);
                            totalTime = totalSec;
                        } else {
                            totalTime = 0;
                        }
                        // The progress HUD first appears here, once the duration is known, after
                        // onStart has created it.
                        hud.setMaxProgress(totalTime);
                        hud.show();
                    }
                    // Progress lines carry "time=00:00:05.10"; skipping the five characters of
                    // "time=" leaves eleven characters, which give 510 in the same hundredths
                    // unit, so progress and maximum are comparable.
                    if (s.contains("time=")) {
                        int loc = s.indexOf("time");
                        String timeStr = s.substring(loc + 5, loc + 16);
                        String[] timeFields = timeStr.split(":");
                        if (timeFields != null && timeFields.length > 2) {
                            double hour = Double.parseDouble(timeFields[0]);
                            double min = Double.parseDouble(timeFields[1]);
                            double sec = Double.parseDouble(timeFields[2]);
                            int curSec = (int) (hour * 3600 * 100 + min * 60 * 100 + sec * 100);
                            Log.d(TAG, "" + curSec);
                            hud.setProgress(curSec);
                            simulateProgressUpdate(curSec);
                        } else {
                            hud.setProgress(0);
                            simulateProgressUpdate(0);
                        }
                    }
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    // Only builds the determinate HUD; it is not shown until the Duration line
                    // arrives in onProgress.
                    hud = KProgressHUD.create(ConversionActivity.this)
                            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                            .setLabel(getString(R.string.pleasewait))
                            .setCancellable(false);
                    isRunning = true;
                }


                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                    isRunning = false;
                    // Runs on every end, successful or not; conversionFinish branches on
                    // isSuccess.
                    conversionFinish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    private void simulateProgressUpdate(int currentProgress) {
        // Sets the maximum again before each progress value so it tracks the latest totalTime.
        hud.setMaxProgress(totalTime);
        hud.setProgress(currentProgress);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.menu_default:
                // Choosing the default tab resets isDefault, while earlier picks stay stored in
                // their fields and apply again after any later non-default pick.
                isDefault = true;
                curSelect = 0;
                clickDefault();
                break;
            case R.id.menu_output:
                curSelect = 1;
                clickOutput();
                break;
            case R.id.menu_format:
                curSelect = 2;
                clickFormat();
                break;
            case R.id.menu_size:
                curSelect = 3;
                clickSize();
                break;
            case R.id.menu_definition:
                curSelect = 4;
                clickDefinition();
                break;
            case R.id.menu_fps:
                curSelect = 5;
                clickFPS();
                break;
            default:
                break;
        }
    }

    private void clickDefault() {
        // Uses INVISIBLE here but GONE elsewhere, so the picker's space stays reserved in the
        // layout.
        conver_selectrl.setVisibility(View.INVISIBLE);
    }

    private void clickOutput() {
        conver_selectrl.setVisibility(View.VISIBLE);
        mWheelView.setData(outputList);
    }

    private void clickFormat() {
        conver_selectrl.setVisibility(View.VISIBLE);
        mWheelView.setData(formatList);
    }

    private void clickSize() {
        conver_selectrl.setVisibility(View.VISIBLE);
        mWheelView.setData(sizeList);
    }

    private void clickDefinition() {
        conver_selectrl.setVisibility(View.VISIBLE);
        mWheelView.setData(massList);
    }

    private void clickFPS() {
        conver_selectrl.setVisibility(View.VISIBLE);
        mWheelView.setData(fpsList);
    }

    @Override
    public void onSelect(int index, String text) {
        // Which field a pick sets depends on the tab chosen last; every tab except the default one
        // also clears isDefault.
        switch (curSelect) {
            case 0:
                isDefault = true;
                break;
            case 1:
                switch (index) {
                    case 0:
                        isavStr = "av";
                        break;
                    case 1:
                        isavStr = "v";
                        break;
                    case 2:
                        isavStr = "a";
                        break;
                }
                isDefault = false;
                Log.i("******", isavStr);
                break;
            case 2:
                formatStr = text;
                isDefault = false;
                Log.i("******", formatStr);
                break;
            case 3:
                // Maps the chosen text to sizeArr by position; when no entry matches, sizeStr
                // keeps its previous value.
                for (int i = 0; i < sizeList.size(); i++) {
                    String curStr = sizeList.get(i);
                    if (curStr.equals(text)) {
                        sizeStr = sizeArr[i];
                    }
                }
                isDefault = false;
                Log.i("******", sizeStr);
                break;
            case 4:
                // Index-to-bitrate mapping that matches massList order; 1500k triggers the VIP
                // check in startVideoConversion.
                switch (index) {
                    case 0:
                        definitionStr = "500k";
                        break;
                    case 1:
                        definitionStr = "1000k";
                        break;
                    case 2:
                        definitionStr = "1500k";
                        break;
                }
                isDefault = false;
                Log.i("******", definitionStr);
                break;
            case 5:
                fpsStr = text;
                isDefault = false;
                Log.i("******", fpsStr);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes hides the option picker.
        if (conver_selectrl != null) {
            conver_selectrl.setVisibility(View.GONE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A new surface always starts a new player, because the old one is bound to the surface it
        // was created with.
        loadVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    private void loadVideo() {
        // Drops any earlier player and resets the size and ready flags, so playback waits for new
        // onPrepared and onVideoSizeChanged events.
        releaseMediaPlayer();
        doCleanUp();
        try {
            mMediaPlayer = new MediaPlayer(ConversionActivity.this);
            mMediaPlayer.setDataSource(locVideoPath);
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // The preview loops, so onCompletion has nothing to do.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setPlaybackSpeed(1.0f);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage());
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // Stop, reset and release run in order, and the field is nulled so the other methods'
            // null checks skip the released player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared called");
        mIsVideoReadyToBePlayed = true;
        // Playback needs both prepared state and a known size; whichever callback comes second
        // starts it.
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged called");
        // A zero dimension would divide by zero in the aspect ratio, so the event is ignored and
        // playback keeps waiting.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        int vWidth = pre_video.getWidth();
        // Fits the video to the surface width while keeping its aspect ratio: 1920x1080 on a
        // 1080-pixel-wide surface gives ratio 1.777… and height 607.
        double bi = width * 1.0 / height;
        mVideoWidth = vWidth;
        mVideoHeight = (int) (vWidth / bi);
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    private void startVideoPlayback() {
        Log.v(TAG, "startVideoPlayback");
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        mMediaPlayer.start();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up once and cached; the MyActivity parent asks for this container.
        if (bannerViewContainer == null) {
            bannerViewContainer = (LinearLayout) this
                    .findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    /**
     * Saves a finished conversion off the main thread, then finishes the activity on the main
     * thread; it reads outputPath and locTimeStr as they were set for this conversion.
     */
    private class LoadLockAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            // For an output such as ".../VideoConversion/123.mp4" this gives name "123" and type
            // "mp4"; the stored size comes from the file on disk.
            String[] names = outputPath.split(File.separator);
            String fileName = names[names.length - 1];
            String name = MyTools.getFileNameNoEx(fileName);
            String type = MyTools.getExtensionName(fileName);
            String size = MyTools.getAutoFileOrFilesSize(outputPath);

            List<VideoModels> videoModelsList = new ArrayList<>();
            VideoModels models = new VideoModels();
            models.setFileName(name);
            models.setFormat(type);
            models.setFileSize(size);
            models.setTimeString(locTimeStr);
            models.setFileImagePath(outputPath);
            models.setIsConversion(true);
            videoModelsList.add(models);

            // Flagged as a converted entry, so the database record is kept apart from source
            // videos.
            OrderDao.insertListToData(getApplicationContext(), videoModelsList);

            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            ContentResolver localContentResolver = getApplicationContext().getContentResolver();
            String filetype = String.valueOf(MediaFile.getFileType(outputPath));
            ContentValues localContentValues = MyTools.getVideoContentValues(
                    getApplicationContext(), new File(outputPath), filetype, System.currentTimeMillis());
            // The video table takes only videos; an audio or gif output goes to the scanner by its file.
            Uri localUri = filetype.startsWith("video/") ? localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues) : Uri.fromFile(new File(outputPath));
            localIntent.setData(localUri);
            sendBroadcast(localIntent);

            // The result is not used; onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
            SharedPreferences sp = ConversionActivity.this.getSharedPreferences("shareapptag", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Spends one trial use but never goes below zero, then marks completion in the same
            // preferences used by clickRight.
            if (Allcount > 0) {
                Allcount--;
            }
            editor.putInt("ALLCOUNT", Allcount);
            editor.putBoolean("isComplete", true);
            editor.commit();
            // Ends the screen only after the saving spinner is dismissed and the quota is written.
            finish();
            Toast.makeText(getApplicationContext(), getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPressed() {
        // Does not call super, so a back press alone does not finish this activity.
        Swa.b(this, 1);
    }

}
