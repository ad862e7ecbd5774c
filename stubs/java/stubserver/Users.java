// Stand-in for the shop's server: sign-in by captcha (a plain stand-in of the sign-in service) and
// what belongs to a user: addresses with their phone check, coupons, notices and followed shops.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.distance;
import static stubserver.StubServer.find;
import static stubserver.StubServer.format;
import static stubserver.StubServer.list;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ofUser;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

final class Users {
    private final StubServer s;
    private final JSONObject data;

    Users(StubServer s) {
        this.s = s;
        this.data = s.data;
        Map<String, Handler> r = s.routes;
        r.put("/v2_0/customer/mobile-captcha", this::captcha);
        r.put("/v2_0/customer/mobile-sms-captcha", this::captcha);
        r.put("/v2_0/customer/mobile-voice-captcha", this::captcha);
        r.put("/v1_0/customer/account/captcha-login", this::login);
        r.put("/v1_0/customer/account/logout", q -> {
            q.needUser().remove("token");
            return new JSONObject();
        });
        r.put("/v1_0/customer/user/city/update", q -> {
            q.needUser().put("cityCode", q.str("city_code"));
            return new JSONObject();
        });
        r.put("/v1_0/customer/address", this::addresses);
        r.put("/v2_0/customer/address/add", this::saveAddress);
        r.put("/v2_0/customer/address/modify", this::saveAddress);
        r.put("/v1_0/customer/address/delete", q -> {
            data.getJSONArray("addresses").remove(address(q));
            return new JSONObject();
        });
        r.put("/v2_0/customer/address/phone/get-captcha", q -> verifyAnswer(address(q), true));
        r.put("/v2_0/customer/address/phone/verify", this::verifyPhone);
        r.put("/v1_0/customer/coupon", q -> coupons(q.needUser(), q.num("status") == 0, 0, -1, 0));
        r.put("/v1_0/customer/coupon/count", q -> obj("count", coupons(q.needUser(), q.num("status") == 0, 0, -1, 0).size()));
        r.put("/v1_0/customer/coupon/notice", this::couponNotice);
        r.put("/v1_0/customer/coupon/valid", q -> obj("couponList", coupons(q.needUser(), true, q.num("coupon_id"),
                s.orders.goodsTotal(q.str("goods_list")), q.num("pay_type"))));
        r.put("/v1_0/customer/coupon/submit", this::couponCode);
        r.put("/v1_0/customer/notice", q -> page(notices(q.needUser()), q.num("page"), "messages", s.pageSize()));
        r.put("/v1_0/customer/notice/check", this::unread);
        r.put("/v1_0/customer/notice/update", q -> mark(q, "readNotices"));
        r.put("/v1_0/customer/notice/delete", q -> mark(q, "deletedNotices"));
        r.put("/v1_0/customer/favorite", this::favorites);
        r.put("/v1_0/customer/favorite/add", q -> follow(q, true));
        r.put("/v1_0/customer/favorite/delete", q -> follow(q, false));
    }

    private String code() {
        return String.format("%04d", s.random.nextInt(10000));
    }

    private Object captcha(Req r) {
        String phone = r.str("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail("1", "请输入正确的手机号");
        }
        s.captchas.put(phone, code());
        System.out.println("stubserver: captcha for " + phone + " is " + s.captchas.get(phone));
        return obj("remainTime", 60);
    }

    private Object login(Req r) {
        String phone = r.str("phone");
        String captcha = s.captchas.get(phone);
        if (captcha == null || !captcha.equals(r.str("captcha"))) {
            throw new Fail("2", "验证码错误，请重新输入");
        }
        s.captchas.remove(phone);
        JSONArray users = data.getJSONArray("users");
        JSONObject user = null;
        for (Object u : users) {
            user = phone.equals(((JSONObject) u).getString("phone")) ? (JSONObject) u : user;
        }
        if (user == null) {
            user = obj("userId", nextId(users, "userId", 1), "phone", phone);
            users.add(user);
            // A new user gets the new-user coupons.
            for (Object id : data.getJSONArray("newUserCoupons")) {
                addCoupon(user, (Integer) id);
            }
        }
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        return obj("user", pick(user, "userId", "phone"), "token", user.get("token"));
    }

    // ---- addresses ----

    /** The user's address named by address_id or shipping_id. */
    JSONObject address(Req r) {
        JSONObject user = r.needUser();
        int id = r.num(r.str("address_id") != null ? "address_id" : "shipping_id");
        JSONObject address = find(data.getJSONArray("addresses"), "id", id);
        if (address == null || address.getIntValue("userId") != user.getIntValue("userId")) {
            throw new Fail("1", "收货地址不存在");
        }
        return address;
    }

    List<JSONObject> addresses(JSONObject user) {
        return ofUser(data.getJSONArray("addresses"), user);
    }

    static boolean inRange(JSONObject address, JSONObject shop) {
        return distance(address.getDoubleValue("lat"), address.getDoubleValue("lng"), shop.getDoubleValue("lat"),
                shop.getDoubleValue("lng")) <= shop.getDoubleValue("range");
    }

    /** An address is usable once its phone is verified and, for a shop, when the shop delivers there. */
    static boolean usable(JSONObject address, JSONObject shop) {
        return address.getIntValue("verified") == 1 && (shop == null || inRange(address, shop));
    }

    JSONObject addressView(JSONObject a, JSONObject shop) {
        return pick(a, "id", "receiver", "phone", "address", "detailAddress", "cityCode", "lat", "lng")
                .fluentPut("city", data.getJSONObject("cities").getString(a.getString("cityCode")))
                .fluentPut("usable", usable(a, shop) ? 1 : 0);
    }

    private Object addresses(Req r) {
        JSONObject shop = r.str("supplier_id") == null ? null : s.shops.shop(r.num("supplier_id"));
        JSONArray rows = new JSONArray();
        for (JSONObject a : addresses(r.needUser())) {
            rows.add(addressView(a, shop));
        }
        return obj("address", rows);
    }

    /** Adds or changes an address; a phone other than the user's own, not yet verified, needs a voice captcha. */
    private Object saveAddress(Req r) {
        JSONObject user = r.needUser();
        JSONObject address = r.str("address_id") != null ? address(r) : obj("userId", user.get("userId"));
        if (!address.containsKey("id")) {
            address.put("id", nextId(data.getJSONArray("addresses"), "id", 1));
            data.getJSONArray("addresses").add(address);
        }
        address.fluentPut("receiver", r.str("receiver")).fluentPut("phone", r.str("phone"))
                .fluentPut("address", r.str("address")).fluentPut("detailAddress", r.str("detail_address"))
                .fluentPut("cityCode", r.str("city_code")).fluentPut("lat", r.dbl("lat", null))
                .put("lng", r.dbl("lng", null));
        boolean verified = r.str("phone").equals(user.getString("phone"))
                || list(user, "verifiedPhones").contains(r.str("phone"));
        address.put("verified", verified ? 1 : 0);
        return verifyAnswer(address, !verified);
    }

    private JSONObject verifyAnswer(JSONObject address, boolean call) {
        if (call) {
            s.verifyCaptchas.put(address.getIntValue("id"), code());
            System.out.println("stubserver: voice captcha for " + address.getString("phone") + " (address "
                    + address.get("id") + ") is " + s.verifyCaptchas.get(address.getIntValue("id")));
        }
        return obj("needVerify", call ? 1 : 0, "addressId", address.get("id"), "remainTime", call ? 60 : 0,
                "phone", data.get("voiceCaller"));
    }

    private Object verifyPhone(Req r) {
        JSONObject address = address(r);
        String captcha = s.verifyCaptchas.get(address.getIntValue("id"));
        if (captcha == null || !captcha.equals(r.str("captcha"))) {
            throw new Fail("2", "验证码错误，请重新输入");
        }
        s.verifyCaptchas.remove(address.getIntValue("id"));
        address.put("verified", 1);
        list(r.needUser(), "verifiedPhones").add(address.getString("phone"));
        return new JSONObject();
    }

    // ---- coupons ----

    JSONObject couponOf(JSONObject userCoupon) {
        return find(data.getJSONArray("coupons"), "id", userCoupon.getIntValue("couponId"));
    }

    /** Unused and not past its end day. */
    boolean valid(JSONObject userCoupon) {
        return userCoupon.getIntValue("used") == 0
                && couponOf(userCoupon).getString("endTime").compareTo(format(s.now(), "yyyy-MM-dd")) >= 0;
    }

    /** Usable for an order of goodsTotal paid by payType (0: any). */
    boolean usableFor(JSONObject userCoupon, double goodsTotal, int payType) {
        JSONObject coupon = couponOf(userCoupon);
        return valid(userCoupon) && goodsTotal >= coupon.getDoubleValue("minAmount")
                && (coupon.getIntValue("payType") == 0 || coupon.getIntValue("payType") == payType);
    }

    List<JSONObject> userCoupons(JSONObject user) {
        return ofUser(data.getJSONArray("userCoupons"), user);
    }

    /**
     * The user's coupons, valid ones or the others. With goodsTotal >= 0 each is marked usable for
     * that order, and checkedId is the one chosen.
     */
    private JSONArray coupons(JSONObject user, boolean wantValid, int checkedId, double goodsTotal, int payType) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : userCoupons(user)) {
            if (valid(c) == wantValid) {
                rows.add(pick(couponOf(c), "title", "subTitle", "discountAmount", "startTime", "endTime")
                        .fluentPut("id", c.get("id")).fluentPut("isCheck", c.getIntValue("id") == checkedId)
                        .fluentPut("usable", (goodsTotal < 0 ? wantValid : usableFor(c, goodsTotal, payType)) ? 1 : 0));
            }
        }
        return rows;
    }

    private void addCoupon(JSONObject user, int couponId) {
        JSONArray all = data.getJSONArray("userCoupons");
        all.add(obj("id", nextId(all, "id", 1), "userId", user.get("userId"), "couponId", couponId));
    }

    /** A message for each valid coupon the user has not been told of yet. */
    private Object couponNotice(Req r) {
        JSONArray notice = new JSONArray();
        for (JSONObject c : userCoupons(r.needUser())) {
            if (valid(c) && c.getIntValue("notified") == 0) {
                notice.add(obj("msg", "您获得了一张" + couponOf(c).get("discountAmount") + "元优惠券：" + couponOf(c).get("title")));
                c.put("notified", 1);
            }
        }
        return obj("notice", notice);
    }

    /** A known code adds its coupons once per user. */
    private Object couponCode(Req r) {
        JSONObject user = r.needUser();
        String code = r.str("coupon_code");
        JSONObject entry = null;
        for (Object c : data.getJSONArray("couponCodes")) {
            entry = ((JSONObject) c).getString("code").equalsIgnoreCase(code) ? (JSONObject) c : entry;
        }
        if (entry == null) {
            throw new Fail("3", "优惠码不存在");
        }
        if (list(user, "redeemedCodes").contains(entry.getString("code"))) {
            throw new Fail("3", "该优惠码已兑换过了");
        }
        list(user, "redeemedCodes").add(entry.getString("code"));
        double amount = 0;
        for (Object id : entry.getJSONArray("coupons")) {
            addCoupon(user, (Integer) id);
            amount += find(data.getJSONArray("coupons"), "id", (Integer) id).getDoubleValue("discountAmount");
        }
        return obj("totalCount", entry.getJSONArray("coupons").size(), "totalAmount", amount);
    }

    // ---- notices and followed shops ----

    private List<JSONObject> notices(JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object n : data.getJSONArray("notices")) {
            int id = ((JSONObject) n).getIntValue("id");
            if (!list(user, "deletedNotices").contains(id)) {
                rows.add(pick((JSONObject) n, "id", "title", "preview", "url", "createTime")
                        .fluentPut("read", list(user, "readNotices").contains(id) ? 1 : 0));
            }
        }
        return rows;
    }

    private Object unread(Req r) {
        int unread = 0;
        for (JSONObject n : notices(r.needUser())) {
            unread += 1 - n.getIntValue("read");
        }
        return obj("unread", unread);
    }

    private Object mark(Req r, String key) {
        JSONObject user = r.needUser();
        int id = r.num("notice_id");
        if (find(data.getJSONArray("notices"), "id", id) == null) {
            throw new Fail("1", "通知不存在");
        }
        if (!list(user, key).contains(id)) {
            list(user, key).add(id);
        }
        return new JSONObject();
    }

    private Object favorites(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object id : list(r.needUser(), "favorites")) {
            rows.add(s.shops.listItem(s.shops.shop((Integer) id), r.dbl(null, "Lat"), r.dbl(null, "Lng")));
        }
        return page(rows, r.num("page"), "supplierList", s.pageSize());
    }

    private Object follow(Req r, boolean add) {
        JSONArray favorites = list(r.needUser(), "favorites");
        Integer id = s.shops.shop(r.num("supplier_id")).getInteger("supplierId");
        favorites.remove(id);
        if (add) {
            favorites.add(0, id);
        }
        return new JSONObject();
    }
}
