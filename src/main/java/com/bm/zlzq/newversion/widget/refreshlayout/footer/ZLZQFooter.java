/*
 * Shows a grey centred text footer for loading more, whose wording follows the pull fraction and
 * the loading animation until setLastData marks the end. From then on the end message stays
 * through pulls, loads and resets, and only resetAllViews clears it.
 */
package com.bm.zlzq.newversion.widget.refreshlayout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;

/**
 * 加载更多的尾部；最后一页时显示没有更多数据
 */
public class ZLZQFooter extends TextView implements TwinklingRefreshLayout.IRefreshView {

    private boolean mLastData;//已经是最后一页

    public ZLZQFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        reset();
    }

    /**
     * 已加载到最后一页
     */
    public void setLastData() {
        mLastData = true;
        setText("没有更多数据了");
    }

    /**
     * 下拉刷新后回到第一页，清除最后一页的状态
     */
    public void resetAllViews() {
        mLastData = false;
        reset();
    }

    @Override
    public void onPulling(float fraction) {
        // A fraction of 1 or more means the pull reached full distance, so the text switches to
        // the release prompt; at 0.5 it still shows the pull prompt.
        if (!mLastData) setText(fraction >= 1f ? "释放加载更多" : "上拉加载更多");
    }

    @Override
    public void startAnim() {
        if (!mLastData) setText("正在加载...");
    }

    @Override
    public void reset() {
        setText(mLastData ? "没有更多数据了" : "上拉加载更多");
    }
}
