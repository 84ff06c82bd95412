package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 说明：  VIP购买信息--我的VIP界面
 */

public class VipInfo implements Serializable {
    /**
     * Fixed version id for Serializable transfer.
     */
    private static final long serialVersionUID = 1L;

    public String name;// 姓名
    public String code;// 卡COde
    public String account;// 卡列表 账户
    public String area;// 所在地区
    public String margin;// 金额
    public String useable;// 可用次数
    public String starttime;// 开始时间
    public String endtime;// 结束时间
    public String sex;// 1 男 2 女
    public String passday;// 限制穿衣时间 0 不限制 多少天
    /**
     * Same coding as VIPRanklistBean.pay_mode.
     */
    public String pay_mode;//付款方式 1：支付宝，2：微信，3：银联，4：公司赠送
    public String vipcard_id;
    public String count;

}
