/*
 * Serializable wrapper around the province list, the root of the province, city and area tree.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

public class ItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public List<ProvinceBean> list;
}
