// Stand-in for cn.sharesdk.framework.PlatformActionListener (ShareSDK share and sign-in service): the outcome of a
// platform action (Platform.ACTION_*).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
