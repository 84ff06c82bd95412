/*
 * Serializable city with id and name, holding its list of AreaBean areas; it sits in
 * ProvinceBean's city list.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	public List<AreaBean> areaList;
}
