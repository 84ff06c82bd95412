/*
 * Stands in for the database of the app's backend server (see BackendServer).
 *
 * Tables of JSON records (JsonObject), loaded from the seed file: stubs/seed.json relative to the working directory
 * (the project root, for the tests and the start command), or the file named by system property zlzq.seed.
 * The seed is one JSON object: table name -> array of records, each with a string "id".
 */
package com.bm.zlzq.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public final Map<String, JsonArray> tables = new HashMap<>();
    /** files by path: uploaded (/zlzq_upload/..) and made once asked (see BackendServer) */
    public final Map<String, byte[]> files = new HashMap<>();

    static Store load() throws Exception {
        Store s = new Store();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(System.getProperty("zlzq.seed", "stubs/seed.json")), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(in).getAsJsonObject().entrySet()) {
                s.tables.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        return s;
    }

    /** The table's records (an empty table is made when missing). */
    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** Records whose field key has the value (as text); all records when key is null. */
    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (key == null || str(e.getAsJsonObject(), key).equals(value)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The first record whose field key has the value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds the record, giving it the next free numeric id when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject o : where(table, null, null)) {
                try {
                    max = Math.max(max, Integer.parseInt(str(o, "id")));
                } catch (NumberFormatException ignored) {
                }
            }
            row.addProperty("id", String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** Whether a record names the path (a field's text or part of it, as in a list of paths). */
    public synchronized boolean names(String path) {
        for (JsonArray t : tables.values()) {
            for (JsonElement e : t) if (e.toString().contains(path)) return true;
        }
        return false;
    }

    /** The field as text, "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A page of rows as data: {"list":[..],"page":{"currentPage","totalPage","totalNum"}}; page counts from 1. */
    public static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        data.add("list", list);
        JsonObject p = new JsonObject();
        p.addProperty("currentPage", page);
        p.addProperty("totalPage", Math.max(1, (rows.size() + size - 1) / size));
        p.addProperty("totalNum", rows.size());
        data.add("page", p);
        return data;
    }

    /** Rows as data {"list":[..]} without paging. */
    public static JsonObject list(List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) list.add(o);
        data.add("list", list);
        return data;
    }
}
