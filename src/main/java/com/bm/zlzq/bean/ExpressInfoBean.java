/*
 * Shipment tracking record with state, waybill number and carrier, plus its InfoListBean change
 * list.
 */
package com.bm.zlzq.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

import java.util.ArrayList;

public class ExpressInfoBean extends BaseModle {

    public String state;
    /**
     * Starts as an empty list, so it is never null on a new object.
     */
    public ArrayList<InfoListBean> listInfo = new ArrayList<>();
    public String waybillnum;
    public String company;

}
