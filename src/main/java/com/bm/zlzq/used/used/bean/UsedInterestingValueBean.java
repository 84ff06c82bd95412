/*
 * Three string values, selectable through BaseModle.
 */
package com.bm.zlzq.used.used.bean;

public class UsedInterestingValueBean extends BaseModle {

	public String negative;// 负面
	public String moderate;// 中等
	public String positive;// 正面
}
