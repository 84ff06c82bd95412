/*
 * Full-screen pager over a list of image URLs that opens at a given index. An indicator is filled
 * from the common_large_image_title string with the 1-based position and the count. getAttribute
 * reads the URLs and start index from the intent, builds the adapter and positions the pager, and
 * the page listener keeps the indicator in step as the user swipes. Touching an image goes back.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.adapter.ViewPagerAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;

import java.util.List;

public class ImagePageActivity extends BaseActivity2 implements ViewPagerAdapter.OnImageTouchListener {
    private ViewPager viewPager;
    private TextView tvIndicator;
    private List<String> mList;
    private ViewPagerAdapter adapter;
    private int mNum;

    /**
     * Set before the content view, so the window is full screen from the first layout.
     */
    @Override
    protected void beforeSetContentView() {
    // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_image_pager;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);

    }

    @Override
    protected void initViewsListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so it is shifted by one; the third page of 5 shows 3 and 5.
                tvIndicator.setText(getString(R.string.common_large_image_title, (position + 1), mList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Reads getIntent rather than the intent argument, and needs viewPager and tvIndicator from
     * initAllViews. With no "bundle" extra, bundle is null and the next line throws; without
     * "num", getInt yields 0 and the first image shows.
     */
    @Override
    protected void getAttribute(Intent intent) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mList = (List<String>) bundle.getSerializable("imageUrls");
        mNum = bundle.getInt("num");
        adapter = new ViewPagerAdapter(mList, this);
        adapter.setImageTouchListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mNum);
        tvIndicator.setText(getString(R.string.common_large_image_title, (mNum + 1), mList.size()));

    }

    /**
     * Any touch the adapter reports closes the viewer through onBackPressed.
     */
    @Override
    public void onImageTouchListener() {
        this.onBackPressed();
    }
}
