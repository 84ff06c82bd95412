/*
 * A logistics query result holds a waybill number, a carrier name and a list of tracking entries.
 * Each entry pairs a change description with its time text.
 */
package com.bm.zlzq.newversion.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

import java.util.ArrayList;

public class LogisticsQueryBean extends BaseModle {

    /**
     * company : 圆通
     */

    public String waybillnum;
    public String company;
    public ArrayList<LogisticsQueryDetailsBean> deliveryInfo;

    public static class LogisticsQueryDetailsBean extends BaseModle {
        /**
         * changeTime : 2017-9-9 9:24:00
         */

        public String changeDetail;
        public String changeTime;
    }
}
