// Stand-in for com.baidu.location.LocationClient (Baidu location SDK): after start(), and on each requestLocation(),
// the registered listeners get the fix from the location setting (see BDLocation) on the main thread, repeated every
// scan span when the option asks for it, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            BDLocation location = BDLocation.fromSetting(mOption.mNeedAddress);
            for (BDLocationListener l : new ArrayList<>(mListeners)) l.onReceiveLocation(location);
            if (mStarted && mOption.mScanSpan >= 1000) mHandler.postDelayed(this, mOption.mScanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        mHandler.post(mFix);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }

    /** Asks for a fix now; 0 when started, 1 when the client is not started. */
    public int requestLocation() {
        // Only the started state is checked; the real client also returns its own codes when no
        // listener is registered or requests come too close together.
        if (!mStarted) return 1;
        mHandler.removeCallbacks(mFix);
        mHandler.post(mFix);
        return 0;
    }
}
