/*
 * Holds a nested province response: a status string and data whose list of City entries each
 * contain AreaList children, which in turn hold Area entries; isCheck marks selection.
 */
package com.bm.zlzq.home.location;

import com.bm.zlzq.used.used.bean.BaseModle;

import java.io.Serializable;
import java.util.List;

public class ProvinceEntity extends BaseModle{

    public String status;
    public Procince data;

    public static class Procince extends BaseModle{
        public List<City> list;
    }

    public static class City extends BaseModle{
        public List<AreaList> cityList;
        public String id;
        public String name;
    }

    public static class AreaList extends BaseModle{
        public String id;
        public String name;
        public List<Area> areaList;
        public boolean isCheck;
    }

    /**
     * Area alone is declared Serializable here.
     */
    public static class Area extends BaseModle implements Serializable{
        public String id;
        public String name;
        public boolean isCheck;
    }
}
