package com.bm.zlzq.newversion.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

/**
 * Brand entry; image is a relative path that must be joined to a host before loading, and bigimage
 * may be empty.
 */
public class BrandBean extends BaseModle {

    /**
     * id : 7
     * title : 堡龙
     * type : 1
     * image : Public/Uploads/newImages/7.jpg
     * bigimage :
     * content : 第一代堡龙玩具汽车于1997年的生产,经过多年的努力,市场得到了不断的开拓!
     * sort : 1
     * status : 1
     */

    public int id;
    public String title;
    public int type;
    public String image;
    public String bigimage;
    public String content;
    public int sort;
    public int status;
    public String article;
}
