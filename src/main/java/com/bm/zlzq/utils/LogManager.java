/*
 * Writes debug messages to Logcat at error level, but only while the isDebug switch is on.
 */
package com.bm.zlzq.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogManager {
    /**
     * Public and mutable, so any caller can turn all logging on or off at runtime.
     */
    public static boolean isDebug = true;

    /**
     * @param line 调用处的行号或标记，附在内容后
     */
    public static void LogShow(String tag, String msg, int line) {
        if (isDebug) {
            Log.e(tag, msg + " (" + line + ")");
        }
    }
}
