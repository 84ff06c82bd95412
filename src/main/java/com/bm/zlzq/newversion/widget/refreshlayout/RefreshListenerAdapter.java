package com.bm.zlzq.newversion.widget.refreshlayout;

/**
 * 刷新和加载更多的回调，子类只需重写用到的方法
 */
public abstract class RefreshListenerAdapter {
    /**
     * 下拉刷新开始，完成后调用 refreshLayout.finishRefreshing()
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * 加载更多开始，完成后调用 refreshLayout.finishLoadmore()
     */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
