/*
 * Sets RecyclerView item spacing: 20 on the left and right of each item and 0 above and below,
 * widened to 40 on the outer edge of the first and last items. The four public fields hold the
 * default insets and can be changed before layout.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <小英雄榜前三需要的自定义>
 *
 */
public class LittleHeroTop3ItemDecoration extends RecyclerView.ItemDecoration {

    public static final int[] ATRRS = new int[]{
            android.R.attr.listDivider
    };

    public int mLeftSpase = 20;
    public int mTopSpase = 0;
    public int mRightSpase = 20;
    public int mBottomSpase = 0;

    public LittleHeroTop3ItemDecoration(Context context) {
        TypedArray ta = context.obtainStyledAttributes(ATRRS);
        ta.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mLeftSpase;
        outRect.top = mTopSpase;
        outRect.right = mRightSpase;
        outRect.bottom = mBottomSpase;

        // Example with 3 items: item 0 gets left 40 and right 20, item 1 gets 20 and 20, and item
        // 2 gets 20 and 40. With a single item, both sides become 40.
        int position = parent.getChildPosition(view);
        if (position == 0) {
            outRect.left = 40;
        }
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = 40;
        }
    }
}
