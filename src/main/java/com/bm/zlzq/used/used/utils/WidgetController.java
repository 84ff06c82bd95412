/*
 * Moves a view sideways by a clamped distance through its translation, leaving its layout position
 * untouched.
 */
package com.bm.zlzq.used.used.utils;

import android.view.View;

/**
 * 控件位置工具
 */
public class WidgetController {

    /**
     * 把view横向移到距原位置x像素处，x限制在0到maxDistance之间（maxDistance小于0时不限制上限）。
     * type为0时向左移（搜索框收起），为1时向右移（百分比条从左边露出剩余部分）。
     */
    public static void setLayoutX(View view, int x, int maxDistance, int type) {
        if (view == null) {
            return;
        }
        // Example: x 150 with maxDistance 100 gives 100, and x -20 gives 0. Type 0 then yields
        // -100, and any other type moves right.
        int distance = Math.max(0, maxDistance >= 0 ? Math.min(x, maxDistance) : x);
        view.setTranslationX(type == 0 ? -distance : distance);
    }
}
