/*
 * Holds one resolved place: province, city, district and area names, plus longitude and latitude
 * as strings. It is handed to ILocation.location.
 */
package com.bm.zlzq.newversion.bean;

public class LocationBean {

    public String province;
    public String city;
    public String district;
    public String area;
    public String longitude;
    public String latitude;

    /**
     * All six parameters are strings, so swapping longitude and latitude still compiles.
     */
    public LocationBean(String province, String city, String district, String area, String longitude, String latitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.area = area;
        this.longitude = longitude;
        this.latitude = latitude;
    }

}
