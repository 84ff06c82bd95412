/*
 * Turns province, city and district ids into display names, using a tree parsed once from
 * assets/city.json. getInstance creates the single instance, and its constructor loads the whole
 * file into mProvinces. Every lookup after that walks this in-memory list. city first finds the
 * province, and getAreaName first finds the city, so a district id only matches under the province
 * and city given with it. An id that is not found gives an empty string, never null, and
 * getCityNameById joins the three names.
 */
package com.bm.zlzq.utils;

import android.content.Context;

import com.bm.zlzq.bean.AreaBean;
import com.bm.zlzq.bean.CityBean;
import com.bm.zlzq.bean.ProvinceBean;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区 id 转名称，数据来自 assets/city.json（{data:{list:[省{id,name,cityList:[市{id,name,areaList:[区]}]}]}}）
 */
public class AddressUtil {
    private static AddressUtil instance;
    /**
     * Starts as an empty list, so if parsing throws before the assignment, every lookup finds
     * nothing and returns "".
     */
    private List<ProvinceBean> mProvinces = new ArrayList<>();

    private AddressUtil(Context context) {
        try {
            // The reader decodes as UTF-8 because the names in the file are Chinese text.
            InputStreamReader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8");
            // Only the array under data.list is handed to Gson. The outer wrapper objects are
            // walked by hand with JsonParser.
            mProvinces = new Gson().fromJson(new JsonParser().parse(reader).getAsJsonObject()
                    .getAsJsonObject("data").get("list"), new TypeToken<List<ProvinceBean>>() {
            }.getType());
            reader.close();
        } catch (Exception e) {
            // Failure is only logged, so a missing or malformed file leaves the instance usable
            // but always returning empty names.
            LogManager.LogShow("AddressUtil", "city.json 读取失败: " + e, 112);
        }
    }

    /**
     * synchronized keeps two threads from parsing the file twice on first use.
     */
    public static synchronized AddressUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so the singleton does not hold on
            // to an activity.
            instance = new AddressUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Linear search by exact string id. It returns null when there is no match, and the public
     * getters turn that into "".
     */
    private ProvinceBean province(String provinceId) {
        for (ProvinceBean p : mProvinces) {
            if (p.id.equals(provinceId)) return p;
        }
        return null;
    }

    /**
     * It goes through the province, so the same city id under a different province does not match.
     */
    private CityBean city(String provinceId, String cityId) {
        ProvinceBean p = province(provinceId);
        if (p != null && p.cityList != null) {
            for (CityBean c : p.cityList) {
                if (c.id.equals(cityId)) return c;
            }
        }
        return null;
    }

    public String getProvinceName(String provinceId) {
        ProvinceBean p = province(provinceId);
        return p == null ? "" : p.name;
    }

    public String getCityName(String provinceId, String cityId) {
        CityBean c = city(provinceId, cityId);
        return c == null ? "" : c.name;
    }

    /**
     * It returns "" when the province, the city or the district is unknown, or when the city has
     * no areaList.
     */
    public String getAreaName(String provinceId, String cityId, String areaId) {
        CityBean c = city(provinceId, cityId);
        if (c != null && c.areaList != null) {
            for (AreaBean a : c.areaList) {
                if (a.id.equals(areaId)) return a.name;
            }
        }
        return "";
    }

    /**
     * 省市区名称连在一起，withSeparator 为 true 时用 "/" 隔开
     */
    public String getCityNameById(String provinceId, String cityId, String areaId, boolean withSeparator) {
        // Every part is always joined, even when empty. For example, a known province "A" with an
        // unknown city and district gives "A//" with separators, or "A" without.
        String separator = withSeparator ? "/" : "";
        return getProvinceName(provinceId) + separator + getCityName(provinceId, cityId) + separator
                + getAreaName(provinceId, cityId, areaId);
    }
}
