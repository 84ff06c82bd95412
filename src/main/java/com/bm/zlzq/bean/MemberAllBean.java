/*
 * Product category with its id, names and description, holding the MemberBean products listed
 * under it.
 */
package com.bm.zlzq.bean;

import java.util.List;

public class MemberAllBean {

    public String typeid;
    public String typename;
    public String type_content;
    public String english_name;
    public List<MemberBean> product;

    /**
     * Lists the category fields and, through product's own toString, each product in it.
     */
    @Override
    public String toString() {
        return "MemberAllBean{" +
                "typeid='" + typeid + '\'' +
                ", typename='" + typename + '\'' +
                ", type_content='" + type_content + '\'' +
                ", english_name='" + english_name + '\'' +
                ", product=" + product +
                '}';
    }
}
