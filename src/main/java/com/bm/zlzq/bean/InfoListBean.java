/*
 * One step in a shipment's history, holding the time and a description of the change.
 */
package com.bm.zlzq.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

public class InfoListBean extends BaseModle {

    public String changeTime;
    public String changeDetail;
}
