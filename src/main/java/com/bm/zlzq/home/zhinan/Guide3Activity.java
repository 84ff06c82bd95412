/*
 * Shows guide section three: after the layout and title are set, initView loads novice page 3.html
 * into the WebView; initData and addClickListener are empty.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 三、定损赔付标准
 */

public class Guide3Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide3);
        initTitle("三、定损赔付标准");

        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // StringUtils.getPhotoUrl builds the loaded address from this relative upload path; the
        // WebView stays a local variable.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/3.html"));
    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
