/*
 * Help centre screen with a customer-service icon and four text entries. The icon opens
 * MessageAllActivity. Each entry opens ShowHelpCenterActivity with a title and an image URL that
 * StringUtils.getPhotoUrl builds from a fixed path under /hlhq/. Views are looked up in
 * initAllViews, and initViewsListener routes the four entries to this activity's onClick.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.home.message.MessageAllActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.base.BaseActivity2;

public class HelpCenterActivity extends BaseActivity2 {
    private Context mContext;
    private TextView mWhatIsBondTv;
    private TextView mWhatIsCancletransactionTv;
    private TextView mWhatIsHlhqTv;
    private TextView mHowToPlayTv;
    private ImageView mKeFuIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        // No loading view, since the screen shows fixed entries and fetches nothing itself.
        return false;
    }

    @Override
    protected void initAllViews() {
        initTitle("帮助中心");

        mKeFuIv = (ImageView) findByID(R.id.iv_kefu);
        // The icon is shown and gets its own anonymous listener, which is why onClick below has no
        // case for it.
        mKeFuIv.setVisibility(View.VISIBLE);
        mKeFuIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpCenterActivity.this, MessageAllActivity.class));
            }
        });
        mWhatIsBondTv = (TextView) findByID(R.id.helpCentre_tv_deposite);
        mWhatIsCancletransactionTv = (TextView) findByID(R.id.helpCentre_tv_cancle);
        mWhatIsHlhqTv = (TextView) findByID(R.id.helpCentre_tv_hlhq);
        mHowToPlayTv = (TextView) findByID(R.id.helpCentre_tv_use);
    }

    /**
     * Depends on initAllViews having assigned all four TextViews first; an unassigned one would
     * make setOnClickListener throw a NullPointerException.
     */
    @Override
    protected void initViewsListener() {
        mWhatIsBondTv.setOnClickListener(this);
        mWhatIsCancletransactionTv.setOnClickListener(this);
        mWhatIsHlhqTv.setOnClickListener(this);
        mHowToPlayTv.setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {

    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click. The view id then picks which help image and
        // title to open; ids not listed do nothing further.
        super.onClick(v);
        switch (v.getId()) {
            // Entries map to numbered images out of layout order: hlhq to 1.jpg, use to 2.jpg,
            // deposite to 3.jpg and cancle to 4.jpg, each passed under the keys "url" and "title".
            case R.id.helpCentre_tv_hlhq:
                Intent intent1 = new Intent(mContext, ShowHelpCenterActivity.class);
                intent1.putExtra("url", StringUtils.getPhotoUrl("/hlhq/1.jpg"));
                intent1.putExtra("title", "换来换趣是什么");
                startActivity(intent1);
                break;
            case R.id.helpCentre_tv_use:
                Intent intent2 = new Intent(mContext, ShowHelpCenterActivity.class);
                intent2.putExtra("url", StringUtils.getPhotoUrl("/hlhq/2.jpg"));
                intent2.putExtra("title", "换来换趣怎么用");
                startActivity(intent2);
                break;
            case R.id.helpCentre_tv_deposite:
                Intent intent3 = new Intent(mContext, ShowHelpCenterActivity.class);
                intent3.putExtra("url", StringUtils.getPhotoUrl("/hlhq/3.jpg"));
                intent3.putExtra("title", "换来换趣保证金");
                startActivity(intent3);
                break;
            case R.id.helpCentre_tv_cancle:
                Intent intent4 = new Intent(mContext, ShowHelpCenterActivity.class);
                intent4.putExtra("url", StringUtils.getPhotoUrl("/hlhq/4.jpg"));
                intent4.putExtra("title", "取消订单说明");
                startActivity(intent4);
                break;
        }
    }
}
