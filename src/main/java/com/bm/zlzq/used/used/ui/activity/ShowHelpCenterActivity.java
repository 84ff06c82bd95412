/*
 * Displays a web page in a WebView, taking its address from the "url" extra and its title from the
 * "title" extra of the launching intent. The back area finishes the screen, and the
 * customer-service icon, made visible here, opens the message list. No loading view is requested.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.zlzq.R;
import com.bm.zlzq.home.message.MessageAllActivity;
import com.bm.zlzq.used.used.base.BaseActivity2;

public class ShowHelpCenterActivity extends BaseActivity2 {


    private WebView mWebView;
    private String mImgUrl = "";
    private String mTitle = "";
    private ImageView iv_kefu;
    private LinearLayout ll_back;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_show_helpcenter;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        iv_kefu = (ImageView) findByID(R.id.iv_kefu);
        ll_back = (LinearLayout) findByID(R.id.ll_back);
        iv_kefu.setVisibility(View.VISIBLE);

        mWebView = (WebView) findByID(R.id.showHelpCenter_webview);

        // getStringExtra returns null for an absent extra, and that null would reach initTitle and
        // loadUrl.
        mImgUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        initTitle(mTitle);
        // JavaScript is enabled, and the wide viewport with overview mode fits the page to the
        // screen width; zoom is supported but the built-in zoom controls are hidden.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        mWebView.loadUrl(mImgUrl);

    }

    @Override
    protected void initViewsListener() {
    }

    @Override
    protected void getAttribute(Intent intent) {
    }

    /**
     * Handles taps by view id without calling the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_kefu:
                startActivity(new Intent(this, MessageAllActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the WebView reference when the screen is destroyed.
        if (mWebView != null) {
            mWebView = null;
        }
    }
}
