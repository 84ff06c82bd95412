// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK platform: 微信朋友圈); behaviour is in Platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
