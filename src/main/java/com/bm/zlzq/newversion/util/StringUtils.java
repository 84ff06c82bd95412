/*
 * Small string helpers: completing image URLs, testing for blank text, joining text, turning a
 * numeric string into its integer part, and splitting text into a list.
 */
package com.bm.zlzq.newversion.util;

import android.text.TextUtils;

import com.bm.zlzq.Urls;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 服务器返回的相对路径补全为图片地址，已是完整地址的不变
     */
    public static String getPhotoUrl(String url) {
        if (url == null) url = "";
        // For example "/a.jpg" becomes PHOTO + "/a.jpg"; a null url gives the PHOTO root alone.
        return url.startsWith("http://") || url.startsWith("https://") ? url : Urls.INSTANCE.getPHOTO() + url;
    }

    /**
     * null、空白或 "null" 都算空
     */
    public static boolean isEmptyString(String s) {
        // "  " and "null" both count as empty, but " null " does not, because the "null"
        // comparison uses the untrimmed text.
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim()) || "null".equals(s);
    }

    /**
     * front + text
     */
    public static String insertFront(Object text, String front) {
        return front + text;
    }

    /**
     * text + back
     */
    public static String insertBack(Object text, String back) {
        return text + back;
    }

    /**
     * front + text + back
     */
    public static String insertFrontAndBack(Object text, String front, String back) {
        return front + text + back;
    }

    /**
     * 价格等数字取整数部分，例如 "12.50" 得 "12"；不是数字时原样返回
     */
    public static String stringToInt(String number) {
        try {
            // The cast truncates toward zero, so "-3.7" gives "-3", and values beyond int range
            // clamp to the int limits. A null input throws inside parseDouble, is caught, and null
            // is returned.
            return String.valueOf((int) Double.parseDouble(number));
        } catch (NumberFormatException | NullPointerException e) {
            return number;
        }
    }

    /**
     * 按分隔符拆成列表
     */
    public static ArrayList<String> toArrayList(String text, String separator) {
        // separator is a regular expression, so "." or "|" must be escaped; trailing empty parts
        // are dropped, e.g. "a,b," gives [a, b].
        return new ArrayList<>(Arrays.asList(text.split(separator)));
    }
}
