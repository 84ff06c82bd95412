/*
 * Gson target for hot_city.json: a status string and a data wrapper whose list holds hot-city
 * entries, each an id and a display name kept as strings.
 */
package com.bm.zlzq.home.location;

import java.io.Serializable;
import java.util.List;

public class HotCityEntity implements Serializable {


    /**
     * data : {"list":[{"id":"86","hot_name":"四川省"},{"id":"12","hot_name":"北京市"},{"id":"87","hot_name":"上海市"},{"id":"89","hot_name":"天津市"},{"id":"88","hot_name":"重庆市"},{"id":"1306","hot_name":"杭州市"},{"id":"517","hot_name":"广州市"},{"id":"741","hot_name":"武汉市"},{"id":"1118","hot_name":"西安市"}]}
     * status :
     */

    public HotCity data;
    public String status;
    public static class HotCity implements Serializable{
        public List<Hot> list;
    }
    public static class Hot implements Serializable{
        /**
         * id : 86
         * hot_name : 四川省
         */

        public String id;
        /**
         * The value CityActivity returns and stores when a hot city is picked.
         */
        public String hot_name;
    }
}
