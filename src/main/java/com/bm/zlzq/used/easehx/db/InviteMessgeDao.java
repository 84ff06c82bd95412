/*
 * Deletes every invitation row from a given sender in the shared chat database; the constructor's
 * Context is not kept.
 */
package com.bm.zlzq.used.easehx.db;

import android.content.Context;

import com.hyphenate.easeui.db.DatabaseUtils;

/**
 * 好友邀请消息表
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    public void deleteMessage(String from) {
        DatabaseUtils.getHelper().getWritableDatabase().delete("new_friends_msgs", "username=?", new String[]{from});
    }
}
