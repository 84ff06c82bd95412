/*
 * Shows toasts so that a new message replaces the one on screen instead of queuing behind it.
 */
package com.bm.zlzq.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个 Toast，新的提示替换正在显示的
 */
public class NewToast {
    private static Toast mToast;

    public static void show(Context context, String text, int duration) {
        if (mToast != null) {
            // The previous toast is cancelled before a new one is made, so messages do not pile
            // up.
            mToast.cancel();
        }
        // The application context is used so the static field never holds an activity.
        mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        mToast.show();
    }
}
