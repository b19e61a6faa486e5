// Stand-in for the app's own server: the home map's shops (cJob.getIconList, cJob.getCompDetail), a
// worker's favourite shops (cJob.cRightB), reminding a shop to post jobs (cJob.notifyBMakeOrder) and
// the unread count of the site messages (website.getWebSiteDetail, over the messages kept in
// orders.json). Shops, favourites and reminders in home.json; favourites and reminders per user.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class Home {
    /** Shops farther than this from the point asked about are not on the map. */
    private static final double NEARBY_METERS = 5000;

    private Home() {
    }

    static void register(Store store) {
        store.method("cJob.getIconList", (s, body, file) -> iconList(store, s, body));
        store.method("cJob.getCompDetail", (s, body, file) -> compDetail(store, s, body));
        store.method("cJob.cRightB", (s, body, file) -> toggleFavourite(store, s, body.getLongValue("compId")));
        store.method("cJob.notifyBMakeOrder", (s, body, file) -> notifyShop(store, s, body.getLongValue("compId")));
        store.method("website.getWebSiteDetail", (s, body, file) -> Store.ok(webSiteDetail(store, s)));
    }

    // ---- state ----

    static JSONObject shop(Store store, long compId) {
        for (Object o : store.area("home").getJSONArray("shops")) {
            if (((JSONObject) o).getLongValue("compId") == compId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The user's list under one per-user map of home.json (favourites, reminded), made on first use. */
    static JSONArray own(Store store, Store.Session s, String map) {
        JSONObject byUser = store.area("home").getJSONObject(map);
        JSONArray list = byUser.getJSONArray(s.user.getString("id"));
        if (list == null) {
            list = new JSONArray();
            byUser.put(s.user.getString("id"), list);
        }
        return list;
    }

    /** Whether the user follows the shop (also read by an order's detail). */
    static boolean isFavourite(Store store, Store.Session s, long compId) {
        return indexOf(own(store, s, "favourites"), compId) >= 0;
    }

    /** Position of the id in a list of shop ids (read back as Integer or Long), or -1. */
    private static int indexOf(JSONArray ids, long compId) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.getLongValue(i) == compId) {
                return i;
            }
        }
        return -1;
    }

    // ---- methods ----

    /**
     * The shops near the point, nearest first, for a user whose occupation is approved (bottomStatus
     * "2" or "5"); the others get none (the app then tells them what to finish first).
     */
    private static JSONObject iconList(Store store, Store.Session s, JSONObject body) {
        JSONArray list = new JSONArray();
        String status = s.user.getJSONObject("home").getString("bottomStatus");
        if (!"2".equals(status) && !"5".equals(status)) {
            return Store.ok(list);
        }
        double lat = body.getDoubleValue("lat");
        double lng = body.getDoubleValue("lng");
        List<JSONObject> near = new ArrayList<>();
        for (Object o : store.area("home").getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            if (meters(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng")) <= NEARBY_METERS
                    && hasJobInFilter(store, shop.getLongValue("compId"), body)) {
                near.add(shop);
            }
        }
        near.sort((a, b) -> Double.compare(meters(lat, lng, a.getDoubleValue("lat"), a.getDoubleValue("lng")),
                meters(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng"))));
        int hiring = 0;
        for (JSONObject shop : near) {
            if (!shop.getBooleanValue("blackIcon")) {
                hiring++;
            }
        }
        JSONArray reminded = own(store, s, "reminded");
        for (JSONObject shop : near) {
            boolean black = shop.getBooleanValue("blackIcon");
            boolean notified = indexOf(reminded, shop.getLongValue("compId")) >= 0;
            JSONObject icon = new JSONObject(true);
            icon.put("compId", shop.getLongValue("compId"));
            icon.put("compName", shop.getString("compName"));
            icon.put("lat", shop.getDoubleValue("lat"));
            icon.put("lng", shop.getDoubleValue("lng"));
            icon.put("icon", Store.fileUrl(black ? "shop/icon_idle.png" : "shop/icon_hiring.png"));
            icon.put("blackIcon", black);
            icon.put("canNotify", black && !notified);
            icon.put("bubbleTip", !black ? "" : notified ? "已提醒商家发布工作" : "商家暂无工作，提醒商家发布");
            icon.put("locationTip", "附近有" + hiring + "家商家正在招人");
            list.add(icon);
        }
        return Store.ok(list);
    }

    /**
     * The time filter: with days (fromDate) or hours (fromTime/toTime, "HH:mm:ss") asked for, only
     * shops with an open job starting on one of those days, within those hours, are on the map.
     */
    private static boolean hasJobInFilter(Store store, long compId, JSONObject body) {
        JSONArray days = body.getJSONArray("fromDate");
        String from = body.getString("fromTime");
        String to = body.getString("toTime");
        if ((days == null || days.isEmpty()) && from == null && to == null) {
            return true;
        }
        for (Object o : Calendars.area(store).getJSONArray("jobs")) {
            JSONObject job = (JSONObject) o;
            String start = job.getString("fromTime");
            String end = job.getString("toTime");
            if (job.getLongValue("compId") == compId && job.getString("userId") == null
                    && (days == null || days.isEmpty() || days.contains(start.substring(0, 10)))
                    && (from == null || start.substring(11).compareTo(from) >= 0)
                    && (to == null || (end.startsWith(start.substring(0, 10)) && end.substring(11).compareTo(to) <= 0))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject compDetail(Store store, Store.Session s, JSONObject body) {
        JSONObject shop = shop(store, body.getLongValue("compId"));
        if (shop == null) {
            return Store.reply(1, "商家不存在", null);
        }
        JSONObject data = new JSONObject(true);
        data.put("compId", shop.getLongValue("compId"));
        data.put("compName", shop.getString("compName"));
        data.put("tag", shop.getString("tag"));
        data.put("address", shop.getString("address"));
        data.put("foodType", shop.getString("foodType"));
        data.put("score", shop.getDoubleValue("score"));
        // The day of the shop's next open job, as an offset from today.
        Integer day = shop.getInteger("latestJobDay");
        data.put("latestJobDate", day == null ? "" : LocalDate.now().plusDays(day).toString());
        data.put("lat", shop.getDoubleValue("lat"));
        data.put("lng", shop.getDoubleValue("lng"));
        JSONArray imgs = new JSONArray();
        for (Object key : shop.getJSONArray("imgs")) {
            imgs.add(Store.fileUrl((String) key));
        }
        data.put("imgs", imgs);
        data.put("distance", distance(meters(body.getDoubleValue("lat"), body.getDoubleValue("lng"),
                shop.getDoubleValue("lat"), shop.getDoubleValue("lng"))));
        data.put("rightB", isFavourite(store, s, shop.getLongValue("compId")));
        return Store.ok(data);
    }

    /** Follows the shop, or stops following it. */
    private static JSONObject toggleFavourite(Store store, Store.Session s, long compId) {
        if (shop(store, compId) == null) {
            return Store.reply(1, "商家不存在", null);
        }
        JSONArray favourites = own(store, s, "favourites");
        int at = indexOf(favourites, compId);
        if (at >= 0) {
            favourites.remove(at);
        } else {
            favourites.add(compId);
        }
        return Store.ok(null);
    }

    /** Asks an idle shop to post jobs; once per user and shop. */
    private static JSONObject notifyShop(Store store, Store.Session s, long compId) {
        JSONObject shop = shop(store, compId);
        if (shop == null) {
            return Store.reply(1, "商家不存在", null);
        }
        if (!shop.getBooleanValue("blackIcon")) {
            return Store.reply(1, "商家正在招人，无需提醒", null);
        }
        JSONArray reminded = own(store, s, "reminded");
        if (indexOf(reminded, compId) >= 0) {
            return Store.reply(1, "您已提醒过该商家", null);
        }
        reminded.add(compId);
        return Store.ok(null);
    }

    private static JSONArray messages(Store store, Store.Session s) {
        JSONArray messages = store.area("orders").getJSONObject("messages").getJSONArray(s.user.getString("id"));
        return messages == null ? new JSONArray() : messages;
    }

    /** The count of the user's unread site messages (also the home data's unReadCount). */
    static int unreadCount(Store store, Store.Session s) {
        int unread = 0;
        for (Object o : messages(store, s)) {
            if (!((JSONObject) o).getBooleanValue("read")) {
                unread++;
            }
        }
        return unread;
    }

    /** The count of unread site messages and the latest one. */
    private static JSONObject webSiteDetail(Store store, Store.Session s) {
        JSONObject latest = null;
        for (Object o : messages(store, s)) {
            JSONObject message = (JSONObject) o;
            if (latest == null || message.getString("createTime").compareTo(latest.getString("createTime")) > 0) {
                latest = message;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("unReadCount", unreadCount(store, s));
        data.put("lastDesc", latest == null ? "暂无消息" : latest.getString("content"));
        data.put("lastTime", latest == null ? "" : latest.getString("createTime"));
        return data;
    }

    // ---- distance ----

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "850m" under a kilometre, else "1.2km". */
    static String distance(double meters) {
        return meters < 1000 ? Math.round(meters) + "m" : String.format("%.1fkm", meters / 1000);
    }
}
