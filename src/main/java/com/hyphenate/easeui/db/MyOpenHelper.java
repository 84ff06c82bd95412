/*
 * Opens the local chat database at version 1 and maps plain objects to rows by reflection. Each
 * public instance field becomes a column of the same name, and the object's simple class name is
 * the table name. The static lookups always go through the shared helper from DatabaseUtils, while
 * save and updateUserInfo write through whichever instance they are called on.
 */
package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.bean.ChatWithOther;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 聊天本地数据库：表名为类名，列为类的公有字段
 */
public class MyOpenHelper extends SQLiteOpenHelper {

    public MyOpenHelper(Context context) {
        super(context, "zlzq_chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match ChatWithOther's public fields exactly, because values()
        // builds its keys from field names; a field without a column makes writes fail.
        db.execSQL("CREATE TABLE ChatWithOther (id TEXT PRIMARY KEY, nickName TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE users (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, reason TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every public non-static field, inherited ones included, becomes a value: non-null values are
     * stored as their String.valueOf text, so an int 5 becomes "5", and null stays SQL NULL.
     */
    private static ContentValues values(Object obj) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : obj.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    Object v = f.get(obj);
                    values.put(f.getName(), v == null ? null : String.valueOf(v));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** 聊天对象是否已存 */
    public static boolean userExits(String id) {
        return getUser(id) != null;
    }

    /**
     * Static, so callers need no helper of their own. Returns null when no row has this id, and
     * the id on the result is the argument itself.
     */
    public static ChatWithOther getUser(String id) {
        Cursor c = DatabaseUtils.getHelper().getReadableDatabase()
                .rawQuery("SELECT nickName, avatar FROM ChatWithOther WHERE id=?", new String[]{id});
        try {
            if (!c.moveToFirst()) return null;
            ChatWithOther user = new ChatWithOther();
            user.id = id;
            user.nickName = c.getString(0);
            user.avatar = c.getString(1);
            return user;
        } finally {
            c.close();
        }
    }

    public long save(Object obj) {
        // The table is the simple class name, so only objects whose class matches a table from
        // onCreate can be stored. insert returns -1 on failure, for example a second row with an
        // existing primary key.
        return getWritableDatabase().insert(obj.getClass().getSimpleName(), null, values(obj));
    }

    public int updateUserInfo(Class<?> table, Object obj, String where, String[] args) {
        // Writes every public field of obj, null ones as NULL, to the rows matching where and
        // args, and returns how many rows changed.
        return getWritableDatabase().update(table.getSimpleName(), values(obj), where, args);
    }
}
