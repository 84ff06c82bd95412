/*
 * One order header holds the delivery and payment modes, carrier, waybill, total price, status and
 * order number. Its individual line items are in orderinfoList as ContentBean entries.
 */
package com.bm.zlzq.newversion.bean.myorder;

import com.bm.zlzq.used.used.bean.BaseModle;

import java.util.ArrayList;

public class MyOrderBean2 extends BaseModle {

    /**
     * deliver_mode = 0
     * company =
     * pay_mode = 0
     * waybillnum :
     * price = 123.00
     * id = 517
     * status = 4
     * ordernum = 546190376384
     */

    public String deliverMode;
    public String company;
    public String payMode;
    public String waybillnum;
    public String price;
    public String id;
    public String status;
    public String ordernum;
    public ArrayList<ContentBean> orderinfoList;

}
