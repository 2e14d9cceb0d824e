/*
 * Drives the settings, rate popup, feedback, survey, QQ, share and VIP screens under Robolectric,
 * checking the icons, toasts, dialogs and started intents that each tap produces. Each test
 * reaches its screen as a user would: fromMain taps a main-screen nav button, checks the intent
 * that tap started and launches the target with that same intent, and deeper screens are launched
 * from the next intent their parent starts. The VipUtils stub keeps its state in static fields, so
 * notVip puts the user back to non-VIP after every test and a VIP setup cannot carry into the next
 * one.
 */
package com.example.fengqilin.videoconversion;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lafonapps.alipaycommon.utils.VipUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.example.fengqilin.videoconversion.Screens.click;
import static com.example.fengqilin.videoconversion.Screens.nextStarted;
import static com.example.fengqilin.videoconversion.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void notVip() {
        VipUtils.setUserVip(0);
    }

    /** A screen as the main screen's nav button opens it. */
    private static <T extends android.app.Activity> T fromMain(int button, Class<T> type) {
        MainActivity main = Screens.main();
        click(main, button);
        Intent intent = nextStarted(main);
        // Checks that the tap really targets type. The same intent is then handed to launch, so
        // any extras the main screen put on it reach the new screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Screens.launch(type, intent);
    }

    private static SettingActivity settings() {
        return fromMain(R.id.navi_leftBtn, SettingActivity.class);
    }

    /**
     * Reads which drawable resource the ImageView's current image was created from, through
     * Robolectric's drawable shadow. The tests compare it with R.drawable ids to tell an entry's
     * dot shape from its plain icon.
     */
    private static int icon(SettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsShowTheVersionAndDotsThatStayClearedAcrossARestart() {
        SettingActivity settings = settings();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.setting_item_current_version_tv)).getText().toString());
        // Before any tap, the feedback and questionnaire entries both show their dot shapes in
        // place of their icons.
        assertEquals(R.drawable.shape_ic_feedback_dot, icon(settings, R.id.setting_item_feedback_left_iv));
        assertEquals(R.drawable.shape_ic_questionnaire_dot, icon(settings, R.id.setting_item_wenjuan_left_iv));
        // Tapping the feedback and QQ entries is what clears their dots. What these taps open is
        // checked in other tests.
        click(settings, R.id.setting_item_feedback);
        click(settings, R.id.setting_item_qq_contact);
        // The title bar's back arrow finishes the screen.
        click(settings, R.id.setting_titlebar_iv_back);
        assertTrue(settings.isFinishing());

        // A new instance, launched with no intent, must read the cleared dots from state that
        // outlived the first instance.
        SettingActivity again = Screens.launch(SettingActivity.class, null);
        assertEquals(R.drawable.ic_feedback, icon(again, R.id.setting_item_feedback_left_iv));
        assertEquals(R.drawable.ic_qq_contact, icon(again, R.id.setting_item_qq_contact_left_iv));
        // The questionnaire entry was never tapped, so its dot is still there.
        assertEquals(R.drawable.shape_ic_questionnaire_dot, icon(again, R.id.setting_item_wenjuan_left_iv));
    }

    @Test
    public void ratePopupOpensTheMarketPageAndCloses() {
        SettingActivity settings = settings();
        click(settings, R.id.setting_item_rating);
        // Tapping rate also clears the feedback entry's dot, before the popup is even answered.
        assertEquals(R.drawable.ic_feedback, icon(settings, R.id.setting_item_feedback_left_iv));
        // The popup is found through the application shadow, which records the last PopupWindow
        // shown.
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.popup_rate));
        assertFalse(popup.isShowing());
        // Choosing to rate closes the popup and opens the market page for the app's own package.
        assertEquals("market://details?id=com.example.fengqilin.videoconversion", nextStarted(settings).getDataString());

        // After a second tap, the latest popup's close button dismisses it.
        click(settings, R.id.setting_item_rating);
        PopupWindow again = shadowOf(settings.getApplication()).getLatestPopupWindow();
        click(again.getContentView().findViewById(R.id.popup_close));
        assertFalse(again.isShowing());
    }

    @Test
    public void feedbackSendsTheTextAndRefusesAnEmptyOne() {
        SettingActivity settings = settings();
        click(settings, R.id.setting_item_feedback);
        FeedbackActivity feedback = Screens.launch(FeedbackActivity.class, nextStarted(settings));
        // An empty field is refused: a toast asks for content and nothing is started.
        click(feedback, R.id.feedback_send);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(feedback));

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("转换很快");
        // With text in the field, send starts an ACTION_SEND that carries the text as EXTRA_TEXT.
        click(feedback, R.id.feedback_send);
        Intent send = nextStarted(feedback);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("转换很快", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void surveyLoadsAndItsCompletionClearsTheDotWithAMessage() {
        SettingActivity settings = settings();
        click(settings, R.id.setting_item_wenjuan);
        WenJuanActivity survey = Screens.launch(WenJuanActivity.class, nextStarted(settings));
        WebView web = (WebView) survey.findViewById(R.id.webView);
        // The survey page is loaded when the screen is created, with JavaScript turned on.
        assertEquals("https://www.wenjuan.com/s/SURVEY_ID/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Robolectric's WebView loads no real page, so the test calls the activity's WebViewClient
        // callbacks itself to play out the page's progress.
        WebViewClient client = shadowOf(web).getWebViewClient();
        View content = survey.findViewById(android.R.id.content);
        // The loading text shows from page start until page finish.
        client.onPageStarted(web, "https://www.wenjuan.com/s/SURVEY_ID/", null);
        assertTrue(texts(content).contains("加载中…"));
        client.onPageFinished(web, "https://www.wenjuan.com/s/SURVEY_ID/");
        assertFalse(texts(content).contains("加载中…"));

        // The app takes over the survey's display URL (the call returns true), and that ends the
        // survey screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.wenjuan.com/display/dc/?project=1"));
        assertTrue(survey.isFinishing());
        // A request for this URL is what sets off the completion handling checked below. The
        // call's return value is not checked.
        client.shouldInterceptRequest(web, "https://www.wenjuan.com/s?z=wenjuan&c=1");
        // Main-looper work posted by the client, with delays of up to 500 ms on Robolectric's
        // paused clock, runs here before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The settings screen, still alive under the survey, now shows the plain questionnaire
        // icon, and a dialog titled 提交成功 is showing.
        assertEquals(R.drawable.ic_questionnaire, icon(settings, R.id.setting_item_wenjuan_left_iv));
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("提交成功", ((TextView) message.findViewById(R.id.ndialog_title)).getText().toString());

        // The first survey screen is already finishing, so a fresh one is launched with no intent
        // to test its back arrow.
        WenJuanActivity again = Screens.launch(WenJuanActivity.class, null);
        click(again, R.id.toolbar_iv_back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void qqOpensItsChatWhenInstalledElseToasts() {
        SettingActivity settings = settings();
        click(settings, R.id.setting_item_qq_contact);
        // Without the QQ package installed, the tap only shows a toast and starts nothing.
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(settings));

        // Registering a PackageInfo for com.tencent.mobileqq with the package manager shadow makes
        // QQ count as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(settings.getPackageManager()).installPackage(qq);
        click(settings, R.id.setting_item_qq_contact);
        // The chat opens through QQ's mqqwpa scheme, with the contact number in uin.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", nextStarted(settings).getDataString());
    }

    @Test
    public void shareSendsTheMessageAndTheAppName() {
        SettingActivity settings = settings();
        click(settings, R.id.setting_item_share_app);
        // The shared text is the recommendation message followed by the app name.
        Intent send = nextStarted(settings);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("我在用一款很好用的视频转换应用，推荐给你：视频格式转换", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tiersPayTheirPriceAndTheBillingStandInAnswersUnpaid() {
        VipActivity vip = fromMain(R.id.navi_rightBtn, VipActivity.class);
        // The billing stub fails every payment with "：" + subject + " ¥" + price + a fixed tail.
        // For the season tier at 6.99 that gives "：视频转换会员(三个月) ¥6.99 未付款，支付服务未接入", and the
        // screen's toast puts 支付失败 in front of it.
        click(vip, R.id.rl_vip_season);
        assertEquals("支付失败：视频转换会员(三个月) ¥6.99 未付款，支付服务未接入", ShadowToast.getTextOfLatestToast());
        click(vip, R.id.rl_vip_year);
        assertEquals("支付失败：视频转换会员(一年) ¥18.99 未付款，支付服务未接入", ShadowToast.getTextOfLatestToast());
        // Both failed payments leave the user non-VIP (state 0).
        assertEquals(0, VipUtils.getVipState());

        // The purchase details screen lists the yearly price.
        click(vip, R.id.buydetail);
        PurchaseDescriptionActivity details = Screens.launch(PurchaseDescriptionActivity.class, nextStarted(vip));
        assertTrue(texts(details.findViewById(android.R.id.content)).contains("一年会员¥18.99"));
    }

    @Test
    public void vipUserSeesTheBoughtTierOnly() {
        // Tier code 3 is kept as the VIP duration and makes the user VIP. The screen then marks
        // the three-month season tier as bought.
        VipUtils.keepVipDuration(3);
        VipUtils.setUserVip(3);
        VipActivity vip = fromMain(R.id.navi_rightBtn, VipActivity.class);
        assertEquals("已购买", ((TextView) vip.findViewById(R.id.Bseason)).getText().toString());
        // The tiers that were not bought are hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.Bmonth).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.Byear).getVisibility());
        click(vip, R.id.rl_vip_season);
        // In this test the payment stub's failure toast would be the only source of a toast, so no
        // toast at all means tapping the bought tier never reached payment.
        assertNull(ShadowToast.getLatestToast());
    }
}
