/*
 * Selectable notice entry with the user's score fields.
 */
package com.bm.zlzq.used.used.bean;

public class UsedNoticeBean extends BaseModle {

	public String nickname;
	public String shm_notice;
	public String useable;// 可用积分
	public String sesame;// 芝麻分
	public String id;
	public String head;
}
