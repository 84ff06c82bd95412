package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 说明： VIP排行榜
 */

public class VIPRanklistBean implements Serializable {

    /**
     * Fixed version id for Serializable transfer.
     */
    private static final long serialVersionUID = 1L;


    public String nickname;// 用户名
    public String head;// 头像
    public String code;// 卡类型id
    public String account;// 推荐人
    public String area;// 所在地区
    public String margin;// 金额
    public String useable;// 可用次数
    public String starttime;// 开始时间
    public String endtime;// 结束时间
    public String sex;// 1 男 2 女
    public String passday;// 限制穿衣时间 0 不限制 多少天
    /**
     * 4 means the card was a company gift rather than a payment.
     */
    public String pay_mode;//付款方式 1：支付宝，2：微信，3：银联，4：公司赠送
    public String vipcard_id;
    public String count;
}
