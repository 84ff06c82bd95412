package com.bm.zlzq.used.used.bean;

public class UsedOrderEntity extends BaseModle {

	public String buyer_id;
	public String msg;
	public String price;
	public String user_id;
	/**
	 * Type 3 appears only here, not in UsedOrderBean's list.
	 */
	public String type;// 订单类型 1:无所谓回收交易 2:参与估价 3:调价
	public String target_id;// 职位id
	public String status;// 订单状态 1:待发货；2:待收货；3:进行中；4:已估价； 5；交货待买方收货；6：已退货；7：订单完成
	public String id;// 订单id
	public String ordernum;//订单号
	public String create_time;// 订单添加时间
	public String address;// 寄件地址
}
