/*
 * A plain category record with no child list and no selection state.
 */
package com.bm.zlzq.used.used.bean;

public class GoodsType {
	
	public String described;
	public String id;
	public String image;
	public String name;
	public String parentid;

}
