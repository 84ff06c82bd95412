/*
 * Keys for SharedPreferences entries: goods footprint history, the stored version code, a saved
 * draft of a used-goods post, the invite-money value and the pay result.
 */
package com.bm.zlzq.newversion.constant;

public final class SharedPreferenceKey {

   public static final String GOODS_FOOTPRINT_HISTORY = "goods_footprint_history";
   public static final String GOODS_FOOTPRINT_HISTORY_CONTENT = "goods_footprint_history_content";
   public static final String VERSION_CODE = "version_code"; // 版本号

   public static final String PUBLISH_FILL_DATA = "publish_fill_data"; // 发布二手页面信息

   public static final String INVITE_MONEY_KEY = "invite_money"; // 邀请赚钱key

   public final static String PAY_RESULT = "pay_result"; // 支付类型
}
