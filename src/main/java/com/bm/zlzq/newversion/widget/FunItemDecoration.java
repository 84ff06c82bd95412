/*
 * Gives each item of a RecyclerView a 10dp gap on its left, and also on the right of the final
 * item, so the row has the same gap at both ends.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <首页横向列表的间距> 每项左边10dp，最后一项右边也留10dp
 */
public class FunItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public FunItemDecoration(Context context) {
        // Converted to pixels once here; at density 2 this is 20px.
        mSpace = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = mSpace;
        }
    }
}
