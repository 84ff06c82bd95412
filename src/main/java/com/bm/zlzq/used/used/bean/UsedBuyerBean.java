/*
 * Serializable address record with province, city and area ids held as strings.
 */
package com.bm.zlzq.used.used.bean;

import java.io.Serializable;

public class UsedBuyerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String address;
    public String areasId;
    public String citysId;
    public String consignee;
    public String create_time;
    public String mobile;
    public String provincesId;
    public String street;
}
