/*
 * Full-screen WebView that loads a hosted survey page and reports a completed submission to a
 * caller. present opens the screen, and a listener set through setOnSuccessPresent is kept in a
 * static field shared by every instance. The page client shows a loading toast for each page load
 * and watches URLs. A request matching the submission marker notifies the listener and closes the
 * screen; a navigation to the project display page just closes it.
 */
package com.example.fengqilin.videoconversion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.fengqilin.videoconversion.utils.DisplayUtil;
import com.lafonapps.common.ad.adapter.splashad.Swa;

import net.steamcrafted.loadtoast.LoadToast;

public class WenJuanActivity extends AppCompatActivity {

    /**
     * Static, so it outlives the activity and each setOnSuccessPresent call replaces the previous
     * listener; nothing here clears it.
     */
    private static WenjuanSuccessPresent mPresent;
    private WebView webView;

    public static void setOnSuccessPresent(WenjuanSuccessPresent present) {
        mPresent = present;
    }

    /**
     * Only sends the intent; the activity is created later, so a listener set right after this
     * call is in place before the page loads.
     */
    public static void present(Context context) {
        Intent intent = new Intent(context, WenJuanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenjuan);
        webView = (WebView) findViewById(R.id.webView);
        String wenJuanUrl = "https://www.wenjuan.com/s/SURVEY_ID/";
        webView.loadUrl(wenJuanUrl);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js
        webSettings.setDomStorageEnabled(true);//启用H5本地存储
        webSettings.setUseWideViewPort(true);//设置页面自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);  //支持屏幕缩放
        webSettings.setBuiltInZoomControls(true); //启动内置缩放装置
        webSettings.setDisplayZoomControls(false);
        // Serves cached copies even when they are expired and uses the network only when nothing
        // is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    public void onClick(View view) {
        int id = view.getId();
        // The toolbar back button goes through onBackPressed so both back paths behave the same.
        if (id == R.id.toolbar_iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Swa.b(this, 1);
    }

    public interface WenjuanSuccessPresent {
        void onSuccessfulPresent(WenJuanActivity wenJuanActivity);
    }

    private class MyWebViewClient extends WebViewClient {
        private LoadToast loadToast;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new toast is made on each page start; onPageFinished completes whichever one was
            // made last.
            loadToast = new LoadToast(WenJuanActivity.this);
            loadToast.setTranslationY(DisplayUtil.dip2px(WenJuanActivity.this, 48.0F));
            loadToast.setBackgroundColor(WenJuanActivity.this.getResources().getColor(R.color.load_toast_bg_color));
            loadToast.setTextColor(WenJuanActivity.this.getResources().getColor(android.R.color.white));
            loadToast.setText(WenJuanActivity.this.getString(R.string.loading));
            loadToast.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadToast.success();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("问卷", "shouldOverrideUrlLoading:     " + url);
            //拦截每次页面的加载并判断，从而实现相应的功能和跳转
            boolean canLoad = false;
            // Navigation to the display page closes the survey and returns true so the WebView
            // doesn't load it; other URLs get the default handling.
            if (url.contains("display/dc/?project")) {
                WenJuanActivity.this.finish();
                canLoad = true;
            } else {
                canLoad = super.shouldOverrideUrlLoading(view, url);
            }
            return canLoad;
        }

        /**
         * WebView calls this for every resource request on a background thread, so the listener
         * runs off the main thread. Returning the super result lets the matching request load
         * normally while the screen finishes.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Log.d("WebView", "shouldInterceptRequest: " + url);
            if (url.contains("s?z=wenjuan&c=1")) {
                if (mPresent != null) {
                    mPresent.onSuccessfulPresent(WenJuanActivity.this);
                }
                WenJuanActivity.this.finish();
            }
            return super.shouldInterceptRequest(view, url);
        }
    }
}
