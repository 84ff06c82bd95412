/*
 * Shows guide section nine: the layout and title are set, then initView loads novice page 9.html
 * into the layout's WebView; initData and addClickListener do nothing.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 九、问题咨询及联系
 */

public class Guide9Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide9);
        initTitle("九、问题咨询及联系");
        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // StringUtils.getPhotoUrl builds the loaded address from this relative upload path; no
        // field keeps the WebView.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/9.html"));
    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
