/*
 * Selectable withdrawal record with the amount held as a string.
 */
package com.bm.zlzq.used.used.bean;

public class WithdrawalBean extends BaseModle {

	public String bankname;
	public String id;
	public String dispose_time;
	public String money;
	public String name;
	public String create_time;
	public String user_id;
	public String bankno;
	public String paymode;
	public String status;
	public String phone;
}
