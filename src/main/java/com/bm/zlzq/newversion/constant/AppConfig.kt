/*
 * Holds app-wide settings and fee amounts as companion properties, most of them writable at
 * runtime.
 */
package com.bm.zlzq.newversion.constant

class AppConfig
{
    companion object {

        //租赁合同信息确认完成
        var SURRENDER_OF_TENANFY_COMPLETE = false
        var BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY"
        val BUGLY_LABLE = 52239
        /**
         * Typed Any, so callers must cast it before using it as a String.
         */
        val SHARE_INTENT_TITLE: Any = "https://www.share.example"  //分享app

        // 会员卡 保障金
        var MENBERSHIP_CARD_SECRUITY = 200.0f
        //加盟服务费用
        var FRANCHISE_SERVICE = 90.0f
        //大件运费
        var BIG_PRODUCTS_FREIGHT = 35.0f
        //小件运费
        var SMALL_PRODUCTS_FREIGHT = 15.0f
        // 每个月的天数
        var NUMBER_OF_DAYS_PER_MONTY = 31

    }

}
