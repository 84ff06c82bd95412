/*
 * Serializable holder for one courier company's code and display name.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * 快递公司：编码与名称
 */
public class ExpressListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public String name;
}
