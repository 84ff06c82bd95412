// Stand-in for com.baidu.location.BDLocation (Baidu location SDK): one fix. There is no positioning device here: the
// position is the setting "baidu.location" (system property "lat,lng,province,city,district"), by default a point in
// Shenzhen's Nanshan district.
package com.baidu.location;

public class BDLocation {
    public static final String DEFAULT = "22.5409,113.9345,广东省,深圳市,南山区";
    /** Kinds of fix; the setting's fix counts as a network one. */
    public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161, TypeOffLineLocation = 66;

    private final double mLatitude, mLongitude;
    private final String mProvince, mCity, mDistrict;

    private BDLocation(double latitude, double longitude, String province, String city, String district) {
        mLatitude = latitude;
        mLongitude = longitude;
        mProvince = province;
        mCity = city;
        mDistrict = district;
    }

    /** The fix the setting gives; without address (province, city, district null) unless withAddress. */
    public static BDLocation fromSetting(boolean withAddress) {
        String[] f = System.getProperty("baidu.location", DEFAULT).split(",");
        if (f.length < 5) f = DEFAULT.split(",");
        return new BDLocation(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
                withAddress ? f[2].trim() : null, withAddress ? f[3].trim() : null, withAddress ? f[4].trim() : null);
    }

    public int getLocType() {
        // Always the network type; the real BDLocation also reports GPS, offline and failure
        // types.
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
