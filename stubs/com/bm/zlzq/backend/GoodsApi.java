/*
 * Stands in for part of the app's backend server (see BackendServer): the goods area's requests (goods lists with
 * their filters, sorting and paging, categories, brands, the member tab, product detail, collect, add to the cart).
 * Goods: lease / type "1" for rent, "0" for buy; type_id its category; age an age range id; brand_id; country.
 */
package com.bm.zlzq.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static com.bm.zlzq.backend.Store.str;

class GoodsApi {

    static final int SIZE = 10;

    static void register(BackendServer s) {
        // 旧列表（品牌、搜索、趣品）：flag 1 租用 0 购买，name 为商品名、国家或品牌名中的关键字，tag 分类，range 年龄，
        // min/max 价格区间；page 从 1 起（0 视为 1）
        s.on("productList", r -> {
            List<JsonObject> rows = goods(r.store, r.str("flag"), r.str("name"), r.str("tag"), r.str("range"));
            rows.removeIf(g -> !r.str("min").isEmpty() && price(g) < num(r.str("min")) || !r.str("max").isEmpty() && price(g) > num(r.str("max")));
            return Store.page(rows, Math.max(1, r.integer("page", 1)), SIZE);
        });
        // 商品列表：access 租/买，filter 分类，age 年龄，name 关键字（国家）；sort "1" 按热度，否则 min 非空价格从低到高，
        // max 非空从高到低，都没有时按 random 打乱（同一个 random 翻页顺序不变）
        s.on("productList2", r -> {
            List<JsonObject> rows = goods(r.store, r.str("access"), r.str("name"), r.str("filter"), r.str("age"));
            if (r.str("sort").equals("1")) rows.sort(Comparator.comparingDouble(g -> -num(str(g, "count"))));
            else if (!r.str("min").isEmpty()) rows.sort(Comparator.comparingDouble(GoodsApi::price));
            else if (!r.str("max").isEmpty()) rows.sort(Comparator.comparingDouble(g -> -price(g)));
            else Collections.shuffle(rows, new Random(r.integer("random", 0)));
            return Store.page(rows, r.integer("page", 1), SIZE);
        });
        s.on("productTypeNew", r -> Store.list(types(r.store, r.str("type"))));
        s.on("productRangeList", r -> Store.list(r.store.where("age_ranges", null, null)));
        s.on("countrylist", r -> Store.list(r.store.where("countries", null, null)));
        // 品牌：id 为空时全部（按 sort）
        s.on("brandlist", r -> {
            List<JsonObject> rows = r.str("id").isEmpty() ? r.store.where("brands", null, null) : r.store.where("brands", "id", r.str("id"));
            rows.sort(Comparator.comparingDouble(b -> num(str(b, "sort"))));
            return Store.list(rows);
        });
        // 分类页：大类（表 big_types）各带其二级分类
        s.on("typelist", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : r.store.where("big_types", null, null)) {
                JsonObject o = b.deepCopy();
                o.add("type", array(types(r.store, str(b, "name"))));
                rows.add(o);
            }
            return Store.list(rows);
        });
        // 会员页：有租用商品的二级分类，各带这些商品
        s.on("getMemberData", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : r.store.where("categories", null, null)) {
                List<JsonObject> product = goods(r.store, "1", "", str(c, "id"), "");
                if (str(c, "parentid").equals("0") || product.isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("typeid", str(c, "id"));
                o.addProperty("typename", str(c, "name"));
                o.addProperty("type_content", str(c, "described"));
                o.addProperty("english_name", str(c, "english_name"));
                o.add("product", array(product));
                rows.add(o);
            }
            return Store.list(rows);
        });
        // 商品详情：product（collect 为当前用户是否收藏），images，规格 list
        s.on("productInfo", r -> {
            JsonObject g = r.store.find("goods", "id", r.str("id"));
            if (g == null) throw new BackendServer.ApiException("商品不存在");
            JsonObject p = g.deepCopy();
            p.addProperty("collect", collection(r.store, r.str("userid"), r.str("id")) == null ? "0" : "1");
            JsonObject data = Store.list(r.store.where("specs", "goods_id", r.str("id")));
            data.add("product", p);
            JsonArray images = g.has("images") ? g.getAsJsonArray("images") : new JsonArray();
            if (images.size() == 0) images.add(str(g, "path"));
            data.add("images", images);
            return data;
        });
        s.on("addCollection", r -> {
            String uid = str(r.user(), "id");
            if (r.store.find("goods", "id", r.str("id")) == null) throw new BackendServer.ApiException("商品不存在");
            if (collection(r.store, uid, r.str("id")) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("user_id", uid);
                c.addProperty("goods_id", r.str("id"));
                r.store.insert("collections", c);
            }
            return null;
        });
        // 加入购物车：type 1 租用（priceOne 月租，priceTwo 押金，租期 1 个月），0 购买（priceTwo 售价）；同一规格再加则数量加一
        s.on("addShopcar", r -> {
            String uid = str(r.user(), "id"), type = r.str("type");
            JsonObject g = r.store.find("goods", "id", r.str("id"));
            JsonObject sp = r.store.find("specs", "id", r.str("spec"));
            if (g == null || sp == null || !str(sp, "goods_id").equals(str(g, "id"))) throw new BackendServer.ApiException("请选择规格");
            for (JsonObject c : r.store.where("cart", "user_id", uid)) {
                if (str(c, "spec_id").equals(str(sp, "id")) && str(c, "type").equals(type)) {
                    c.addProperty("count", String.valueOf((int) num(str(c, "count")) + 1));
                    return null;
                }
            }
            boolean rent = type.equals("1");
            JsonObject c = new JsonObject();
            c.addProperty("user_id", uid);
            c.addProperty("productId", str(g, "id"));
            for (String k : new String[]{"name", "path", "viprights"}) c.addProperty(k, str(g, k));
            c.addProperty("spec_id", str(sp, "id"));
            c.addProperty("spec", str(sp, "name"));
            c.addProperty("specs", str(sp, "name"));
            c.addProperty("type", type);
            c.addProperty("lease", rent ? "1" : "0");
            c.addProperty("price", str(sp, "price_one"));
            c.addProperty("priceOne", str(sp, "price_one"));
            c.addProperty("priceTwo", rent ? str(sp, "quality") : str(sp, "price_one"));
            c.addProperty("foregift", rent ? str(sp, "quality") : "0");
            c.addProperty("stock", str(sp, "stock"));
            c.addProperty("count", "1");
            if (rent) c.addProperty("days", "30");
            r.store.insert("cart", c);
            return null;
        });
    }

    /** 租/买（lease）相符、关键字在商品名、国家或品牌名中、分类（本身或上级）和年龄相符的商品 */
    static List<JsonObject> goods(Store st, String lease, String name, String category, String age) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : st.where("goods", "lease", lease)) {
            JsonObject b = st.find("brands", "id", str(g, "brand_id"));
            JsonObject c = st.find("categories", "id", str(g, "type_id"));
            String text = str(g, "name") + " " + str(g, "country") + " " + (b == null ? "" : str(b, "title"));
            if (text.contains(name) && (category.isEmpty() || str(g, "type_id").equals(category) || c != null && str(c, "parentid").equals(category))
                    && (age.isEmpty() || str(g, "age").equals(age))) rows.add(g);
        }
        return rows;
    }

    /** 大类（big_types 的 name）下的二级分类：有该大类 lease 商品的分类，为 {id, typeid, typename, name 大类名, image}；大类不存在时全部 */
    static List<JsonObject> types(Store st, String big) {
        JsonObject b = st.find("big_types", "name", big);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.where("categories", null, null)) {
            if (str(c, "parentid").equals("0") || b != null && goods(st, str(b, "lease"), "", str(c, "id"), "").isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("typeid", str(c, "id"));
            o.addProperty("typename", str(c, "name"));
            o.addProperty("name", b == null ? "" : str(b, "name"));
            o.addProperty("image", str(c, "image"));
            rows.add(o);
        }
        return rows;
    }

    static JsonObject collection(Store st, String uid, String goodsId) {
        for (JsonObject c : st.where("collections", "user_id", uid)) if (str(c, "goods_id").equals(goodsId)) return c;
        return null;
    }

    /** 列表显示的价格：租用为月租（oldPrice），购买为售价（Price） */
    static double price(JsonObject g) {
        return num(str(g, str(g, "lease").equals("1") ? "oldPrice" : "Price"));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }
}
