/*
 * Replaces the default divider drawable of DividerItemDecoration with a solid light grey block 8dp
 * thick.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * <小英雄列表的分割线> 每条之间8dp的灰色间隔
 */
public class LittleHeroDivider extends DividerItemDecoration {

    public LittleHeroDivider(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0xFFF2F2F2);
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        // Both sizes are set so the drawable gives the same thickness whether the list is vertical
        // or horizontal.
        divider.setSize(size, size);
        setDrawable(divider);
    }
}
