// Stand-in for cn.sharesdk.wechat.friends.Wechat (ShareSDK platform: 微信好友); behaviour is in Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
