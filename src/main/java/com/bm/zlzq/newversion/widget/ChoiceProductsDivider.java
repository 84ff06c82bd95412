/*
 * Divider decoration that draws a 1dp solid light-grey line between list items, in either
 * orientation.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * <发布小英雄时选择商品列表的分割线> 1dp灰线
 */
public class ChoiceProductsDivider extends DividerItemDecoration {

    public ChoiceProductsDivider(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFE5E5E5);
        // The density is truncated to whole pixels: 3.0 gives 3 px, which is 1dp, while 1.5 gives
        // 1 px.
        int size = (int) context.getResources().getDisplayMetrics().density;
        // Width and height are both set, so the line has thickness whichever orientation was
        // passed to super.
        divider.setSize(size, size);
        setDrawable(divider);
    }
}
