/*
 * Serializable evaluation entry for an order.
 */
package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class EvaluateBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public String create_time;
	public String head;
	public String id;
	/**
	 * Images are held in one string rather than a list.
	 */
	public String images;
	public String message;
	public String nickname;
	public String order_id;
	public String type;
}
