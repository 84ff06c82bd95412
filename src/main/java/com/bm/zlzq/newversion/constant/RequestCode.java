/*
 * Request codes for activity results. The seven values run from 4097 to 4103 and are all distinct,
 * so onActivityResult can tell which screen answered.
 */
package com.bm.zlzq.newversion.constant;

public final class RequestCode {

    public final static int USED_PUBLISH_POI_SEARCH_CODE = 4097; // 筛选地址
    public final static int RESULT_EXPRESS_CODE = 4098; // 扫描快递单号
    public final static int RESULT_TOY_REVIEW_CODE = 4099; // 发布视频
    public final static int RESULT_PUBLISH_VIDEO_CODE = 4100; // 发布资讯
    public final static int PICTURE_CODE = 4101; // 从相册选取
    public final static int TAKE_PICTURE_CODE = 4102; // 拍摄
    public final static int ADD_ADDRESS = 4103; // 添加地址
}
