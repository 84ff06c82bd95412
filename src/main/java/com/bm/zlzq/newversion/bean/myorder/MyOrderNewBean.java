package com.bm.zlzq.newversion.bean.myorder;

import com.bm.zlzq.used.used.bean.BaseModle;

import java.util.ArrayList;

/**
 * Flat row merging order-level and item-level fields so a single list can show both; clone is used
 * to copy a row before editing it.
 */
public class MyOrderNewBean extends BaseModle implements Cloneable {

    /**
     * spec = B;7
     * count = 1
     * productName = DISNEY  贝衣纯棉内裤定制外贸出口
     * iscomment = 0
     * id = 527
     * productId = 286
     * status = 4
     * price = 123.00
     * deliver_mode = 0
     * company =
     * pay_mode = 0
     * waybillnum :
     * price = 123.00
     * id = 517
     * status = 4
     * ordernum = 546190376384
     * type = 2
     * <p>
     * type = 1
     * title = 心相印小熊绿圆
     * price = 0.10
     * id = 371
     * status = 1
     * ordernum = 563520920565
     * foregift = 0.01
     * <p>
     * type = 2
     * title = 心相印小熊绿圆
     * price = 0.10
     * id = 370
     * status = -1
     * ordernum = 563520920564
     * company =
     * bigId =
     * foregift = 0.01
     * lease = 0.01
     * rent = 2.20
     * days = 14
     */
    public int group;
    public String spec;
    public String specs;
    public String count;
    public int totalCount;
    public String productName;
    public int iscomment;
    public String id;
    public String productId;
    public String foregift;
    public String productPath;
    public String quality;
    public String deliverMode;
    public String company;
    public String payMode;
    public String waybillnum;
    public String status;
    public String ordernum;
    public String lease;
    public String rent;
    public String days;
    public String price;
    public String bigId;
    public String bigStatus;
    public String bigPrice;
    /*
     * 商品类型  1购买  2租赁  3 多规格   4多租赁
     * */
    public String type;
    public String productTypeName;
    public int position;
    // 是否正常状态
    public boolean isNormal = false;
    public int choiceLease;
    public int itemType;
    // 订单信息
    public ArrayList<ContentBean> orderinfoList;

    /**
     * Shallow copy: orderinfoList and all strings stay shared with the source, so adding to the
     * list in one copy changes the other.
     */
    @Override
    public Object clone() {
        MyOrderNewBean o = null;
        try {
            o = (MyOrderNewBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

}
