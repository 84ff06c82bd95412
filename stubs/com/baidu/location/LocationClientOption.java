// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK): the request settings. Only two have an
// effect here: setIsNeedAddress (province/city/district in the fix) and setScanSpan (>= 1000 ms repeats the fix);
// the fix always comes from the location setting, so mode, coordinate type, GPS and the rest change nothing.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    boolean mNeedAddress;
    int mScanSpan;

    public void setIsNeedAddress(boolean need) {
        mNeedAddress = need;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }
}
