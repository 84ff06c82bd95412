/*
 * Serializable detail record for one goods item and its owner, with every value stored as a
 * string.
 */
package com.bm.zlzq.used.used.bean;

import com.bm.zlzq.bean.UsersBean;

import java.io.Serializable;
import java.util.List;

public class DetailGoodsBean implements Serializable{

	/**
	 * The fixed version number keeps earlier serialized forms readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public String brand;
	public String buy_time;
	public String buyer_id;
	public String city;
	public String commodity_type;
	public String count;
	public String create_time;
	public String deliver_address;//发货详细地址
	public String describe;
	public String detail_image;
	public String exchange_id;
	public String exchange_type;
	public String expenses;
	public String follow;
	public String head;
	public String id;
	public String image;
	/**
	 * Only a longitude field exists here, with no latitude.
	 */
	public String lng;
	public String new_price;
	public String nickname;
	public String old_price;
	public String ordernum;
	public String pay_mode;
	public String quality;
	public String receiving_address;//发货地
	public String score;
	public String sesame;
	public String status;
	public String title;
	public String transaction_type;
	public String useable;
	public String user_id;
	public String userFocus;
	/**
	 * This list has no initializer, so it stays null until it is set.
	 */
	public List<UsersBean> used_users;//参与估价人员
	
}
