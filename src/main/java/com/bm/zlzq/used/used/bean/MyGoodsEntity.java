/*
 * Selectable list item for a goods record.
 */
package com.bm.zlzq.used.used.bean;

public class MyGoodsEntity extends BaseModle {

    public String brand;
    public String buy_time;
    public String buyer_id;
    public String city;
    public String commodity_type;
    public String count;
    public String create_time;
    public String expenses;
    public String head;
    public String id;
    public String imgThu;
    public String new_price;
    public String nickname;
    public String old_price;
    public String ordernum;// 订单号
    public String pay_mode;//提货方式，如果为1为送货上门，2为上门自提，如果为3为到付
    public String quality;
    public String sesame;
    public String status;
    public String title;
    public String transaction_type;
    public String useable;
    public String user_id;
    public String exchange_type;
    /**
     * Here imgs is a single string, not a list as in GoodsEntity.
     */
    public String imgs;
    public String score;
    public String deliver_address;
    public String receiving_address;
    /**
     * Coordinates are stored as strings, so callers have to parse them before any numeric use.
     */
    public String lat;
    public String lng;
    public String exchange_id;
}
