/*
 * Serializable order counts by stage: waiting for payment, waiting to ship, waiting for receipt,
 * and received.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class OrderStatus implements Serializable {
	private static final long serialVersionUID = 1L;


    public String waitPay;// 待支付
    public String waitShip;// 待发货
    public String waitReceive;// 待收货
    public String finallys;// 已收货
}
