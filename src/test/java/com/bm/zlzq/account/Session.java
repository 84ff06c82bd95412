package com.bm.zlzq.account;

import com.bm.zlzq.TestServer;
import com.bm.zlzq.constant.UserInfoConstant;

import java.lang.reflect.Field;

/** Test set-up: the server, and UserInfoConstant's prefs bound to this test's application (they are cached statically). */
final class Session {

    private Session() {
    }

    /** Starts the server; signs in as the user (id) or signs out (null). */
    static void as(String userId) {
        TestServer.start();
        try {
            for (String name : new String[]{"sp", "sp2", "sp3", "footPrintSp"}) {
                Field f = UserInfoConstant.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserInfoConstant.cleanShared();
        if (userId != null) {
            UserInfoConstant.putStringValue("userid", userId);
            UserInfoConstant.putBoolean("islogin", true);
        }
    }
}
