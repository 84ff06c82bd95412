/*
 * Parses text of the form year-month-day hour:minute:second in the default time zone into epoch
 * milliseconds, and returns 0 when parsing throws ParseException.
 */
package com.bm.zlzq.newversion.widget.timepicker.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间转换
 */
public class TimeUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为毫秒时间戳，格式不对返回0
     */
    public static long dataOne(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
