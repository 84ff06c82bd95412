// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK): nothing to set up for the local POI search.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty body; the real initialize sets up the Baidu map SDK before its map and search classes
     * can be used.
     */
    public static void initialize(Context context) {
    }
}
