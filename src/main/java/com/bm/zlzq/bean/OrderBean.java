/*
 * Serializable order holding its status, prices, coupon, delivery and payment details, merchant
 * and two item lists.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    // 按钮状态（1等于已拒绝，2等于待支付，3等于待接单，4等于待收货，5等于确认收货）

    public String status;
    public String price;
    /**
     * Both item lists start empty, so a new order never holds a null list.
     */
    public List<OrderInfoBean> orderlist = new ArrayList<OrderInfoBean>();
    public String type;
    public String couponId;
    public String remark;// 代表是不是延期单（0代表不是延期单，1代表是延期单）
    public String ordernum;
    public String deliverMode;
    public String expenses;
    public String bespeakTime;
    public String discount;
    public String address;
    public String mobile;
    public String consignee;
    public String usersId;
    public String backMoney;
    public String payMode;
    public String buyOrderInfoIds;// 订单全部零件的id
    public String merchantId;// 商家id
    public String merchantName;// 商家名
    public String merchantAddress;// 商家地址
    public String city;// 所在城市
    /**
     * Holds ShopCarBean items, while orderlist holds OrderInfoBean entries.
     */
    public List<ShopCarBean> orderinfoList = new ArrayList<>();
}
