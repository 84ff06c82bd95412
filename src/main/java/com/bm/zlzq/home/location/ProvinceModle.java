/*
 * Holds one city entry for the picker list, with its names, selection flag and child areas.
 */
package com.bm.zlzq.home.location;

import com.bm.zlzq.used.used.bean.BaseModle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvinceModle extends BaseModle implements Serializable {

    public String cityName;
    public String cityPinyin;
    public String firstPinYin;
    public boolean isCheck;
    public List<ProvinceEntity.AreaList> areaLists = new ArrayList<>();

    public String getFirstPinYin(){

        // Caches the first letter, so "beijing" gives "b".
        firstPinYin = cityPinyin.substring(0,1);

        return firstPinYin;
    }

}
