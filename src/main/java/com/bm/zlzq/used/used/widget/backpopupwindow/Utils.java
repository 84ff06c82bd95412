/*
 * Reads an Activity's window flags and the system status-bar height. The two checks mask the
 * window's flags with one bit and test whether that bit is set; the height comes from a platform
 * resource looked up by name.
 */
package com.bm.zlzq.used.used.widget.backpopupwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class Utils
{
    /**
     * 是否是全屏
     */
    public static boolean isFullScreen(Activity activity) {
        // The masked value equals 1024, the value of FLAG_FULLSCREEN, only when that bit is set.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)==1024){
            return true;
        } else{
            return false;
        }
    }


    /**
     * 是否是透明状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucentStatusBar(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older releases always report false.
        if(Build.VERSION.SDK_INT >= 19){
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    ==WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS){
                return true;
            } else{
                return false;
            }
        }
        return false;
    }

    public static float getStatusBarHeight(Context context)
    {
        int result = 0;
        // getIdentifier gives 0 when the android dimen is not found, so callers then get a height
        // of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
