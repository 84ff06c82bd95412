package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 说明： 购物车会员卡数据
 */

public class ShopCarVipBean implements Serializable {

    /**
     * Fixed version id so this object can travel in an Intent as a Serializable extra.
     */
    private static final long serialVersionUID = 1L;

    public String name;// 姓名
    public String code;// 卡COde
    public String account;// 卡列表 账户
    /**
     * Note the coding here: 0 means self-delivery, which is the reverse of
     * ShopCarBean.deliverMode.
     */
    public String freight;// 每次快递费 ,是否自配送 0 是 1 否
    public String sesame;// 芝麻积分
    public String area;// 所在地区
    public String margin;// 金额
    public String useable;// 可用次数
    public String starttime;// 开始时间
    public String endtime;// 结束时间
    public String sex;// 1 男 2 女
    public String passday;// 限制穿衣时间 0 不限制 多少天
    public String count;// 商假购物车需要数量
    public String pay_mode;
    public String vip;

    /**
     * A primitive boolean, so it defaults to false when the field is absent.
     */
    public boolean isVip;
    public String vipcard_id;


}
