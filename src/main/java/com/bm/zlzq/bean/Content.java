/*
 * Serializable message entry with its content text, a type, an id and an extra parameter string;
 * MessageBean keeps a list of these.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class Content implements Serializable {
    private static final long serialVersionUID = 1L;

    public String content;
    public String type;
    public String id;
    public String extrasparam;
}
