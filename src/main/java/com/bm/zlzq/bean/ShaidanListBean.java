/*
 * Serializable record of one shared post: its text, author's id, nickname and head, and attached
 * images.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 说明： 晒单
 */

public class ShaidanListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
    public String id;
    public String nickname;
    public String usersId;
    public String head;
    public List<ImageBean> comList;
}
