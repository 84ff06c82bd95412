/*
 * Reads and writes contacts (username, nick, avatar) in the users table of the shared chat
 * database.
 */
package com.bm.zlzq.used.easehx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.db.DatabaseUtils;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人表
 */
public class UserDao {

    public UserDao(Context context) {
    }

    /**
     * Each user is written as a separate statement, with no transaction around the loop.
     */
    public void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = DatabaseUtils.getHelper().getWritableDatabase();
        for (EaseUser user : contactList) {
            ContentValues values = new ContentValues();
            values.put("username", user.getUsername());
            values.put("nick", user.getNick());
            values.put("avatar", user.getAvatar());
            // replace overwrites a row that clashes on a unique key instead of failing.
            db.replace("users", null, values);
        }
    }

    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<>();
        Cursor c = DatabaseUtils.getHelper().getReadableDatabase().rawQuery("SELECT username, nick, avatar FROM users", null);
        while (c.moveToNext()) {
            EaseUser user = new EaseUser(c.getString(0));
            user.setNick(c.getString(1));
            user.setAvatar(c.getString(2));
            // Keyed by username, so if rows repeat a username, the last one read wins.
            users.put(user.getUsername(), user);
        }
        // Closed only after the loop completes.
        c.close();
        return users;
    }
}
