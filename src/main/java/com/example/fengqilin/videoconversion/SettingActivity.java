/*
 * Settings screen that shows the app version and routes taps on its rows to rating, feedback,
 * survey, QQ contact and sharing. The survey, feedback and QQ rows each have a "dot" flag in
 * SPUtil. onResume draws the plain icon when a flag is true and the dotted shape when it is false.
 * Tapping the rating, feedback or QQ row, or finishing the survey, stores true so that dot stays
 * gone. The survey completes asynchronously: WenJuanActivity calls back through a static listener
 * registered here, which then marks the survey as seen and shows a confirmation dialog.
 */
package com.example.fengqilin.videoconversion;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fengqilin.videoconversion.feedback.JumpContactOperation;
import com.example.fengqilin.videoconversion.utils.SPUtil;
import com.example.fengqilin.videoconversion.widget.NDialog;
import com.example.fengqilin.videoconversion.widget.PopupWindowFeedback;
import com.lafonapps.common.ad.adapter.splashad.Swa;

public class SettingActivity extends MyActivity {

    private final String qqGroup = "123456789";
    private ImageView wenJuanIv;
    private ImageView feedBackIv;
    private ImageView qqContactIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // SPUtil is initialised here so it is ready before onResume reads the dot flags from it.
        SPUtil.init(this);
        TextView tvCurrentVersion = (TextView) findViewById(R.id.setting_item_current_version_tv);
        tvCurrentVersion.setText(getVersion());
        feedBackIv = (ImageView) findViewById(R.id.setting_item_feedback_left_iv);
        wenJuanIv = (ImageView) findViewById(R.id.setting_item_wenjuan_left_iv);
        qqContactIv = (ImageView) findViewById(R.id.setting_item_qq_contact_left_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true flag means the row was already visited, so the plain icon is shown; false keeps
        // the dotted drawable. Reading the flags again on every resume lets changes made while
        // this screen was hidden take effect when it returns.
        if (SPUtil.getSurveyDot()) {
            wenJuanIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_questionnaire));
        } else {
            wenJuanIv.setImageDrawable(getResources().getDrawable(R.drawable.shape_ic_questionnaire_dot));
        }

        if (SPUtil.getFeedbackDot()) {
            feedBackIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_feedback));
        } else {
            feedBackIv.setImageDrawable(getResources().getDrawable(R.drawable.shape_ic_feedback_dot));
        }

        if (SPUtil.getQqContactDot()) {
            qqContactIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_qq_contact));
        } else {
            qqContactIv.setImageDrawable(getResources().getDrawable(R.drawable.shape_ic_qq_contact_dot));
        }
    }

    /**
     * Dispatches on the tapped view's id; any id not listed below is ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_titlebar_iv_back) {//返回
            finish();
            //点击第一条给自己评分
        } else if (id == R.id.setting_item_rating) {
            // The rating row clears the feedback dot, not a rating flag, and redraws that icon at
            // once instead of waiting for onResume.
            SPUtil.putFeedbackDot(true);
            feedBackIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_feedback));
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
            PopupWindowFeedback popupWindowFeedback = new PopupWindowFeedback(this);
            popupWindowFeedback.showAtBottom(contentView);
            popupWindowFeedback.setOnClickListener(new PopupWindowFeedback.popviewOnClickListener() {

                @Override
                public void clickDismiss() {

                }

                @Override
                public void clickBad() { }

            });
        } else if (id == R.id.setting_item_feedback) {
            // Only the flag is stored here; the feedback icon is redrawn by onResume when the user
            // comes back from FeedbackActivity.
            SPUtil.putFeedbackDot(true);
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.setting_item_wenjuan) {
            startWenJuanActivity();
        } else if (id == R.id.setting_item_qq_contact) {
            qqContactOperation();
        } else if (id == R.id.setting_item_share_app) {
            shareAPP();
        }
    }

    private void qqContactOperation() {
        // The dot is cleared before the install check, so it goes away even when QQ is missing and
        // only the toast is shown.
        SPUtil.putQqContactDot(true);
        qqContactIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_qq_contact));
        if (JumpContactOperation.installQQ(this)) {
            JumpContactOperation jumpContactOperation = new JumpContactOperation(this);
            jumpContactOperation.jumpQQ();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_install_qq), Toast.LENGTH_SHORT).show();
        }
    }

    private void startWenJuanActivity() {
        // present only sends the intent, so the listener registered on the next line is in place
        // before the survey page can report success. The listener is static in WenJuanActivity, so
        // each call replaces the previous one.
        WenJuanActivity.present(this);
        WenJuanActivity.setOnSuccessPresent(new WenJuanActivity.WenjuanSuccessPresent() {
            @Override
            public void onSuccessfulPresent(WenJuanActivity wenJuanActivity) {
                // The callback comes from WenJuanActivity's shouldInterceptRequest, which WebView
                // runs off the main thread. Posting through a view moves the flag update and the
                // dialog onto the UI thread 500 ms later, after the survey screen has had time to
                // finish.
                feedBackIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SPUtil.putSurveyDot(true);
                        wenJuanIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_questionnaire));
                        new NDialog(SettingActivity.this)
                                .setTitle(getString(R.string.submit_success))
                                .setTitleColor(Color.parseColor("#000000"))
                                .setTitleSize(21)
                                .setTitleCenter(false)
                                .setMessageCenter(false)
                                .setMessage(getString(R.string.survey_success_message))
                                .setMessageSize(18)
                                .setMessageColor(Color.parseColor("#000000"))
                                .setPositiveTextColor(Color.parseColor("#ff0000"))
                                .setButtonCenter(false)
                                .setButtonSize(14)
                                .setOnConfirmListener(new NDialog.OnConfirmListener() {
                                    @Override
                                    public void onClick(int which) {
                                    }
                                })
                                .create(100, 1).show();
                    }
                }, 500);
            }
        });
    }

    /**
     * 获取当前的版本号
     */
    public String getVersion() {
        // Fallback returned when the package lookup throws; otherwise the manifest's versionName
        // is used.
        String currentVersion = "1.0";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentVersion;
    }

    public void shareAPP() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain-text share intent; the message is the share text resource followed directly by the
        // app name, with no separator.
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_share_app_message) + getString(R.string.app_name));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back press goes to Swa.b with this activity and 1 instead of super, so nothing in
        // this class finishes the screen on back.
        Swa.b(this, 1);
    }
}
