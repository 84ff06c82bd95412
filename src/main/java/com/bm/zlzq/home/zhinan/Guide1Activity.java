/*
 * Shows guide section one: onCreate sets the layout and title, then initView loads novice page
 * 1.html into the layout's WebView; initData and addClickListener are empty.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 一、为什么要租玩具
 */

public class Guide1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide1);
        initTitle("一、为什么要租玩具");
        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // The relative upload path goes through StringUtils.getPhotoUrl before loading; the
        // WebView is held only in this local variable.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/1.html"));

    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
