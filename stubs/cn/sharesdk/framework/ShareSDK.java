// Stand-in for cn.sharesdk.framework.ShareSDK (share and sign-in service): one Platform object per platform name, a
// per-device key (kept in prefs once initSDK has a context) from which each platform's user is made, and a record of
// the last content shared to each platform (test hook: lastShare(name)).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context sContext;
    private static String sDeviceKey;
    private static final Map<String, Platform> sPlatforms = new HashMap<>();
    private static final Map<String, Platform.ShareParams> sShares = new HashMap<>();

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = sPlatforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) p = new Wechat();
            else if (WechatMoments.NAME.equals(name)) p = new WechatMoments();
            else if (QQ.NAME.equals(name)) p = new QQ();
            else if (SinaWeibo.NAME.equals(name)) p = new SinaWeibo();
            else return null;
            sPlatforms.put(name, p);
        }
        return p;
    }

    /** Test hook: the content last shared to the platform, or null. */
    public static synchronized Platform.ShareParams lastShare(String name) {
        return sShares.get(name);
    }

    static synchronized void recordShare(String name, Platform.ShareParams params) {
        sShares.put(name, params);
    }

    static synchronized String deviceKey() {
        if (sDeviceKey == null) {
            SharedPreferences prefs = sContext == null ? null : sContext.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
            sDeviceKey = prefs == null ? null : prefs.getString("device_key", null);
            if (sDeviceKey == null) {
                sDeviceKey = UUID.randomUUID().toString();
                if (prefs != null) prefs.edit().putString("device_key", sDeviceKey).apply();
            }
        }
        return sDeviceKey;
    }
}
