/*
 * Wraps the app-wide Context's SharedPreferences so callers can read, write and clear string
 * values in one named file without holding a Context.
 */
package com.bm.zlzq.used.used.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bm.zlzq.ZLZQApplication;

/**
 * 普通信息临时存储
 *
 */
public class AppSPUtils {
    /**
     * On API 10 and lower the mode is plain private; above that MODE_MULTI_PROCESS is added so
     * other processes reload the file.
     */
    private final static int MODE_SPEC = Build.VERSION.SDK_INT <= 10 ? Context.MODE_PRIVATE : Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;

    public static SharedPreferences getSharedPreferences(String name) {
        // MODE_PRIVATE is 0, so the mode passed is effectively MODE_SPEC.
        return ZLZQApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE | MODE_SPEC);
    }

    public static SharedPreferences getAppSharedPreferences() {
        return getSharedPreferences("name");
    }

    public static String getValueFromPrefrences(String key, String defValue) {
        return getAppSharedPreferences().getString(key, defValue);
    }

    /**
     * commit writes synchronously; any exception is printed and swallowed, so the caller never
     * learns that a write failed.
     */
    public static void setValueToPrefrences(String key, String value) {
        try {
            SharedPreferences mSaveSharedPreferences = getAppSharedPreferences();
            if (mSaveSharedPreferences != null)
                mSaveSharedPreferences.edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clean() {
        try {
            SharedPreferences mSaveSharedPreferences = getAppSharedPreferences();
            mSaveSharedPreferences = getAppSharedPreferences();
            if (mSaveSharedPreferences != null)
                mSaveSharedPreferences.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
