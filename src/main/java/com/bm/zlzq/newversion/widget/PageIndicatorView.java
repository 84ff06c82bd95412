/*
 * Draws one round dot per page in a centered row, with the current page's dot red and the others
 * grey. initIndicator builds the dots and selects the first one. setViewPager sizes the row from
 * the pager's adapter and keeps the highlight in step with page changes.
 */
package com.bm.zlzq.newversion.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分页指示器：一页一个圆点，当前页高亮
 */
public class PageIndicatorView extends LinearLayout {

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param count 页数
     */
    public void initIndicator(int count) {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            // Half the dot size on each side leaves one dot width between neighbours: 6dp dots
            // with 3dp margins give 6dp gaps.
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(new View(getContext()), lp);
        }
        setSelectedPage(0);
    }

    /**
     * 跟随 ViewPager：页数取自其 adapter，翻页时高亮当前页
     */
    public void setViewPager(ViewPager pager) {
        // The pager needs its adapter set first. The dot count is fixed at this call and does not
        // follow later changes to the adapter.
        initIndicator(pager.getAdapter().getCount());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPage(position);
            }
        });
    }

    public void setSelectedPage(int page) {
        // Every call makes a fresh drawable for every dot; a page outside 0..count-1 leaves all
        // dots grey.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? 0xFFFF6A6A : 0xFFD8D8D8);
            getChildAt(i).setBackground(dot);
        }
    }
}
