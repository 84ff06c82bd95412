/*
 * Serializable flash-sale item. now marks whether the sale is running or next, and productType "1"
 * marks a flash sale.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class SeckillBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String type_id;
    public String title;
    public String price;
    public String type;
    public String isbanner;
    public String now;// 秒杀状态 1代表正在秒杀， 0则是下一场
    public String seckill_starttime;// 秒杀开始时间
    public String sort;
    public String seckill_endtime;// 秒杀结束时间
    public String productType;//1为秒杀
}
