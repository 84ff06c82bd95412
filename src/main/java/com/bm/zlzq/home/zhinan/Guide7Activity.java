/*
 * Shows guide section seven: after the layout and title are set, initView loads novice page 7.html
 * into the layout's WebView; initData and addClickListener do nothing.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 七、业务流程和模式
 */
public class Guide7Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide7);
        initTitle("七、业务流程和模式");

        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // StringUtils.getPhotoUrl turns this relative path into the loaded address; the WebView
        // reference is not kept in a field.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/7.html"));
    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
