/*
 * Divider for the member page lists that draws a solid-colour GradientDrawable 8dp thick,
 * converted to pixels.
 */
package com.bm.zlzq.my.member;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 会员页分类列表的分割线：8dp 浅灰
 */
public class MemberDivider extends DividerItemDecoration {

    public MemberDivider(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xFFF2F2F2);
        // dp is converted to px through density and the cast truncates: density 3.0 gives 24, and
        // 1.5 gives 12.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        // Both sides are set, so the thickness is the same for either orientation.
        line.setSize(size, size);
        setDrawable(line);
    }
}
