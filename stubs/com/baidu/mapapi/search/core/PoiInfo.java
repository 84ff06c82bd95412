// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu map SDK): one place found by a POI search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String city;
    public LatLng location;

    @Override
    public String toString() {
        return name + " (" + address + ")";
    }
}
