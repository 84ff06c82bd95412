/*
 * One line item inside an order: product, spec, count and price as strings, a numeric iscomment
 * flag, and rental fields foregift, lease, rent and days. Because the numbers are strings, callers
 * parse them before doing arithmetic. MyOrderBean2 holds a list of these items.
 */
package com.bm.zlzq.newversion.bean.myorder;

import com.bm.zlzq.used.used.bean.BaseModle;

public class ContentBean extends BaseModle {

    /**
     * spec = B
     * count = 1
     * productName = DISNEY  贝衣纯棉内裤定制外贸出口
     * iscomment = 0
     * id = 527
     * productId = 286
     * status = 4
     * price = 123.00
     */

    public String spec;
    public String count;
    public String productName;
    public int iscomment;
    public String id;
    public String productId;
    public String status;
    public String price;
    public String productPath;
    public String foregift;
    public String specs;
    public String lease;
    public String rent;
    public String days;
    public String quality;
    /*
     * 商品类型  1购买  2租赁
     * */
    public String type;
    public String productTypeName;



}
