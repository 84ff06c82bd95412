/*
 * Spaces cards in a horizontal list. Each card gets 5dp on both sides, so neighbours are 10dp
 * apart, and the outer side of the first and last cards gets 20dp.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <会员卡横向列表的间距> 卡片之间10dp，首尾两张在外侧留20dp
 */
public class MemberCardItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    /**
     * @param orientation 与DividerItemDecoration一致的方向参数；卡片列表是横向的，间距总在左右
     */
    public MemberCardItemDecoration(Context context, int orientation) {
        mSpace = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The outer side gets four times the base, 20dp; a single card gets it on both sides.
        outRect.left = position == 0 ? mSpace * 4 : mSpace;
        outRect.right = position == state.getItemCount() - 1 ? mSpace * 4 : mSpace;
    }
}
