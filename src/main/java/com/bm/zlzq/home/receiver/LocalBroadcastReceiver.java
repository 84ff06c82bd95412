/*
 * Receives broadcast intents and does nothing with them, because onReceive has an empty body.
 */
package com.bm.zlzq.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
