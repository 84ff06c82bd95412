/*
 * Joins the build's manufacturer and model with one space into a single display string.
 */
package com.bm.zlzq.newversion.widget.videorecord.util;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * @return 厂商和机型，例如 "Xiaomi MI 6"
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
