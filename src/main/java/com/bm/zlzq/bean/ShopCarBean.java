package com.bm.zlzq.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

import java.io.Serializable;

/**
 * 说明： 购物车
 */

public class ShopCarBean extends BaseModle implements Serializable {

    /**
     * Fixed version id so serialized cart items passed between screens stay readable across builds
     * of this class.
     */
    private static final long serialVersionUID = 1L;

    public String orderInfoId;// id
    public String productId;// 周边商品id
    public String path;// 周边商品图路径
    public String specs;// 周边商品规
    public String price;// 周边商品价格
    public String name;// 周边商品名
    public String mobile;// 手机号
    public String consignee;// 收货人
    public String merchantName;// 商家
    public String address;// 收货地址
    /**
     * Quantity is kept as a string, so callers must parse it before doing arithmetic.
     */
    public String count;// 周边商品数量
    public String backMoney;// 返现
    public String deliverMode;// 配送方式 0 自配送 1 物流
    public String payMode;// 支付方式 1快递支付 2公司支付
    public String expireTime;// 过期时间
    public String bespeakTime;// 预约时间
    public String state;// 周边商品 1 正常 0 过期
    public String iscomment;// 是否评论 1 是0 否
    public String status;// 周边商品 1 待发货 2已发货 3已结束
    /**
     * Client-side selection state only; it starts false and is set by the cart screen, not by the
     * server.
     */
    public boolean isCheck;// 是否被选中

    // 旗舰店数据
    public String sum;
    public String rent;
    public String id;

    // 商品
    public String quality;
    public String productName;
    public String merchantAddress;

    public String discount;
    public String ordernum;//订单号
    public String productPath;//图片url
    public String typename;//商品类型

    // 分类
    public String productTypeName;//二级子分类
    public String type;//商品类型 1租赁商品 2商假商品
    public String viprights;//规格要求VIP权益数量
    public String priceOne;
    public String priceTwo;
    public String expenses;//付款方式:预计花费

    /**
     * A primitive boolean, so an absent value reads as false (not a flash sale).
     */
    public boolean meskill;//是否秒杀 false:否 true:是

    /**
     * A primitive int, so an absent value reads as 0, which matches neither 1 (rent) nor 2 (sale).
     */
    public int localrent;//1:租赁 2:可售

    public String foregift;//可售押金
    public String stock;//可售库存
    public String lease;// 租赁方式

    public String spec;//商品规格
    public String days;//租赁天数

    /**
     * A plain string field that shares its name with Object.hashCode() but does not override it.
     */
    public String hashCode;

    public String orgbtntext;
    public String blkbtntext;
}
