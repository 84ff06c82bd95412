/*
 * Shows guide section five, which VIPActivateActivity also opens: the layout and title are set,
 * then initView loads novice page 5.html into the WebView.
 */
package com.bm.zlzq.home.zhinan;

import android.os.Bundle;
import android.webkit.WebView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;

/**
 * 五、会员保证金说明
 */

public class Guide5Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide5);
        initTitle("五、会员保证金说明");
        initView();
        initData();
        addClickListener();
    }

    private void initView() {
        WebView mwebView = (WebView) findViewById(R.id.mwebView);
        // StringUtils.getPhotoUrl builds the loaded address from the relative upload path;
        // initData and addClickListener add nothing.
        mwebView.loadUrl(StringUtils.getPhotoUrl("/zlzq_upload/novice/5.html"));
    }

    private void initData() {

    }

    private void addClickListener() {

    }
}
