/*
 * Holds transformer classes to pass to Banner.setBannerAnimation, which creates the instance by
 * reflection; Default is the plain slide.
 */
package com.bm.zlzq.newversion.widget.banner;

import android.support.v4.view.ViewPager;

import com.bm.zlzq.newversion.widget.banner.transformer.DefaultTransformer;

/**
 * banner切换动画，传给Banner.setBannerAnimation
 */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
}
