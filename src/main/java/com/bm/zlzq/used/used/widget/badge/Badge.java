/*
 * Contract for a number badge bound to a target view, with setters that return the badge for
 * chaining.
 */
package com.bm.zlzq.used.used.widget.badge;

import android.view.View;

/**
 * 角标：绑定到一个目标View上，在其右上角显示数字
 */
public interface Badge {

    /** 数字为0时隐藏角标，超过99显示"99+" */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge bindTarget(View targetView);

    View getTargetView();
}
