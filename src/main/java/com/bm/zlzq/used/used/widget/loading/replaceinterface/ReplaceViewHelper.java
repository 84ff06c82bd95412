/*
 * Swaps whatever view occupies the target's slot in its parent for another view, and back again.
 * The parent, index and layout params are captured on the first showLayout call and reused
 * afterwards. The target must therefore be attached at that point, and the parent's child order
 * must stay the same between calls.
 */
package com.bm.zlzq.used.used.widget.loading.replaceinterface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在目标 view 的父布局里，用另一个布局占住目标 view 的位置；dismissView 换回目标 view
 */
public class ReplaceViewHelper implements IReplaceViewHelper {
    private View view;// 目标 view
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;// 当前显示的 view

    public ReplaceViewHelper(View view) {
        this.view = view;
    }

    /**
     * Runs lazily from the first showLayout rather than in the constructor, so the helper can be
     * created before the target is added to a parent.
     */
    private void init() {
        params = view.getLayoutParams();
        parentView = (ViewGroup) view.getParent();
        viewIndex = parentView.indexOfChild(view);
        currentView = view;
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public void dismissView() {
        showLayout(view);
    }

    @Override
    public View inflate(int layoutId) {
        // A null root means no layout params come from the inflated file; showLayout applies the
        // target's params instead.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null);
    }

    @Override
    public void showLayout(View view) {
        if (parentView == null) {
            init();
        }
        this.currentView = view;
        // 已经显示的就不再替换
        if (parentView.getChildAt(viewIndex) != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // A view can have only one parent, so it is detached from any other parent before
                // it is inserted.
                parent.removeView(view);
            }
            parentView.removeViewAt(viewIndex);
            parentView.addView(view, viewIndex, params);
        }
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
