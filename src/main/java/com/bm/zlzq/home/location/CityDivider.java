/*
 * Divider for the city RecyclerView that replaces the default drawable with a 1×1 solid-colour
 * GradientDrawable, drawing a one-pixel line along the given orientation.
 */
package com.bm.zlzq.home.location;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 城市列表的分割线：1px 浅灰
 */
public class CityDivider extends DividerItemDecoration {

    public CityDivider(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xFFE5E5E5);
        // The intrinsic size sets the thickness: DividerItemDecoration uses the height for
        // vertical lists and the width for horizontal ones.
        line.setSize(1, 1);
        setDrawable(line);
    }
}
