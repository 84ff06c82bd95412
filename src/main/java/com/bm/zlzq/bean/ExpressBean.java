/*
 * Serializable wrapper around a single list of ExpressListBean entries.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ExpressListBean> list;
}
