/*
 * String keys for Intent extras and Bundle arguments, grouped by screen. Sender and receiver must
 * use the same constant. Only the string value matters, so two constants with equal values would
 * overwrite each other in one Intent.
 */
package com.bm.zlzq.newversion.constant;

public final class IntentKey {
    public final static String PHOME_NUM = "phone";

    public final static String MONEY = "money";

    /**
     * 文章全部分类类型
     */
    public final static String BIG_TYPE = "big_type"; // 标签类型

    /**
     * 标识
     */
    // 登录
    public final static String LOGIN_TYPE = "login_type";
    public final static String ID = "id";
    /**
     * The value is secret_key, and code that reads the extra by literal must use that exact
     * string.
     */
    public final static String SECRET_ID = "secret_key";
    public final static String COUPON_IMAGE = "coupon_image";

    // 发布视频页面
    public final static String VIDEO_PATH = "video_path"; // 视频路径

    public final static String ENTER_INTO = "enter_into";

    /**
     * 用户信息
     */
    public final static String WEB_ID = "web_id";
    public final static String STATUS = "status";
    public final static String VOTE_COUNT = "vote_count";

    public static final String USER_INFO = "user_info";
    public static final String ACCOUNT = "account";
    public static final String SEARCH_KEY = "search";
    public static final String FILTER_ID = "filter_id";
    public final static String LIST = "list";

    // 视频发布列表类型
    public final static String INTRODUCTION_TYPE = "introduction_type";

    /**
     * This key differs from ENTRANCE_TYPE and ENTER_TYPE, so all three page markers can travel
     * together in one Intent.
     */
    public final static String ACCESS_TYPE = "access"; // 页面标识
    public final static String USED_PUBLISH_POI_SEARCH_KEY = "poi_address";

    public static final String ORDER_DETAILS = "order_details";
    public static final String MARGIN = "margin";
    public static final String LEASE = "lease";
    public static final String RENT = "rent";
    public static final String BUY = "buy";
    public static final String WEBVIEW_DATA = "single_type";
    public static final String Goods_ID = "goods_id";
    public static final String ORDER_TYPE = "order_type"; // 是否是总订单
    /**
     * The value orderNum is camel case, unlike the snake_case keys around it, and lookups must
     * match it exactly.
     */
    public static final String ORDER_NUM = "orderNum";
    public final static String ENTRANCE_TYPE = "entrance_type"; // 每个fragment 独有的页面标识
    public final static String PAY_TYPE = "pay_type"; // 支付类型
    public final static String COMPANY = "company"; // 快递公司
    public static final String REWARD = "reward"; // 积分
    public static final String REWARD_REDUCE = "reward_reduce"; // 积分
    public static final String RENEWAL = "renewal"; // 续租
    public static final String RANKING = "ranking"; // 排行
    public static final String ENTER_TYPE = "enter_type"; // 返回上一页

    /**
     * VIP 活动购物车需要的内容
     */
    public static final String SHOP_CAR_VIP_BEAN = "shop_car_vip_bean";
    public static final String THIRD_BEAN = "third_bean"; // 第三方登陆信息
    /**
     * The three VIP choice list keys differ only in their middle word, so each list travels under
     * its own key in the same Intent.
     */
    public static final String VIP_CHOICE_RENT_LIST = "vip_choice_rent_list";
    public static final String VIP_CHOICE_VIP_LIST = "vip_choice_vip_list";
    public static final String VIP_CHOICE_BUY_LIST = "vip_choice_buy_list";
    /**
     * This is a generic key; putting two objects under it in one Intent keeps only the last one.
     */
    public static final String BEAN = "bean";
}
