/*
 * Shows guide section six: onCreate sets the layout and title, then initView loads novice page
 * 6.html into the layout's WebView; initData and addClickListener are empty.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 六、会员推荐码说明
 */

public class Guide6Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide6);
        initTitle("六、会员推荐码说明");
        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // The relative upload path goes through StringUtils.getPhotoUrl before loading; the
        // WebView is held only locally.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/6.html"));
    }

    private void initData() {
    }

    private void addClickListener() {

    }
}
