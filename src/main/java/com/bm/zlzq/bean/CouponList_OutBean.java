/*
 * Serializable holder that splits coupons into four lists: available, not yet started, expired,
 * and those that can be used.
 */
package com.bm.zlzq.bean;

import java.io.Serializable;
import java.util.List;

public class CouponList_OutBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public List<CouponListBean> availableList;
	public List<CouponListBean> notStartList;
	public List<CouponListBean> expiredList;
	public List<CouponListBean> canList;
}
