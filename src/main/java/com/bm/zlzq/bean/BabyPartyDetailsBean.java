package com.bm.zlzq.bean;

/**
 * Same fields as BabyPartyBean, but not Serializable, so it cannot be put into an intent extra
 * as-is.
 */
public class BabyPartyDetailsBean {
    public String path;// 图片
    public String title;// 广告语
    public String type;// 地址跳转
    public String id;// banner id
    public String description;// 广告语描述
    public String price;// 价格
    public String seckill_starttime;// 秒杀开始时间
    public String productType;// 1为秒杀
    public String sort;// 版块图标区域标识
    public String seckill_endtime;// 秒杀结束时间
    public String type_id;// 特惠跳转id
}
