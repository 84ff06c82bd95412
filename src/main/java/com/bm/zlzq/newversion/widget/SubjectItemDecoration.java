/*
 * Supplies a RecyclerView divider drawn as a flat light-grey shape 10 dp thick, in place of the
 * theme's default list divider.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * <专题文章列表的分割线> 每篇之间10dp的灰色间隔
 */
public class SubjectItemDecoration extends DividerItemDecoration {

    public SubjectItemDecoration(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFF2F2F2);
        // Converts 10 dp to pixels by screen density, so density 3.0 gives 30 px, and the cast
        // drops any fraction.
        int size = (int) (10 * context.getResources().getDisplayMetrics().density);
        // Both sides are set because the decoration takes the drawable's height as the gap in a
        // vertical list and its width in a horizontal one.
        divider.setSize(size, size);
        setDrawable(divider);
    }
}
