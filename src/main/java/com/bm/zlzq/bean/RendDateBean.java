/*
 * Serializable rental-period option holding its id and name.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class RendDateBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 租期id
    public String name;// 租期名字
}
