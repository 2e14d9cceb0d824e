/*
 * Converts one video with ffmpeg using settings shown on screen, then records the result in the
 * local database. The launching Intent supplies the source path and a duration label. The finish
 * button runs clickStart, which builds the output path and the ffmpeg arguments and hands them to
 * execFFmpegBinary. That method's callbacks share state with the rest of the class. onStart
 * creates the progress HUD, onProgress parses ffmpeg's "Duration" and "time=" lines to drive it,
 * onSuccess and onFailure set isSuccess, and onFinish calls conversionFinish. The ffmpeg binary is
 * loaded from onCreate, before any command can run.
 */
package com.example.fengqilin.videoconversion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fengqilin.videoconversion.mysqllitedb.OrderDao;
import com.example.fengqilin.videoconversion.tools.MyTools;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lafonapps.common.ad.adapter.splashad.Swa;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdavancedActivity extends MyActivity {

     RelativeLayout adContainer;


    private static final String TAG = "videoconversion";
    private LinearLayout bannerViewContainer;
    private TextView navi_textView,output_sel,format_sel,size_sel,mass_sel,fps_sel;
    private ImageButton navi_leftBtn,navi_rightBtn;
    private View output,outputFormat,outputSize,outputMass,outputFPS;
    private List<String> outputList,formatList,sizeList,massList,fpsList;
    private String locVideoPath,locTimeStr;
    /**
     * sizeStr holds the string "null", not a null reference, when no resolution is chosen;
     * clickStart compares against that string to decide whether to add "-s".
     */
    private String isavStr=null,formatStr=null,sizeStr=null,definitionStr=null,fpsStr=null;
    private boolean isSuccess=false,isConversion=true;
    private FFmpeg ffmpeg;
    private MyOnClickListener myOnClickListener;
    private KProgressHUD hud;
    /**
     * Matches sizeList position by position; both have 9 entries. For example, "1920 X 1080" at
     * index 1 pairs with the ffmpeg size name "hd1080".
     */
    private String[] sizeArr;
    /**
     * Set by clickStart and read later by the ffmpeg callbacks, conversionFinish and onDestroy, so
     * it names the file of the current or last run.
     */
    private String outputPath=null;
    /**
     * True between the ffmpeg onStart and onFinish callbacks; onDestroy reads it to decide whether
     * a run must be killed.
     */
    private boolean isRunning = false;
    /**
     * Source length in hundredths of a second, parsed from ffmpeg's "Duration" line and used as
     * the HUD maximum.
     */
    public int totalTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adavanced);
        // initData must run before initView, because initView reads index 0 of each list to fill
        // the labels.
        initData();
        initView();
        initEven();
        loadFFmpegBinary();


        adContainer = (RelativeLayout)findViewById(R.id.rl_container);


    }

    /**
     * Sets the values the command uses: -s is left out while sizeStr is "null", "1500k" goes to
     * -b:v and "29.97" goes to -r. The source path and duration label come from the "videopath"
     * and "videotime" Intent extras.
     */
    private void initData() {
        sizeStr="null";
        definitionStr="1500k";
        fpsStr="29.97";
        Intent intent=getIntent();
        locVideoPath=intent.getStringExtra("videopath");
        locTimeStr=intent.getStringExtra("videotime");
        outputList=new ArrayList<>();
        outputList.add(getString(R.string.select_v)+"&"+getString(R.string.select_a));
        outputList.add(getString(R.string.select_v));
        outputList.add(getString(R.string.select_a));

        formatList=new ArrayList<>();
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
        sizeList=new ArrayList<>();
        sizeList.add(getString(R.string.def_resolution));
        sizeList.add("1920 X 1080");
        sizeList.add("1600 X 1024");
        sizeList.add("1366 X 768");
        sizeList.add("1280 X 720");
        sizeList.add("960 X 540");
        sizeList.add("852 X 480");
        sizeList.add("720 X 480");
        sizeList.add("640 X 480");
        sizeArr=new String[]{"null","hd1080","wsxga","wxga","hd720","qhd","hd480","ntsc","sntsc"};

        massList=new ArrayList<>();
        massList.add(getString(R.string.super_def));
        massList.add(getString(R.string.height_def));
        massList.add(getString(R.string.standard_def));

        fpsList=new ArrayList<>();
        // Counts down from 30 to 20, so the list holds 11 entries and "30" comes first.
        for (int i=30;i>=20;i--){
            fpsList.add(String.valueOf(i));
        }
    }

    private void initView() {
        navi_textView=(TextView) findViewById(R.id.navi_textview);
        navi_leftBtn=(ImageButton) findViewById(R.id.navi_leftBtn);
        navi_rightBtn=(ImageButton) findViewById(R.id.navi_rightBtn);
        output=findViewById(R.id.ada_output);
        outputFormat=findViewById(R.id.ada_outputformat);
        outputSize=findViewById(R.id.ada_outputsize);
        outputMass=findViewById(R.id.ada_outputmass);
        outputFPS=findViewById(R.id.ada_outputfps);
        output_sel=(TextView) findViewById(R.id.output_sel);
        // Each label starts on the first list entry. format_sel's text is what clickStart reads,
        // so the default output format is "mov".
        output_sel.setText(outputList.get(0));
        format_sel=(TextView) findViewById(R.id.format_sel);
        format_sel.setText(formatList.get(0));
        size_sel=(TextView) findViewById(R.id.size_sel);
        size_sel.setText(sizeList.get(0));
        mass_sel=(TextView) findViewById(R.id.mass_sel);
        mass_sel.setText(massList.get(0));
        fps_sel=(TextView) findViewById(R.id.fps_sel);
        fps_sel.setText(fpsList.get(0));
    }

    private void initEven() {
        myOnClickListener=new MyOnClickListener();
        navi_leftBtn.setImageResource(R.mipmap.ada_cancel);
        navi_rightBtn.setImageResource(R.mipmap.ada_finish);
        // Alpha 0 hides the button backgrounds, leaving only the icons set above.
        navi_leftBtn.getBackground().setAlpha(0);
        navi_rightBtn.getBackground().setAlpha(0);
        navi_leftBtn.setOnClickListener(myOnClickListener);
        navi_rightBtn.setOnClickListener(myOnClickListener);

        output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        outputFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        outputSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        outputMass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        outputFPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * overridePendingTransition comes right after finish so that this exit uses the given pair of
     * animations.
     */
    private void clickBack() {
        this.finish();
        overridePendingTransition(R.anim.photo_dialog_in_anim, R.anim.photo_dialog_out_anim);
    }

    /**
     * Builds one ffmpeg argument array and starts it, unless the target file already exists.
     */
    private void clickStart() {
        String exeCmd=null;
        String videoPath=locVideoPath;
        // The last path segment is the file name, so "/sdcard/a/clip.mp4" gives "clip.mp4", which
        // is then passed to MyTools.getFileNameNoEx.
        String[] temArr=videoPath.split(File.separator);
        String fileNameStr=temArr[temArr.length-1];
        String nameNoExt=MyTools.getFileNameNoEx(fileNameStr);
        formatStr=format_sel.getText().toString();
        // Output goes to <external storage>/DCIM/VideoConversion/ with the source base name and the
        // chosen extension, e.g. ".../DCIM/VideoConversion/clip.mov".
        outputPath=Environment.getExternalStorageDirectory().getPath()+ File.separator+"DCIM"+File.separator+"VideoConversion"+File.separator+nameNoExt+"."+formatStr;
        Log.i("------->", outputPath);
        // the ffmpeg arguments are joined with a double backslash and split again below
        if (formatStr.equals("mov")||
               formatStr.equals("mp4")||
               formatStr.equals("m4v")||
               formatStr.equals("avi")||
               formatStr.equals("ts")||
               formatStr.equals("mpg")||
               formatStr.equals("mxf")||
               formatStr.equals("mkv")||
               formatStr.equals("vob")||
               formatStr.equals("mpeg")||
               formatStr.equals("gif")){
           if (sizeStr.equals("null")){
               // With no size, the arguments are -i, the source, -b:v, "1500k", -r, "29.97" and
               // the output path, for example "-i", "/sdcard/a/clip.mp4", "-b:v", "1500k", "-r",
               // "29.97", ".../clip.mov".
               exeCmd="-i\\\\"+videoPath+"\\\\-b:v\\\\"+definitionStr+"\\\\-r\\\\"+fpsStr+"\\\\"+outputPath;
           }else {
               exeCmd="-i\\\\"+videoPath+"\\\\-b:v\\\\"+definitionStr+"\\\\-r\\\\"+fpsStr+"\\\\-s\\\\"+sizeStr+"\\\\"+outputPath;
           }

        }else if (formatStr.equals("flv")){
            if (sizeStr.equals("null")){
                // For flv, "-codec:a copy" is added so the audio stream is copied unchanged rather
                // than re-encoded.
                exeCmd="-i\\\\"+videoPath+"\\\\-b:v\\\\"+definitionStr+"\\\\-r\\\\"+fpsStr+"\\\\-codec:a\\\\copy\\\\"+outputPath;
            }else {
                exeCmd="-i\\\\"+videoPath+"\\\\-b:v\\\\"+definitionStr+"\\\\-r\\\\"+fpsStr+"\\\\-s\\\\"+sizeStr+"\\\\-codec:a\\\\copy\\\\"+outputPath;
            }
        }

        // The regex matches two literal backslashes, which is the joiner used above. Because the
        // split is not on spaces, a path with spaces stays a single argument.
        String[] commArr=exeCmd.split("\\\\\\\\");
        // An existing output file is never overwritten: the user gets a toast and no command runs.
        if (MyTools.isFileExit(outputPath)){
            Toast.makeText(getApplicationContext(), getString(R.string.toast_filehas), Toast.LENGTH_SHORT).show();
            return;
        }else {
            execFFmpegBinary(commArr);
        }



    }

    /**
     * Loads the library's ffmpeg binary through its singleton; this must finish before execute can
     * succeed. Only an unsupported device is reported, with a toast; the other callbacks are
     * empty.
     */
    private void loadFFmpegBinary() {
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onStart() {}

                @Override
                public void onFinish() {}
            });
        } catch (FFmpegNotSupportedException e) {
            Toast.makeText(this, "FFmpeg is not supported by this device!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from onFinish, after onSuccess or onFailure has set isSuccess, and dismisses the HUD
     * that onStart created.
     */
    private void conversionFinish(){
        hud.dismiss();
        if (isSuccess==true){
            Toast.makeText(this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
            String[] arr=outputPath.split(File.separator);
            String fileNameStr=arr[arr.length-1];
            String fileNameRemoveExt=MyTools.getFileNameNoEx(fileNameStr);
            String extName=MyTools.getExtensionName(fileNameStr);
            // A local that shadows the sizeStr field; it holds the output file's size text from
            // MyTools.getAutoFileOrFilesSize.
            String sizeStr=MyTools.getAutoFileOrFilesSize(outputPath);
            List<VideoModels> videoModelsList=new ArrayList<>();
            VideoModels videoModels=new VideoModels();
            videoModels.setFileName(fileNameRemoveExt);
            videoModels.setFormat(extName);
            videoModels.setFileSize(sizeStr);
            videoModels.setTimeString(locTimeStr);
            videoModels.setFileImagePath(outputPath);
            // The conversion flag set here is the flag CurrentView queries with true, so the new
            // row appears in that list when it reloads.
            videoModels.setIsConversion(true);
            videoModelsList.add(videoModels);
            OrderDao.insertListToData(getApplicationContext(),videoModelsList);
            // The screen closes only on success; after a failure it stays open so the user can
            // change settings.
            finish();
            

        }else {
            Toast.makeText(this, getString(R.string.toast_notsuported), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs the array asynchronously; the callbacks report back through the fields. If a command is
     * already running, the library throws and this call does nothing.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "FAILED with output : " + s);
                    isSuccess=false;
                    // A partial output file left by a failed run is deleted, so a retry is not
                    // blocked by the exists check in clickStart.
                    if (MyTools.isFileExit(outputPath)){
                        MyTools.deleteFile(outputPath);
                        return;
                    }
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "SUCCESS with output : " + s);
                    isSuccess=true;
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    Log.d(TAG, "progress : " + s);
                    // The HUD is created in onStart but only shown once the length is known, with
                    // that length as its maximum.
                    if (s.contains("Duration")){

                        int loc=s.indexOf("Duration");
                        // "Duration: " is 10 characters, so the next 11 are HH:MM:SS.ss. For
                        // example, "00:01:23.45" gives 0 + 1*6000 + 23.45*100 = 8345 hundredths of
                        // a second. An unknown length ("Duration: N/A") has no fields and counts 0.
                        String timeStr=s.substring(loc+10,loc+21);
                        String[] timeFields=timeStr.split(":");
                        int duration=0;
                        // The guard stops "N/A" or a short field from reaching the array indexing
                        // below.
                        if (timeFields.length>2){
                            double hour=Double.parseDouble(timeFields[0])*100*60*60;
                            double minute=Double.parseDouble(timeFields[1])*100*60;
                            double second=Double.parseDouble(timeFields[2])*100;
                            duration=(int)(hour+minute+second);
                        }
                        Log.d(TAG,""+duration);
                        totalTime=duration;

                        hud.setMaxProgress(totalTime);
                        hud.show();

                    }
                    if(s.contains("time=")){
                        int loc=s.indexOf("time");
                        // Skips the 5 characters of "time=" and reads the same 11-character
                        // HH:MM:SS.ss field. For example, "00:00:41.20" gives 4120, in the same
                        // hundredths unit as totalTime.
                        String timeStr=s.substring(loc+5,loc+16);
                        String[] timeFields=timeStr.split(":");
                        double hour=Double.parseDouble(timeFields[0])*100*60*60;
                        double minute=Double.parseDouble(timeFields[1])*100*60;
                        double second=Double.parseDouble(timeFields[2])*100;
                        int curTime=(int)(hour+minute+second);
                        Log.d(TAG,""+curTime);
                        hud.setProgress(curTime);
                        // Reapplies the maximum before the progress, so the HUD scale stays in
                        // step with totalTime.
                        simulateProgressUpdate(curTime);
                    }
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    isRunning = true;
                    // The HUD is built here and displayed later by onProgress; conversionFinish
                    // later dismisses it.
                    hud=KProgressHUD.create(AdavancedActivity.this)
                            .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                            .setLabel("请稍等");

                }
                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                    isRunning = false;
                    // Called after both success and failure, so the result handling in
                    // conversionFinish runs once for each command.
                    conversionFinish();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }
    /**
     * Sets the maximum first, so the current value is measured against the latest totalTime.
     */
    private void simulateProgressUpdate(int curTime) {
        hud.setMaxProgress(totalTime);
        hud.setProgress(curTime);
    }


    @Override
    protected void onDestroy() {
        // A conversion still running when the screen closes is stopped, so its callbacks don't
        // reach a closed screen; its unfinished output goes, as after a failure.
        if (isRunning && ffmpeg.killRunningProcesses()) {
            MyTools.deleteFile(outputPath);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run; the key is passed to
        // Swa.b with this screen and 1.
        Swa.b(this,1);
    }

    /**
     * Routes the two navigation buttons by view id: left cancels, right starts the conversion.
     * Other ids are ignored.
     */
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.navi_leftBtn:
                    clickBack();
                    break;
                case R.id.navi_rightBtn:
                    clickStart();
                    break;
            }
        }
    }

}
