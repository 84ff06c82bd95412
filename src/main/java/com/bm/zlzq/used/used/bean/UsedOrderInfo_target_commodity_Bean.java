/*
 * Serializable summary of an order's target goods, with a fixed version number.
 */
package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class UsedOrderInfo_target_commodity_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String commodity_type;
	public String new_price;
	public String imgThu;
	public String city;
	public String old_price;
	public String head;
	public String mobile;
	public String create_time;
	public String id;
	public String nickname;
	public String expenses;// 邮费
}
