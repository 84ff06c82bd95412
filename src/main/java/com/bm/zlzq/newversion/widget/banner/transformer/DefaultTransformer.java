/*
 * Adds no effect and keeps paging on, so after the base class resets them the pages simply slide
 * with the ViewPager.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.view.View;

/**
 * 普通的左右滑动
 */
public class DefaultTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
