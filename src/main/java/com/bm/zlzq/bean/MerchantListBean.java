/*
 * Serializable merchant list entry that adds distance and a flag marking the currently selected
 * merchant.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class MerchantListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 商家id
    public String name;// 商家名字
    public String address;// 商家地址
    public String mobile;// 商家电话号码
    public String path;// 商家图片路径
    public String status;// 是否是当前所选商家（1代表是）
    public String distance;// 距离
}
