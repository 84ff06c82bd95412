/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and prints it, so that
 * exception does not end the layout.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据变化与刷新不同步时RecyclerView会抛出IndexOutOfBoundsException（Inconsistency detected），
 * 这里捕获它，本次布局跳过，下次刷新再显示正确数据
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only this exception type is caught; any other exception still propagates from the layout
        // pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
