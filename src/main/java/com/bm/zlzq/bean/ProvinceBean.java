/*
 * Serializable province with id and name holding its cities, the middle level between ItemBean and
 * CityBean.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable {  
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	public List<CityBean> cityList;
}
