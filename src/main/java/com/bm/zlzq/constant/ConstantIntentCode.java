package com.bm.zlzq.constant;

/**
 * Intent CODE 常量
 */

public final class ConstantIntentCode {
	/**
	 * Request code used with startActivityForResult for city selection.
	 */
	public static final int HOME_CITY_CODE = 1;

}
