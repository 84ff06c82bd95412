/*
 * Serializable product card whose fields, price included, are all plain strings.
 */
package com.hyphenate.easeui.domain;

import java.io.Serializable;

/**
 * 发给客服的商品信息（轨迹消息）
 */
public class OrderEntity implements Serializable {
    public String title;
    public String price;
    public String desc;
    public String img_url;
    public String item_url;
}
