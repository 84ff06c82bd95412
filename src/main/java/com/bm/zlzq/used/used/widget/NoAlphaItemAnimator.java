/*
 * Turns off change animations so an item refresh reuses its ViewHolder in place; add, remove and
 * move animations stay as they are.
 */
package com.bm.zlzq.used.used.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 刷新单项时不做淡入淡出（避免notifyItemChanged时图片闪烁），复用同一个ViewHolder，其余动画照旧
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
