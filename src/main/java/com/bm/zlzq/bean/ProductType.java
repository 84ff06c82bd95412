/*
 * Serializable product category holding its id and name.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class ProductType implements Serializable{  
	private static final long serialVersionUID = 1L;
	
	public String id;// 分类Id
	public String name; //分类名称
}
