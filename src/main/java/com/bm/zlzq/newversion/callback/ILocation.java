/*
 * Receives a LocationBean once a position has been determined.
 */
package com.bm.zlzq.newversion.callback;

import com.bm.zlzq.newversion.bean.LocationBean;

public interface ILocation {
    /**
     * 高德地图获取位置
     * @param bean
     */
    void location(LocationBean bean);
}
