/*
 * Stands in for part of the app's backend server (see BackendServer): accounts (log-in, sign-up, third-party
 * log-in, password, user info) and the requests of the first screens (app version, coupon pop-up).
 */
package com.bm.zlzq.backend;

import com.bm.zlzq.backend.BackendServer.ApiException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.bm.zlzq.backend.Store.str;

class AccountApi {

    static void register(BackendServer s) {
        s.on("login", r -> {
            JsonObject u = r.store.find("users", "mobile", r.str("phone"));
            if (u == null || !str(u, "password").equals(r.str("password"))) throw new ApiException("账号或密码错误");
            u.addProperty("registrationids", r.str("registrationid"));
            return session(u);
        });
        s.on("regist", r -> {
            JsonObject third = r.str("third").isEmpty() ? null : new JsonParser().parse(r.str("third")).getAsJsonObject();
            JsonObject u = r.store.find("users", "mobile", r.str("phone"));
            if (u != null && third == null) throw new ApiException("该手机号已注册");
            if (r.str("phone").isEmpty() || r.str("password").isEmpty()) throw new ApiException("请输入手机号和密码");
            if (u == null) {
                u = new JsonObject();
                u.addProperty("mobile", r.str("phone"));
                u.addProperty("nickname", third != null && !str(third, "nickName").isEmpty() ? str(third, "nickName")
                        : "用户" + r.str("phone").substring(Math.max(0, r.str("phone").length() - 4)));
                u.addProperty("head", third == null ? "" : str(third, "avatar"));
                u.addProperty("sex", third == null ? "" : str(third, "sex"));
                u.addProperty("isVip", false);
                u.addProperty("code", "");
                u.addProperty("money", "0.00");
                u.addProperty("reward", "0.00");
                u.addProperty("margin", "0.00");
                u.addProperty("isreal", "0");
                r.store.insert("users", u);
            }
            u.addProperty("password", r.str("password"));
            u.addProperty("registrationids", r.str("registrationid"));
            if (third != null) {
                u.addProperty("third_type", str(third, "type"));
                u.addProperty("third_account", str(third, "account"));
            }
            return session(u);
        });
        s.on("tLogin", r -> {
            for (JsonObject u : r.store.where("users", "third_account", r.str("account"))) {
                if (str(u, "third_type").equals(r.str("type"))) return session(u);
            }
            throw new ApiException("该账号未绑定手机号");
        });
        s.on("updpassword", r -> {
            JsonObject u = r.store.find("users", "mobile", r.str("phone"));
            if (u == null) throw new ApiException("该手机号未注册");
            if (r.str("password").isEmpty()) throw new ApiException("请输入密码");
            u.addProperty("password", r.str("password"));
            return null;
        });
        s.on("usersinfo", r -> {
            JsonObject u = r.user().deepCopy();
            u.remove("password");
            profile(r.store, u);
            String id = str(u, "id");
            JsonObject data = new JsonObject();
            data.add("users", u);
            data.addProperty("fans", String.valueOf(r.store.where("follows", "follow_id", id).size()));
            data.addProperty("user", String.valueOf(r.store.where("follows", "user_id", id).size()));
            data.addProperty("commodity", String.valueOf(r.store.where("used_likes", "user_id", id).size()));
            return data;
        });
        // 最新版本：表 version 中最后一条
        s.on("lastversionNo", r -> {
            int n = r.store.table("version").size();
            if (n == 0) throw new ApiException("没有版本信息");
            return r.store.table("version").get(n - 1);
        });
        // 首页优惠券弹窗：已登录且还有未领取的优惠券时弹出
        s.on("isReceive", r -> {
            JsonObject data = new JsonObject();
            JsonObject u = r.store.find("users", "id", r.str("userid"));
            boolean unclaimed = false;
            String image = "";
            for (JsonObject c : r.store.where("coupons", null, null)) {
                boolean held = false;
                for (JsonObject h : r.store.where("user_coupons", "coupon_id", str(c, "id"))) {
                    held |= str(h, "user_id").equals(r.str("userid"));
                }
                unclaimed |= !held;
                // 弹窗图片：第一张未领取且有图片的优惠券的图片
                if (!held && image.isEmpty()) image = str(c, "image");
            }
            data.addProperty("isReceive", u != null && unclaimed);
            data.addProperty("imageUrl", image);
            return data;
        });
        registerMy(s);
    }

    /** The "My" tab's figures: account (withdrawable balance), status (latest withdrawal, "-1" none), passday (member days left). */
    private static void profile(Store store, JsonObject u) {
        if (!u.has("account")) u.addProperty("account", str(u, "money").isEmpty() ? "0.00" : str(u, "money"));
        if (str(u, "reward").isEmpty()) u.addProperty("reward", "0.00");
        List<JsonObject> w = store.where("withdrawals", "user_id", str(u, "id"));
        u.addProperty("status", w.isEmpty() ? "-1" : str(w.get(w.size() - 1), "status"));
        if (!str(u, "endtime").isEmpty()) {
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(u, "endtime")));
            u.addProperty("passday", String.valueOf(Math.max(0, days)));
        }
    }

    private static String money(float f) {
        return String.format(Locale.US, "%.2f", f);
    }

    private static float num(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject mine(BackendServer.Req r, String table, String id) {
        JsonObject o = r.store.find(table, "id", id);
        if (o == null || !str(o, "user_id").equals(str(r.user(), "id"))) throw new ApiException("记录不存在");
        return o;
    }

    /** The "My" pages: order counts, withdrawal, real name, sesame, coupons, addresses, collections, profile, activation. */
    static void registerMy(BackendServer s) {
        s.on("findOrderCount", r -> {
            String uid = str(r.user(), "id");
            int[] n = new int[3];
            for (JsonObject o : r.store.where("orders", "user_id", uid)) {
                int st = "0".equals(str(o, "status")) ? 0 : "1".equals(str(o, "status")) ? 1 : "2".equals(str(o, "status")) ? 2 : -1;
                if (st >= 0) n[st]++;
            }
            JsonObject c = new JsonObject();
            c.addProperty("waitPay", String.valueOf(n[0]));
            c.addProperty("waitShip", String.valueOf(n[1]));
            c.addProperty("waitReceive", String.valueOf(n[2]));
            JsonObject d = new JsonObject();
            d.add("orderStatus", c);
            return d;
        });
        // 提现：全部可提现余额，需已实名认证
        s.on("getMoney", r -> {
            JsonObject u = r.user();
            if (!"1".equals(str(u, "isreal"))) throw new ApiException("请先完成实名认证");
            float m = num(str(u, "money"));
            if (m <= 0) throw new ApiException("可提现余额不足");
            JsonObject w = new JsonObject();
            w.addProperty("user_id", str(u, "id"));
            w.addProperty("price", money(m));
            w.addProperty("status", "0");
            w.addProperty("create_time", LocalDate.now().toString());
            r.store.insert("withdrawals", w);
            u.addProperty("money", "0.00");
            u.remove("account");
            return null;
        });
        // 提现进度：最近一次申请（status 0 审核中，1 已到账，2 未通过）
        s.on("withdrawalSchedule", r -> {
            List<JsonObject> w = r.store.where("withdrawals", "user_id", str(r.user(), "id"));
            if (w.isEmpty()) throw new ApiException("您还没有提现申请");
            return w.get(w.size() - 1);
        });
        s.on("addReal", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"name", "phone", "idcard", "sex", "birthday", "area"})
                if (r.str(k).isEmpty()) throw new ApiException("请填写完整信息");
            if (r.files("images").size() < 2) throw new ApiException("请上传身份证正反面照片");
            JsonObject a = new JsonObject();
            for (String k : new String[]{"name", "phone", "idcard", "sex", "birthday", "area"}) a.addProperty(k, r.str(k));
            a.addProperty("user_id", str(u, "id"));
            a.addProperty("images", String.join(",", r.files("images")));
            r.store.insert("real_names", a);
            u.addProperty("isreal", "2");
            return null;
        });
        // 芝麻信用：按身份证号与姓名查分，650 分以上 "1"（押金8折），750 分以上 "2"（6折），否则 "0"
        s.on("sesame", r -> {
            if (r.str("name").isEmpty() || r.str("idcard").length() != 18) throw new ApiException("身份证号码有误");
            JsonObject rec = r.store.find("sesame", "idcard", r.str("idcard"));
            int score = rec != null && str(rec, "name").equals(r.str("name")) ? rec.get("score").getAsInt() : 600;
            JsonObject d = new JsonObject();
            d.addProperty("sesame", score >= 750 ? "2" : score >= 650 ? "1" : "0");
            return d;
        });
        s.on("couponList", r -> {
            String uid = str(r.user(), "id"), today = LocalDate.now().toString();
            JsonArray available = new JsonArray(), notStart = new JsonArray(), expired = new JsonArray(), can = new JsonArray();
            for (JsonObject c : r.store.where("coupons", null, null)) {
                boolean held = false;
                for (JsonObject h : r.store.where("user_coupons", "coupon_id", str(c, "id")))
                    held |= str(h, "user_id").equals(uid) && "0".equals(str(h, "status"));
                boolean over = str(c, "expireTime").substring(0, 10).compareTo(today) < 0;
                float limit = num(r.str("1".equals(str(c, "type")) ? "rent" : "buy"));
                if (held && over) expired.add(c);
                else if (held && str(c, "startTime").substring(0, 10).compareTo(today) > 0) notStart.add(c);
                else if (held && (r.str("rent").isEmpty() && r.str("buy").isEmpty() || limit >= num(str(c, "money")))) available.add(c);
                else if (!held && !over && !r.store.where("user_coupons", "coupon_id", str(c, "id")).stream().anyMatch(h -> str(h, "user_id").equals(uid))) can.add(c);
            }
            JsonObject coupon = new JsonObject();
            coupon.add("availableList", available);
            coupon.add("notStartList", notStart);
            coupon.add("expiredList", expired);
            coupon.add("canList", can);
            JsonObject d = new JsonObject();
            d.add("coupon", coupon);
            return d;
        });
        s.on("couponAdd", r -> claim(r, r.store.find("coupons", "id", r.str("id"))));
        s.on("couponCommand", r -> claim(r, r.str("code").isEmpty() ? null : r.store.find("coupons", "command", r.str("code"))));
        s.on("address", r -> Store.list(r.store.where("addresses", "user_id", str(r.user(), "id"))));
        s.on("saveAddress", r -> {
            String uid = str(r.user(), "id");
            if (r.str("consignee").isEmpty() || r.str("street").isEmpty() || r.str("areasId").isEmpty()) throw new ApiException("请填写完整的地址");
            if (!r.str("mobile").matches("1\\d{10}")) throw new ApiException("手机号码不正确");
            JsonObject a = r.str("id").isEmpty() ? new JsonObject() : mine(r, "addresses", r.str("id"));
            for (String k : new String[]{"consignee", "mobile", "provincesId", "citysId", "areasId", "street", "addressAll"}) a.addProperty(k, r.str(k));
            a.addProperty("address", r.str("street"));
            a.addProperty("user_id", uid);
            if (!a.has("status")) a.addProperty("status", "0");
            if (r.str("id").isEmpty()) r.store.insert("addresses", a);
            if ("1".equals(r.str("status")) || r.store.where("addresses", "user_id", uid).size() == 1) setDefault(r.store, a);
            JsonObject d = new JsonObject();
            d.addProperty("id", str(a, "id"));
            return d;
        });
        s.on("defaultAddress", r -> {
            setDefault(r.store, mine(r, "addresses", r.str("id")));
            return null;
        });
        s.on("delAddress", r -> {
            r.store.remove("addresses", mine(r, "addresses", r.str("id")));
            return null;
        });
        // 收藏的商品
        s.on("collectionList", r -> {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject c : r.store.where("collections", "user_id", str(r.user(), "id"))) {
                JsonObject g = r.store.find("goods", "id", str(c, "goods_id"));
                if (g != null) goods.add(g);
            }
            return Store.page(goods, r.integer("page", 1), 10);
        });
        s.on("delCollection", r -> {
            for (JsonObject c : r.store.where("collections", "user_id", str(r.user(), "id")))
                if (str(c, "goods_id").equals(r.str("id"))) r.store.remove("collections", c);
            return null;
        });
        s.on("updateHead", r -> {
            JsonObject u = r.user();
            if (r.files("head").isEmpty()) throw new ApiException("请选择头像");
            u.addProperty("head", r.files("head").get(0));
            JsonObject d = new JsonObject();
            d.addProperty("head", str(u, "head"));
            return d;
        });
        s.on("updateUserInfo", r -> {
            JsonObject u = r.user();
            if (r.str("nickname").trim().isEmpty()) throw new ApiException("昵称不能为空");
            u.addProperty("nickname", r.str("nickname").trim());
            if (!r.str("sex").isEmpty()) u.addProperty("sex", r.str("sex"));
            return null;
        });
        // 激活码：未使用的码给出 secret_id 和押金
        s.on("verifyActivationCode", r -> {
            r.user();
            JsonObject k = r.str("key").isEmpty() ? null : r.store.find("activation_codes", "code", r.str("key"));
            if (k == null) throw new ApiException("激活码不存在");
            if ("1".equals(str(k, "used"))) throw new ApiException("激活码已被使用");
            JsonObject d = new JsonObject();
            d.addProperty("secret_id", str(k, "id"));
            d.addProperty("margin", num(str(k, "margin")));
            return d;
        });
        // 用激活码开通会员（余额、奖励金抵扣后不需支付时）
        s.on("cardregister", r -> {
            activate(r);
            return null;
        });
    }

    /** Opens the membership of an activation code (secret_id), less the balance and reward used (account, reward). */
    static void activate(BackendServer.Req r) {
        JsonObject u = r.user();
        JsonObject k = r.store.find("activation_codes", "id", r.str("secret_id"));
        if (k == null || "1".equals(str(k, "used"))) throw new ApiException("激活码无效");
        float account = num(r.str("account")), reward = num(r.str("reward"));
        if (account > num(str(u, "money")) || reward > num(str(u, "reward"))) throw new ApiException("余额不足");
        u.addProperty("money", money(num(str(u, "money")) - account));
        u.remove("account");
        u.addProperty("reward", money(num(str(u, "reward")) - reward));
        u.addProperty("margin", money(num(str(k, "margin"))));
        u.addProperty("isVip", true);
        u.addProperty("starttime", LocalDate.now().toString());
        u.addProperty("endtime", LocalDate.now().plusYears(1).toString());
        if (str(u, "code").isEmpty()) u.addProperty("code", "VIP" + str(u, "id"));
        k.addProperty("used", "1");
        k.addProperty("user_id", str(u, "id"));
    }

    private static Object claim(BackendServer.Req r, JsonObject c) {
        String uid = str(r.user(), "id");
        if (c == null) throw new ApiException("优惠券不存在");
        for (JsonObject h : r.store.where("user_coupons", "coupon_id", str(c, "id")))
            if (str(h, "user_id").equals(uid)) throw new ApiException("您已领取过该优惠券");
        JsonObject h = new JsonObject();
        h.addProperty("user_id", uid);
        h.addProperty("coupon_id", str(c, "id"));
        h.addProperty("status", "0");
        r.store.insert("user_coupons", h);
        return null;
    }

    private static void setDefault(Store store, JsonObject a) {
        for (JsonObject o : store.where("addresses", "user_id", str(a, "user_id"))) o.addProperty("status", "0");
        a.addProperty("status", "1");
    }

    /** What log-in and sign-up answer: the user's id, head, nickname and membership. */
    private static JsonObject session(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "code", "head", "nickname"}) d.addProperty(k, str(u, k));
        d.addProperty("isVip", u.has("isVip") && u.get("isVip").getAsBoolean());
        return d;
    }
}
