/*
 * Stands in for part of the app's backend server (see BackendServer): the cart area's requests — the cart, orders,
 * the membership card, returns of rented toys, renewals, and the payment platform's paid notice (payNotify).
 * Orders: status 0 待付款 1 待发货 2 待收货 3 待评价 4 结束 5 取消 6 已续租 8 退款中 9 已退款; an order line has
 * type 1 租赁 / 0 购买 and status 1 在租 / 2 已退租. Returns (back_orders): status 3 待揽件 4 待确认 6 已退租.
 */
package com.bm.zlzq.backend;

import com.bm.zlzq.backend.BackendServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.bm.zlzq.backend.Store.str;

class CartApi {

    static void register(BackendServer s) {
        // 购物车：商品行 + info（会员、会员可选件数 count、每次运费 freight）
        s.on("shopcarList", r -> {
            JsonObject u = r.user();
            JsonObject d = Store.list(r.store.where("cart", "user_id", str(u, "id")));
            d.add("info", vipInfo(r.store, u));
            return d;
        });
        s.on("delShopcar", r -> delCart(r));
        s.on("shopcarEmpty", r -> delCart(r));
        // 下单：type 1 购物车（orderids 为每件一条的购物车 id，rent 每件租金/售价，lease 每件租期），type 0 续租（orderids 为订单商品行 id）
        s.on("saveOrder", r -> {
            String uid = str(r.user(), "id");
            String[] ids = split(r.str("orderids")), rents = split(r.str("rent")), leases = split(r.str("lease"));
            if (ids.length == 0 || ids.length != rents.length || ids.length != leases.length) throw new ApiException("请选择商品");
            JsonObject o = new JsonObject();
            o.addProperty("user_id", uid);
            o.addProperty("status", "0");
            o.addProperty("price", r.str("total"));
            o.addProperty("payMode", r.str("paytype"));
            o.addProperty("create_time", now());
            JsonArray lines = new JsonArray();
            if ("0".equals(r.str("type"))) {
                for (int i = 0; i < ids.length; i++) {
                    if (line(r.store, uid, ids[i]) == null) throw new ApiException("商品不存在");
                    JsonObject l = new JsonObject();
                    l.addProperty("id", ids[i]);
                    l.addProperty("price", rents[i]);
                    l.addProperty("lease", leases[i]);
                    lines.add(l);
                }
                o.addProperty("ordernum", "XZ" + stamp());
                o.add("orderinfoList", lines);
                r.store.insert("renewals", o);
            } else {
                JsonObject a = r.store.find("addresses", "id", r.str("addressid"));
                if (a == null || !str(a, "user_id").equals(uid)) throw new ApiException("请选择收货地址");
                int next = nextLineId(r.store);
                boolean rent = false;
                for (int i = 0; i < ids.length; i++) {
                    JsonObject c = r.store.find("cart", "id", ids[i]);
                    if (c == null || !str(c, "user_id").equals(uid)) throw new ApiException("购物车商品不存在");
                    boolean lease = "1".equals(str(c, "type"));
                    rent |= lease;
                    JsonObject l = new JsonObject();
                    l.addProperty("id", String.valueOf(next++));
                    for (String k : new String[]{"productId", "spec", "specs", "foregift"}) l.addProperty(k, str(c, k));
                    for (String k : new String[]{"name", "path"}) l.addProperty(k, str(c, k));
                    l.addProperty("productName", str(c, "name"));
                    l.addProperty("productPath", str(c, "path"));
                    l.addProperty("count", "1");
                    l.addProperty("type", lease ? "1" : "0");
                    l.addProperty("price", rents[i]);
                    l.addProperty("rent", rents[i]);
                    l.addProperty("lease", leases[i]);
                    l.addProperty("days", String.valueOf((int) num(leases[i]) * 30));
                    l.addProperty("vip", lease && num(rents[i]) == 0 ? "1" : "0");
                    l.addProperty("status", "1");
                    l.addProperty("iscomment", 0);
                    lines.add(l);
                }
                // 用掉的优惠券（user_coupons status 0 -> 1）
                for (String cid : split(r.str("coupon"))) {
                    for (JsonObject h : r.store.where("user_coupons", "coupon_id", cid)) {
                        if (str(h, "user_id").equals(uid) && "0".equals(str(h, "status"))) h.addProperty("status", "1");
                    }
                }
                for (String id : ids) {
                    JsonObject c = r.store.find("cart", "id", id);
                    if (c == null) continue;
                    int n = (int) num(str(c, "count")) - 1;
                    if (n <= 0) r.store.remove("cart", c);
                    else c.addProperty("count", String.valueOf(n));
                }
                o.addProperty("ordernum", "N" + stamp());
                o.addProperty("lease", rent ? "1" : "0");
                o.addProperty("expenses", rent ? str(vipInfo(r.store, r.user()), "freight") : "0.00");
                o.addProperty("deliverMode", "0");
                o.addProperty("company", "");
                o.addProperty("waybillnum", "");
                o.addProperty("coupon", r.str("coupon"));
                o.addProperty("consignee", str(a, "consignee"));
                o.addProperty("mobile", str(a, "mobile"));
                o.addProperty("address", str(a, "addressAll"));
                o.add("orderinfoList", lines);
                r.store.insert("orders", o);
            }
            JsonObject d = new JsonObject();
            d.addProperty("ordernum", str(o, "ordernum"));
            return d;
        });
        // 我的订单：type "" 全部，否则按状态；新单在前，每页 10 条
        s.on("buyOrder2", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store.where("orders", "user_id", str(r.user(), "id"))) {
                if (r.str("type").isEmpty() || r.str("type").equals(str(o, "status"))) rows.add(o);
            }
            Collections.reverse(rows);
            return Store.page(rows, r.integer("page", 1), 10);
        });
        s.on("DelOrder", r -> {
            r.store.remove("orders", order(r));
            return null;
        });
        // 取消（0 -> 5）或确认收货（2 -> 3）
        s.on("updateOrder", r -> {
            JsonObject o = order(r);
            String from = "5".equals(r.str("status")) ? "0" : "3".equals(r.str("status")) ? "2" : null;
            if (from == null || !from.equals(str(o, "status"))) throw new ApiException("订单状态已改变");
            o.addProperty("status", r.str("status"));
            return null;
        });
        // 退款：已付款待发货的订单 -> 退款中
        s.on("refund", r -> {
            JsonObject o = order(r);
            if (!"1".equals(str(o, "status"))) throw new ApiException("此订单无法退款");
            o.addProperty("status", "8");
            return null;
        });
        s.on("buyorderinfo", r -> {
            JsonObject d = new JsonObject();
            d.add("buyOrderInfo", order(r));
            return d;
        });
        // 晒单：文字和照片，订单中该商品记为已评价
        s.on("AddComment", r -> {
            JsonObject o = r.store.find("orders", "id", r.str("bigid"));
            if (o == null || !str(o, "user_id").equals(str(r.user(), "id"))) throw new ApiException("订单不存在");
            if (r.str("content").trim().isEmpty()) throw new ApiException("请输入评价内容");
            JsonObject c = new JsonObject();
            c.addProperty("user_id", str(r.user(), "id"));
            c.addProperty("order_id", str(o, "id"));
            c.addProperty("productId", r.str("productid"));
            c.addProperty("content", r.str("content"));
            JsonArray imgs = new JsonArray();
            for (String p : r.files("images")) imgs.add(p);
            c.add("images", imgs);
            c.addProperty("create_time", now());
            r.store.insert("comments", c);
            for (JsonElement e : o.getAsJsonArray("orderinfoList")) {
                if (str(e.getAsJsonObject(), "productId").equals(r.str("productid"))) e.getAsJsonObject().addProperty("iscomment", 1);
            }
            return null;
        });
        // 物流：按运单号查快递轨迹（表 deliveries）
        s.on("searchDeliveryInfo", r -> {
            JsonObject w = r.store.find("deliveries", "waybillnum", r.str("number"));
            if (w == null) throw new ApiException("暂无物流信息");
            JsonObject d = new JsonObject();
            d.add("deliveryInfo", w);
            return d;
        });
        s.on("vipbuylist", r -> Store.list(r.store.where("vipcards", null, null)));
        // 邀请码（会员的卡号）或口令（表 vip_codes），每人只能用一次
        s.on("invitationCodeUseable", r -> {
            String uid = str(r.user(), "id"), code = r.str("code").trim();
            for (JsonObject u : r.store.where("code_uses", "user_id", uid)) {
                if (str(u, "code").equals(code)) throw new ApiException("已使用");
            }
            JsonObject d = new JsonObject();
            JsonObject inviter = code.isEmpty() ? null : r.store.find("users", "code", code);
            JsonObject word = code.isEmpty() ? null : r.store.find("vip_codes", "code", code);
            JsonObject set = r.store.table("settings").get(0).getAsJsonObject();
            boolean ok = inviter != null && !str(inviter, "id").equals(uid) || word != null;
            d.addProperty("exist", String.valueOf(ok));
            d.addProperty("name", inviter != null && ok ? str(inviter, "nickname") : "");
            d.addProperty("price", word != null ? str(word, "price") : inviter != null ? str(set, "invite_price") : "0");
            return d;
        });
        // 余额/奖励金全额抵扣时直接开卡
        s.on("vipregister", r -> {
            openVipCard(r.store, r.user(), r.str("cardid"), num(r.str("account")), num(r.str("reward")), r.str("code"));
            return null;
        });
        // 可退租的商品：已收货订单中在租的租赁商品
        s.on("lease", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : r.store.where("orders", "user_id", str(r.user(), "id"))) {
                if (!"3".equals(str(o, "status")) && !"4".equals(str(o, "status")) && !"6".equals(str(o, "status"))) continue;
                JsonObject c = o.deepCopy();
                JsonArray keep = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("orderinfoList")) {
                    if ("1".equals(str(e.getAsJsonObject(), "type")) && "1".equals(str(e.getAsJsonObject(), "status"))) keep.add(e);
                }
                c.add("orderinfoList", keep);
                if (keep.size() > 0) rows.add(c);
            }
            return Store.page(rows, r.integer("page", 1), 10);
        });
        // 退租申请：所选商品行记为已退租，退还押金
        s.on("backOrder2", r -> {
            String uid = str(r.user(), "id");
            String mode = r.str("mode");
            if (!"1".equals(mode) && r.str("address").isEmpty()) throw new ApiException("请选择地址");
            JsonArray lines = new JsonArray();
            for (String id : split(r.str("ids"))) {
                JsonObject l = line(r.store, uid, id);
                if (l == null || !"1".equals(str(l, "status"))) throw new ApiException("商品不可退租");
                lines.add(l.deepCopy());
            }
            if (lines.size() == 0) throw new ApiException("请选择商品");
            for (String id : split(r.str("ids"))) line(r.store, uid, id).addProperty("status", "2");
            JsonObject b = new JsonObject();
            b.addProperty("user_id", uid);
            b.addProperty("ordernum", "T" + stamp());
            b.addProperty("status", "3");
            b.addProperty("deliverMode", mode);
            for (String k : new String[]{"address", "mobile", "consignee", "reason", "company"}) b.addProperty(k, r.str(k));
            b.addProperty("waybillnum", r.str("waybill"));
            b.addProperty("bespeakTime", r.str("time"));
            b.addProperty("price", r.str("foregift"));
            b.addProperty("backMoney", r.str("foregift"));
            b.addProperty("merchantName", "童悦家");
            b.addProperty("merchantAddress", "江苏省徐州市");
            b.addProperty("create_time", now());
            b.add("orderinfoList", lines);
            r.store.insert("back_orders", b);
            return null;
        });
        s.on("backOrder", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : r.store.where("back_orders", "user_id", str(r.user(), "id"))) {
                if (r.str("status").equals(str(b, "status"))) rows.add(b);
            }
            Collections.reverse(rows);
            return Store.page(rows, r.integer("page", 1), 10);
        });
        // 用户确认发货：待揽件 -> 待确认
        s.on("backUptate", r -> {
            JsonObject b = back(r);
            if (!"4".equals(r.str("status")) || !"3".equals(str(b, "status"))) throw new ApiException("退租单状态已改变");
            b.addProperty("status", "4");
            return null;
        });
        s.on("backOrderDetail", r -> {
            JsonObject d = new JsonObject();
            d.add("buyOrderInfo", back(r));
            return d;
        });
        // 支付平台的支付成功通知（表单与 AliPay.orderInfo 相同）：订单 -> 待发货；续租 -> 延长租期；type 1 -> 开通会员卡；2 -> 激活码开卡；3/4/5 二手
        s.on("payNotify", r -> {
            JsonObject u = r.user();
            String no = r.str("out_trade_no");
            if ("true".equals(r.str("renewal"))) {
                for (JsonObject x : r.store.where("renewals", "user_id", str(u, "id"))) {
                    if (!no.startsWith(str(x, "ordernum")) || !"0".equals(str(x, "status"))) continue;
                    x.addProperty("status", "1");
                    for (JsonElement e : x.getAsJsonArray("orderinfoList")) {
                        JsonObject l = line(r.store, str(u, "id"), str(e.getAsJsonObject(), "id"));
                        int months = (int) num(str(e.getAsJsonObject(), "lease"));
                        l.addProperty("lease", String.valueOf((int) num(str(l, "lease")) + months));
                        l.addProperty("days", String.valueOf((int) num(str(l, "days")) + months * 30));
                    }
                }
            } else if ("0".equals(r.str("type"))) {
                JsonObject o = r.store.find("orders", "ordernum", no);
                if (o != null && "0".equals(str(o, "status"))) o.addProperty("status", "1");
            } else if ("1".equals(r.str("type"))) {
                openVipCard(r.store, u, r.str("cardid"), num(r.str("account")), num(r.str("reward")), r.str("code"));
            } else if ("2".equals(r.str("type"))) {
                AccountApi.activate(r);
            } else {
                // 二手：4 充值进钱包；3 货款、5 保证金先进钱包再付给订单
                UsedApi.addToWallet(u, r.str("total_amount"));
                if (!"4".equals(r.str("type"))) UsedApi.pay(r, r.store.find("used_orders", "id", no));
            }
            return null;
        });
    }

    /** 会员信息：会员每次可选的会员商品件数 count = 卡的件数 − 在租的会员商品件数；运费 freight（会员按卡，否则按设置） */
    static JsonObject vipInfo(Store st, JsonObject u) {
        JsonObject info = new JsonObject();
        boolean vip = u.has("isVip") && u.get("isVip").getAsBoolean();
        JsonObject card = st.find("vipcards", "id", str(u, "vipcard_id"));
        int count = 0;
        if (vip && card != null) {
            count = (int) num(str(card, "count"));
            for (JsonObject o : st.where("orders", "user_id", str(u, "id"))) {
                if ("5".equals(str(o, "status")) || "9".equals(str(o, "status"))) continue;
                for (JsonElement e : o.getAsJsonArray("orderinfoList")) {
                    JsonObject l = e.getAsJsonObject();
                    if ("1".equals(str(l, "vip")) && "1".equals(str(l, "status"))) count -= (int) num(str(l, "count"));
                }
            }
        }
        info.addProperty("isVip", vip);
        info.addProperty("vip", vip ? "1" : "0");
        info.addProperty("count", String.valueOf(Math.max(0, count)));
        info.addProperty("code", str(u, "code"));
        info.addProperty("name", str(u, "nickname"));
        info.addProperty("margin", str(u, "margin"));
        info.addProperty("vipcard_id", str(u, "vipcard_id"));
        info.addProperty("freight", vip && card != null ? str(card, "freight") : str(st.table("settings").get(0).getAsJsonObject(), "freight"));
        return info;
    }

    /** 开卡：扣除余额和奖励金，记下邀请码/口令的使用 */
    static void openVipCard(Store st, JsonObject u, String cardId, float account, float reward, String code) {
        JsonObject card = st.find("vipcards", "id", cardId);
        if (card == null) throw new ApiException("会员卡不存在");
        if (account > num(str(u, "money")) || reward > num(str(u, "reward"))) throw new ApiException("余额不足");
        u.addProperty("money", money(num(str(u, "money")) - account));
        u.addProperty("reward", money(num(str(u, "reward")) - reward));
        u.addProperty("isVip", true);
        u.addProperty("vipcard_id", cardId);
        if (str(u, "code").isEmpty()) u.addProperty("code", String.format(Locale.US, "VIP%04d", Integer.parseInt(str(u, "id"))));
        u.addProperty("margin", money(card.get("margin").getAsFloat()));
        u.addProperty("roleId", "2");
        u.addProperty("starttime", LocalDate.now().toString());
        u.addProperty("endtime", LocalDate.now().plusMonths((long) num(str(card, "duration"))).toString());
        if (!code.trim().isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", str(u, "id"));
            c.addProperty("code", code.trim());
            st.insert("code_uses", c);
        }
    }

    private static Object delCart(BackendServer.Req r) {
        String uid = str(r.user(), "id");
        for (String id : split(r.str("ids"))) {
            JsonObject c = r.store.find("cart", "id", id);
            if (c != null && str(c, "user_id").equals(uid)) r.store.remove("cart", c);
        }
        return null;
    }

    private static JsonObject order(BackendServer.Req r) {
        JsonObject o = r.store.find("orders", "id", r.str("id"));
        if (o == null || !str(o, "user_id").equals(str(r.user(), "id"))) throw new ApiException("订单不存在");
        return o;
    }

    private static JsonObject back(BackendServer.Req r) {
        JsonObject b = r.store.find("back_orders", "id", r.str("id"));
        if (b == null || !str(b, "user_id").equals(str(r.user(), "id"))) throw new ApiException("退租单不存在");
        return b;
    }

    /** 用户订单中 id 为 id 的商品行 */
    static JsonObject line(Store st, String uid, String id) {
        for (JsonObject o : st.where("orders", "user_id", uid)) {
            for (JsonElement e : o.getAsJsonArray("orderinfoList")) {
                if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int nextLineId(Store st) {
        int max = 0;
        for (JsonObject o : st.where("orders", null, null)) {
            for (JsonElement e : o.getAsJsonArray("orderinfoList")) max = Math.max(max, (int) num(str(e.getAsJsonObject(), "id")));
        }
        return max + 1;
    }

    private static String[] split(String s) {
        List<String> l = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l.toArray(new String[0]);
    }

    private static float num(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(float f) {
        return String.format(Locale.US, "%.2f", f);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
