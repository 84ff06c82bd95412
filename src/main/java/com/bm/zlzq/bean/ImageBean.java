/*
 * Serializable image and banner entry with its size, paths, flash-sale times and products.
 * toString doubles as an image URL builder when path is set.
 */
package com.bm.zlzq.bean;

import android.text.TextUtils;

import com.bm.zlzq.Urls;

import java.io.Serializable;
import java.util.List;

public class ImageBean implements Serializable {

    private static final long serialVersionUID = 1L;


    public String id;
    public String height;
    public String width;
    public String path;// 图片
    public String image;// 图片
    public String type;// 跳转
    public String isbanner;// 1代表banner图（只有轮播图）
    public String title;
    public String price;
    public String type_id;// 特惠类型id，跳转用
    public String seckill_starttime;// 秒杀开始时间
    public String now;// 1则是正在秒杀中
    public String seckill_endtime;// 秒杀结束时间
    public String sort;// 频道
    public String productType;// 1则为秒杀
    public String content;
    public String description;
    public List<ProductListBean> product;
    public long startTime;
    public long nowTime;
    public long endTime;
    public String resource;


    @Override
    public String toString() {
        if (!TextUtils.isEmpty(path)) {
            StringBuilder url = new StringBuilder(path);
            if (!url.toString().startsWith("http://")) {
                url.insert(0, Urls.INSTANCE.getPHOTO());
            }
            return url.toString();
        }
        return "ImageBean{" +
                "id='" + id + '\'' +
                ", height='" + height + '\'' +
                ", width='" + width + '\'' +
                ", path='" + path + '\'' +
                ", image='" + image + '\'' +
                ", type='" + type + '\'' +
                ", isbanner='" + isbanner + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", type_id='" + type_id + '\'' +
                ", seckill_starttime='" + seckill_starttime + '\'' +
                ", now='" + now + '\'' +
                ", seckill_endtime='" + seckill_endtime + '\'' +
                ", sort='" + sort + '\'' +
                ", productType='" + productType + '\'' +
                ", content='" + content + '\'' +
                ", description='" + description + '\'' +
                ", product=" + product +
                ", startTime=" + startTime +
                ", nowTime=" + nowTime +
                ", endTime=" + endTime +
                ", resource=" + resource +
                '}';
    }
}
