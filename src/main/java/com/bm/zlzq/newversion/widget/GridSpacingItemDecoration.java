/*
 * Spreads a fixed pixel spacing across the columns of a grid so that every cell gets the same
 * width, with or without spacing on the outer edges.
 */
package com.bm.zlzq.newversion.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <网格列表的等间距>
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    /**
     * @param spanCount   列数
     * @param spacing     间距(px)
     * @param includeEdge 四周是否也留间距
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position, so each item is treated as taking one span.
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // Each column's left and right shares add up to the full spacing. With 3 columns and
            // 30px the columns get 30/10, 20/20 and 10/30, so every gap between cells is 30px.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) outRect.top = mSpacing;
            outRect.bottom = mSpacing;
        } else {
            // Without edges each cell's share is spacing*(n-1)/n. With 3 columns and 30px the
            // columns get 0/20, 10/10 and 20/0.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) outRect.top = mSpacing;
        }
    }
}
