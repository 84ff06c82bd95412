// Stand-in for com.baidu.mapapi.search.poi.PoiNearbySearchOption (Baidu map SDK): a nearby search: centre, radius in
// metres, keyword, page number (from 0) and page size, order.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    LatLng mLocation;
    int mRadius = Integer.MAX_VALUE, mPageNum = 0, mPageCapacity = 10;
    String mKeyword;
    PoiSortType mSortType = PoiSortType.comprehensive;

    public PoiNearbySearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        mRadius = radius;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        mSortType = sortType;
        return this;
    }
}
