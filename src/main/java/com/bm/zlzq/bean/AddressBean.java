package com.bm.zlzq.bean;

import java.io.Serializable;

/**
 * A shipping address record. status "1" marks the default address.
 */
public class AddressBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;// 地址id
    public String consignee;// 收货人
    public String address;// 地址详情
    public String area;// 区域
    public String address1;// 省市
    public String mobile;// 手机号
    public String status;// 1代表默认地址
    public String areasId;// 区id
    public String citysId;// 市id
    public String provincesId;// 省id
    public String street;// 街道
    /**
     * The complete address string, kept separately from the province/city, area and street parts.
     */
    public String addressAll;// 总地址
}
