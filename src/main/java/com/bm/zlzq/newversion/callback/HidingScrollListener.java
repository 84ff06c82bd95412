/*
 * Calls hide once the list has scrolled a little way up, and show once it has scrolled a little
 * way back down. A signed running total of dy is kept, and only movement that would flip the
 * current state is added to it. For example, with dy 8 on each event, the total reaches 24 on the
 * third event and hide runs on the fourth. After either callback the total resets to zero.
 */
package com.bm.zlzq.newversion.callback;

import android.support.v7.widget.RecyclerView;

/**
 * 列表向上滚动一段距离时回调hide()，向下滚动一段距离时回调show()
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;
    /**
     * Signed sum of dy since the last flip: positive while controls are visible, negative while
     * hidden.
     */
    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The test uses the total from earlier events, so the flip fires on the first event after
        // the threshold is passed, not on the event that crosses it.
        if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
            hide();
            mControlsVisible = false;
            mScrolledDistance = 0;
        } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
            show();
            mControlsVisible = true;
            mScrolledDistance = 0;
        }
        // Only scrolling against the current state counts; for example, scrolling further up while
        // hidden is ignored.
        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }
    }

    public abstract void hide();

    public abstract void show();
}
