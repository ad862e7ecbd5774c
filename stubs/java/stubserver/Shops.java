// Stand-in for the shop's server: the home metadata, shop lists and search, shop pages, goods and
// evaluations, computed from the shops of stubs/server-data.json.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.distance;
import static stubserver.StubServer.find;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

final class Shops {
    private final StubServer s;
    private final JSONObject data;

    Shops(StubServer s) {
        this.s = s;
        this.data = s.data;
        // Each goods learns its type and shop, so it can be found and shown by its id alone.
        for (JSONObject shop : shops()) {
            for (Object t : shop.getJSONArray("goodsTypes")) {
                JSONObject type = (JSONObject) t;
                for (Object g : type.getJSONArray("goods")) {
                    ((JSONObject) g).fluentPut("typeId", type.get("typeId")).fluentPut("typeName", type.get("name"))
                            .put("supplierId", shop.get("supplierId"));
                }
            }
        }
        Map<String, Handler> r = s.routes;
        r.put("/v1_0/metadata/banner", q -> obj("banner", data.get("banners")));
        r.put("/v1_0/metadata/icon", q -> obj("icon", data.get("icons")));
        r.put("/v1_0/metadata/filter", q -> obj("filter", data.get("filters")));
        r.put("/v1_0/metadata/shop-category", q -> obj("category", data.get("categories")));
        r.put("/v1_0/metadata/discovery", q -> data.get("discovery"));
        r.put("/v1_0/app-config/init", q -> data.get("abConfig"));
        r.put("/v1_0/customer/search/hot-keyword", q -> obj("hotKeyword", data.get("hotKeywords")));
        r.put("/v2_0/metadata/navigation", this::navigation);
        r.put("/v1_0/customer/supplier", this::supplierList);
        r.put("/v2_0/customer/supplier/search", this::search);
        r.put("/v2_0/customer/supplier/goods", this::supplierInfo);
        r.put("/v2_0/customer/supplier/info", this::shopDetail);
        r.put("/v1_0/customer/supplier/appraisal", this::shopAppraisal);
        r.put("/v1_0/customer/goods/detail", q -> goodsView(goods(q.num("goods_id"))));
        r.put("/v1_0/customer/goods/appraisal", this::goodsAppraisal);
    }

    List<JSONObject> shops() {
        return data.getJSONArray("shops").toJavaList(JSONObject.class);
    }

    JSONObject shop(int id) {
        JSONObject shop = find(data.getJSONArray("shops"), "supplierId", id);
        if (shop == null) {
            throw new Fail("1", "商家不存在");
        }
        return shop;
    }

    JSONObject goods(int id) {
        for (JSONObject shop : shops()) {
            for (Object t : shop.getJSONArray("goodsTypes")) {
                JSONObject goods = find(((JSONObject) t).getJSONArray("goods"), "goodsId", id);
                if (goods != null) {
                    return goods;
                }
            }
        }
        throw new Fail("1", "商品已下架");
    }

    JSONObject goodsView(JSONObject g) {
        return pick(g, "goodsId", "name", "listPrice", "packageFee", "image", "intro", "salesVolume", "typeId",
                "typeName").fluentPut("inventoryStatus", g.getIntValue("inventory") > 0 ? 1 : 0)
                .fluentPut("totalScore", average(goodsEvaluations(g.getIntValue("goodsId"))));
    }

    /** A shop as a row of the shop lists, its distance measured from lat/lng. */
    JSONObject listItem(JSONObject shop, double lat, double lng) {
        return pick(shop, "supplierId", "name", "logoImage", "delivery", "deliveryFee", "deliveryTime",
                "operateStatus", "salesVolume", "newShopStatus", "qualityStatus", "activityInfo")
                .fluentPut("totalScore", average(shop.getJSONArray("evaluations")))
                .fluentPut("distance", distance(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng")))
                .fluentPut("operateTime", "营业时间：" + shop.getString("operateStartTime") + "-"
                        + shop.getString("operateEndTime"));
    }

    private Object navigation(Req r) {
        JSONArray navigation = new JSONArray();
        for (Object n : data.getJSONArray("navigations")) {
            navigation.add(pick((JSONObject) n, "id", "name", "imageUrl", "status", "filter"));
        }
        return obj("navigation", navigation);
    }

    /** A shop is in category cate when it lists cate itself or one of cate's sub-categories. */
    private boolean inCategory(JSONObject shop, int cate) {
        JSONArray cates = shop.getJSONArray("cates");
        JSONObject category = find(data.getJSONArray("categories"), "id", cate);
        if (cate == 0 || cates.contains(cate)) {
            return true;
        }
        for (Object sub : category == null ? new JSONArray() : category.getJSONArray("sub")) {
            if (cates.contains(((JSONObject) sub).getIntValue("id"))) {
                return true;
            }
        }
        return false;
    }

    private Object supplierList(Req r) {
        double lat = r.dbl("lat", null), lng = r.dbl("lng", null);
        JSONObject nav = find(data.getJSONArray("navigations"), "id", r.num("nav"));
        int filter = r.num("filter");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : shops()) {
            if (inCategory(shop, r.num("cate")) && (nav == null || inCategory(shop, nav.getIntValue("cate")))
                    && (filter == 0 || shop.getJSONArray("filters").contains(filter))) {
                rows.add(listItem(shop, lat, lng));
            }
        }
        String sort = r.str("sort");
        // By default open shops come first, then the better scored; "distance" and "delivery"
        // (the minimum order) sort ascending.
        rows.sort("distance".equals(sort) ? Comparator.comparing(o -> o.getDoubleValue("distance"))
                : "delivery".equals(sort) ? Comparator.comparing(o -> o.getDoubleValue("delivery"))
                : Comparator.<JSONObject, Integer>comparing(o -> o.getIntValue("operateStatus"))
                        .thenComparing(o -> -o.getDoubleValue("totalScore")));
        return page(rows, r.num("page"), "supplierList", s.pageSize());
    }

    /** Shops whose name or goods hold the keyword, each with its matching goods. */
    private Object search(Req r) {
        String kw = r.str("kw") == null ? "" : r.str("kw").trim();
        double lat = r.dbl("lat", null), lng = r.dbl("lng", null);
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> recommend = new ArrayList<>();
        for (JSONObject shop : shops()) {
            JSONArray goods = new JSONArray();
            for (Object t : shop.getJSONArray("goodsTypes")) {
                for (Object g : ((JSONObject) t).getJSONArray("goods")) {
                    if (!kw.isEmpty() && ((JSONObject) g).getString("name").contains(kw)) {
                        goods.add(pick((JSONObject) g, "name", "listPrice").fluentPut("inventoryStatus",
                                ((JSONObject) g).getIntValue("inventory") > 0 ? 1 : 0));
                    }
                }
            }
            if (!kw.isEmpty() && (shop.getString("name").contains(kw) || !goods.isEmpty())) {
                found.add(listItem(shop, lat, lng).fluentPut("goods", goods));
            } else if (shop.getIntValue("operateStatus") == 0) {
                recommend.add(listItem(shop, lat, lng));
            }
        }
        JSONObject answer = page(found, r.num("page"), "supplierList", s.pageSize());
        if (found.isEmpty()) {
            recommend.sort(Comparator.comparing(o -> -o.getDoubleValue("totalScore")));
            answer.put("recommendList", recommend.subList(0, Math.min(3, recommend.size())));
        }
        return answer.fluentPut("requestId", r.str("request_id"));
    }

    private Object supplierInfo(Req r) {
        JSONObject shop = shop(r.num("supplier_id"));
        JSONObject user = r.user();
        JSONArray types = new JSONArray();
        for (Object t : shop.getJSONArray("goodsTypes")) {
            JSONArray goods = new JSONArray();
            for (Object g : ((JSONObject) t).getJSONArray("goods")) {
                goods.add(goodsView((JSONObject) g));
            }
            types.add(pick((JSONObject) t, "typeId", "name").fluentPut("position", types.size()).fluentPut("goods", goods));
        }
        int id = shop.getIntValue("supplierId");
        return pick(shop, "supplierId", "logoImage", "delivery", "operateStatus", "operateStartTime", "operateEndTime",
                "broadcast", "shopUrl").fluentPut("supplierName", shop.get("name"))
                .fluentPut("shareTitle", shop.get("name")).fluentPut("shareContent", shop.get("broadcast"))
                .fluentPut("followerAmount", followers(shop))
                .fluentPut("favoriteStatus", user != null && list(user, "favorites").contains(id) ? 1 : 0)
                .fluentPut("formatGoodsList", types);
    }

    private int followers(JSONObject shop) {
        int count = shop.getIntValue("followers");
        for (Object u : data.getJSONArray("users")) {
            count += list((JSONObject) u, "favorites").contains(shop.getIntValue("supplierId")) ? 1 : 0;
        }
        return count;
    }

    private Object shopDetail(Req r) {
        return obj("supplier", pick(shop(r.num("supplier_id")), "supplierId", "address", "contactPhone",
                "activityInfo", "extraInfoList", "operateStartTime", "operateEndTime", "expressInfo", "lat", "lng",
                "qualificationUrl"));
    }

    private Object shopAppraisal(Req r) {
        JSONArray evaluations = shop(r.num("supplier_id")).getJSONArray("evaluations");
        List<JSONObject> rows = new ArrayList<>();
        for (Object e : evaluations) {
            JSONObject row = pick((JSONObject) e, "score", "phone", "comment", "date", "isThanked", "firstReply");
            JSONArray goods = new JSONArray();
            for (Object g : list((JSONObject) e, "goodsAppraisal")) {
                goods.add(goodsEvaluation((JSONObject) g));
            }
            rows.add(row.fluentPut("goodsAppraisal", goods));
        }
        return page(rows, r.num("page"), "appraisalList", s.pageSize()).fluentPut("total", rows.size())
                .fluentPut("score", obj("scoreIsValid", rows.isEmpty() ? 0 : 1, "totalScore", average(evaluations)));
    }

    private JSONObject goodsEvaluation(JSONObject g) {
        return pick(g, "goodsId", "score", "comment", "isThanked", "firstReply")
                .fluentPut("goodsName", goods(g.getIntValue("goodsId")).get("name"));
    }

    /** The evaluations of one goods, taken from its shop's evaluations, newest first. */
    private List<JSONObject> goodsEvaluations(int goodsId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : shops()) {
            for (Object e : shop.getJSONArray("evaluations")) {
                for (Object g : list((JSONObject) e, "goodsAppraisal")) {
                    if (((JSONObject) g).getIntValue("goodsId") == goodsId) {
                        rows.add((JSONObject) g);
                    }
                }
            }
        }
        return rows;
    }

    private Object goodsAppraisal(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : goodsEvaluations(goods(r.num("goods_id")).getIntValue("goodsId"))) {
            rows.add(goodsEvaluation(g));
        }
        return page(rows, r.num("page"), "appraisalList", s.pageSize()).fluentPut("total", rows.size());
    }

    /** The mean score to one decimal, 0 without scores. */
    private static double average(List<?> evaluations) {
        double sum = 0;
        for (Object e : evaluations) {
            sum += ((JSONObject) e).getDoubleValue("score");
        }
        return evaluations.isEmpty() ? 0 : Math.round(sum * 10 / evaluations.size()) / 10.0;
    }
}
