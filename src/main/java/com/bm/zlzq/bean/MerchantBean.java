/*
 * Serializable merchant with its id, name, address, phone number, image path and description.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class MerchantBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 商家id
    public String name;// 商家名
    public String address;// 商家地址
    public String mobile;// 商家电话号码
    public String path;// 图片路径
    public String description;// 描述
}
