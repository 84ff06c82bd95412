// Stand-in for com.baidu.mapapi.search.poi.PoiIndoorResult (Baidu map SDK): an indoor-search result (no indoor
// search is made here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
