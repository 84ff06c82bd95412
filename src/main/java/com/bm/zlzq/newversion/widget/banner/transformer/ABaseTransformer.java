/*
 * Base for ViewPager page transformers. Before each subclass effect it resets the page's rotation,
 * scale, pivot, translation and alpha, because ViewPager calls this on every scroll frame and a
 * page may keep values from earlier calls.
 */
package com.bm.zlzq.newversion.widget.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 切换动画的基类：每次变换前先还原页面的状态，子类在onTransform中实现自己的效果
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position 页面相对当前页的位置，-1 左边一页，0 当前页，1 右边一页
     */
    protected abstract void onTransform(View view, float position);

    /**
     * 返回true时页面保持ViewPager的滑动位移，false时页面叠在当前位置由onTransform移动
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotation(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // With paging off, this offset cancels the ViewPager's own scroll so pages stack in place:
        // a 1000px page at position 0.5 is shifted by -500px.
        page.setTranslationX(isPagingEnabled() ? 0 : -page.getWidth() * position);
        //屏幕外的页面隐藏
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
