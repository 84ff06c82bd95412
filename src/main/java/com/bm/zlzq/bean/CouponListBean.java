/*
 * Serializable coupon holding its discount amount, spending threshold, product limits and validity
 * times, stored as strings.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class CouponListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 优惠券id
    public String image;// 图片
    public String deduction;// 优惠金额
    public String money;// 满多少使用
    public String product_name;// 限制产品
    public String expireTime;// 过期时间
    public String startTime;// 开始使用时间
    public String product_type;// 限制产品类型
    public String type;
    /**
     * Selection flag kept alongside the server fields; it defaults to false.
     */
    public boolean isCheck;// 是否使用
}
