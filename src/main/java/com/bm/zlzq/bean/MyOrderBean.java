/*
 * Serializable order row holding id, order number, status and price, all as strings.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 订单（退租订单详情的订单列表项）
 */
public class MyOrderBean implements Serializable {
    public String id;
    public String ordernum;
    public String status;
    public String price;
}
