package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 说明： 用户信息
 */

public class UsersBean implements Serializable {

    /**
     * Fixed version id so the user object stays readable when passed between screens.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String account;// 账号
    /**
     * Held as a plain public string on a Serializable object, so it travels wherever this object
     * is serialized.
     */
    public String password;
    public String roleId;//身份 1普通 2卖家
    public String nickname;// 昵称
    public String head;// 头像
    public String money;// 现金余额 (废弃)
    /**
     * Points are an int, unlike the string amounts around it; a missing value reads as 0.
     */
    public int benefit;// 用户积分
    public String type;// 认证 是否商家： 0 否 1 是
    public String isreal;// 是否实名认证 0 否 1 是
    public String cardnum;// 认证的卡号
    public String sex;// 性别 1 男 2 女
    public String reward;// 奖励金
    public String registor;// 来源
    public String status;// 1 开启 2 停用
    public boolean isVip;// 是否vip
    public String margin;// 会员余额(用于兑换衣服的返现的金额)
    public String ispush;//是否推送 0 否 1 是
    public String issound;//判断声音是否开启 0 关闭1开启
    public String registrationids;// 推送id
    public String starttime;//会员开始时间
    public String endtime;//会员结束时间
    public String passday;
    public String vipOrder;// 购买会员看工单
    public String code; //会员卡code

    public String content;
    // 基本信息
    public String commodity = "0";//竞猜币
    public String fans = "0";//粉丝
    public String user = "0";//关注
    /**
     * A primitive boolean, so a missing value means false.
     */
    public boolean connection;
}
