// Stand-in for cn.sharesdk.framework.PlatformDb (ShareSDK share and sign-in service): the signed-in account on one
// platform, made from the platform name and this device's key, so each device has its own user per platform.
package cn.sharesdk.framework;

import java.security.MessageDigest;
import java.util.UUID;

public class PlatformDb {
    private final String mUserId, mUserName, mGender;
    /**
     * Kept only in memory, so a sign-in is lost when the process ends; the real PlatformDb stores
     * it on the device.
     */
    String mToken;

    PlatformDb(String platform, String deviceKey) {
        String hex;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((platform + ":" + deviceKey).getBytes("UTF-8")))
                sb.append(String.format("%02x", b));
            hex = sb.toString();
        } catch (Exception e) {
            hex = UUID.randomUUID().toString().replace("-", "");
        }
        mUserId = hex.substring(0, 28);
        mUserName = platform + "用户" + hex.substring(28, 32);
        mGender = Character.digit(hex.charAt(32), 16) % 2 == 0 ? "m" : "f";
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    /** No picture: there is no platform server to hold one. */
    public String getUserIcon() {
        return "";
    }

    /** "m" or "f". */
    public String getUserGender() {
        return mGender;
    }

    /** The token of the last authorize(), or null before it. */
    public String getToken() {
        return mToken;
    }
}
