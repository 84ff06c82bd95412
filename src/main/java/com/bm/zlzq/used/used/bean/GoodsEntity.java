/*
 * Mutable goods record that holds both server strings and local media. Images are held as
 * ImageFolderBean entries, videos as File objects, and categories as child category entries. Every
 * element type is Serializable, so the whole object can be serialized. Five lists start empty,
 * while imgThuList and imgs stay null until they are assigned.
 */
package com.bm.zlzq.used.used.bean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class GoodsEntity implements Serializable {
    public String id;
    public String image;// 预览图
    /**
     * Both image lists start empty, so callers can add to them without a null check.
     */
    public ArrayList<ImageFolderBean> homeList = new ArrayList<>();
    public ArrayList<ImageFolderBean> bannerList = new ArrayList<>();
    /**
     * Local video files are held as File objects rather than paths.
     */
    public ArrayList<File> videoList = new ArrayList<>();
    public String buy_time;
    public String head;
    public String lat;// 纬度
    public String lng;// 经度
    public String detail_image;
    public String city;
    public String brand;
    public String old_price;
    public String new_price;
    public String address;//发货地址
    public String pay_mode;//发货方式
    public String quality;
    public String expenses;
    public String status;
    public String ordernum;
    public String sesame;
    public String exchange_id;
    public String exchange_type;
    public String transaction_type;
    public String msg;
    public String cityline;// 包邮地域
    public String commodity_type;
    public String describe;
    public String nickname;
    public String onLine;
    public String title;// 标题
    public String user_id;
    public String buyer_id;
    public String score;
    public String count;
    public String useable;
    public String follow;
    public String create_time;
    public String video;
    /**
     * Unlike the lists above, this one and imgs have no initializer and start null.
     */
    public ArrayList<String> imgThuList;
    public String passday;
    public String addressId;
    public String firstImage;
    public String deposit;//押金
    public String bond;//我的估价信息定金

    public ArrayList<String> imgs;
    public String imgThu;

    /**
     * Both category lists start empty and hold child category entries.
     */
    public ArrayList<ClassfyAllEntity.LittleEntity> selfTypeList = new ArrayList<>();
    public ArrayList<ClassfyAllEntity.LittleEntity> othersTypeList = new ArrayList<>();
    public String order_id;
}
