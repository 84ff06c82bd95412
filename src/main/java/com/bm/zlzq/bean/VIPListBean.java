package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 说明： VIP列表
 */

public class VIPListBean implements Serializable {

    /**
     * Public here, unlike the other beans; the value is the same.
     */
    public static final long serialVersionUID = 1L;

    public String name;// 卡名称
    public String id;// id
    public String cash;// 金额
    public String discount;// 折扣
    public String reduction;// 包邮
    public String duration;// 时间 单位： 天
    public String money;// 价格
    /**
     * A float while the other amounts are strings, so a missing value reads as 0.0.
     */
    public float margin;// 保证金 最底保证金
    public int benefit;// 会员积分
    public String freight;// 0 = 自配送 , 1 = 物流
    public String useable;// （废弃）可用次数
    public String vipOrder;// 购买会员看工单 0 = 否, 1 = 是 ,不是会员不能见
    public String image;// 卡图
    public String code;//卡code
    /**
     * Treat both "0" and null as an ordinary card; any other value links the card to a user.
     */
    public String user_id;//类型 0 或者 null :普通 否则卡是有用户生成的 获取用户相关信息
    public String count;// 刷新返回的字段
}
