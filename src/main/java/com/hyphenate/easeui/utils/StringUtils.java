/*
 * Builds photo URLs from paths returned by the server, and detects strings that are blank or the
 * literal "null".
 */
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.bm.zlzq.Urls;

public class StringUtils {
    /** 服务器返回的相对路径补全为图片地址 */
    public static String getPhotoUrl(String url) {
        if (url == null) url = "";
        // Absolute http or https URLs pass through unchanged. Anything else gets the PHOTO base
        // prepended, so "a/b.png" becomes PHOTO + "a/b.png".
        return url.startsWith("http://") || url.startsWith("https://") ? url : Urls.INSTANCE.getPHOTO() + url;
    }

    public static boolean isEmptyString(String s) {
        // True for null, empty, whitespace-only or exactly "null"; " null " with spaces counts as
        // not empty.
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim()) || "null".equals(s);
    }
}
