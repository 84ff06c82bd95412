/*
 * Serializable top-level category that carries a name, a main field and a list of ClassSmallBean
 * subcategories.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类一级实体
 */
public class ClassBigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String main;
    public List<ClassSmallBean> type;

    /**
     * A subcategory pairs its own id, name and image with the id and name of the goods category it
     * points to.
     */
    public class ClassSmallBean {
        public String id;
        public String name;
        public String image;
        /**
         * 商品类别id
         */
        public String typeid;
        /**
         * 商品类别名
         */
        public String typename;
    }
}
