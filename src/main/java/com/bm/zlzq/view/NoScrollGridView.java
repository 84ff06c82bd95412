/*
 * A GridView that measures itself to the full height of all its rows instead of scrolling, so it
 * can sit inside a ScrollView.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、高度随内容展开的GridView，放在ScrollView里使用
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two top bits of a MeasureSpec hold the mode, so the largest size that fits is
        // Integer.MAX_VALUE >> 2. AT_MOST with that size lets the grid grow to fit every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
