/*
 * Shared code for the percent layouts. read pulls a child's two percentages out of its XML
 * attributes into a float array. adjustChildren runs before the layout's own measuring and
 * overwrites each such child's width and height with pixel values.
 */
package com.bm.zlzq.view.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bm.zlzq.R;

/**
 * 百分比布局的公共部分：子View的app:layout_widthPercent / app:layout_heightPercent（如"50%"）
 * 按父布局去掉padding后的宽高换算成像素，测量前写进LayoutParams
 */
class PercentLayoutHelper {

    interface PercentParams {
        float[] getPercent();
    }

    /** 读子View的百分比，[0]宽 [1]高，没有设置为-1 */
    static float[] read(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        // Base and parent base are both 1, so "50%" reads as 0.5; a missing attribute gives -1.
        float[] percent = {ta.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f),
                ta.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f)};
        ta.recycle();
        return percent;
    }

    static void adjustChildren(ViewGroup host, int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams lp = host.getChildAt(i).getLayoutParams();
            if (lp instanceof PercentParams) {
                float[] percent = ((PercentParams) lp).getPercent();
                // Skipped when the parent gives no size limit, because the spec size means nothing
                // then. Example: a width spec of 1080 with padding 20 per side leaves 1040, and
                // 0.5 gives 520.
                if (percent[0] >= 0 && View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                    lp.width = (int) (width * percent[0]);
                }
                if (percent[1] >= 0 && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                    lp.height = (int) (height * percent[1]);
                }
            }
        }
    }
}
