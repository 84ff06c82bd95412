package com.bm.zlzq.newversion.bean;

import com.bm.zlzq.used.used.bean.BaseModle;

/**
 * 发布快递页面的运单信息提交
 */

public class ExpressBean extends BaseModle {

    /**
     * 运单号
     */
    public String orderNumber;
    /**
     * 卖家Id
     */
    public String merchantId;
    /**
     * 公司
     */
    public String company;
    /**
     * 寄件人
     */
    public String consigner;
}
