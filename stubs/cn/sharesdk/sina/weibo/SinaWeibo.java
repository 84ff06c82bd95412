// Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK platform: 新浪微博); behaviour is in Platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
