/*
 * A RelativeLayout whose XML children carry PercentParams, so their percent sizes become pixel
 * sizes in their LayoutParams before each measure pass.
 */
package com.bm.zlzq.view.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 子View可以用app:layout_widthPercent / app:layout_heightPercent按百分比设置宽高的RelativeLayout
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must come before super.onMeasure so that the RelativeLayout lays out with the rewritten
        // sizes.
        PercentLayoutHelper.adjustChildren(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used when children are inflated from XML, so each one gets its percentages read; the
        // helper ignores children added with other params.
        return new PercentParams(getContext(), attrs);
    }

    static class PercentParams extends LayoutParams implements PercentLayoutHelper.PercentParams {
        private final float[] mPercent;

        PercentParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPercent = PercentLayoutHelper.read(context, attrs);
        }

        @Override
        public float[] getPercent() {
            return mPercent;
        }
    }
}
