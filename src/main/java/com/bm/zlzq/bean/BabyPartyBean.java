package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * A promotion or banner item. productType "1" marks a flash sale, timed by the seckill start and
 * end fields.
 */
public class BabyPartyBean implements Serializable {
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
    /**
     * The id used when the item links to a special-offer page.
     */
    public String type_id;// 特惠跳转id
}
