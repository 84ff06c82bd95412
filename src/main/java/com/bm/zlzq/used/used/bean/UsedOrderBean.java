package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class UsedOrderBean implements Serializable {
    /**
     * Keep fixed so serialized copies stay readable.
     */
    private static final long serialVersionUID = 1L;

    public String waybillnum;// 物流单号
    public String msg;// 验估留言
    public String create_time;// 验估时间
    public String expenses;// 邮寄费用(邮费)
    public String head;// 头像
    public String id;// 订单id
    public String eva_count;
    public String relation_status;
    public String title;// 物品名称
    public String new_price;// 新价格
    public String imgThu;// 物品图片
    /**
     * Status is a string code, so compare with "1" through "7", not ints.
     */
    public String status;// 订单状态 1.待发货 2.待收货 3.进行中 4.已估价 5.交货待买方收货 6.已退货
    // 7.订单完成
    public String type;// 订单类型 1.无所谓回收交易 2.参与估价('结束'的订单)
    public String user_id;// 估价人ID
    public String buyer_id;// 卖家ID
    public String old_price;// 原价
    public String price;// 订单金额
    public String nickname;// 用户名
    public String uId;// 订单uID 用于查看订单
    public String company;// 公司
    public String target_id;// 物品id
    public String mobile;// 客户电话
    public String count;// 点赞数量
    public String t_imgThu;
    /**
     * The e_ prefix marks the price estimate, kept apart from the t_ target prices.
     */
    public String e_new_price;//估价新价格
    public String e_old_price;//估价原价
    public String e_imgThu;
    public String t_new_price;
    public String t_old_price;
    public String address;
    public String exchange_id;
}
