/*
 * Stands in for part of the app's backend server (see BackendServer): the used area's requests.
 * Second-hand goods (status 0 on sale, -1 under review, -2 taken down, 1 sold, 2 swapped), likes, follows,
 * orders (type 0 sale, 1 swap) with one status per side: 0 requested/unpaid, 11 deposit due, 12 deposit paid,
 * 1 to ship, 2 shipped, 3 done, 4 refund asked, 5 return to ship, 6 returned, 7 refund refused, 8 refunded,
 * -1 closed; refunds, wallet (users.money) and withdrawals (0.6 % fee).
 */
package com.bm.zlzq.backend;

import com.bm.zlzq.backend.BackendServer.Api;
import com.bm.zlzq.backend.BackendServer.ApiException;
import com.bm.zlzq.backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.bm.zlzq.backend.Store.str;

class UsedApi {

    static void register(BackendServer s) {
        s.on("usedBannerList", r -> Store.list(r.store.where("used_banners", "status", "1")));
        // 首页：1 新鲜 2 关注的人 3 附近（按距离）
        s.on("usedGetGoods", r -> {
            List<JsonObject> rows = onSale(r);
            String type = r.str("type");
            if ("2".equals(type)) rows.removeIf(g -> !follows(r, r.str("userid"), str(g, "user_id")));
            if ("3".equals(type)) {
                double lng = num(r.str("lng")), lat = num(r.str("lat"));
                rows.sort(Comparator.comparingDouble(g -> Math.hypot(num(str(g, "lng")) - lng, num(str(g, "lat")) - lat)));
            }
            return Store.page(show(r, rows), r.integer("page", 1), 10);
        });
        // 分类/搜索：小类、大类、地区、成色（不低于）、关键字；排序 1 最新 5 价高 4 价低
        s.on("usedClassfyDetails", r -> {
            List<JsonObject> rows = onSale(r);
            String little = r.str("littleid"), big = r.str("bigid"), place = r.str("place"), word = r.str("keyword");
            int quality = r.integer("quality", 0);
            rows.removeIf(g -> !little.isEmpty() && !little.equals(str(g, "commodity_type"))
                    || little.isEmpty() && !big.isEmpty() && !big.equals(parent(r, str(g, "commodity_type")))
                    || !place.isEmpty() && Arrays.stream(place.split(" ")).noneMatch(t -> !str(g, "city").isEmpty() && (str(g, "city").contains(t) || t.contains(str(g, "city"))))
                    || (int) num(str(g, "quality").replace("成新", "")) < quality
                    || !word.isEmpty() && !(str(g, "title") + str(g, "brand") + str(g, "describe")).contains(word));
            if ("5".equals(r.str("sort")) || "4".equals(r.str("sort"))) {
                rows.sort(Comparator.comparingDouble(g -> num(str(g, "new_price"))));
                if ("5".equals(r.str("sort"))) Collections.reverse(rows);
            }
            return Store.page(show(r, rows), r.integer("page", 1), 10);
        });
        s.on("used_goods_details", r -> {
            JsonObject g = show(r, Collections.singletonList(goods(r, r.str("id")))).get(0);
            g.addProperty("userFocus", follows(r, r.str("userid"), str(g, "user_id")) ? "1" : "0");
            JsonArray users = new JsonArray();
            for (JsonObject like : r.store.where("used_likes", "goods_id", r.str("id"))) {
                JsonObject u = r.store.find("users", "id", str(like, "user_id"));
                if (u != null) users.add(brief(u));
            }
            g.add("used_users", users);
            return g;
        });
        s.on("used_goods_collection", r -> {
            goods(r, r.str("id"));
            if (like(r, r.str("id")) == null) r.store.insert("used_likes", obj("user_id", str(r.user(), "id"), "goods_id", r.str("id")));
            return new JsonObject();
        });
        s.on("used_goods_un_collection", r -> {
            JsonObject like = like(r, r.str("id"));
            if (like != null) r.store.remove("used_likes", like);
            return new JsonObject();
        });
        s.on("used_person_collection", r -> {
            String me = str(r.user(), "id");
            if (me.equals(r.str("uid"))) throw new ApiException("不可以关注自己！");
            if (!follows(r, me, r.str("uid"))) r.store.insert("follows", obj("user_id", me, "follow_id", r.str("uid")));
            return new JsonObject();
        });
        s.on("used_person_un_collection", r -> {
            for (JsonObject f : r.store.where("follows", "user_id", str(r.user(), "id"))) {
                if (str(f, "follow_id").equals(r.str("uid"))) r.store.remove("follows", f);
            }
            return new JsonObject();
        });
        // 是否已关注：未关注时 status 1
        Api concern = r -> {
            if (!follows(r, r.str("myid"), r.str("otherid"))) throw new ApiException("未关注");
            return obj("follow", "1");
        };
        s.on("used_ConcernDetailActivity", concern);
        s.on("used_Concern", concern);
        // 趣值：完成的交易数，好/中/差评数
        s.on("qz", r -> {
            String uid = r.str("uid");
            int complete = 0;
            for (JsonObject o : r.store.where("used_orders", "seller_id", uid)) if ("3".equals(str(o, "status"))) complete++;
            int[] n = new int[4];
            for (JsonObject e : r.store.where("used_evaluations", "seller_id", uid)) n[Math.min(3, Math.max(0, (int) num(str(e, "type"))))]++;
            return obj("complete", "" + complete, "positive", "" + n[1], "moderate", "" + n[2], "negative", "" + n[3]);
        });
        s.on("publishGoods", r -> {
            String me = str(r.user(), "id");
            // 换米或米物混合须有价格（同发布页的检查）
            if (r.str("transaction_type").matches("[13]") && r.str("new_price").isEmpty()) throw new ApiException("请输入您想交换的价格");
            if (r.str("transaction_type").matches("[13]") && r.str("old_price").isEmpty()) throw new ApiException("请输入商品原价");
            JsonObject g;
            if (r.integer("enter_type", 0) == 1) {
                g = goods(r, r.str("modify_id"));
                if (!me.equals(str(g, "user_id"))) throw new ApiException("不是您的宝贝");
            } else {
                g = r.store.insert("used_goods", obj("user_id", me, "create_time", "" + System.currentTimeMillis()));
            }
            for (String k : new String[]{"title", "brand", "describe", "quality", "new_price", "old_price", "commodity_type", "exchange_type",
                    "transaction_type", "expenses", "lng", "lat", "city", "address_id", "cityline", "online", "bond"}) {
                g.addProperty(k, r.str(k));
            }
            if (!r.files("image").isEmpty()) {
                g.addProperty("image", json(r.files("image")));
                g.addProperty("imgThu", json(r.files("image")));
            }
            if (!r.files("detail_image").isEmpty()) g.addProperty("detail_image", json(r.files("detail_image")));
            if (r.files("video").size() == 2) g.addProperty("video", String.join(",", r.files("video")));
            else if (!g.has("video")) g.addProperty("video", "");
            g.addProperty("status", "0");
            return obj("id", str(g, "id"));
        });
        // 换物时可换出的我的宝贝：在售、分类在对方要换的分类内，且与对方同为线上或线下交易（online 为空时不限）
        s.on("usedMyGoodsList", r -> {
            List<String> types = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(def(r.str("exchange_type"), "[]")).getAsJsonArray()) types.add(e.getAsString());
            List<JsonObject> rows = mine(r, "0");
            rows.removeIf(g -> !types.contains(str(g, "commodity_type")) || !r.str("online").isEmpty() && !r.str("online").equals(str(g, "online")));
            return Store.list(rows);
        });
        s.on("requestChange", r -> {
            JsonObject target = goods(r, r.str("targetid")), mine = goods(r, r.str("myid"));
            String me = str(r.user(), "id");
            if (!me.equals(str(mine, "user_id"))) throw new ApiException("不是您的宝贝");
            if (me.equals(str(target, "user_id"))) throw new ApiException("不能换自己的宝贝");
            JsonObject o = order(r, target, "1", str(target, "bond"));
            o.addProperty("exchange_id", str(mine, "id"));
            // 换出方的地址：其宝贝发布时的地址，没有时为其默认地址
            String address = str(mine, "address_id");
            for (JsonObject a : r.store.where("addresses", "user_id", me)) if (address.isEmpty() && "1".equals(str(a, "status"))) address = str(a, "id");
            o.addProperty("address_id", address);
            return obj("id", str(o, "id"), "ordernum", str(o, "ordernum"));
        });
        // 换米：余额支付（paytype 0）直接付清，其他方式待付款
        s.on("requestChangeMoney", r -> {
            JsonObject target = goods(r, r.str("id"));
            if (!"0".equals(str(target, "status"))) throw new ApiException("宝贝已下架或售出");
            if (str(r.user(), "id").equals(str(target, "user_id"))) throw new ApiException("不能购买自己的宝贝");
            JsonObject o = order(r, target, "0", r.str("price"));
            o.addProperty("address_id", r.str("address_id"));
            if ("0".equals(r.str("paytype"))) pay(r, o);
            return obj("status", "1".equals(str(o, "status")) ? "1" : "0", "ordernum", str(o, "id"), "msg", "1".equals(str(o, "status")) ? "支付成功" : "订单已提交，请支付");
        });
        s.on("usedMyShopGoods", r -> {
            List<JsonObject> rows = r.store.where("used_goods", "user_id", r.str("uid"));
            rows.removeIf(g -> "true".equals(r.str("changed")) != ("1".equals(str(g, "status")) || "2".equals(str(g, "status")))
                    || "false".equals(r.str("changed")) && !"0".equals(str(g, "status")));
            return Store.page(show(r, rows), r.integer("page", 1), 10);
        });
        s.on("findnotice", r -> {
            JsonObject u = user(r, r.str("uid"));
            return obj("score", def(str(u, "score"), "100"), "useable", def(str(u, "useable"), "0"), "shm_notice", str(u, "shm_notice"));
        });
        s.on("updateNotice", r -> {
            r.user().addProperty("shm_notice", r.str("notice"));
            return new JsonObject();
        });
        Api attention = r -> {
            String uid = r.str("uid").isEmpty() ? r.str("userid") : r.str("uid");
            return obj("fans", "" + r.store.where("follows", "follow_id", uid).size(), "user", "" + r.store.where("follows", "user_id", uid).size(),
                    "commodity", "" + r.store.where("used_likes", "user_id", uid).size());
        };
        s.on("used_attention", attention);
        s.on("used_attention2", attention);
        // 关注的店铺 / 粉丝；follow 为当前用户是否关注了对方
        s.on("selectConcern", r -> people(r, "user_id", "follow_id"));
        s.on("selectFans", r -> people(r, "follow_id", "user_id"));
        s.on("usedMyLove", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject like : r.store.where("used_likes", "user_id", r.str("uid"))) {
                JsonObject g = r.store.find("used_goods", "id", str(like, "goods_id"));
                if (g != null) rows.add(g);
            }
            return Store.page(show(r, rows), r.integer("page", 1), r.integer("size", 10));
        });
        // 我发布的：在售 / 审核中和已下架
        s.on("usedMyProduct", r -> {
            List<JsonObject> rows = "true".equals(r.str("onsale")) ? mine(r, "0") : mine(r, "-1");
            if (!"true".equals(r.str("onsale"))) rows.addAll(mine(r, "-2"));
            return Store.page(show(r, rows), r.integer("page", 1), 10);
        });
        s.on("usedSoldOut", r -> {
            myGoods(r).addProperty("status", "-2");
            return new JsonObject();
        });
        s.on("usedDelete", r -> {
            r.store.remove("used_goods", myGoods(r));
            return new JsonObject();
        });

        // ------------------------------------------------ 订单
        s.on("findList", r -> Store.page(orders(r, "seller_id", null), r.integer("page", 1), r.integer("size", 10)));
        s.on("findInList", r -> Store.page(orders(r, "buyer_id", null), r.integer("page", 1), r.integer("size", 10)));
        s.on("used_my_refund", r -> Store.page(orders(r, r.integer("type", 0) == 0 ? "buyer_id" : "seller_id", "4,5,6,7,8,14"), r.integer("page", 1), 10));
        s.on("cancelorder", r -> {
            JsonObject o = myOrder(r, null);
            step(o, "0,11,12", "-1");
            back(r, o, "seller");
            back(r, o, "buyer");
            return new JsonObject();
        });
        s.on("orderRefuse", r -> step(myOrder(r, "seller_id"), "0", "-1"));
        s.on("order_adopt", r -> {
            JsonObject o = myOrder(r, "seller_id");
            return step(o, "0", num(str(o, "price")) > 0 ? "11" : "1");
        });
        s.on("order_delete", r -> {
            JsonObject o = myOrder(r, null);
            if (!"-1".equals(str(o, "status")) && !"3".equals(str(o, "status")) && !"8".equals(str(o, "status"))) throw new ApiException("订单未结束");
            o.addProperty("deleted_" + str(r.user(), "id"), "1");
            return new JsonObject();
        });
        // 余额支付：买家付货款，或任一方付保证金（双方都付后待发货）
        s.on("usedDepositPay", r -> {
            JsonObject o = myOrder(r, null);
            if (!"0".equals(r.str("type"))) throw new ApiException("请使用余额支付");
            pay(r, o);
            return new JsonObject();
        });
        s.on("order_info", r -> {
            JsonObject o = myOrder(r, null), data = o.deepCopy();
            data.addProperty("user_id", str(o, "seller_id"));
            data.add("target_commodity", commodity(r, str(o, "target_id")));
            if (!str(o, "exchange_id").isEmpty()) data.add("exchange_commodity", commodity(r, str(o, "exchange_id")));
            data.add("sell_user", brief(user(r, str(o, "seller_id"))));
            data.add("buyer_user", brief(user(r, str(o, "buyer_id"))));
            JsonObject a = r.store.find("addresses", "id", str(o, "address_id"));
            if (a != null) data.add("addressinfo", a);
            return data;
        });
        // 发货（卖家）或退货（买家，refund=true）
        s.on("deliver", r -> {
            boolean refund = "true".equals(r.str("refund"));
            JsonObject o = myOrder(r, refund ? "buyer_id" : "seller_id");
            step(o, refund ? "5" : "1", refund ? "6" : "2");
            o.addProperty("company", r.str("code"));
            o.addProperty("waybillnum", r.str("waybill"));
            return new JsonObject();
        });
        s.on("used_refuseRefund", r -> step(myOrder(r, "seller_id"), "4", "7"));
        s.on("used_acceptRefund", r -> {
            JsonObject o = myOrder(r, "seller_id");
            o.addProperty("return_address_id", r.str("address_id"));
            return step(o, "4", "5");
        });
        s.on("usedAcceptRefuse", r -> step(myOrder(r, "seller_id"), "4", "5"));
        // 卖家确认收到退货：退款给买家，保证金各自退回
        s.on("used_refund", r -> {
            JsonObject o = myOrder(r, "seller_id");
            step(o, "6", "8");
            back(r, o, "seller");
            back(r, o, "buyer");
            return new JsonObject();
        });
        s.on("findevaluate", r -> {
            List<JsonObject> rows = r.str("id").isEmpty() ? r.store.where("used_evaluations", "seller_id", r.str("uid"))
                    : r.store.where("used_evaluations", "order_id", r.str("id"));
            return Store.list(rows);
        });
        // 评价 1/2/3 即确认收货，交易完成；4 为拒绝收货，申请退款
        s.on("evaluate", r -> {
            JsonObject o = myOrder(r, "buyer_id");
            if ("4".equals(r.str("type"))) {
                step(o, "2", "4");
                o.addProperty("msg", r.str("content"));
                return new JsonObject();
            }
            if (!"3".equals(str(o, "status"))) {
                step(o, "2,9", "3");
                JsonObject seller = user(r, str(o, "seller_id"));
                if ("0".equals(str(o, "type"))) addToWallet(seller, str(o, "price"));
                back(r, o, "seller");
                back(r, o, "buyer");
            }
            return evaluation(r, o);
        });
        s.on("evaluateAdd", r -> evaluation(r, myOrder(r, null)));

        // ------------------------------------------------ 钱包
        s.on("widthdrawal", r -> Store.page(r.store.where("withdrawals", "user_id", str(r.user(), "id")), r.integer("page", 1), 10));
        // 提现：全部余额，扣 0.6% 服务费
        s.on("used_getMoney", r -> {
            JsonObject u = r.user();
            BigDecimal money = new BigDecimal(def(str(u, "money"), "0"));
            if (money.signum() <= 0) throw new ApiException("没有可提现的金额");
            BigDecimal fee = money.multiply(new BigDecimal("0.006")).setScale(2, BigDecimal.ROUND_HALF_UP);
            u.addProperty("money", "0.00");
            r.store.insert("withdrawals", obj("user_id", str(u, "id"), "name", r.str("name"), "phone", r.str("phone"), "paymode", r.str("mode"),
                    "bankno", r.str("account"), "bankname", r.str("bank"), "money", money.subtract(fee).toPlainString(), "fee", fee.toPlainString(),
                    "status", "0", "create_time", now(), "dispose_time", ""));
            return new JsonObject();
        });
    }

    // ------------------------------------------------ 宝贝
    static List<JsonObject> onSale(Req r) {
        List<JsonObject> rows = r.store.where("used_goods", "status", "0");
        rows.sort(Comparator.comparing((JsonObject g) -> num(str(g, "create_time"))).reversed());
        return rows;
    }

    static List<JsonObject> mine(Req r, String status) {
        List<JsonObject> rows = r.store.where("used_goods", "user_id", str(r.user(), "id"));
        rows.removeIf(g -> !status.equals(str(g, "status")));
        return rows;
    }

    static JsonObject goods(Req r, String id) {
        JsonObject g = r.store.find("used_goods", "id", id);
        if (g == null) throw new ApiException("宝贝不存在");
        return g;
    }

    static JsonObject myGoods(Req r) {
        JsonObject g = goods(r, r.str("id"));
        if (!str(r.user(), "id").equals(str(g, "user_id"))) throw new ApiException("不是您的宝贝");
        return g;
    }

    /** Copies with the seller's head, nickname and credit, the like count and whether the caller likes it. */
    static List<JsonObject> show(Req r, List<JsonObject> rows) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : rows) {
            JsonObject o = g.deepCopy();
            JsonObject u = user(r, str(g, "user_id"));
            for (String k : new String[]{"head", "nickname", "sesame", "score", "useable"}) o.addProperty(k, str(u, k));
            o.addProperty("count", "" + r.store.where("used_likes", "goods_id", str(g, "id")).size());
            o.addProperty("follow", like(r, str(g, "id")) != null ? "1" : "0");
            l.add(o);
        }
        return l;
    }

    static JsonObject like(Req r, String goodsId) {
        for (JsonObject l : r.store.where("used_likes", "goods_id", goodsId)) if (str(l, "user_id").equals(r.str("userid"))) return l;
        return null;
    }

    static String parent(Req r, String typeId) {
        JsonObject c = r.store.find("categories", "id", typeId);
        return c == null ? "" : str(c, "parentid");
    }

    static JsonObject commodity(Req r, String goodsId) {
        JsonObject g = r.store.find("used_goods", "id", goodsId);
        return g == null ? new JsonObject() : show(r, Collections.singletonList(g)).get(0);
    }

    // ------------------------------------------------ 用户
    static JsonObject user(Req r, String id) {
        JsonObject u = r.store.find("users", "id", id);
        if (u == null) throw new ApiException("用户不存在");
        return u;
    }

    static JsonObject brief(JsonObject u) {
        return obj("id", str(u, "id"), "head", str(u, "head"), "nickname", str(u, "nickname"), "mobile", str(u, "mobile"));
    }

    static boolean follows(Req r, String me, String other) {
        for (JsonObject f : r.store.where("follows", "user_id", me)) if (str(f, "follow_id").equals(other)) return true;
        return false;
    }

    static JsonObject people(Req r, String by, String other) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : r.store.where("follows", by, r.str("uid"))) {
            JsonObject u = r.store.find("users", "id", str(f, other));
            if (u == null) continue;
            JsonObject o = brief(u);
            o.addProperty("score", def(str(u, "score"), "100"));
            o.addProperty("sesame", str(u, "sesame"));
            o.addProperty("isreal", str(u, "isreal"));
            o.addProperty("follow", follows(r, r.str("userid"), str(u, "id")) ? "1" : "0");
            rows.add(o);
        }
        return Store.page(rows, r.integer("page", 1), r.integer("size", 10));
    }

    static void addToWallet(JsonObject u, String amount) {
        u.addProperty("money", new BigDecimal(def(str(u, "money"), "0")).add(new BigDecimal(def(amount, "0"))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    // ------------------------------------------------ 订单
    static JsonObject order(Req r, JsonObject target, String type, String price) {
        return r.store.insert("used_orders", obj("type", type, "status", "0", "relation_status", "0", "seller_id", str(target, "user_id"),
                "buyer_id", str(r.user(), "id"), "target_id", str(target, "id"), "price", def(price, "0"), "ordernum", "U" + System.currentTimeMillis(),
                "eva_count", "0", "create_time", now()));
    }

    /** The order of parameter id; the caller must be its seller or buyer (or the side named by side). */
    static JsonObject myOrder(Req r, String side) {
        JsonObject o = r.store.find("used_orders", "id", r.str("id").isEmpty() ? r.str("ordernum") : r.str("id"));
        String me = str(r.user(), "id");
        if (o == null || !(side == null ? me.equals(str(o, "seller_id")) || me.equals(str(o, "buyer_id")) : me.equals(str(o, side)))) {
            throw new ApiException("订单不存在");
        }
        return o;
    }

    /** Moves both sides from one of the states in from to state to. */
    static JsonObject step(JsonObject o, String from, String to) {
        if (!Arrays.asList(from.split(",")).contains(str(o, "status")) && !Arrays.asList(from.split(",")).contains(str(o, "relation_status"))) {
            throw new ApiException("订单状态已改变");
        }
        o.addProperty("status", to);
        o.addProperty("relation_status", to);
        return new JsonObject();
    }

    /**
     * Pays from the caller's balance: the buyer pays a sale order (0 -> 1, the goods are sold); either side pays
     * its swap deposit (11 -> 12; both paid -> 1, the goods are swapped).
     */
    static void pay(Req r, JsonObject o) {
        JsonObject u = r.user();
        boolean seller = str(u, "id").equals(str(o, "seller_id"));
        String mine = seller ? "status" : "relation_status", other = seller ? "relation_status" : "status";
        if (!("0".equals(str(o, "type")) && !seller && "0".equals(str(o, mine)) || "1".equals(str(o, "type")) && "11".equals(str(o, mine)))) {
            throw new ApiException("订单无需支付");
        }
        BigDecimal money = new BigDecimal(def(str(u, "money"), "0")), price = new BigDecimal(def(str(o, "price"), "0"));
        if (money.compareTo(price) < 0) throw new ApiException("余额不足");
        addToWallet(u, price.negate().toPlainString());
        o.addProperty("paid_" + (seller ? "seller" : "buyer"), price.toPlainString());
        if ("1".equals(str(o, "type")) && !"12".equals(str(o, other))) {
            o.addProperty(mine, "12");
            return;
        }
        o.addProperty("status", "1");
        o.addProperty("relation_status", "1");
        JsonObject g = r.store.find("used_goods", "id", str(o, "target_id"));
        if (g != null) g.addProperty("status", "0".equals(str(o, "type")) ? "1" : "2");
        JsonObject e = r.store.find("used_goods", "id", str(o, "exchange_id"));
        if (e != null) e.addProperty("status", "2");
    }

    /** Gives back what one side paid into the order (payment or deposit). */
    static void back(Req r, JsonObject o, String side) {
        String paid = str(o, "paid_" + side);
        if (paid.isEmpty()) return;
        // 买家的货款在交易完成时已转给卖家
        if (!("0".equals(str(o, "type")) && "3".equals(str(o, "status")))) addToWallet(user(r, str(o, side + "_id")), paid);
        o.remove("paid_" + side);
    }

    /** Orders of the caller on one side (not deleted by the caller), in the states listed (all when null), as UsedOrderBean rows. */
    static List<JsonObject> orders(Req r, String side, String states) {
        String me = str(r.user(), "id");
        boolean seller = "seller_id".equals(side);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : r.store.where("used_orders", side, me)) {
            if (!str(o, "deleted_" + me).isEmpty() || states != null && !Arrays.asList(states.split(",")).contains(str(o, "status"))) continue;
            JsonObject b = commodity(r, str(o, "target_id"));
            for (String k : new String[]{"id", "type", "price", "ordernum", "target_id", "exchange_id", "eva_count", "company", "waybillnum", "create_time"}) {
                b.addProperty(k, str(o, k));
            }
            b.addProperty("status", str(o, seller ? "status" : "relation_status"));
            b.addProperty("relation_status", str(o, seller ? "relation_status" : "status"));
            b.addProperty("user_id", str(o, "seller_id"));
            b.addProperty("buyer_id", str(o, "buyer_id"));
            JsonObject other = user(r, str(o, seller ? "buyer_id" : "seller_id"));
            b.addProperty("uId", str(other, "id"));
            b.addProperty("head", str(other, "head"));
            b.addProperty("nickname", str(other, "nickname"));
            b.addProperty("msg", str(o, "msg"));
            rows.add(b);
        }
        Collections.reverse(rows);
        return rows;
    }

    static JsonObject evaluation(Req r, JsonObject o) {
        JsonObject u = r.user();
        o.addProperty("eva_count", "" + ((int) num(str(o, "eva_count")) + 1));
        r.store.insert("used_evaluations", obj("order_id", str(o, "id"), "seller_id", str(o, "seller_id"), "user_id", str(u, "id"),
                "head", str(u, "head"), "nickname", str(u, "nickname"), "type", r.str("type"), "message", r.str("content"),
                "images", json(r.files("images")), "create_time", now()));
        return new JsonObject();
    }

    // ------------------------------------------------ 工具
    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String json(List<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) a.add(s);
        return a.toString();
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String def(String s, String d) {
        return s == null || s.isEmpty() ? d : s;
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
