/*
 * Converts price strings to whole numbers by parsing them as float and truncating toward zero.
 */
package com.bm.zlzq.used.used.utils;

import com.bm.zlzq.utils.LogManager;

public class NumberFormatUtil {

    //将字符串按float解析，再截断为int，解析失败返回0
    public static int string2folat2int(String price) {
        int i = 0;
        try {
            float v = Float.parseFloat(price);
            i = (int) v;
        } catch (NumberFormatException e) {
            LogManager.LogShow("NumberFormatException", "价格转化错误", 112);
        }
        return i;
    }

    /**
     * Strips yen signs first, then truncates, so "¥12.9" gives "12"; unlike the method above, bad
     * input throws instead of returning 0.
     */
    public static String string2folat2int2(String price) {
        price = price.replace("\u00a5", "");
        float v = Float.parseFloat(price);
        int i2 = (int) v;
        String s = String.valueOf(i2);
        return s;
    }
}
