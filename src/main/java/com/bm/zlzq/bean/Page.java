/*
 * Serializable paging state holding the total item count, current page and total page count.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class Page implements Serializable {
    private static final long serialVersionUID = 1L;

    public int totalNum;
    public int currentPage;
    public int totalPage;
}
