/*
 * Runs the main screen: a two-page pager holds a source list (SourceView) and a converted list
 * (CurrentView), switched by a radio group, with a toolbar (Main_editTool) that opens the video
 * gallery, the camera or the system file picker. Picked files come back through onActivityResult,
 * are turned into VideoModels and appended to the source adapter. Tapping a list item stores its
 * index in curPosition and opens a bottom dialog whose buttons play, convert or share, and rename
 * that item. Each of those actions reads mEditTool.getsOrc() to decide which page's adapter the
 * index refers to. First-launch data and the return-to-converted-page flag live in the
 * SharedPreferences file named by SHARE_APP_TAG.
 */
package com.example.fengqilin.videoconversion;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.example.fengqilin.videoconversion.adapter.MainAdapter;
import com.example.fengqilin.videoconversion.customview.Main_editTool;
import com.example.fengqilin.videoconversion.customview.NoScrollPager;
import com.example.fengqilin.videoconversion.customview.SelfDialog;
import com.example.fengqilin.videoconversion.dialog.CustomDialog;
import com.example.fengqilin.videoconversion.tools.MediaFile;
import com.example.fengqilin.videoconversion.tools.MyTools;
import com.example.fengqilin.videoconversion.tools.SelectedNavItem;
import com.example.fengqilin.videoconversion.utils.DpUtil;
import com.lafonapps.common.ad.adapter.splashad.Swa;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主界面
 */

public class MainActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, Main_editTool.EditToolListener, SourceView.SourceViewListener, CurrentView.CurrentViewListener, CurrentView.CurretViewDeleteListener, SourceView.SourdeViewDeleteListener {

    /**
     * Name of the SharedPreferences file that holds the first-run flag, the first-use hour, the
     * use count and the isComplete flag.
     */
    public static final String   SHARE_APP_TAG = "shareapptag";
    RelativeLayout adContainer;

    //banner广告id
    private static final String OPPO_BANNER = "YOUR_OPPO_BANNER_ID";
    private long mExitTime;  //点击时间
     /**
     * 导航栏
     */
    private TextView navi_textView;
    private ImageButton navi_leftBtn;
    private ImageButton navi_rightBtn;


    private RadioButton radioButton;
    private RadioGroup mRadioGroup;
    /**
     * Page 0 is the source list and page 1 the converted list; onResume, clickSource and
     * clickCurrent switch pages through it.
     */
    public NoScrollPager viewPager;
    /**
     * Backing list of the pager adapter; initUI fills it with exactly two fragments in page order,
     * and the same list object is also handed to sourceView.
     */
    private ArrayList<Fragment> viewlist = new ArrayList<>();
    public SourceView sourceView;
    public CurrentView currentView;
    private ArrayList<String> titleList = new ArrayList<>();
    private Main_editTool mEditTool;

    private int themeId;
    private int chooseMode;
    private int compressMode;
    private int maxSelectNum;
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Index of the tapped row, set by both item-click callbacks; it means something only together
     * with mEditTool.getsOrc(), which says whether it points into the source or the converted
     * adapter.
     */
    private int curPosition;
    private SelfDialog selfDialog;

    private static final String TAG = "videoconversion";
    private List<VideoModels> modelsList = new ArrayList<>();
    /**
     * Replaced on every item tap, so it always refers to the most recently shown bottom dialog,
     * which onClick dismisses.
     */
    private Dialog bottomDialog;

    private LinearLayout bannerViewContainer;

    private static final String newsID = "YOUR_NEWS_ID";
    private static final String OPPO_INTERSTITIAL = "YOUR_OPPO_INTERSTITIAL_ID";

    /**
     * Preference keys written once on first launch: the granted use count and the first-use hour.
     */
    public static final String ALLCOUNT = "ALLCOUNT";
    public static final String FIRSTTIME = "FIRSTTIME";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_main);

        // Views must be looked up before initEven attaches listeners to them and before initUI
        // gives the pager its adapter; the first-run dialog comes last so it opens over a ready
        // screen.
        initView();
        initEven();
        initUI();
        createVideoConversionDirectory();
        showFirst();


    }

    private void showFirst(){
        // Mode 0 is MODE_PRIVATE, the same mode onResume uses for this file.
        final SharedPreferences setting = getSharedPreferences(SHARE_APP_TAG, 0);
        Boolean user_first = setting.getBoolean("FIRST", true);
        // FIRST defaults to true and is set to false inside this block, so the block runs on the
        // first launch only.
        if(user_first){
            final SharedPreferences.Editor  editor = setting.edit();
            // The pattern stops at the hour, so minutes and seconds are not part of the stored
            // first-use time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
            //获取当前时间
            Date date = new Date(System.currentTimeMillis());
            String dateStr = df.format(date);
            editor.putString(FIRSTTIME, dateStr);

            editor.putBoolean("FIRST", false);
            // The starting count depends on whether the vipDate string resource equals a fixed
            // text: 3 when it does, otherwise 10.
            if (getString(R.string.vipDate).equals("每天免费试用次数已完毕")) {
                editor.putInt(ALLCOUNT, 3);
            }else {
                editor.putInt(ALLCOUNT, 10);

            }
            // commit() writes synchronously, so the flag, hour and count are stored before the
            // dialog appears.
            editor.commit();
            show();
        }

    }

    /**
     * Shows the welcome dialog; both buttons get empty labels, the negative one only closes it and
     * the positive one closes it and opens VipActivity.
     */
    private void show() {
        CustomDialog.Builder builder = new  CustomDialog.Builder(this);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositionButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this, VipActivity.class));

            }
        })
                .create().show();
    }


    @Override
    protected void onResume() {
        Log.i("******","onResume");
        super.onResume();

        SharedPreferences sp = getSharedPreferences(SHARE_APP_TAG, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The flag is cleared before it is acted on, so each time it is set the jump to the
        // converted page happens once.
        if (sp.getBoolean("isComplete", false)) {
            editor.putBoolean("isComplete", false);
            editor.commit();

            viewPager.setCurrentItem(1);
            // Checking the button fires onCheckedChanged only when it was not already checked; the
            // direct clickCurrent call below makes the animation, page flag and refresh run in
            // either case.
            radioButton.setChecked(true);
            clickCurrent();

        }
    }

    @Override
    protected void onPause()
    {
        Log.i("******","onPause");
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        Log.i("******","onDestroy");
        super.onDestroy();
    }

    private void initView() {
        navi_textView = (TextView) findViewById(R.id.navi_textview);
        navi_leftBtn = (ImageButton) findViewById(R.id.navi_leftBtn);
        navi_rightBtn = (ImageButton) findViewById(R.id.navi_rightBtn);

        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        viewPager = (NoScrollPager) findViewById(R.id.main_viewPager);
        mEditTool = (Main_editTool) findViewById(R.id.main_edittool);

        radioButton = (RadioButton) findViewById(R.id.main_changebtn);

    }

    /**
     * Sets the picker fields, the nav bar text and icons, and registers this activity as listener
     * for the nav buttons, the radio group and the edit tool.
     */
    private  void initEven() {
        DialogUIUtils.init(getApplication());
        chooseMode = PictureMimeType.ofVideo();
        maxSelectNum = 9;
        compressMode = 2;


        navi_textView.setText(R.string.source_name);
        navi_leftBtn.setImageResource(R.mipmap.sy_shezhi);
        // Alpha 0 makes the button background invisible, so only the icon image shows.
        navi_leftBtn.getBackground().setAlpha(0);
        navi_rightBtn.setImageResource(R.mipmap.zuanshi);
        navi_rightBtn.getBackground().setAlpha(0);

        navi_leftBtn.setOnClickListener(this);
        navi_rightBtn.setOnClickListener(this);

        mRadioGroup.setOnCheckedChangeListener(this);
        mEditTool.setEditToolBtnListener(this);


    }

    //设置viewpager
    private void initUI() {
        // After a rotation or a process restore the pager's fragments come back under the adapter's
        // tags; those are the pages shown, so the fields take them instead of unattached new ones.
        sourceView = (SourceView) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":0");
        currentView = (CurrentView) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":1");
        // When no saved source fragment exists, both fragments are created together.
        if (sourceView == null) {
            sourceView = new SourceView();
            currentView = new CurrentView();
        }

        // Listeners are attached whether the fragments were found or newly made, so their
        // callbacks reach this activity instance.
        sourceView.setSourceViewItemClickListener(this);
        currentView.setCurrentViewItemClickListener(this);

        sourceView.setSourdeViewDeleteListener(this);
        currentView.setCurrentViewDeleteListener(this);

        viewlist.add(sourceView);
        viewlist.add(currentView);
        // sourceView receives the same list object, so it sees both pages in order.
        sourceView.viewlist = viewlist;



        FragmentPagerAdapter fpa = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // FragmentPagerAdapter asks for an item only when no fragment with the matching
                // "android:switcher" tag is present, which is why initUI looks the fragments up by
                // those tags first.
                return viewlist.get(i);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(fpa);
        // A limit of 2 keeps both pages alive, so changing page does not destroy either fragment's
        // views and sourceView.textView and the adapters stay reachable.
        viewPager.setOffscreenPageLimit(2);
    }


    /**
     *前往相册
     */
    private void goPhotoAlbum() {
        // Opens the picker library's gallery for videos, multiple selection of 1 to 9 with no crop
        // or compression; the result arrives in onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(MainActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .compressGrade(3)// luban压缩档次，默认3档
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .compressMode(2)// 压缩模式
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 前往相机
     */
    private void goCamera() {
        // Uses the same request code as the gallery, so camera results go through the same branch
        // of onActivityResult.
        PictureSelector.create(MainActivity.this)
                .openCamera(PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(9)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .compressGrade(3)// luban压缩档次，默认3档
                .isCamera(false)// 是否显示拍照按钮 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .compressMode(2)// 压缩模式
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    /**
     * 前往文件夹
     */
    private void goFolders() {
        // Accepts any openable file; request code 1 routes the pick to the second branch of
        // onActivityResult, which keeps it only if MediaFile accepts the path.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent,1);
    }

    //前进转换界面
    private void goAdavancedActivity() {
        // onClick calls this only when getsOrc() is false, so models is taken from the source
        // adapter before it is used.
        VideoModels models = null;
        if (!mEditTool.getsOrc()) {
            models = sourceView.mAdapter.videoModelsList.get(curPosition);
        }
        // Passes the file path and the formatted duration to ConversionActivity as the extras
        // "videopath" and "videotime".
        Intent intent = new Intent(this, ConversionActivity.class);
        intent.putExtra("videopath", models.getFileImagePath());
        intent.putExtra("videotime", models.getTimeString());
        startActivity(intent);
    }

    //分享
    private void clickShare() {
        // The path comes from the source adapter on the source page and from the converted adapter
        // otherwise, at curPosition.
        String path = "";
        if (!mEditTool.getsOrc()) {
            VideoModels models = sourceView.mAdapter.videoModelsList.get(curPosition);
            path = models.getFileImagePath();
        } else {
            VideoModels models = currentView.mAdapter.videoModelsList.get(curPosition);
            path = models.getFileImagePath();
        }
        // MyTools.parUri builds the Uri for the file; the MIME type is looked up from the path by
        // Vitamio's MediaFile, not the app's own MediaFile class.
        Uri uri = MyTools.parUri(getApplicationContext(), new File(path));
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(io.vov.vitamio.MediaFile.getFileType(path));
        // The chooser lets the user pick which app receives the ACTION_SEND intent.
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    //重命名
    private void clickRename() {
        String path = "";
        if (!mEditTool.getsOrc()) {
            VideoModels models = sourceView.mAdapter.videoModelsList.get(curPosition);
            path = models.getFileImagePath();
        } else {
            VideoModels models = currentView.mAdapter.videoModelsList.get(curPosition);
            path = models.getFileImagePath();
        }

        // A new dialog is made on each call; its yes callback reads the selfDialog field, so the
        // field must hold this instance until it is dismissed.
        selfDialog = new SelfDialog(this);
        selfDialog.setYesOnclickListener(getString(R.string.sure), new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The default name is the digits of the current time in milliseconds; it is kept
                // when the dialog text is null or empty.
                String reName = System.currentTimeMillis() +"";
                if (selfDialog.getMessage()!=null ) {
                    if(selfDialog.getMessage().length()>0) {
                        reName = selfDialog.getMessage();
                    }
                }

                // Renames through the adapter of the active page, then refreshes that same page.
                if (!mEditTool.getsOrc()) {
                    sourceView.mAdapter.reNameVideoModels(sourceView.getContext(), curPosition, reName);
                    sourceView.updateUI();
                } else {
                    currentView.mAdapter.reNameVideoModels(currentView.getContext(), curPosition, reName);
                    currentView.updateUI();
                }

                selfDialog.dismiss();

            }
        });
        selfDialog.setNoOnclickListener(getString(R.string.cancel), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, is only logged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces any earlier picks in selectList with this result.
                    selectList = PictureSelector.obtainMultipleResult(data);

                    List<VideoModels> videoModelsList = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(i);
                        String path = media.getPath();
                        // Example: "/sdcard/DCIM/clip.mp4" splits on the separator, the last
                        // element "clip.mp4" becomes strFileName, and the name, extension and size
                        // strings stored in the model come from the MyTools helpers.
                        String[] array = path.split(File.separator);
                        String strFileName = array[array.length - 1];
                        String filename = MyTools.getFileNameNoEx(strFileName);
                        String format = MyTools.getExtensionName(strFileName);
                        String fileSize = MyTools.getAutoFileOrFilesSize(path);

                        // The media's duration is turned into the display string by
                        // DataUtils.timeParse.
                        String timeString = DataUtils.timeParse(media.getDuration());



                        // Every new entry starts as not converted.
                        boolean isConversion = false;
                        Log.i(TAG, "");


                        VideoModels models = new VideoModels();
                        models.setFileName(filename);
                        models.setFormat(format);
                        models.setFileSize(fileSize);
                        models.setTimeString(timeString);
                        models.setFileImagePath(path);

                        models.setIsConversion(isConversion);

                        videoModelsList.add(models);
                    }

                    // The adapter may not exist yet while the source page is empty, so it is
                    // created here with a null second argument before the picks are added.
                    if (sourceView.mAdapter == null) {
                        sourceView.mAdapter = new MainAdapter(MainActivity.this, null);
                    }

                    sourceView.mAdapter.addVideoModels(getApplicationContext(), videoModelsList);



                    // Hides the source page's empty-state text once at least one item has been
                    // added.
                    if (videoModelsList.size() > 0) {
                        sourceView.textView.setVisibility(View.GONE);
                    }

                     sourceView.mAdapter.notifyDataSetChanged();

                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;

                case 1://请求打开系统文件管理请求码
                    Uri uri = data.getData();

                    // Created before the try so the finally block can release it whether or not
                    // reading the file succeeds.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        String path = MyTools.getFilePath(getApplicationContext(), uri);
                        List<VideoModels> videoModelsList1 = new ArrayList<>();

                        // A file that MediaFile does not accept is dropped without any message.
                        boolean fileType = MediaFile.getFileTypeForFilePath(path);
                        if (fileType) {
                            String[] array = path.split(File.separator);
                            String strFileName = array[array.length - 1];


                            String filename = MyTools.getFileNameNoEx(strFileName);
                            String format = MyTools.getExtensionName(strFileName);
                            String fileSize = MyTools.getAutoFileOrFilesSize(path);

                            String timeString = "";


                            // For every format but gif, the duration is read from the file's
                            // metadata in milliseconds; a gif is shown as "00:00" without reading
                            // metadata.
                            if (!format.equals("gif")) {
                                mmr.setDataSource(path);
                                timeString = DataUtils.timeParse(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            } else {
                                timeString = "00:00";
                            }


                            boolean isConversion = false;
                            Log.i(TAG, "");


                            VideoModels models = new VideoModels();
                            models.setFileName(filename);
                            models.setFormat(format);
                            models.setFileSize(fileSize);
                            models.setTimeString(timeString);
                            models.setFileImagePath(path);

                            models.setIsConversion(isConversion);

                            videoModelsList1.add(models);

                            sourceView.mAdapter.addVideoModels(getApplicationContext(), videoModelsList1);
                            if (videoModelsList1.size() > 0) {
                                sourceView.textView.setVisibility(View.GONE);
                            }

                            sourceView.mAdapter.notifyDataSetChanged();
                        }




                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } finally {
                        if (mmr != null) {
                            try {
                                mmr.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
            }

        }else {
            Log.i(TAG, "取消");
        }
    }

    /**
     *创建文件夹
     */
    private void createVideoConversionDirectory() {
        // When external storage is not mounted, nothing is created and only a log line is written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Runs on its own thread, so the file work cannot hold up onCreate.
            Runnable directoryCreateRunnable = new Runnable() {
                @Override
                public void run() {
                    // The target folder is DCIM/VideoConversion under the external storage root.
                    File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "VideoConversion");
                    // Tried once: where the folder can't be made (storage not writable, a file in its
                    // place) a retry loop would spin for ever.
                    // mkdirs() returns false when the directory already exists
                    boolean isDirectoryCreated = directory.mkdirs() || directory.isDirectory();
                    if (isDirectoryCreated) {
                        Log.d(TAG, "createVideoConversionDirectory: 'VideoConversion' Directory Created Successfully!");
                    }
                }
            };

            Thread directoryCreateThread = new Thread(directoryCreateRunnable);
            directoryCreateThread.start();
        } else {
            Log.d(TAG, "There is no External Storage Directory!");
        }
    }


    /**
     * 选中点击
     * @param i
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // i is the id of the newly checked button: the source button shows page 0 and the
        // converted button shows page 1.
        switch (i) {
            case R.id.main_sourcebtn:
                clickSource();
                break;
            case R.id.main_changebtn:
                clickCurrent();
                break;
            default:
                break;
        }
    }


    /**
     * 底部弹出框及导航栏按钮点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles both the bottom dialog's buttons and the two nav bar buttons; each dialog button
        // dismisses the dialog before acting.
        switch (v.getId()) {
            case R.id.bottom_bofang:
                Log.i("******","bofang");
                bottomDialog.dismiss();
                VideoModels bofang_models = null;
                if (!mEditTool.getsOrc()) {
                    bofang_models = sourceView.mAdapter.videoModelsList.get(curPosition);
                } else {
                    bofang_models = currentView.mAdapter.videoModelsList.get(curPosition);
                }
                // Plays the selected file in the picker library's external video player.
                PictureSelector.create(MainActivity.this).externalPictureVideo(bofang_models.getFileImagePath());
                break;

            case R.id.bottom_zhuanhuan:
                Log.i("******","zhuanhuan");
                bottomDialog.dismiss();
                // The same button converts on the source page and shares on the converted page,
                // matching the label set in showBottomView.
                if (!mEditTool.getsOrc()) {
                    goAdavancedActivity();
                } else {
                      clickShare();
                }
                break;

            case R.id.bottom_rename:
                Log.i("******","rename");
                bottomDialog.dismiss();
                clickRename();
                break;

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


    /**
     * 选择源文件点击
     */
    private void clickSource() {
        Log.i("molu","clickSource");

        viewPager.setCurrentItem(0);
        mEditTool.SlideInUpAnimation();
        // false marks the source page as active; the item actions read this flag to choose the
        // adapter.
        mEditTool.setsOrc(false);
        // Resets the shared selected index to -1 before the list redraws.
        SelectedNavItem.setSlectedNavItem(-1);
        // The adapter is still null until a file has been added.
        if (sourceView.mAdapter != null) {

            sourceView.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前文件界面点击
     */
    private void clickCurrent() {
        Log.i("molu","clickCurrent");
        viewPager.setCurrentItem(1);
        mEditTool.SlideOutUpAnimation();
        // true marks the converted page as active for the item actions.
        mEditTool.setsOrc(true);
        SelectedNavItem.setSlectedNavItem(-1);
        if (currentView.mAdapter != null) {

            currentView.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 左按钮点击
     */
    private void clickLeft() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * 右按钮点击
     */
    private void clickRight() {
        Intent intent = new Intent(this, VipActivity.class);
        startActivity(intent);
    }

    /**
     * 三个按钮点击
     * @param v
     */

    @Override
    public void clickBtn(View v) {
        // Routes the three edit-tool buttons to the camera, the gallery or the file picker.
        switch (v.getId()) {
            case R.id.tool_xiangji:
                Log.i("******", "tool_xiangji");
                goCamera();
                break;
            case R.id.tool_xiangce:
                Log.i("******", "tool_xiangce");
                goPhotoAlbum();
                break;
            case R.id.tool_wenjianjia:
                Log.i("******", "tool_wenjianjia");
                goFolders();
                break;
            default:
                break;
        }
    }


    /**
     * sourceview item点击
     * @param view
     * @param tag
     */
    @Override
    public void SourceviewItemClick(View view, int tag) {

        Log.i("******","喵喵喵？？？"+tag);
        // Remembers the row for the bottom dialog's actions.
        curPosition = tag;
        mEditTool.clickSourceAnimation();

        showBottomView();

    }

    /**
     * 显示底部弹出框
     */
    private void showBottomView() {
        // A fresh dialog is built on each tap and kept in bottomDialog so onClick can dismiss it.
        bottomDialog = new Dialog(MainActivity.this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_content_normal, null);
        bottomDialog.setContentView(contentView);
        TextView bofang = (TextView) bottomDialog.findViewById(R.id.bottom_bofang);
        TextView zhuanhuan = (TextView) bottomDialog.findViewById(R.id.bottom_zhuanhuan);
        TextView rename = (TextView) bottomDialog.findViewById(R.id.bottom_rename);
        bofang.setOnClickListener(this);
        zhuanhuan.setOnClickListener(this);
        rename.setOnClickListener(this);

        // The middle button's label follows the active page, in step with onClick, which converts
        // on the source page and shares on the converted page.
        if (!mEditTool.getsOrc()) {
            zhuanhuan.setText("转换");
        }else {
            zhuanhuan.setText("分享");
        }



        // Width is set to the full screen width in pixels and height to 120 dp converted to pixels
        // by DpUtil.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = DpUtil.dip2px(this, 120);
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        // Tapping outside the dialog closes it.
        bottomDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * currentview item点击
     * @param view
     * @param tag
     */

    @Override
    public void CurrentviewItemClick(View view, int tag) {
        Log.i("******","汪汪汪？？？"+tag);
        curPosition = tag;
        mEditTool.clickCurrentAnimation();
        showBottomView();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Overrides the MyActivity hook; the container is looked up once and cached for later
        // calls.
        if (bannerViewContainer == null) {
            bannerViewContainer = (LinearLayout) findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    /**
     * currentview item删除
     */
    @Override
    public void currteviewItemDelete() {
        Log.i("******","curren delete");
        // Resets the selection index after a delete, then redraws the converted list.
        SelectedNavItem.setSlectedNavItem(-1);
        currentView.mAdapter.notifyDataSetChanged();
    }


    /**
     * sourceview item删除
     */
    @Override
    public void sourdeviewItemDelete() {
        Log.i("******","source delete");
        SelectedNavItem.setSlectedNavItem(-1);
        // Same as the converted-page delete, applied to the source list.
        sourceView.mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onBackPressed() {
        // The back press is handed to Swa.b with this activity and 1; super.onBackPressed() is not
        // called, so this method does not itself finish the activity.
        Swa.b(this, 1);
    }
}
