package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * One line of an order, either a purchase or a rental.
 */
public class OrderInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 订单id
    public String type;// 订单类型
    public String productId;// 产品id
    public String productName;// 产品名称
    public String specs;// 自选规格名
    public String price;// 总价格
    public String name;// 套装名
    public String status;// 订单状态
    public String path;// 图片路径
    public String typename;// 套装分类
    /**
     * "0" means buy and "1" means rent.
     */
    public String lease;// 0为买  1为租
    public String orderInfoId;// 发货订单详情Id
    public String spec;// 所选规格名称
    public String quality;// 质押金
    /**
     * Applies to rentals of up to one month. priceOne applies beyond that.
     */
    public String priceTwo;// 一个月以内价格
    public String priceOne;// 一个月以上价格
    public String productPath;// 产品图片路劲
    public String productTypeName;
    public String count;
    /**
     * Deposit, carried alongside quality.
     */
    public String foregift;// 质押金
    /**
     * "1" means not yet reviewed and "2" means reviewed.
     */
    public String iscomment;// 1代表未评论，2代表已评论
    public boolean isCheck;// 是否选择
}
