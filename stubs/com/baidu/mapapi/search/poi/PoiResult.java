// Stand-in for com.baidu.mapapi.search.poi.PoiResult (Baidu map SDK): one page of a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> mPois;
    private final int mTotal, mPages;

    PoiResult(List<PoiInfo> pois, int total, int pages) {
        mPois = pois;
        mTotal = total;
        mPages = pages;
        if (total == 0) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<PoiInfo> getAllPoi() {
        return mPois;
    }

    public int getTotalPoiNum() {
        return mTotal;
    }

    public int getTotalPageNum() {
        return mPages;
    }

    @Override
    public String toString() {
        return "PoiResult{" + error + ", total=" + mTotal + ", pages=" + mPages + ", " + mPois + "}";
    }
}
