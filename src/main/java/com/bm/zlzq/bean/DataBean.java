/*
 * Serializable response wrapper holding a status, a message and an ItemBean payload.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class DataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
    public String msg;
    public ItemBean data;
}
