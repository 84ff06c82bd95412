/*
 * Shows guide section four: onCreate sets the layout and title, then initView loads novice page
 * 4.html into the layout's WebView; initData and addClickListener are empty.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 四、会员办理及权益
 */

public class Guide4Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide4);
        initTitle("四、会员办理及权益");

        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // The relative path goes through StringUtils.getPhotoUrl before loading; nothing outside
        // this method holds the WebView.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/4.html"));
    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
