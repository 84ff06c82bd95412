/*
 * Keeps at most one ProgressDialog in a static field. Every show first dismisses the previous
 * dialog through cancleProgressDialog, then builds a new one. The three-argument overload builds
 * on the two-argument one and then sets whether the back key can close it. Callers must call
 * cancleProgressDialog to close it.
 */
package com.bm.zlzq.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局的加载进度框，同一时间只显示一个
 */
public class ProgressUtils {
    private static ProgressDialog mDialog;

    public static void showProgressDialog(String message, Context context) {
        cancleProgressDialog();
        // A finishing activity can no longer show a window. In that case mDialog stays null, which
        // is why the three-argument overload checks for null.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        // Only outside touches are blocked here. The back key can still cancel unless the other
        // overload says otherwise.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * cancelable 为 false 时返回键也不能取消
     */
    public static void showProgressDialog(String message, Context context, boolean cancelable) {
        showProgressDialog(message, context);
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public static void cancleProgressDialog() {
        if (mDialog != null) {
            try {
                // Dismissing after the owning window is gone throws. That exception is swallowed
                // so closing never fails.
                mDialog.dismiss();
            } catch (IllegalArgumentException | IllegalStateException e) {
                // 所属窗口已销毁
            }
            // The field is cleared even when dismiss threw, so the next show starts fresh.
            mDialog = null;
        }
    }
}
