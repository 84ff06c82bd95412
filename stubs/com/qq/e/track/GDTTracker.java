// Stand-in for com.qq.e.track.GDTTracker (ad conversion tracking): there is no ad network here, so events are only
// logged.
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public class GDTTracker {
    public static void logEvent(Context context, String conversionType) {
        Log.d("GDTTracker", "event " + conversionType);
    }
}
