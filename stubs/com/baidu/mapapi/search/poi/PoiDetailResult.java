// Stand-in for com.baidu.mapapi.search.poi.PoiDetailResult (Baidu map SDK): a place-detail result (no detail
// search is made here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
