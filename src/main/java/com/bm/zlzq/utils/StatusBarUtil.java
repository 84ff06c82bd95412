/*
 * Sets the status bar colour on Android 5.0 and later, darkened by a black overlay of the given
 * alpha. On older versions it does nothing.
 */
package com.bm.zlzq.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * @param alpha 叠加在颜色上的黑色透明度 0-255
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // a is the share of the colour that remains. Alpha 0 keeps the colour, 255 gives
            // black, and 112 scales a red of 200 down to 112.
            float a = 1 - alpha / 255f;
            int red = (int) (Color.red(color) * a);
            int green = (int) (Color.green(color) * a);
            int blue = (int) (Color.blue(color) * a);
            // The window must draw the system bar backgrounds, with translucent status turned off,
            // or setStatusBarColor has no visible effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.rgb(red, green, blue));
        }
    }
}
