/*
 * Serializable newbie product with its id, name, price and image path.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class NewbieBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 产品id
    public String name;// 产品名
    public String price;// 产品价格
    public String path;// 产品图片路径
}
