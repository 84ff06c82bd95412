/*
 * Extends SuperSwipeRefreshLayout with a switch for the pull-up load and a two-flag refresh
 * setter. Both work by writing the fields mPushEnabled and mRefreshing, which are inherited from
 * SuperSwipeRefreshLayout.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以关掉上拉加载的SuperSwipeRefreshLayout
 */
public class MySwipeRefreshLayout extends SuperSwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false时不能上拉加载更多 */
    public void setContainPushDown(boolean containPushDown) {
        mPushEnabled = containPushDown;
    }

    /**
     * 设置刷新状态，不回调onRefresh。refreshing为true时showHeader决定是否把头部展开显示，
     * 为false时只记下刷新状态（此时不能再下拉）
     */
    public void setRefreshing(boolean refreshing, boolean showHeader) {
        // The inherited setter runs first and only opens the header when both flags are true.
        // mRefreshing is then overwritten with the requested state, so (true, false) leaves the
        // header closed but the state set to refreshing.
        setRefreshing(refreshing && showHeader);
        mRefreshing = refreshing;
    }
}
