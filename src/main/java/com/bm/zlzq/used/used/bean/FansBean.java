/*
 * Serializable user entry with credit and follow fields.
 */
package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class FansBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String head;
    public String id;
    public String nickname;
    public String score;// 信用积分
    public String follow;// 是否关注，1：已关注 0：取消关注
    public String sesame;// 芝麻分
    public String useable;//可用积分
    public String isreal;
    /**
     * This defaults to true, while every other field starts as null.
     */
    public boolean clickAble = true;
}
