// Stand-in for cn.sharesdk.framework.Platform (ShareSDK share and sign-in service): share(ShareParams) checks the
// content (something to show; a webpage share needs its url) and reports ACTION_SHARE through the listener, recording
// it for ShareSDK.lastShare; authorize() signs this device's user in (ACTION_AUTHORIZING) and showUser() reports the
// user's data (ACTION_USER_INFOR). Callbacks run on the calling thread.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** The content of one share, under the keys shareType, title, text, titleUrl, url, imageUrl, imagePath. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }
    }

    private final String mName;
    private PlatformActionListener mListener;
    private PlatformDb mDb;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        if (mDb == null) mDb = new PlatformDb(mName, ShareSDK.deviceKey());
        return mDb;
    }

    public boolean isAuthValid() {
        return getDb().mToken != null;
    }

    /**
     * removeCookie is ignored and only the token is cleared; the real ShareSDK can also clear the
     * platform's web sign-in cookies.
     */
    public void removeAccount(boolean removeCookie) {
        getDb().mToken = null;
    }

    public void share(ShareParams params) {
        boolean hasContent = false;
        for (String key : new String[]{"title", "text", "imageUrl", "imagePath"})
            if (params.get(key) != null && !"".equals(params.get(key))) hasContent = true;
        Object url = params.get("url");
        if (!hasContent) fail(ACTION_SHARE, "nothing to share");
        else if (Integer.valueOf(SHARE_WEBPAGE).equals(params.get("shareType")) && (url == null || "".equals(url)))
            fail(ACTION_SHARE, "a webpage share needs its url");
        else {
            ShareSDK.recordShare(mName, params);
            if (mListener != null) mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * Signs in at once with a random token and no sign-in screen; the real ShareSDK opens the
     * platform's app or web page for the user.
     */
    public void authorize() {
        getDb().mToken = UUID.randomUUID().toString().replace("-", "");
        if (mListener != null) mListener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Reports the signed-in user (signing in first if needed); account is ignored: it is always this device's user. */
    public void showUser(String account) {
        if (!isAuthValid()) getDb().mToken = UUID.randomUUID().toString().replace("-", "");
        HashMap<String, Object> user = new HashMap<>();
        user.put("id", getDb().getUserId());
        user.put("nickname", getDb().getUserName());
        user.put("gender", getDb().getUserGender());
        user.put("icon", getDb().getUserIcon());
        if (mListener != null) mListener.onComplete(this, ACTION_USER_INFOR, user);
    }

    private void fail(int action, String message) {
        if (mListener != null) mListener.onError(this, action, new IllegalArgumentException(mName + ": " + message));
    }
}
