/*
 * Shows guide section eight: onCreate sets the layout and title, then initView loads novice page
 * 8.html into the WebView; initData and addClickListener are empty.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 八、租赁前请阅读
 */

public class Guide8Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide8);
        initTitle("八、租赁前请阅读");

        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // The relative path goes through StringUtils.getPhotoUrl before loading; the WebView stays
        // a local variable.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/8.html"));    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
