/*
 * Serializable id and name pair for one area, the innermost level under CityBean.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;

public class AreaBean implements Serializable {  
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
}
