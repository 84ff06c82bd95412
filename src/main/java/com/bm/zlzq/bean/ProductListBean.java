package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * A product in a list. flag defaults to 0.
 */
public class ProductListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 产品id
    public String collect;// 1代表已收藏，0代表未收藏
    public String name;// 产品名
    public String path;// 产品图片路径
    public String Price;// 会员优惠价
    public String oldPrice;// 售价
    public String count;// 销量
    public String type;// 产品分类id
    public int flag = 0;

    public String viprights;// VIP价格

}
