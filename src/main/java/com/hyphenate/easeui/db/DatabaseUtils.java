/*
 * Lazily creates one MyOpenHelper for the whole process from the application context and hands out
 * that same instance on every call.
 */
package com.hyphenate.easeui.db;

import com.bm.zlzq.ZLZQApplication;

public class DatabaseUtils {
    private static MyOpenHelper mHelper;

    public static synchronized MyOpenHelper getHelper() {
        if (mHelper == null) mHelper = new MyOpenHelper(ZLZQApplication.getContext());
        return mHelper;
    }
}
