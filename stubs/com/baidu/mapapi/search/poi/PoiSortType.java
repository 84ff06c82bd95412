// Stand-in for com.baidu.mapapi.search.poi.PoiSortType (Baidu map SDK): the order of nearby-search results.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {comprehensive, distance_from_near_to_far}
