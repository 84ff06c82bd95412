/*
 * Shows a list of images as pages of a ViewPager, with a row of dots and an optional title strip
 * drawn over its bottom edge, and advances the page on a timer. The setters only store settings.
 * start() reads them all, builds one view per image through the image loader, installs a fresh
 * adapter, sets dot and title visibility and starts the timer. Every page change, whether from a
 * swipe or the timer, goes through select to update the dots and title, and touches pause the
 * timer.
 */
package com.bm.zlzq.newversion.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.newversion.widget.banner.listener.OnBannerListener;
import com.bm.zlzq.newversion.widget.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager翻页显示图片，底部圆点指示器，可自动轮播。
 * 用法：setImageLoader、setImages 等设置后调用 start()。
 * 样式 setBannerStyle：0 无指示器，1 圆点指示器，其它 圆点加标题。
 * 指示器位置 setIndicatorGravity：5 左，6 中，7 右。高度不固定时为宽度的0.6。
 */
public class Banner<T> extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final TextView mTitleTv;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles;
    /**
     * One view per image, built by start(); the adapter and the timer both read its size.
     */
    private final List<View> mViews = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;
    /**
     * mDelayTime is in milliseconds as passed to postDelayed. mStyle and mGravity take effect only
     * on the next start().
     */
    private int mStyle = 1, mGravity = Gravity.CENTER, mDelayTime = 2000;
    private boolean mAutoPlay = true;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                // Wraps to the first page after the last: with 3 pages, page 2 goes to (2+1)%3 =
                // 0. With one page or none, the task stops rescheduling itself.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added pager first, then title, then dots, so the title and dots draw over
        // the images.
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setBackgroundColor(0x44000000);
        mTitleTv.setVisibility(GONE);
        addView(mTitleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mIndicator = new LinearLayout(context);
        int pad = dp(8);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Added once here, so it keeps working across the adapter swaps in start().
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    //高度不是固定值时取宽度的0.6，与GlideImageLoader的图片尺寸一致
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An exact height is kept. Otherwise the height is width*0.6, so a 1080px width gives
        // 648px, and an AT_MOST limit such as 500px caps it.
        if (mode != MeasureSpec.EXACTLY) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.6f);
            if (mode == MeasureSpec.AT_MOST) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public Banner setImages(List<?> imageUrls) {
        // Null becomes an empty list, so start() then builds no pages.
        mImages = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        // Any value other than 5 or 7 centers the dots horizontally.
        mGravity = type == 5 ? Gravity.LEFT : type == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The class needs a no-argument constructor. If creating it fails, the transformer is
            // cleared.
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            mViewPager.setPageTransformer(false, null);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 列表重新绑定时 start() 可能在离开窗口时调用：重新附着后再测量一次，翻页器才生成页面
        mViewPager.requestLayout();
    }

    /**
     * 按当前设置生成每一页并开始轮播
     */
    public Banner start() {
        // Cancels the timer and discards the old pages and dots, so start() can be called again
        // with new data.
        stopAutoPlay();
        mViews.clear();
        mIndicator.removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            // Without a loader, or when it returns null, a blank View is used and nothing is
            // displayed in it.
            View view = mImageLoader == null ? null : mImageLoader.createImageView(getContext());
            if (view == null) view = new View(getContext());
            if (mImageLoader != null) mImageLoader.displayImage(getContext(), mImages.get(i), view);
            // Copied to a final local so each click listener reports its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(position);
                }
            });
            mViews.add(view);
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        // A new adapter on every start() resets the pager to the new views.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each position always returns the same view from mViews. destroyItem removes it
                // from the container so it can be added again later.
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | mGravity;
        // Dots show only when the style is not 0 and there are at least two pages.
        mIndicator.setVisibility(mStyle == 0 || mViews.size() < 2 ? GONE : VISIBLE);
        // The title strip shows only when the style is above 1 and the title list is non-empty.
        mTitleTv.setVisibility(mStyle > 1 && mTitles != null && !mTitles.isEmpty() ? VISIBLE : GONE);
        // Sets the first dot and title directly, because the page listener is not called for the
        // starting page.
        select(0);
        if (mAutoPlay) startAutoPlay();
        return this;
    }

    private void select(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
        // When the title list is shorter than the image list, pages past its end keep the previous
        // text.
        if (mTitles != null && position < mTitles.size()) mTitleTv.setText(mTitles.get(position));
    }

    public void startAutoPlay() {
        // Removing the task first keeps at most one pending, so repeated calls only restart the
        // delay.
        removeCallbacks(mTask);
        postDelayed(mTask, mDelayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(mTask);
    }

    /**
     * 释放：停止轮播，清除回调
     */
    public void releaseBanner() {
        stopAutoPlay();
    }

    //手指按住时暂停轮播
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Checked before the event is passed on, so any touch on the banner pauses the timer,
        // including one that becomes a swipe. On release or cancel, the timer restarts only if
        // auto play is on.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (mAutoPlay && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }
}
