/*
 * Item decoration that reserves a thin gap after every item and paints it in a fixed colour. The
 * gap goes below items in a vertical list and to the right of them otherwise.
 */
package com.bm.zlzq.used.used.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 提现记录等列表的分割线：浅灰色，1dp，列表方向由orientation决定
 */
public class WithDrawalDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;
    private final int mOrientation;

    public WithDrawalDivider(Context context, int orientation) {
        mOrientation = orientation;
        // Density is truncated to whole pixels with a floor of 1: density 1.5 gives 1px, density 3
        // gives 3px.
        mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than LinearLayoutManager.VERTICAL is handled as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The gap is added to every item, the last one included.
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Spans the width inside the parent's horizontal padding and fills the gap that
                // getItemOffsets reserved just below the child.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
