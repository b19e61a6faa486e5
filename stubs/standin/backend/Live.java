// Stand-in for the app's own server: the community's live header (live.getLivingRoom: the live
// running now, else the next published coming live with whether this user booked it), booking a
// coming live (live.orderPublish) and opening a broadcast room (live.createLivingRoom, for users
// whose home data allows live). Lives ("living" while on air), coming lives ("published" once
// announced), bookings (per user) and opened rooms (per user) in live.json; as seeded nothing is on
// air or announced, so the feed has no header until a live starts or is announced.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Live {
    private Live() {
    }

    static void register(Store store) {
        store.method("live.getLivingRoom", (s, body, file) -> Store.ok(livingRoom(store, s)));
        store.method("live.orderPublish", (s, body, file) -> orderPublish(store, s, body.getLongValue("publishId")));
        store.method("live.createLivingRoom", (s, body, file) -> createLivingRoom(store, s));
    }

    /** The live on air now (the first one living), else the first published coming live, if any. */
    private static JSONObject livingRoom(Store store, Store.Session s) {
        JSONObject area = store.area("live");
        JSONObject data = new JSONObject(true);
        for (Object o : area.getJSONArray("lives")) {
            JSONObject live = (JSONObject) o;
            if (live.getBooleanValue("living")) {
                JSONObject info = new JSONObject(true);
                for (String field : new String[]{"liveId", "userIcon", "userName", "liveDesc", "liveBg", "liveTitle"}) {
                    info.put(field, live.getString(field));
                }
                data.put("hasLive", true);
                data.put("liveInfo", info);
                return data;
            }
        }
        data.put("hasLive", false);
        JSONObject next = nextComing(store);
        if (next != null) {
            JSONObject publish = new JSONObject(true);
            publish.put("hasOrdered", has(own(store, s, "orders"), next.getLongValue("id")));
            publish.put("liveId", next.getLongValue("id"));
            publish.put("liveTitle", next.getString("liveTitle"));
            publish.put("liveIcon", next.getString("liveIcon"));
            publish.put("liveDetail", next.getString("liveDetail"));
            data.put("publishInfo", publish);
        }
        return data;
    }

    /** The first coming live that is published, or null. */
    private static JSONObject nextComing(Store store) {
        for (Object o : store.area("live").getJSONArray("coming")) {
            if (((JSONObject) o).getBooleanValue("published")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject orderPublish(Store store, Store.Session s, long publishId) {
        boolean found = false;
        for (Object o : store.area("live").getJSONArray("coming")) {
            JSONObject coming = (JSONObject) o;
            found |= coming.getBooleanValue("published") && coming.getLongValue("id") == publishId;
        }
        if (!found) {
            return Store.reply(-1, "该直播不存在或已开播", null);
        }
        JSONArray orders = own(store, s, "orders");
        if (has(orders, publishId)) {
            return Store.reply(-1, "您已预约过该直播", null);
        }
        orders.add(publishId);
        return Store.ok(null);
    }

    private static JSONObject createLivingRoom(Store store, Store.Session s) {
        JSONObject home = s.user.getJSONObject("home");
        JSONObject liveConfig = home == null ? null : home.getJSONObject("liveConfig");
        if (liveConfig == null || !liveConfig.getBooleanValue("canLive")) {
            return Store.reply(-1, "暂无开播权限", null);
        }
        JSONObject room = new JSONObject(true);
        room.put("createdAt", System.currentTimeMillis());
        own(store, s, "rooms").add(room);
        return Store.ok(null);
    }

    private static boolean has(JSONArray ids, long id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.getLongValue(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** The user's list under one per-user map of live.json (orders, rooms), made on first use. */
    private static JSONArray own(Store store, Store.Session s, String map) {
        JSONObject byUser = store.area("live").getJSONObject(map);
        JSONArray list = byUser.getJSONArray(s.user.getString("id"));
        if (list == null) {
            list = new JSONArray();
            byUser.put(s.user.getString("id"), list);
        }
        return list;
    }
}
