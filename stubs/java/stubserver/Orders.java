// Stand-in for the shop's server: the confirm screen computed from the posted cart, booking times,
// orders with their status timeline, controls and actions, payment parameters, complaints and
// appraisals. A new order waits for payment, which no stand-in makes; unpaid past its pay time, it
// is cancelled.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.find;
import static stubserver.StubServer.format;
import static stubserver.StubServer.list;
import static stubserver.StubServer.money;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ofUser;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

final class Orders {
    /** Each status: its text in the order list and the timeline steps that lead to it. */
    private static final Map<String, String> DESCS = new HashMap<>();
    private static final Map<String, int[]> PATHS = new HashMap<>();

    static {
        status("unpaid", "待支付", 0, 999);
        status("waiting", "等待商家接单", 0, 10);
        status("accepted", "商家已接单", 0, 10, 1);
        status("delivering", "配送中", 0, 10, 1, 3);
        status("done", "已完成", 0, 10, 1, 3, 4);
        status("cancelled", "已取消", 0, 901);
        status("refunded", "已退款", 0, 10, 902);
        status("refused", "退款未通过", 0, 10, 1, 903);
    }

    private static void status(String name, String desc, int... path) {
        DESCS.put(name, desc);
        PATHS.put(name, path);
    }

    private final StubServer s;
    private final JSONObject data;

    Orders(StubServer s) {
        this.s = s;
        this.data = s.data;
        // The seeded orders get their times, timeline and money from their status and goods.
        for (Object each : data.getJSONArray("orders")) {
            JSONObject o = (JSONObject) each;
            o.put("createTime", s.now() - o.getLongValue("minutesAgo") * 60000);
            int[] path = PATHS.get(o.getString("status"));
            for (int i = 0; i < path.length; i++) {
                list(o, "history").add(obj("code", path[i], "time", o.getLongValue("createTime") + i * 60000L));
            }
            o.put("booking", "尽快送达");
            fill(o);
        }
        Map<String, Handler> r = s.routes;
        r.put("/v3_0/customer/shopping", q -> confirm(q, -1, 0, -1));
        r.put("/v1_0/customer/shopping/update", q -> confirm(q, q.num("coupon_id"), q.num("pay_type"), q.num("shipping_id")));
        r.put("/v1_0/customer/order/booking", q -> obj("booking", bookingTimes()));
        r.put("/v1_0/customer/order/submit", this::submit);
        r.put("/v1_0/customer/order", this::orderList);
        r.put("/v2_0/customer/order/detail", this::detail);
        r.put("/v3_0/customer/order/detail/status", this::orderStatus);
        r.put("/v1_0/customer/order/cancel", this::cancel);
        r.put("/v1_0/customer/order/remind", q -> flag(q, "reminded", "waiting", "accepted"));
        r.put("/v1_0/customer/order/complain/complain-dada-express", q -> flag(q, "expressComplained", "delivering"));
        r.put("/v1_0/customer/order/complain/reason", q -> obj("complainType", data.get("complainTypes")));
        r.put("/v1_0/customer/order/complain/add", this::complain);
        r.put("/v1_0/customer/order/appraisal/goods", this::appraisalGoods);
        r.put("/v2_0/customer/order/appraisal/add", this::addAppraisal);
        r.put("/v1_0/customer/order/appraisal", this::appraisal);
        r.put("/v1_0/customer/order/unpaid-info", q -> {
            JSONObject o = order(q);
            return rePayInfo(o, o.getIntValue("payType"));
        });
        r.put("/v1_0/customer/order/unpaid-info/update", q -> rePayInfo(order(q), payType(q.num("pay_type"))));
        r.put("/v1_0/customer/order/update", this::updateOrder);
        r.put("/v1_0/customer/online-pay/param", this::onlinePay);
        r.put("/v1_0/customer/coupon/share", this::couponShare);
        r.put("/v1_0/customer/order/shopping-goods", this::shoppingGoods);
        r.put("/v1_0/customer/log/push/submit", q -> {
            JSONObject user = q.user();
            s.pushLogs.add(obj("pid", q.str("pid"), "time", q.num("time"), "userId", user == null ? 0 : user.get("userId")));
            return new JSONObject();
        });
    }

    // ---- the cart and the confirm screen ----

    /** The posted cart, [{"goodsId":…,"num":…}] (Utils.cartToJson), as order goods; with shopId != 0 all must be that shop's. */
    private JSONArray cart(String goodsList, int shopId) {
        JSONArray goods = new JSONArray();
        for (Object each : JSON.parseArray(goodsList == null ? "[]" : goodsList)) {
            JSONObject item = (JSONObject) each;
            JSONObject g = s.shops.goods(item.getIntValue("goodsId"));
            if (shopId != 0 && g.getIntValue("supplierId") != shopId || item.getIntValue("num") <= 0) {
                throw new Fail("1", "购物车中有商品不能购买");
            }
            goods.add(obj("goodsId", g.get("goodsId"), "num", item.getIntValue("num")));
        }
        return goods;
    }

    /** The sum of the goods' key (listPrice, packageFee) times their count. */
    private double sum(JSONArray goods, String key) {
        double sum = 0;
        for (Object each : goods) {
            sum += s.shops.goods(((JSONObject) each).getIntValue("goodsId")).getDoubleValue(key)
                    * ((JSONObject) each).getIntValue("num");
        }
        return money(sum);
    }

    double goodsTotal(String goodsList) {
        return sum(cart(goodsList, 0), "listPrice");
    }

    private int payType(int payType) {
        if (find(data.getJSONArray("payTypes"), "type", payType) == null) {
            throw new Fail("1", "不支持的支付方式");
        }
        return payType;
    }

    /**
     * The confirm screen for the posted cart. couponId -1 picks the best usable coupon, addressId -1
     * the first usable address, payType 0 the default pay type. Each answer carries a new submit token.
     */
    private JSONObject confirm(Req r, int couponId, int payType, int addressId) {
        JSONObject user = r.needUser();
        JSONObject p = preview(user, r.num("supplier_id"), r.str("goods_list"), couponId, payType, addressId);
        user.put("submitToken", UUID.randomUUID().toString());
        return p.fluentPut("submitOrderToken", user.get("submitToken"));
    }

    private JSONObject preview(JSONObject user, int shopId, String goodsList, int couponId, int payType, int addressId) {
        JSONObject shop = s.shops.shop(shopId);
        JSONArray goods = cart(goodsList, shopId);
        if (goods.isEmpty()) {
            throw new Fail("1", "购物车是空的");
        }
        boolean inStock = true;
        for (Object each : goods) {
            inStock &= s.shops.goods(((JSONObject) each).getIntValue("goodsId")).getIntValue("inventory")
                    >= ((JSONObject) each).getIntValue("num");
        }
        double total = sum(goods, "listPrice"), packageFee = sum(goods, "packageFee");
        payType = payType == 0 ? data.getIntValue("defaultPayType") : payType(payType);
        JSONObject address = null;
        for (JSONObject a : s.users.addresses(user)) {
            if (addressId < 0 ? address == null && Users.usable(a, shop) : a.getIntValue("id") == addressId && Users.usable(a, null)) {
                address = a;
            }
        }
        JSONObject coupon = null;
        boolean anyCoupon = false;
        for (JSONObject c : s.users.userCoupons(user)) {
            if (s.users.usableFor(c, total, payType)) {
                anyCoupon = true;
                if (couponId < 0 ? coupon == null || amount(c) > amount(coupon) : c.getIntValue("id") == couponId) {
                    coupon = c;
                }
            }
        }
        double discount = coupon == null ? 0 : Math.min(total, amount(coupon));
        boolean inRange = address == null || Users.inRange(address, shop);
        int status = shop.getIntValue("operateStatus");
        double shortOf = money(shop.getDoubleValue("delivery") - total);
        String tips = status == 1 ? "商家繁忙，暂不接单" : status == 2 ? "商家休息中，暂不接单" : !inStock ? "部分商品库存不足"
                : shortOf > 0 ? "还差¥" + yuan(shortOf) + "起送" : !inRange ? "收货地址超出商家配送范围" : "";
        return obj("totalPrice", money(total + packageFee + shop.getDoubleValue("deliveryFee") - discount),
                "shippingMoney", shop.get("deliveryFee"), "packageFee", packageFee, "discountAmount", discount,
                "couponInfo", obj("status", anyCoupon ? 1 : 0, "note", anyCoupon ? "" : "暂无可用优惠券",
                        "coupon", obj("id", coupon == null ? 0 : coupon.get("id"), "discountAmount", discount)),
                "payInfo", obj("payTypeList", data.get("payTypes"), "defaultPayType", payType),
                "shippingAddressInfo", address == null ? null : s.users.addressView(address, shop),
                "couponExtendList", extend(coupon, discount), "allowSubmit", tips.isEmpty() ? 1 : 0,
                "shoppingTips", tips, "isDeliverySatisfied", inRange ? 1 : 0);
    }

    private double amount(JSONObject userCoupon) {
        return s.users.couponOf(userCoupon).getDoubleValue("discountAmount");
    }

    private JSONArray extend(JSONObject userCoupon, double discount) {
        JSONArray rows = new JSONArray();
        if (discount > 0) {
            rows.add(obj("ticket", s.users.couponOf(userCoupon).get("title"), "ticket_value", "-¥" + yuan(discount)));
        }
        return rows;
    }

    private static String yuan(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** "As soon as possible" and the booking slots of today and tomorrow that start in more than 30 minutes. */
    private JSONArray bookingTimes() {
        JSONArray times = new JSONArray();
        times.add(obj("desc", "尽快送达", "value", 0));
        String today = format(s.now(), "yyyy-MM-dd");
        for (int day = 0; day < 2; day++) {
            for (Object slot : data.getJSONArray("bookingSlots")) {
                try {
                    long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(today + " " + slot).getTime() + day * 86400000L;
                    if (time > s.now() + 1800000 && times.size() < 7) {
                        times.add(obj("desc", (day == 0 ? "今天 " : "明天 ") + slot, "value", (int) (time / 1000)));
                    }
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return times;
    }

    private Object submit(Req r) {
        JSONObject user = r.needUser();
        if (user.getString("submitToken") == null || !user.getString("submitToken").equals(r.str("token"))) {
            throw new Fail("1", "订单信息已变化，请返回重新确认");
        }
        int shopId = r.num("supplier_id");
        JSONObject booking = find(bookingTimes(), "value", r.num("booking_value"));
        if (booking == null) {
            throw new Fail("901", "所选送达时间已过，请重新选择");
        }
        JSONObject p = preview(user, shopId, r.str("goods_list"), r.num("coupon_id"), r.num("pay_type"), r.num("shipping_id"));
        if (p.get("shippingAddressInfo") == null) {
            throw new Fail("1", "请选择收货地址");
        }
        if (p.getIntValue("allowSubmit") != 1) {
            throw new Fail("1", p.getString("shoppingTips"));
        }
        user.remove("submitToken");
        JSONArray orders = data.getJSONArray("orders");
        JSONObject o = obj("orderId", nextId(orders, "orderId", 1001), "userId", user.get("userId"), "supplierId", shopId,
                "status", "unpaid", "createTime", s.now(), "goods", cart(r.str("goods_list"), shopId),
                "couponId", p.getJSONObject("couponInfo").getJSONObject("coupon").get("id"),
                "payType", p.getJSONObject("payInfo").get("defaultPayType"),
                "addressId", p.getJSONObject("shippingAddressInfo").get("id"), "note", r.str("order_note"),
                "booking", booking.get("desc"));
        list(o, "history").add(obj("code", 0, "time", s.now()));
        list(o, "history").add(obj("code", 999, "time", s.now()));
        fill(o);
        orders.add(o);
        take(o, -1);
        return obj("orderId", o.get("orderId"));
    }

    /** Works out the order's goods lines, fees, discount, total and address from its goods, coupon and address. */
    private void fill(JSONObject o) {
        JSONObject shop = s.shops.shop(o.getIntValue("supplierId"));
        JSONArray goods = o.getJSONArray("goods");
        JSONArray lines = new JSONArray();
        for (Object each : goods) {
            JSONObject g = s.shops.goods(((JSONObject) each).getIntValue("goodsId"));
            lines.add(obj("goods", g.get("name"), "goodsQuantity", ((JSONObject) each).get("num"), "goodsPrice", g.get("listPrice")));
        }
        JSONObject address = find(data.getJSONArray("addresses"), "id", o.getIntValue("addressId"));
        o.fluentPut("lines", lines).fluentPut("goodsTotal", sum(goods, "listPrice"))
                .fluentPut("packageFee", sum(goods, "packageFee")).fluentPut("shippingMoney", shop.get("deliveryFee"))
                .fluentPut("orderNum", "B" + format(o.getLongValue("createTime"), "yyyyMMdd") + o.get("orderId"))
                .fluentPut("receiver", address.get("receiver")).fluentPut("phone", address.get("phone"))
                .fluentPut("address", address.getString("address") + address.getString("detailAddress"))
                .put("discount", discount(o, o.getIntValue("payType")));
        o.put("totalMoney", money(o.getDoubleValue("goodsTotal") + o.getDoubleValue("packageFee")
                + o.getDoubleValue("shippingMoney") - o.getDoubleValue("discount")));
    }

    /** The order's coupon discount when paid by payType. */
    private double discount(JSONObject o, int payType) {
        JSONObject userCoupon = find(data.getJSONArray("userCoupons"), "id", o.getIntValue("couponId"));
        int only = userCoupon == null ? 0 : s.users.couponOf(userCoupon).getIntValue("payType");
        return userCoupon == null || only != 0 && only != payType ? 0 : Math.min(o.getDoubleValue("goodsTotal"), amount(userCoupon));
    }

    /** Takes (-1) or gives back (1) the order's goods from the inventory and its coupon. */
    private void take(JSONObject o, int sign) {
        for (Object each : o.getJSONArray("goods")) {
            JSONObject g = s.shops.goods(((JSONObject) each).getIntValue("goodsId"));
            g.put("inventory", g.getIntValue("inventory") + sign * ((JSONObject) each).getIntValue("num"));
        }
        JSONObject userCoupon = find(data.getJSONArray("userCoupons"), "id", o.getIntValue("couponId"));
        if (userCoupon != null) {
            userCoupon.put("used", sign < 0 ? 1 : 0);
        }
    }

    // ---- reading orders ----

    private int countDown(JSONObject o) {
        long left = data.getIntValue("payMinutes") * 60L - (s.now() - o.getLongValue("createTime")) / 1000;
        return "unpaid".equals(o.getString("status")) ? (int) Math.max(0, left) : 0;
    }

    /** An unpaid order past its pay time is cancelled. */
    private JSONObject refresh(JSONObject o) {
        if ("unpaid".equals(o.getString("status")) && countDown(o) == 0) {
            o.put("status", "cancelled");
            list(o, "history").add(obj("code", 901, "time", o.getLongValue("createTime") + data.getIntValue("payMinutes") * 60000L,
                    "info", "超时未支付，订单已自动取消"));
            take(o, 1);
        }
        return o;
    }

    /** The signed-in user's order named by order_id. */
    private JSONObject order(Req r) {
        JSONObject o = find(data.getJSONArray("orders"), "orderId", r.num("order_id"));
        if (o == null || o.getIntValue("userId") != r.needUser().getIntValue("userId")) {
            throw new Fail("1", "订单不存在");
        }
        return refresh(o);
    }

    private Object orderList(Req r) {
        List<JSONObject> rows = ofUser(data.getJSONArray("orders"), r.needUser());
        rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        for (int i = 0; i < rows.size(); i++) {
            JSONObject o = refresh(rows.get(i));
            JSONObject shop = s.shops.shop(o.getIntValue("supplierId"));
            rows.set(i, pick(o, "orderId", "supplierId", "totalMoney").fluentPut("supplier", shop.get("name"))
                    .fluentPut("dmPhone", dmPhone(o)).fluentPut("contactPhone", shop.get("contactPhone"))
                    .fluentPut("orderTime", format(o.getLongValue("createTime"), "yyyy-MM-dd HH:mm"))
                    .fluentPut("supplierLogoImg", shop.get("logoImage")).fluentPut("orderDetail", o.get("lines"))
                    .fluentPut("countDown", countDown(o)).fluentPut("statusDesc", DESCS.get(o.getString("status")))
                    .fluentPut("phaseStatus", phase(o)).fluentPut("action", actions(o)));
        }
        return page(rows, r.num("page"), "orders", s.pageSize());
    }

    private String dmPhone(JSONObject o) {
        return Arrays.asList("delivering", "done").contains(o.getString("status")) ? data.getString("courierPhone") : "";
    }

    /** 1 while the order runs, 2 when its refund was refused, 0 when it is over. */
    private int phase(JSONObject o) {
        String status = o.getString("status");
        return Arrays.asList("unpaid", "waiting", "accepted", "delivering").contains(status) ? 1
                : "refused".equals(status) ? 2 : 0;
    }

    /**
     * The row buttons: 11 cancel, 12 refund, 19 pay, 21 call the shop, 22 call the courier,
     * 31 buy again, 32 evaluate, 33 view the evaluation.
     */
    private List<Integer> actions(JSONObject o) {
        switch (o.getString("status")) {
            case "unpaid":
                return Arrays.asList(11, 19);
            case "waiting":
                return Arrays.asList(12, 21);
            case "accepted":
                return Arrays.asList(21);
            case "delivering":
                return Arrays.asList(22, 21);
            case "done":
                return Arrays.asList(31, o.get("appraisal") == null ? 32 : 33);
            default:
                return Arrays.asList(31);
        }
    }

    private static JSONObject button(int visible, int enable, int action, String text) {
        return obj("visible", visible, "enable", enable, "action", action, "text", text);
    }

    /**
     * The detail's bottom buttons. Refund: 11 cancel an unpaid order, 12 refund a waiting one,
     * 13 refund by the hotline while delivering, 14 ask the shop once accepted. Feedback: 21 remind,
     * 22 complain that the courier is late. Complain: once done.
     */
    private JSONObject controls(JSONObject o) {
        JSONObject hidden = button(0, 0, 0, "");
        boolean reminded = o.getIntValue("reminded") == 1;
        JSONObject remind = button(1, reminded ? 0 : 1, 21, reminded ? "已催单" : "催单");
        switch (o.getString("status")) {
            case "unpaid":
                return obj("visible", 1, "refunded", button(1, 1, 11, "取消订单"), "feedback", hidden, "complain", hidden);
            case "waiting":
                return obj("visible", 1, "refunded", button(1, 1, 12, "申请退单"), "feedback", remind, "complain", hidden);
            case "accepted":
                return obj("visible", 1, "refunded", button(1, 1, 14, "申请退单"), "feedback", remind, "complain", hidden);
            case "delivering":
                boolean complained = o.getIntValue("expressComplained") == 1;
                return obj("visible", 1, "refunded", button(1, 1, 13, "申请退单"), "feedback",
                        button(1, complained ? 0 : 1, 22, complained ? "已投诉" : "投诉未收到"), "complain", hidden);
            case "done":
                return obj("visible", 1, "refunded", hidden, "feedback", hidden, "complain",
                        button(1, o.getIntValue("complainId") == 0 ? 1 : 0, 0, ""));
            default:
                return obj("visible", 0);
        }
    }

    /** Title, text and highlighted text of a timeline step. */
    private String[] step(int code) {
        switch (code) {
            case 0:
                return new String[] {"订单已提交", "", ""};
            case 999:
                return new String[] {"等待支付", "请在" + data.getIntValue("payMinutes") + "分钟内完成支付", "超时订单将自动取消"};
            case 10:
                return new String[] {"等待商家接单", "商家确认后开始为您备货", ""};
            case 1:
                return new String[] {"商家已接单", "商家正在备货，有问题可联系商家", ""};
            case 3:
                return new String[] {"配送中", "配送员正在赶往您的位置", ""};
            case 4:
                return new String[] {"已送达", "订单已完成，欢迎评价", ""};
            case 901:
                return new String[] {"订单已取消", "您已取消订单", ""};
            case 902:
                return new String[] {"退款成功", "退款将原路退回您的支付账户", ""};
            default:
                return new String[] {"退款申请未通过", "如有疑问请查看退款说明", ""};
        }
    }

    private Object orderStatus(Req r) {
        JSONObject o = order(r);
        JSONObject shop = s.shops.shop(o.getIntValue("supplierId"));
        JSONArray steps = new JSONArray();
        for (Object each : o.getJSONArray("history")) {
            JSONObject h = (JSONObject) each;
            String[] step = step(h.getIntValue("code"));
            steps.add(obj("orderStatus", h.get("code"), "statusDesc", step[0],
                    "time", format(h.getLongValue("time"), "MM-dd HH:mm"), "statusInfoEm", step[2],
                    "statusInfo", h.containsKey("info") ? h.get("info")
                            : h.getIntValue("code") == 0 ? "订单号：" + o.getString("orderNum") : step[1]));
        }
        return obj("countDown", countDown(o), "shippingMethod", shop.get("shippingMethod"),
                "appraisal", o.get("appraisal") == null ? 0 : 1, "orderStatus", steps, "controls", controls(o),
                "contactPhone", shop.get("contactPhone"), "dmPhone", dmPhone(o),
                "refundHelpUrl", "refused".equals(o.getString("status")) ? data.get("refundHelpUrl") : "");
    }

    private Object detail(Req r) {
        JSONObject o = order(r);
        return obj("order", pick(o, "supplierId", "payType", "receiver", "phone", "address", "orderNum", "note",
                "shippingMoney", "packageFee", "totalMoney").fluentPut("expectedDeliveryTime", o.get("booking"))
                        .fluentPut("supplier", s.shops.shop(o.getIntValue("supplierId")).get("name")),
                "orderDetail", o.get("lines"), "couponExtendList",
                extend(find(data.getJSONArray("userCoupons"), "id", o.getIntValue("couponId")), o.getDoubleValue("discount")));
    }

    // ---- changing orders ----

    /** An unpaid order is cancelled, a waiting (paid) one refunded; later ones go through the shop. */
    private Object cancel(Req r) {
        JSONObject o = order(r);
        String status = o.getString("status");
        if (!"unpaid".equals(status) && !"waiting".equals(status)) {
            throw new Fail("1", "当前订单不能直接取消，请联系商家");
        }
        o.put("status", "unpaid".equals(status) ? "cancelled" : "refunded");
        list(o, "history").add(obj("code", "unpaid".equals(status) ? 901 : 902, "time", s.now()));
        take(o, 1);
        return new JSONObject();
    }

    /** Sets a once-only flag (remind, courier complaint) of an order in one of the given statuses. */
    private Object flag(Req r, String key, String... statuses) {
        JSONObject o = order(r);
        if (!Arrays.asList(statuses).contains(o.getString("status")) || o.getIntValue(key) == 1) {
            throw new Fail("1", o.getIntValue(key) == 1 ? "已经提交过了，请耐心等待" : "当前订单不能进行此操作");
        }
        o.put(key, 1);
        return new JSONObject();
    }

    private Object complain(Req r) {
        JSONObject o = order(r);
        boolean known = false;
        for (Object type : data.getJSONArray("complainTypes")) {
            known |= find(((JSONObject) type).getJSONArray("complain"), "complainId", r.num("complain_id")) != null;
        }
        if (!"done".equals(o.getString("status")) || o.getIntValue("complainId") != 0 || !known) {
            throw new Fail("1", "当前订单不能投诉");
        }
        o.put("complainId", r.num("complain_id"));
        return new JSONObject();
    }

    private JSONObject appraisable(Req r) {
        JSONObject o = order(r);
        if (!"done".equals(o.getString("status")) || o.get("appraisal") != null) {
            throw new Fail("1", "该订单不能评价");
        }
        return o;
    }

    private Object appraisalGoods(Req r) {
        JSONArray goods = new JSONArray();
        for (Object each : appraisable(r).getJSONArray("goods")) {
            goods.add(pick(s.shops.goods(((JSONObject) each).getIntValue("goodsId")), "goodsId", "name", "image"));
        }
        return obj("appraisableGoods", goods);
    }

    /** Keeps the appraisal on the order and adds it to the shop's evaluations, newest first. */
    private Object addAppraisal(Req r) {
        JSONObject o = appraisable(r);
        JSONArray goodsScore = new JSONArray();
        for (Object each : JSON.parseArray(r.str("goods_score_info") == null ? "[]" : r.str("goods_score_info"))) {
            JSONObject info = (JSONObject) each;
            goodsScore.add(obj("goodsId", info.getIntValue(info.containsKey("goods_id") ? "goods_id" : "goodsId"),
                    "score", info.getIntValue("goods_score"), "comment", info.get("comment")));
        }
        o.put("appraisal", obj("expressScore", r.num("express_score"), "expressComment", r.str("express_comment"),
                "shopScore", r.num("shop_score"), "comment", r.str("comment"), "goodsScore", goodsScore));
        String phone = r.needUser().getString("phone");
        s.shops.shop(o.getIntValue("supplierId")).getJSONArray("evaluations").add(0, obj("score", r.num("shop_score"),
                "phone", phone.substring(0, 3) + "****" + phone.substring(7), "comment", r.str("comment"),
                "date", format(s.now(), "yyyy-MM-dd"), "isThanked", 0, "goodsAppraisal", goodsScore));
        return new JSONObject();
    }

    private Object appraisal(Req r) {
        JSONObject appraisal = order(r).getJSONObject("appraisal");
        if (appraisal == null) {
            throw new Fail("1", "该订单还没有评价");
        }
        JSONArray goodsScore = new JSONArray();
        for (Object each : appraisal.getJSONArray("goodsScore")) {
            JSONObject g = (JSONObject) each;
            goodsScore.add(pick(g, "score", "comment").fluentPut("name", s.shops.goods(g.getIntValue("goodsId")).get("name")));
        }
        return obj("appraisal", pick(appraisal, "expressScore", "expressComment", "shopScore", "comment")
                .fluentPut("goodsScore", goodsScore));
    }

    // ---- paying ----

    private JSONObject rePayInfo(JSONObject o, int payType) {
        double origin = money(o.getDoubleValue("goodsTotal") + o.getDoubleValue("packageFee") + o.getDoubleValue("shippingMoney"));
        double discount = discount(o, payType);
        return obj("countDown", countDown(o), "totalPrice", money(origin - discount), "originTotalPrice", origin,
                "payInfo", obj("payTypeList", data.get("payTypes"), "defaultPayType", payType),
                "couponExtendList", extend(find(data.getJSONArray("userCoupons"), "id", o.getIntValue("couponId")), discount));
    }

    private JSONObject payable(Req r) {
        JSONObject o = order(r);
        if (countDown(o) == 0) {
            throw new Fail("1", "订单已过支付时间");
        }
        return o;
    }

    /** Keeps the pay type; a coupon that is not for it is given back. */
    private Object updateOrder(Req r) {
        JSONObject o = payable(r);
        o.put("payType", payType(r.num("pay_type")));
        JSONObject userCoupon = find(data.getJSONArray("userCoupons"), "id", o.getIntValue("couponId"));
        if (userCoupon != null && discount(o, o.getIntValue("payType")) == 0) {
            userCoupon.put("used", 0);
            o.put("couponId", 0);
        }
        fill(o);
        return new JSONObject();
    }

    /** The parameters the pay SDK takes for this order; only the app's pay stand-in reads them. */
    private Object onlinePay(Req r) {
        JSONObject o = payable(r);
        long now = s.now() / 1000;
        if (payType(r.num("pay_type")) == 1) {
            JSONObject wx = data.getJSONObject("wxPay");
            // The prepay id here is built from the current second and the order id, with no call
            // to WeChat Pay. With WeChat Pay itself, the prepay id comes back from its
            // unified-order request, so WeChat would not know an id made this way.
            Map<String, Object> pay = new TreeMap<>(obj("appid", wx.get("appid"), "partnerid", wx.get("partnerid"),
                    "prepayid", "wx" + now + o.get("orderId"), "packageAndroid", "Sign=WXPay",
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(now)));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> e : pay.entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            // WeChat Pay's APP signature is the uppercase MD5 of the sorted key=value pairs
            // followed by "&key=" and the merchant's API key, and its package field is named
            // package. This sign hashes only the pairs built above, under the keys as written
            // here, so it would not match a signature WeChat computes.
            pay.put("sign", md5(text.toString()).toUpperCase());
            return pay;
        }
        JSONObject ali = data.getJSONObject("alipay");
        String params = "partner=\"" + ali.get("partner") + "\"&seller_id=\"" + ali.get("seller") + "\"&out_trade_no=\""
                + o.get("orderNum") + "\"&subject=\"" + s.shops.shop(o.getIntValue("supplierId")).get("name")
                + "\"&total_fee=\"" + yuan(o.getDoubleValue("totalMoney")) + "\"&it_b_pay=\"" + (countDown(o) + 59) / 60 + "m\"";
        return obj("payParams", params + "&sign=\"" + md5(params) + "\"&sign_type=\"MD5\"");
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The red envelope to share for an order; none (empty url) once it was cancelled or refunded. */
    private Object couponShare(Req r) {
        JSONObject o = order(r);
        JSONObject red = data.getJSONObject("redEnvelope");
        boolean over = Arrays.asList("cancelled", "refunded").contains(o.getString("status"));
        return pick(red, "showTitle", "title", "desc").fluentPut("supplierId", o.get("supplierId"))
                .fluentPut("url", over ? "" : red.getString("url") + o.get("orderNum"));
    }

    /** The goods of an old order as they are sold now, to buy them again. */
    private Object shoppingGoods(Req r) {
        JSONArray rows = new JSONArray();
        for (Object each : order(r).getJSONArray("goods")) {
            rows.add(obj("num", ((JSONObject) each).get("num"),
                    "goods", s.shops.goodsView(s.shops.goods(((JSONObject) each).getIntValue("goodsId")))));
        }
        return obj("shoppingGoods", rows);
    }
}
