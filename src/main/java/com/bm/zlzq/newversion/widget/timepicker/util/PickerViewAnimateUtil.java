/*
 * Maps a picker view's gravity and show or hide direction to a slide animation resource id; any
 * gravity other than Gravity.BOTTOM gives INVALID.
 */
package com.bm.zlzq.newversion.widget.timepicker.util;

import android.view.Gravity;

import com.bm.zlzq.R;

/**
 * 动画工具类
 */
public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * 获取pickerview在指定位置的动画资源Id
     *
     * @param gravity     pickerview所处位置
     * @param isInAnim    true 指入场动画，false指出场动画
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnim ? R.anim.pickerview_slide_in_bottom : R.anim
                    .pickerview_slide_out_bottom;
            // Every other gravity, such as TOP or CENTER, lands here, so callers get -1 rather
            // than a resource id.
            default:
                return INVALID;
        }
    }
}
