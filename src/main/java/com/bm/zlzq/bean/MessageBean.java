/*
 * Serializable group of message Content entries sharing one creation time.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Content> contentList;
    public String createTime;


}
