/*
 * Stands in for part of the app's backend server (see BackendServer): the home area's requests (start-up ad, home
 * feed, seckill, toy reviews, articles, baby party, newcomer zone, ranking) and the article and guide pages.
 */
package com.bm.zlzq.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.bm.zlzq.backend.Store.str;

class HomeApi {

    static void register(BackendServer s) {
        // 启动页广告：表 advertisements 的第一条，没有则为空列表
        s.on("advertisement", r -> {
            List<JsonObject> l = r.store.where("advertisements", null, null);
            return Store.list(l.isEmpty() ? l : l.subList(0, 1));
        });
        // 首页：轮播、图块、品牌行（带该品牌的商品）、秒杀商品，以及邀请奖励金额
        s.on("bannerList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : r.store.where("banners", null, null)) {
                JsonObject o = b.deepCopy();
                if (!o.has("path")) o.addProperty("path", str(o, "image"));
                if (o.has("brand_id")) {
                    JsonArray product = new JsonArray();
                    for (JsonObject g : r.store.where("goods", "brand_id", str(o, "brand_id"))) product.add(g);
                    o.add("product", product);
                }
                rows.add(o);
            }
            JsonObject data = Store.list(rows);
            JsonObject info2 = new JsonObject();
            info2.addProperty("backMoney", str(r.store.table("settings").get(0).getAsJsonObject(), "backMoney"));
            data.add("info2", info2);
            return data;
        });
        // 商品分类：一级分类，各带二级分类
        s.on("getAllType", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.store.where("categories", "parentid", "0")) {
                JsonObject o = c.deepCopy();
                JsonArray list = new JsonArray();
                for (JsonObject sub : r.store.where("categories", "parentid", str(c, "id"))) list.add(sub);
                o.add("list", list);
                rows.add(o);
            }
            return Store.list(rows);
        });
        s.on("getGoodsType", r -> Store.list(r.store.where("categories", null, null)));
        // 今日秒杀场次：开始、结束时间及服务器当前时间
        s.on("seckill", r -> {
            JsonObject setting = r.store.table("settings").get(0).getAsJsonObject();
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject seckill = new JsonObject();
            seckill.addProperty("now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            seckill.addProperty("seckill_starttime", day + " " + str(setting, "seckill_start"));
            seckill.addProperty("seckill_endtime", day + " " + str(setting, "seckill_end"));
            JsonObject data = new JsonObject();
            data.add("seckill", seckill);
            return data;
        });
        // 玩具评测：按关键字查标题和内容，分页
        s.on("toyReview", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : r.store.where("toy_reviews", null, null)) {
                if ((str(t, "title") + str(t, "content")).contains(r.str("key"))) rows.add(t);
            }
            return Store.page(rows, r.integer("page", 1), 10);
        });
        s.on("getArticleType", r -> Store.list(r.store.where("article_types", null, null)));
        // 文章：按类型（空为全部）分页
        s.on("getArticlePage", r -> Store.page(r.str("tid").isEmpty() ? r.store.where("articles", null, null)
                : r.store.where("articles", "type_id", r.str("tid")), r.integer("page", 1), 10));
        s.on("babyParty", r -> Store.list(r.store.where("baby_party", null, null)));
        // 新人专区商品：lease 为 type 的商品（"0" 为购买商品）
        s.on("hotlist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : r.store.where("goods", "lease", r.str("type"))) {
                JsonObject o = g.deepCopy();
                o.addProperty("price", str(g, "Price"));
                rows.add(o);
            }
            return Store.list(rows);
        });
        // 新用户（还没有订单）为 "1"，及新人折扣和专区图片
        s.on("isnew", r -> {
            JsonObject setting = r.store.table("settings").get(0).getAsJsonObject();
            String uid = r.str("uid").isEmpty() ? r.str("userid") : r.str("uid");
            JsonObject data = new JsonObject();
            data.addProperty("isnew", r.store.where("orders", "user_id", uid).isEmpty() ? "1" : "0");
            data.addProperty("discount", str(setting, "newbie_discount"));
            data.addProperty("image", str(setting, "newbie_image"));
            return data;
        });
        // 排行：品牌按租赁件数排序；当前用户的租赁件数、陪伴天数、节省金额及名次
        s.on("ranking", r -> {
            String uid = str(r.user(), "id");
            Map<String, Integer> brandCount = new HashMap<>();
            int leased = 0;
            for (JsonObject o : r.store.where("orders", "lease", "1")) {
                for (com.google.gson.JsonElement e : o.getAsJsonArray("orderinfoList")) {
                    JsonObject g = r.store.find("goods", "id", str(e.getAsJsonObject(), "productId"));
                    int n = Integer.parseInt(str(e.getAsJsonObject(), "count"));
                    if (g != null) brandCount.merge(str(g, "brand_id"), n, Integer::sum);
                    if (str(o, "user_id").equals(uid)) leased += n;
                }
            }
            List<JsonObject> brands = new ArrayList<>();
            for (JsonObject b : r.store.where("brands", null, null)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(str(b, "id")));
                o.addProperty("title", str(b, "title"));
                o.addProperty("count", brandCount.getOrDefault(str(b, "id"), 0));
                brands.add(o);
            }
            brands.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
            List<JsonObject> users = ranked(r.store);
            int top = 0;
            double spare = 0;
            for (int i = 0; i < users.size(); i++) {
                if (str(users.get(i), "id").equals(uid)) {
                    top = i + 1;
                    spare = users.get(i).get("spare").getAsDouble();
                }
            }
            JsonObject data = new JsonObject();
            JsonArray ranking = new JsonArray();
            for (JsonObject b : brands) ranking.add(b);
            data.add("brandranking", ranking);
            data.addProperty("leasecount", String.valueOf(leased));
            data.addProperty("accompany", String.valueOf(leased * 30));
            data.addProperty("top", String.valueOf(top));
            data.addProperty("spare", spare);
            return data;
        });
        s.on("rankingDetails", r -> Store.list(ranked(r.store)));
        // 文章网页与新手指南网页：/zlzq_upload/article/<id>.html、/zlzq_upload/novice/<id>.html，由表中的一条现做
        s.file(path -> {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("/zlzq_upload/(article|novice)/(\\w+)\\.html").matcher(path);
            JsonObject a = m.matches() ? BackendServer.store().find(m.group(1).equals("article") ? "articles" : "novice", "id", m.group(2)) : null;
            return a == null ? null : page(str(a, "title"), str(a, "content"));
        });
    }

    /** Users who leased, by money saved (original price less rent), most first: {id, nickname, head, spare}. */
    private static List<JsonObject> ranked(Store store) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : store.where("users", null, null)) {
            double spare = 0;
            boolean leased = false;
            for (JsonObject o : store.where("orders", "user_id", str(u, "id"))) {
                if (!str(o, "lease").equals("1")) continue;
                for (com.google.gson.JsonElement e : o.getAsJsonArray("orderinfoList")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject g = store.find("goods", "id", str(item, "productId"));
                    if (g == null) continue;
                    leased = true;
                    spare += (Double.parseDouble(str(g, "oldPrice")) - Double.parseDouble(str(item, "price")))
                            * Integer.parseInt(str(item, "count"));
                }
            }
            if (!leased) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(u, "id"));
            o.addProperty("nickname", str(u, "nickname"));
            o.addProperty("head", str(u, "head"));
            o.addProperty("spare", spare);
            users.add(o);
        }
        users.sort((a, b) -> Double.compare(b.get("spare").getAsDouble(), a.get("spare").getAsDouble()));
        return users;
    }

    private static byte[] page(String title, String content) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + content + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
