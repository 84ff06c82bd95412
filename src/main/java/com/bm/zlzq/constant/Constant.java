/*
 * Holds the SharedPreferences key names and some mutable static strings shared across the whole
 * process. The strings start as "" or "0" and change only when code reassigns them.
 */
package com.bm.zlzq.constant;

/**
 * 全局常量与页面间共享的值
 */
public class Constant {
    // SharedPreferences 的 key：保证金订单、来自二手的订单
    public static final String ORDER_CASH_DEPOSIT = "order_cash_deposit";
    public static final String ORDER_FROM_USED = "order_from_used";

    // 选择的物流公司名称与编码
    public static String WULIUNAME = "";
    public static String WULIUCODE = "";
    // 余额
    public static String MONEY = "0";
    // 粉丝数、商品数、收藏店铺数
    public static String FANSNUM = "0";
    public static String COMMODITY = "0";
    public static String COLLECTSHOPNUM = "0";
}
