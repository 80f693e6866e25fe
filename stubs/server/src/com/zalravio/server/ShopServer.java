// Stand-in for the shop's REST server (not reachable here): a small working replacement for runs and tests.
package com.zalravio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the app's API paths under /app/v2/ on 127.0.0.1 from the data file /shop-data.json on the class path.
 * Every answer is a ResponseMessage: code 0 with data, code 1 for a bad request (missing or non-numeric
 * parameter, unknown mall, sort or type), code 2 for an unknown id (user, item, order, log).
 * Pages hold PAGE_SIZE entries; a page's pageId is the offset of the next one, as text.
 * Favourites, visits and users made by weixin-login live in memory.
 */
public class ShopServer {
    public static final int PAGE_SIZE = 10;
    private static final String ROOT = "/app/v2/";

    private final HttpServer http;
    private final JSONObject data;
    private final Map<Long, JSONObject> goods = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Long>> favs = new HashMap<>();
    private final Map<String, List<Long>> visits = new HashMap<>();
    /** While set, every request fails with HTTP 503, as a server that is down. */
    public volatile boolean down;

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ShopServer(JSONObject data) throws IOException {
        this.data = data;
        for (Object o : data.getJSONArray("goods")) {
            JSONObject item = (JSONObject) o;
            goods.put(item.getLong("itemId"), item);
        }
        for (Object o : data.getJSONArray("users")) {
            addUser((JSONObject) o);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext(ROOT, this::handle);
    }

    /** Starts a server on a free port of 127.0.0.1 with the data file /shop-data.json. */
    public static ShopServer start() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        ShopServer server = new ShopServer(JSON.parseObject(bytes.toString("UTF-8"), Feature.OrderedField));
        server.http.start();
        return server;
    }

    /** The API root the app's Retrofit takes, e.g. http://127.0.0.1:40123/app/v2/ */
    public String apiRoot() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    private void addUser(JSONObject user) {
        String id = user.getString("appOpenId");
        users.put(id, user);
        codes.put(user.getString("wxCode"), id);
        favs.put(id, new ArrayList<>(user.getJSONArray("favs").toJavaList(Long.class)));
        visits.put(id, new ArrayList<>(user.getJSONArray("visits").toJavaList(Long.class)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JSONObject reply = new JSONObject(true);
        int status = 200;
        try {
            if (down) {
                throw new Failure(503, "服务不可用");
            }
            Object result = route(path, q);
            reply.put("code", 0);
            reply.put("message", "ok");
            reply.put("data", result);
        } catch (Failure f) {
            if (f.code == 404 || f.code == 503) {
                status = f.code;
            }
            reply.put("code", f.code);
            reply.put("message", f.getMessage());
        }
        reply.put("time", System.currentTimeMillis());
        byte[] body = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private Object route(String path, Map<String, String> q) {
        switch (path) {
            case "goods/list-items":
                return page(sorted(listGoods(required(q, "categoryPath"), q), q.get("sort")), q.get("pageId"));
            case "goods/hot-keywords":
                return data.getJSONArray("hotKeywords");
            case "goods/search":
                return page(sorted(search(q.get("mall"), required(q, "q")), q.get("sort")), q.get("pageId"));
            case "goods/detail":
                return detail(item(q, "itemId"), q.get("appOpenId"));
            case "goods/share-url":
                return shareInfo(item(q, "itemId"));
            case "goods/click-url":
                return cps(item(q, "itemId"));
            case "user/user-detail":
                return userJson(user(q));
            case "user/weixin-login":
                return userJson(weixinLogin(required(q, "code")));
            case "user/add-fav":
                return toggleFav(user(q), item(q, "item_id"));
            case "user/delete-fav":
                return favs.get(user(q).getString("appOpenId")).remove(item(q, "item_id").getLong("itemId"));
            case "message/pull":
                return messages(q.get("appOpenId"));
            case "config/index-config":
                return indexConfig();
            case "config/sub-categories":
                return children(resolve(required(q, "category")));
            case "config/hot-categories":
                return categoriesFlagged("hot");
            case "config/all-categories":
                return allCategories();
            case "order/list":
                return page(orders(user(q), type(q, "orderStatus"), -1), q.get("pageId"));
            case "order/detail":
                return orderDetail(user(q), number(q, "orderId"));
            case "log/list":
                return page(logs(user(q), type(q, "logTypes")), q.get("pageId"));
            case "log/detail":
                return logDetail(user(q), number(q, "id"));
            default:
                throw new Failure(404, "没有这个接口: " + path);
        }
    }

    // ---- parameters

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) {
            throw new Failure(1, "缺少参数" + name);
        }
        return value;
    }

    private static long number(Map<String, String> q, String name) {
        return parseNumber(required(q, name), name);
    }

    private static long parseNumber(String value, String name) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(1, "参数" + name + "不是数字: " + value);
        }
    }

    private JSONObject user(Map<String, String> q) {
        JSONObject user = users.get(required(q, "appOpenId"));
        if (user == null) {
            throw new Failure(2, "用户不存在");
        }
        return user;
    }

    /** The item named by the id parameter; a mall given with it must be the item's mall. */
    private JSONObject item(Map<String, String> q, String idName) {
        JSONObject item = goods.get(number(q, idName));
        if (item == null || !malls(q.get("mall")).contains(item.getString("mall"))) {
            throw new Failure(2, "商品不存在");
        }
        return item;
    }

    /** Mall codes meant by a mall parameter: a code, a name (淘宝 = tb and tm, 全部 = all), or all for none, "" and "auto". */
    private List<String> malls(String mall) {
        JSONObject links = data.getJSONObject("malls");
        if (mall == null || mall.isEmpty() || mall.equals("auto")) {
            return new ArrayList<>(links.keySet());
        }
        if (links.containsKey(mall)) {
            return Collections.singletonList(mall);
        }
        JSONArray named = data.getJSONObject("mallNames").getJSONArray(mall);
        if (named == null) {
            throw new Failure(1, "未知的商城: " + mall);
        }
        return named.toJavaList(String.class);
    }

    /** "all" or one of the keys of the named data table (order statuses, log types). */
    private String type(Map<String, String> q, String table) {
        String type = required(q, "type");
        if (!type.equals("all") && !data.getJSONObject(table).containsKey(type)) {
            throw new Failure(1, "未知的类型: " + type);
        }
        return type;
    }

    // ---- goods

    private JSONObject page(List<?> all, String pageId) {
        int from = pageId == null || pageId.isEmpty() ? 0 : (int) Math.min(parseNumber(pageId, "pageId"), all.size());
        if (from < 0) {
            throw new Failure(1, "参数pageId不能为负: " + pageId);
        }
        int to = Math.min(from + PAGE_SIZE, all.size());
        JSONObject page = new JSONObject(true);
        page.put("contents", new ArrayList<>(all.subList(from, to)));
        page.put("pageId", String.valueOf(to));
        page.put("total", all.size());
        page.put("more", to < all.size());
        return page;
    }

    /** A path: "" or "/" all goods; "/tuijian"; "/SHOP/{shopId}"; "/favItems" and "/visitLogs" of appOpenId; else a category with its children. */
    private List<JSONObject> listGoods(String path, Map<String, String> q) {
        List<JSONObject> list = new ArrayList<>();
        if (path.equals("/favItems") || path.equals("/visitLogs")) {
            String id = user(q).getString("appOpenId");
            for (Long itemId : (path.equals("/favItems") ? favs : visits).get(id)) {
                list.add(out(goods.get(itemId)));
            }
            return list;
        }
        String shop = path.startsWith("/SHOP/") ? path.substring("/SHOP/".length()) : null;
        long shopId = shop == null ? 0 : parseNumber(shop, "shopId");
        String category = resolve(path);
        for (JSONObject item : goods.values()) {
            String cat = item.getString("cat");
            boolean in;
            if (path.equals("/tuijian")) {
                in = item.getIntValue("tj") == 1;
            } else if (shop != null) {
                in = item.getLongValue("shopId") == shopId;
            } else {
                in = category.equals("/") || cat.equals(category) || cat.startsWith(category + "/");
            }
            if (in) {
                list.add(out(item));
            }
        }
        return list;
    }

    private List<JSONObject> search(String mall, String keyword) {
        List<String> codes = malls(mall);
        String word = keyword.trim().toLowerCase();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : goods.values()) {
            if (codes.contains(item.getString("mall")) && item.getString("title").toLowerCase().contains(word)) {
                list.add(out(item));
            }
        }
        return list;
    }

    private static List<JSONObject> sorted(List<JSONObject> list, String sort) {
        if (sort == null || sort.isEmpty() || sort.equals("sort_recommend")) {
            return list;
        }
        Comparator<JSONObject> order;
        if (sort.equals("sort_volume") || sort.equals("sale_num")) {
            order = Comparator.comparingLong((JSONObject item) -> item.getLongValue("saleNum")).reversed();
        } else if (sort.equals("sort_price_asc")) {
            order = Comparator.comparingLong((JSONObject item) -> item.getLongValue("price"));
        } else if (sort.equals("sort_price_desc")) {
            order = Comparator.comparingLong((JSONObject item) -> item.getLongValue("price")).reversed();
        } else {
            throw new Failure(1, "未知的排序: " + sort);
        }
        list.sort(order);
        return list;
    }

    /** The item as the app's TkItem: the data's fields without "cat" and "tj", plus its pictures (no description images where the data's are null). */
    private JSONObject out(JSONObject item) {
        JSONObject out = new JSONObject(new LinkedHashMap<>(item));
        out.remove("cat");
        out.remove("tj");
        // The app draws the mall's badge over a title's first two characters, so titles lead with the mall code's first two ("pd" for pdd).
        String badge = item.getString("mall").substring(0, 2);
        out.put("title", badge + item.getString("title"));
        if (item.containsKey("shortTitle")) {
            out.put("shortTitle", badge + item.getString("shortTitle"));
        }
        String pictures = data.getString("imageRoot") + item.getLongValue("itemId");
        out.put("mainPic", pictures + "-1.jpg");
        out.put("itemImages", Arrays.asList(pictures + "-1.jpg", pictures + "-2.jpg"));
        if (!item.containsKey("descImages")) {
            out.put("descImages", Collections.singletonList(pictures + "-desc.jpg"));
        }
        return out;
    }

    /** The item with the user's fav flag and up to 4 items of the same top category; the view goes first in the user's visitLogs. */
    private JSONObject detail(JSONObject item, String appOpenId) {
        Long itemId = item.getLong("itemId");
        JSONObject out = out(item);
        String top = "/" + item.getString("cat").split("/")[1];
        List<JSONObject> relative = new ArrayList<>();
        for (JSONObject other : goods.values()) {
            String cat = other.getString("cat");
            if (other != item && (cat.equals(top) || cat.startsWith(top + "/")) && relative.size() < 4) {
                relative.add(out(other));
            }
        }
        out.put("relativeItems", relative);
        out.put("fav", favs.containsKey(appOpenId) && favs.get(appOpenId).contains(itemId));
        List<Long> visited = visits.get(appOpenId);
        if (visited != null) {
            visited.remove(itemId);
            visited.add(0, itemId);
        }
        return out;
    }

    private JSONObject shareInfo(JSONObject item) {
        JSONObject share = new JSONObject(true);
        share.put("shareUrl", data.getString("shareRoot") + "?mall=" + item.getString("mall") + "&item_id=" + item.getLongValue("itemId"));
        share.put("shareTitle", item.getString("title"));
        share.put("imageUrl", out(item).getString("mainPic"));
        share.put("shareContent", String.format("券后价%.2f元，原价%.2f元", (item.getLongValue("price")) / 100f, item.getLongValue("originalPrice") / 100f));
        return share;
    }

    /** The item's link in its mall; tb and tm items also get a 淘口令 made from the id. */
    private JSONObject cps(JSONObject item) {
        long itemId = item.getLongValue("itemId");
        String mall = item.getString("mall");
        JSONObject cps = new JSONObject(true);
        cps.put("itemId", itemId);
        cps.put("cpsUrl", data.getJSONObject("malls").getString(mall).replace("{id}", String.valueOf(itemId)));
        if (mall.equals("tb") || mall.equals("tm")) {
            cps.put("password", "￥" + Long.toString(1000000000L + itemId * 7919L, 36).toUpperCase() + "￥");
        }
        return cps;
    }

    // ---- users

    private JSONObject userJson(JSONObject user) {
        String id = user.getString("appOpenId");
        int total = 0;
        int rebated = 0;
        int payed = 0;
        int fail = 0;
        long rebating = 0;
        for (JSONObject order : orders(user, "all", -1)) {
            String status = order.getString("status");
            total++;
            rebated += status.equals("rebated") ? 1 : 0;
            payed += status.equals("payed") ? 1 : 0;
            fail += status.equals("fail") ? 1 : 0;
            rebating += status.equals("payed") ? order.getLongValue("rebateFee") : 0;
        }
        long balance = 0;
        long rebateTotal = 0;
        for (Object o : data.getJSONArray("logs")) {
            JSONObject log = (JSONObject) o;
            if (log.getString("appOpenId").equals(id)) {
                balance += log.getLongValue("money");
                rebateTotal += log.getString("type").equals("rebate") ? log.getLongValue("money") : 0;
            }
        }
        JSONObject account = new JSONObject(true);
        account.put("balance", balance);
        account.put("rebateTotal", rebateTotal);
        account.put("rebatingMoney", rebating);
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"appOpenId", "nickName", "mobile", "headImage"}) {
            out.put(key, user.get(key));
        }
        out.put("account", account);
        out.put("orderTotalNum", total);
        out.put("orderRebatedNum", rebated);
        out.put("orderPayedNum", payed);
        out.put("orderFailNum", fail);
        out.put("taobaoRelationId", user.getLongValue("taobaoRelationId"));
        return out;
    }

    /** One user per code: the first login with a code makes a new user. */
    private JSONObject weixinLogin(String code) {
        if (code.isEmpty()) {
            throw new Failure(1, "缺少参数code");
        }
        if (!codes.containsKey(code)) {
            int n = 1001;
            while (users.containsKey("u" + n)) {
                n++;
            }
            JSONObject user = new JSONObject(true);
            user.put("appOpenId", "u" + n);
            user.put("wxCode", code);
            user.put("nickName", "微信用户" + n);
            user.put("taobaoRelationId", 0);
            user.put("favs", new JSONArray());
            user.put("visits", new JSONArray());
            addUser(user);
        }
        return users.get(codes.get(code));
    }

    private boolean toggleFav(JSONObject user, JSONObject item) {
        List<Long> list = favs.get(user.getString("appOpenId"));
        Long itemId = item.getLong("itemId");
        if (list.remove(itemId)) {
            return false;
        }
        list.add(0, itemId);
        return true;
    }

    /** Messages without "to" are for everyone; the others only for that user. */
    private List<JSONObject> messages(String appOpenId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("messages")) {
            JSONObject message = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            String to = (String) message.remove("to");
            if (to == null || to.equals(appOpenId)) {
                list.add(message);
            }
        }
        return list;
    }

    // ---- config and categories

    private JSONObject indexConfig() {
        JSONObject config = new JSONObject(true);
        JSONObject splash = new JSONObject(new LinkedHashMap<>(data.getJSONObject("splash")));
        long now = System.currentTimeMillis();
        long start = splash.getDate("startTime").getTime();
        long end = splash.getDate("endTime").getTime();
        splash.put("startTime", start);
        splash.put("endTime", end);
        config.put("splash", start <= now && now <= end ? splash : null);
        config.put("tabCategories", categoriesFlagged("tab"));
        config.put("banners", data.getJSONArray("banners"));
        config.put("indexIcons", data.getJSONArray("indexIcons"));
        config.put("popActivities", data.getJSONArray("popActivities"));
        return config;
    }

    /**
     * An absolute path as it is ("" is "/"); a relative one ("女装/连衣裙", as the sub-category header makes) is the
     * category whose path ends with it, else the category named by its last part ("数码/手机" is "/数码家电/手机").
     */
    private String resolve(String path) {
        if (path.isEmpty() || path.equals("/")) {
            return "/";
        }
        if (path.startsWith("/")) {
            return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        }
        for (String tail : new String[]{path, path.substring(path.lastIndexOf('/') + 1)}) {
            for (Object o : data.getJSONArray("categories")) {
                String uri = ((JSONObject) o).getString("uri");
                if (uri.endsWith("/" + tail)) {
                    return uri;
                }
            }
        }
        return "/" + path;
    }

    private static JSONObject category(JSONObject c) {
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"text", "uri", "image", "level"}) {
            out.put(key, c.get(key));
        }
        return out;
    }

    /** The direct children of a category path ("/": the level-1 categories), in data order. */
    private List<JSONObject> children(String path) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("categories")) {
            String uri = ((JSONObject) o).getString("uri");
            String parent = uri.substring(0, uri.lastIndexOf('/'));
            if (parent.equals(path) || parent.isEmpty() && path.equals("/")) {
                list.add(category((JSONObject) o));
            }
        }
        return list;
    }

    private List<JSONObject> categoriesFlagged(String flag) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("categories")) {
            if (((JSONObject) o).getIntValue(flag) == 1) {
                list.add(category((JSONObject) o));
            }
        }
        return list;
    }

    /** Each level-1 category followed by its children. */
    private List<JSONObject> allCategories() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject top : children("/")) {
            list.add(top);
            list.addAll(children(top.getString("uri")));
        }
        return list;
    }

    // ---- orders and money logs

    /** The user's sub-orders of a status ("all": every one), of one order id when orderId >= 0. */
    private List<JSONObject> orders(JSONObject user, String status, long orderId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("appOpenId").equals(user.getString("appOpenId"))
                    && (status.equals("all") || order.getString("status").equals(status))
                    && (orderId < 0 || order.getLongValue("orderId") == orderId)) {
                JSONObject item = out(goods.get(order.getLong("itemId")));
                JSONObject out = new JSONObject(true);
                out.put("orderId", order.getLongValue("orderId"));
                out.put("subOrderId", order.getLongValue("subOrderId"));
                out.put("title", item.getString("title"));
                out.put("itemImage", item.getString("mainPic"));
                out.put("createTime", order.getDate("createTime").getTime());
                out.put("rebateFee", order.getIntValue("rebateFee"));
                out.put("rebateStatus", data.getJSONObject("orderStatus").getString(order.getString("status")));
                out.put("status", order.getString("status"));
                out.put("payMoney", order.getIntValue("payMoney"));
                list.add(out);
            }
        }
        return list;
    }

    private List<JSONObject> orderDetail(JSONObject user, long orderId) {
        List<JSONObject> list = orders(user, "all", orderId);
        if (list.isEmpty()) {
            throw new Failure(2, "订单不存在");
        }
        return list;
    }

    /** The user's logs of a type ("all": every one), newest first, each with the balance after it. */
    private List<JSONObject> logs(JSONObject user, String type) {
        List<JSONObject> list = new ArrayList<>();
        int balance = 0;
        for (Object o : data.getJSONArray("logs")) {
            JSONObject log = (JSONObject) o;
            if (!log.getString("appOpenId").equals(user.getString("appOpenId"))) {
                continue;
            }
            balance += log.getIntValue("money");
            if (type.equals("all") || log.getString("type").equals(type)) {
                JSONObject out = new JSONObject(true);
                out.put("id", log.getIntValue("id"));
                out.put("type", log.getString("type"));
                out.put("logTypeText", data.getJSONObject("logTypes").getString(log.getString("type")));
                out.put("balance", balance);
                out.put("money", log.getIntValue("money"));
                out.put("logTime", log.getDate("logTime").getTime());
                out.put("content", log.getString("content"));
                list.add(0, out);
            }
        }
        return list;
    }

    private JSONObject logDetail(JSONObject user, long id) {
        for (JSONObject log : logs(user, "all")) {
            if (log.getIntValue("id") == id) {
                return log;
            }
        }
        throw new Failure(2, "记录不存在");
    }
}
