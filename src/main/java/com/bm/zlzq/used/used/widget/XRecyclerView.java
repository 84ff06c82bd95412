/*
 * RecyclerView that raises a refresh callback from a pull at the top and a load-more callback from
 * scrolling to the last item. mRefreshing and mLoadingMore block repeat callbacks until the caller
 * reports back with refreshComplete() or loadMoreComplete(). If either report is never made, that
 * callback never fires again. A load-more is also skipped while a refresh is running.
 */
package com.bm.zlzq.used.used.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新、上拉加载更多的RecyclerView：在顶部下拉超过64dp松手时回调onRefresh，
 * 滑到最后一项且停止滚动时回调onLoadMore。两者默认关闭，设置LoadingListener后打开。
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing, mLoadingMore;
    /**
     * -1 means no gesture is in progress. It is set from the first DOWN or MOVE and cleared on UP
     * or CANCEL.
     */
    private float mDownY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /** 代码触发一次刷新 */
    public void refresh() {
        // Runs only with refresh enabled, a listener set and no refresh pending, so refresh() can
        // be called freely without duplicate callbacks.
        if (mPullRefreshEnabled && mLoadingListener != null && !mRefreshing) {
            mRefreshing = true;
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Picks up a gesture whose DOWN went to a child instead of this view.
                if (mDownY < 0) {
                    mDownY = e.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 在顶部且下拉距离足够时刷新
                if (mDownY >= 0 && !canScrollVertically(-1)
                        && e.getRawY() - mDownY > 64 * getResources().getDisplayMetrics().density) {
                    // Raw screen coordinates are used, so the distance holds even while the list
                    // moves. At density 3 the pull must exceed 192px while the list cannot scroll
                    // further up.
                    refresh();
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        // Gesture tracking only observes events; scrolling and flinging still go through
        // RecyclerView.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // Checks only once scrolling has stopped, only with a LinearLayoutManager or a subclass
        // such as GridLayoutManager, only with an adapter present, and only when nothing is
        // already loading.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingMore || mRefreshing || !(lm instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // With 20 items the callback fires once the last visible position reaches 19. An empty
        // adapter never triggers it.
        if (getAdapter().getItemCount() > 0 && last >= getAdapter().getItemCount() - 1) {
            mLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }
}
