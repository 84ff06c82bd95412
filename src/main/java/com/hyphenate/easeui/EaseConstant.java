/*
 * Shared string constants: the extra key for a user id and the path for a downloaded install
 * package.
 */
package com.hyphenate.easeui;

import android.os.Environment;

public class EaseConstant {
    public static final String EXTRA_USER_ID = "userId";

    /** 下载的安装包存放路径 */
    public static final String APK_PATH = Environment.getExternalStorageDirectory().getPath() + "/zlzq/zlzq.apk";
}
