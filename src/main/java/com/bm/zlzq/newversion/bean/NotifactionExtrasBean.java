/*
 * Extras of a notification. The commodity field is a String, so the nested object shown in the
 * sample is held as unparsed text.
 */
package com.bm.zlzq.newversion.bean;

public class NotifactionExtrasBean {

    /**
     * id : 45
     * type : 2
     * commodity : {"type":"2","id":"230","typeName":"1","content":"10001"}
     */

    public String content;
    public String id;
    public String type;
    public String commodity;
    public String typeName;
}
