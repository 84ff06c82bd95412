/*
 * Serializable seller name and phone record.
 */
package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class UsedSellerBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String nickname;//卖家姓名
    public String mobile;//卖家电话
}
