/*
 * Stands in for part of the app's backend server (see BackendServer): the community area's requests.
 * Hero posts (table posts), their votes (hero_votes: user_id, post_id, day; one vote per user and day), follows
 * (follows: user_id follows follow_id), the hero page banner (hero_articles), the products a user can post about
 * (his orders) and one toy review by id. Seed posts may give "days_ago" instead of create_time.
 */
package com.bm.zlzq.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.bm.zlzq.backend.Store.str;

class CommunityApi {

    static void register(BackendServer s) {
        for (JsonObject p : BackendServer.store().where("posts", null, null)) {
            if (p.has("days_ago")) p.addProperty("create_time", LocalDate.now().minusDays(p.get("days_ago").getAsInt()) + " 00:00:00");
        }
        // 上周、本周票数前三（按发布时间所在的周），及小英雄页的横幅
        s.on("getLittleHeroTop3", r -> {
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            JsonObject data = new JsonObject();
            data.add("LastWeek", top3(r, monday.minusWeeks(1), monday));
            data.add("ThisWeek", top3(r, monday, monday.plusWeeks(1)));
            List<JsonObject> a = r.store.where("hero_articles", null, null);
            if (!a.isEmpty()) data.add("article", a.get(0));
            return data;
        });
        // type 0 最新（全部），1 我关注的人的，2 用户 uid 的；新发布的在前
        s.on("getLittleHeroPage", r -> {
            String me = r.str("userid"), type = r.str("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : r.store.where("posts", null, null)) {
                String uid = str(p, "user_id");
                if (type.equals("1") && !follows(r.store, me, uid) || type.equals("2") && !uid.equals(r.str("uid"))) continue;
                rows.add(hero(r, p, false));
            }
            rows.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            return Store.page(rows, r.integer("page", 1), 10);
        });
        s.on("littleVote", r -> {
            String me = str(r.user(), "id");
            JsonObject p = post(r, r.str("id"));
            if (votedToday(r.store, me) > 0) throw new BackendServer.ApiException("您今天的票数用光了，请明天再来吧!");
            JsonObject v = new JsonObject();
            v.addProperty("user_id", me);
            v.addProperty("post_id", str(p, "id"));
            v.addProperty("day", LocalDate.now().toString());
            r.store.insert("hero_votes", v);
            p.addProperty("votes", p.get("votes").getAsInt() + 1);
            return null;
        });
        // 关注：iscollect 为当前状态，"0" 时关注（已关注过为 error_06），否则取消关注
        s.on("collection", r -> {
            String me = str(r.user(), "id"), uid = r.str("uid");
            JsonObject f = null;
            for (JsonObject o : r.store.where("follows", "user_id", me)) if (str(o, "follow_id").equals(uid)) f = o;
            if (r.str("iscollect").equals("0")) {
                if (f != null) throw new BackendServer.ApiException("error_06");
                if (uid.equals(me) || r.store.find("users", "id", uid) == null) throw new BackendServer.ApiException("不能关注");
                f = new JsonObject();
                f.addProperty("user_id", me);
                f.addProperty("follow_id", uid);
                r.store.insert("follows", f);
            } else if (f != null) {
                r.store.remove("follows", f);
            }
            return null;
        });
        // 网页链接打开的一条；其中 isvote 为今天剩余票数
        s.on("littleHeroH5Details", r -> {
            JsonObject data = new JsonObject();
            data.add("hero", hero(r, post(r, r.str("id")), true));
            return data;
        });
        s.on("littleHeroIsVote", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("isvote", 1 - votedToday(r.store, r.str("userid")));
            return data;
        });
        s.on("publishLittleHero", r -> {
            JsonObject u = r.user();
            List<String> images = r.files("images");
            if (r.str("content").trim().isEmpty() || images.isEmpty()) throw new BackendServer.ApiException("请填写内容并上传图片");
            JsonObject g = r.store.find("goods", "id", r.str("product_id"));
            JsonObject p = new JsonObject();
            p.addProperty("user_id", str(u, "id"));
            for (String k : new String[]{"nickname", "head"}) p.addProperty(k, str(u, k));
            p.addProperty("name", str(u, "nickname"));
            p.addProperty("sex", r.str("sex").equals("男") ? "1" : "2");
            p.addProperty("age", r.str("age").replace("岁", ""));
            for (String k : new String[]{"content", "product_id", "buy_order_id"}) p.addProperty(k, r.str(k));
            p.addProperty("product_name", g == null ? "" : str(g, "name"));
            p.addProperty("images", String.join(",", images));
            p.addProperty("fast_image", images.get(0));
            p.addProperty("votes", 0);
            p.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            r.store.insert("posts", p);
            return null;
        });
        // 可晒单的商品：当前用户已付款订单中的商品（不含待付款 0 与取消 5 的订单）
        s.on("getPageOrder", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store.where("orders", "user_id", str(r.user(), "id"))) {
                if ("0".equals(str(o, "status")) || "5".equals(str(o, "status"))) continue;
                for (JsonElement e : o.getAsJsonArray("orderinfoList")) {
                    JsonObject item = e.getAsJsonObject(), c = new JsonObject();
                    c.addProperty("id", str(item, "id"));
                    c.addProperty("buy_order_id", str(o, "id"));
                    c.addProperty("product_id", str(item, "productId"));
                    c.addProperty("name", str(item, "name"));
                    c.addProperty("thupath", str(item, "path"));
                    rows.add(c);
                }
            }
            return Store.page(rows, r.integer("page", 1), 10);
        });
        s.on("toyReviewFindOne", r -> {
            JsonObject t = r.store.find("toy_reviews", "id", r.str("id"));
            if (t == null) throw new BackendServer.ApiException("视频不存在");
            return t;
        });
    }

    private static JsonObject post(BackendServer.Req r, String id) {
        JsonObject p = r.store.find("posts", "id", id);
        if (p == null) throw new BackendServer.ApiException("内容不存在");
        return p;
    }

    private static JsonArray top3(BackendServer.Req r, LocalDate from, LocalDate to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : r.store.where("posts", null, null)) {
            String t = str(p, "create_time");
            if (t.compareTo(from.toString()) >= 0 && t.compareTo(to.toString()) < 0) rows.add(hero(r, p, false));
        }
        rows.sort((a, b) -> b.get("votes").getAsInt() - a.get("votes").getAsInt());
        JsonArray l = new JsonArray();
        for (JsonObject o : rows.subList(0, Math.min(3, rows.size()))) l.add(o);
        return l;
    }

    /** The post for the current user: iscollect 1/0 (follows its author), isvote votes cast today (left today for h5). */
    private static JsonObject hero(BackendServer.Req r, JsonObject p, boolean h5) {
        String me = r.str("userid");
        JsonObject o = p.deepCopy();
        o.addProperty("iscollect", follows(r.store, me, str(p, "user_id")) ? 1 : 0);
        int voted = votedToday(r.store, me);
        o.addProperty("isvote", h5 ? 1 - voted : voted);
        return o;
    }

    private static boolean follows(Store store, String me, String uid) {
        for (JsonObject f : store.where("follows", "user_id", me)) if (str(f, "follow_id").equals(uid)) return true;
        return false;
    }

    private static int votedToday(Store store, String me) {
        int n = 0;
        for (JsonObject v : store.where("hero_votes", "user_id", me)) if (str(v, "day").equals(LocalDate.now().toString())) n++;
        return n;
    }
}
