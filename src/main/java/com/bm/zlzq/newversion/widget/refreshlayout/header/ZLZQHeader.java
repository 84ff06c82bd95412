/*
 * Shows a grey centred text header whose wording follows the pull: the pull prompt below full
 * distance, the release prompt once the fraction reaches 1, the refreshing text during the
 * animation, and the pull prompt again on reset.
 */
package com.bm.zlzq.newversion.widget.refreshlayout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;

/**
 * 下拉刷新的头部：提示下拉、释放和正在刷新
 */
public class ZLZQHeader extends TextView implements TwinklingRefreshLayout.IRefreshView {

    public ZLZQHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        reset();
    }

    @Override
    public void onPulling(float fraction) {
        setText(fraction >= 1f ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void startAnim() {
        setText("正在刷新...");
    }

    @Override
    public void reset() {
        setText("下拉刷新");
    }
}
