// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu map POI service): a nearby search over a small local list
// of places laid out around the location setting (see com.baidu.location.BDLocation): those whose name, kind or
// street holds the keyword and that lie within the radius, in list order or nearest first, one page at a time; the
// result reaches the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** name, kinds, street, metres east and north of the setting's point. */
    private static final String[][] PLACES = {
            {"阳光花园", "小区 住宅 房子", "海德一道88号", "300", "200"},
            {"海景公寓", "公寓 住宅 房子", "滨海大道1号", "-800", "500"},
            {"翠竹苑", "小区 住宅 房子", "翠竹路16号", "1500", "-900"},
            {"桃源新村", "小区 住宅 房子", "桃源路3号", "-4200", "2100"},
            {"中心购物广场", "商场 购物", "文心五路33号", "600", "-300"},
            {"万家超市", "超市 购物", "南海大道2048号", "400", "900"},
            {"第一人民医院", "医院", "桃园路89号", "-1200", "-1500"},
            {"实验小学", "学校", "南光路5号", "900", "1100"},
            {"星河幼儿园", "幼儿园 学校", "星海路12号", "-2500", "-400"},
            {"地铁站A口", "地铁 交通", "深南大道9018号", "100", "-100"},
            {"欢乐玩具城", "玩具 商店 购物", "科技中一路20号", "2000", "700"},
            {"儿童公园", "公园 游乐", "北环大道6号", "-300", "2500"},
            {"市图书馆", "图书馆", "福中一路2001号", "7000", "3000"},
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** Starts the search; false when it cannot (no centre, or destroyed). */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (mDestroyed || option.mLocation == null) return false;
        final PoiResult result = search(option);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) mListener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike Baidu's PoiSearch, which sends the query to Baidu's online POI service, this stub
     * never goes to the network: every result comes from the fixed PLACES table, placed around the
     * point of the location setting.
     */
    static PoiResult search(PoiNearbySearchOption o) {
        BDLocation base = BDLocation.fromSetting(true);
        double metresPerLng = 111320 * Math.cos(Math.toRadians(base.getLatitude()));
        String kw = o.mKeyword == null ? "" : o.mKeyword.trim();
        final List<PoiInfo> hits = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            String[] p = PLACES[i];
            if (!(p[0] + " " + p[1] + " " + p[2]).contains(kw)) continue;
            PoiInfo poi = new PoiInfo();
            poi.uid = "local" + i;
            poi.name = p[0];
            poi.city = base.getCity();
            poi.address = base.getDistrict() + p[2];
            poi.location = new LatLng(base.getLatitude() + Double.parseDouble(p[4]) / 110540,
                    base.getLongitude() + Double.parseDouble(p[3]) / metresPerLng);
            double dx = (poi.location.longitude - o.mLocation.longitude) * metresPerLng;
            double dy = (poi.location.latitude - o.mLocation.latitude) * 110540;
            double d = Math.sqrt(dx * dx + dy * dy);
            if (d > o.mRadius) continue;
            hits.add(poi);
            distances.add(d);
        }
        if (o.mSortType == PoiSortType.distance_from_near_to_far) {
            final List<PoiInfo> unsorted = new ArrayList<>(hits);
            Collections.sort(hits, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distances.get(unsorted.indexOf(a)), distances.get(unsorted.indexOf(b)));
                }
            });
        }
        int size = Math.max(1, o.mPageCapacity), page = Math.max(0, o.mPageNum) + 1;
        int from = Math.min(hits.size(), (page - 1) * size), to = Math.min(hits.size(), page * size);
        return new PoiResult(new ArrayList<>(hits.subList(from, to)), hits.size(), (hits.size() + size - 1) / size);
    }
}
