/*
 * Serializable collected product, holding its id, name, image path, member price, original price,
 * sales count and category id.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class CollectionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 会员产品id
    public String name;// 产品名
    public String path;// 产品图片路径
    public String Price;// 会员优惠价
    public String oldPrice;// 售价
    public String count;// 销量
    public String type;// 产品分类id
}
