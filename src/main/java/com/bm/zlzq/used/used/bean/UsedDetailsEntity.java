/*
 * Selectable goods detail record; it is Serializable through BaseModle.
 */
package com.bm.zlzq.used.used.bean;

import com.bm.zlzq.bean.UsersBean;

import java.util.ArrayList;
import java.util.List;

public class UsedDetailsEntity  extends BaseModle{

	public String brand;
	public String buy_time;
	public String buyer_id;
	public String city;
	public String commodity_name;
	public String commodity_type;
	public String count;
	public String create_time;
	public String describe;
	public String detail_image;
	public String exchange;
	public String exchange_type;
	public String expenses;
	public String head;
	public String id;
	public String image;
	public String imgThu;
	public String new_price;
	public String nickname;
	public String old_price;
	public String order_id;
	public String quality;
	public String sesame;
	public String status;
	public String title;
	public String transaction_type;
	public String useable;
	public String user_id;
	public String video;
	public String video_thumb;
	public String online;
	public String cityline;// 包邮地域
	/**
	 * This is the only int field, and it defaults to 0.
	 */
	public int location;
	public String follow;
	public String userFocus;
	public String score;
	public String passday;
	public String address;//交易地址
	public String bond;// 押金
	public String lat;
	public String lng;
	
	/**
	 * This list starts empty, unlike the same field in DetailGoodsBean.
	 */
	public List<UsersBean> used_users = new ArrayList<>();//参与估价人员
}
