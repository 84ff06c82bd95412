/*
 * Shows guide section two: onCreate sets the layout and title, then initView loads novice page
 * 2.html into the layout's WebView; initData and addClickListener do nothing.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 二、产品消毒标准
 */

public class Guide2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide2);
        initTitle("二、产品消毒标准");

        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // The relative path is turned into the loaded address by StringUtils.getPhotoUrl; no other
        // method keeps the WebView.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/2.html"));
    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
