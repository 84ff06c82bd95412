/*
 * Wraps one named, private SharedPreferences file with typed getters and setters. Missing keys
 * give fixed defaults: "", false, -1, or the caller's value. Lists are stored as strings:
 * serialize writes them with Java serialization and encodes the bytes as Base64, and getListValue2
 * reverses this. The list read back is therefore a new copy that must be cast by the caller. All
 * writes use apply, so they are saved in the background and are visible to later reads on this
 * file at once.
 */
package com.bm.zlzq.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bm.zlzq.used.used.bean.ClassfyAllEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个 SharedPreferences 文件的读写；列表按 Java 序列化后转 Base64 保存（元素需可序列化）
 */
public class SharedPreferencesHelper {
    private SharedPreferences sp;

    public SharedPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // Returns "" for a missing key, which getListValue2 uses to mean that nothing was saved.
        return sp.getString(key, "");
    }

    public boolean getBooleanValue(String key) {
        return sp.getBoolean(key, false);
    }

    public int getIntValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * 支付结果，没有时为 -1
     */
    public int getIntentPayValue(String key) {
        return sp.getInt(key, -1);
    }

    public void putValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public <T> void putList(String key, List<T> list) {
        // The list is copied into an ArrayList before saving, because getListValue2 casts what it
        // reads back to ArrayList.
        putValue(key, serialize(new ArrayList<>(list)));
    }

    public void putListValue(String key, ArrayList<ClassfyAllEntity> list) {
        putValue(key, serialize(list));
    }

    /**
     * 没有保存过时为 null
     */
    public List getList(String key) {
        // This returns a raw List, so callers cast the elements themselves.
        return getListValue2(key);
    }

    public ArrayList getListValue2(String key) {
        String value = getValue(key);
        // An absent key and an empty stored string both give null.
        if (value.length() == 0) {
            return null;
        }
        try {
            // Base64.DEFAULT matches the flags used in serialize, including its line breaks.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return (ArrayList) in.readObject();
        } catch (Exception e) {
            LogManager.LogShow("SharedPreferencesHelper", key + " 不是保存的列表: " + e, 112);
            return null;
        }
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    private static String serialize(Object list) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(list);
            out.close();
            // Both the write and the read use Base64.DEFAULT, so the line breaks it inserts are
            // decoded back correctly.
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            // An element that is not Serializable makes writeObject throw. That failure reaches
            // the caller of putList as an IllegalArgumentException instead of being saved
            // silently.
            throw new IllegalArgumentException("列表无法保存: " + e, e);
        }
    }
}
