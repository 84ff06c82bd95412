/*
 * Loads the province list (city.json) and the hot-city list (hot_city.json) from assets, and
 * parses each with Gson at most once into static fields. Callers get lists cached in the
 * singleton. getInstance must run before any parsing, because getJson reads assets through the
 * context it stores.
 */
package com.bm.zlzq.home.location;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocationUtil {


    private static LocationUtil instance;
    private static Context mContext;
    private List<ProvinceEntity.City> listProvince = new ArrayList<>();
    private static ProvinceEntity mProvince;

    private static HotCityEntity mHotCity;


    private List<HotCityEntity.Hot> hot = new ArrayList<>();

    private LocationUtil() {
        instance = this;
    }

    /**
     * The first caller's context is kept for the process; contexts passed in later calls are
     * ignored.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil();
            mContext = context;
        }
        return instance;
    }


    /**
     * 读取 asset目录下文件。
     *
     * @return content
     */
    public static String getJson(String fileName) {

        // Lines are joined with no separator, which JSON tolerates. On an IOException the text
        // read so far is returned, possibly empty.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(mContext.getAssets().open(fileName), "UTF-8");
            BufferedReader bf = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

            bf.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private static void parseProvinceJson(int flag, String fileName) {

        // Flag 0 parses the province file and any other value parses the hot-city file. Each
        // static result is parsed only while it is still null.
        switch (flag) {

            case 0:
                if (mProvince == null) {
                    String jsonData_city = getJson(fileName);

                    Gson gson = new Gson();
                    mProvince = gson.fromJson(jsonData_city, new TypeToken<ProvinceEntity>() {
                    }.getType());
                }
                break;


            default:
                if (mHotCity == null) {
                    String jsonData_city = getJson(fileName);

                    Gson gson = new Gson();
                    mHotCity = gson.fromJson(jsonData_city, new TypeToken<HotCityEntity>() {
                    }.getType());

                }
                break;


        }

    }

    public List<HotCityEntity.Hot> getHotCity() {
        // The returned list is the singleton's own, so every caller shares it. It is filled from
        // the parsed file only while it is empty.
        if (hot != null && hot.size() > 0) {
            return hot;
        } else {
            parseProvinceJson(1, "hot_city.json");
            hot.addAll(mHotCity.data.list);
            return hot;
        }
    }


    public List<ProvinceEntity.City> getListProvince() {
        if (listProvince != null && listProvince.size() > 0) {
            return listProvince;
        } else {
            parseProvinceJson(0, "city.json");
            listProvince.addAll(mProvince.data.list);
            return listProvince;
        }
    }

}
