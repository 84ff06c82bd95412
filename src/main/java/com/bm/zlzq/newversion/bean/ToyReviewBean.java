/*
 * A review item holds a title, image and video paths, body text and creation time as text. The
 * type and objectid fields serve the jump marking described below.
 */
package com.bm.zlzq.newversion.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

public class ToyReviewBean extends BaseModle {

    /**
     * id : 2
     * title : 一段和谐的视频中国人民共和国中央委员会机构成员单并菲德斯去到分理
     * content : 树打吧订为瓦金基领达法代说发们事面非通给丽文平着而送地造真户是才法道经，决织件接同。
     * create_time : 2018-04-18 16:18:15
     */

    public int id;
    public String title;
    public String image;
    public String video;
    public String content;
    public String create_time;
    /*
    * 来自于视频商城，会增加一个用于标记跳转的 字段
    * */
    public String type;
    public int objectid;
}
