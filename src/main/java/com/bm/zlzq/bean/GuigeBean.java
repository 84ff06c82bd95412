/*
 * Serializable product spec holding its name, a long-term price, a short-term price, a deposit and
 * a stock count.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class GuigeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;// 规格名
    public String price_one;// 价格长
    public String price_two;// 价格短
    public String quality;// 质押金
    public String stock;// 库存
}
