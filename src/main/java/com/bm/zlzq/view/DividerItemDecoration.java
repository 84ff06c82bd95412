/*
 * Draws dividers between RecyclerView items, and getItemOffsets reserves the same amount of space
 * after each item. The drawable comes from the theme's listDivider. A 1px light-grey ColorDrawable
 * is used when that drawable is missing or has no size in the list direction. size() is the
 * thickness both methods use: the drawable's height for a vertical list, and its width otherwise.
 */
package com.bm.zlzq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线：用主题的android:listDivider（没有时用1px浅灰色），orientation为列表方向
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The orientation must be set before the check below, because size() reads it.
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // A drawable with no intrinsic size reports -1. That would give negative offsets, so such
        // drawables are also replaced.
        if (mDivider == null || size() <= 0) {
            // The intrinsic sizes are overridden to 1 because a plain ColorDrawable has none.
            mDivider = new ColorDrawable(0xFFE5E5E5) {
                @Override
                public int getIntrinsicHeight() {
                    return 1;
                }

                @Override
                public int getIntrinsicWidth() {
                    return 1;
                }
            };
        }
    }

    private int size() {
        return mOrientation == VERTICAL_LIST ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation value other than VERTICAL_LIST is drawn as horizontal.
            if (mOrientation == VERTICAL_LIST) {
                // The divider starts below the child's bottom margin, inside the gap that
                // getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Every item, including the last, gets space after it, so there is also a divider
            // after the last item.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
