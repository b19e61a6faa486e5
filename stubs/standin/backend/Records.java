// Stand-in for the app's own server: the worker's records: WeChat manager contact (qywx.cGetMyKf),
// certificates (c.getMyCardList, c.editCardAndTime), credit score (user.getBoomScoreLog), personal
// record and wear size (c.getMyArchives, c.updateWearSize), favourite shops (c.getRightBList,
// c.managerRightB; the same favourites as the map's cJob.cRightB, kept in home.json). State per user
// in records.json.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class Records {
    private Records() {
    }

    static void register(Store store) {
        store.method("qywx.cGetMyKf", (s, body, file) -> myKf(store, s));
        store.method("c.getMyCardList", (s, body, file) -> Store.ok(cards(store, s)));
        store.method("c.editCardAndTime", (s, body, file) -> editCard(store, s, body));
        store.method("user.getBoomScoreLog", (s, body, file) -> creditLog(store, s));
        store.method("c.getMyArchives", (s, body, file) -> archives(store, s));
        store.method("c.updateWearSize", (s, body, file) -> wearSize(store, s, body));
        store.method("c.getRightBList", (s, body, file) -> Store.ok(favouriteShops(store, s)));
        store.method("c.managerRightB", (s, body, file) -> removeFavourites(store, s, body));
    }

    private static String uid(Store.Session s) {
        return s.user.getString("id");
    }

    /** This user's entry of a per-user map of the area, made from the template on first use. */
    static JSONObject own(Store store, Store.Session s, String map, String template) {
        JSONObject area = store.area("records");
        JSONObject entry = area.getJSONObject(map).getJSONObject(uid(s));
        if (entry == null) {
            entry = JSON.parseObject(area.getJSONObject(template).toJSONString());
            area.getJSONObject(map).put(uid(s), entry);
        }
        return entry;
    }

    private static String cardName(Store.Session s) {
        JSONObject home = s.user.getJSONObject("home");
        return home == null || home.getString("cardName") == null ? "" : home.getString("cardName");
    }

    /** The user's manager; one is assigned on first ask, the one with the fewest users. */
    private static JSONObject myKf(Store store, Store.Session s) {
        JSONObject area = store.area("records");
        JSONObject ofUser = area.getJSONObject("kfOfUser");
        JSONArray pool = area.getJSONArray("kfPool");
        JSONObject mine = ofUser.getJSONObject(uid(s));
        if (mine == null) {
            JSONObject least = null;
            int leastCount = Integer.MAX_VALUE;
            for (int i = 0; i < pool.size(); i++) {
                int count = 0;
                for (Object o : ofUser.values()) {
                    if (((JSONObject) o).getIntValue("kfId") == pool.getJSONObject(i).getIntValue("id")) {
                        count++;
                    }
                }
                if (count < leastCount) {
                    least = pool.getJSONObject(i);
                    leastCount = count;
                }
            }
            mine = new JSONObject(true);
            mine.put("kfId", least.getIntValue("id"));
            mine.put("added", false);
            ofUser.put(uid(s), mine);
        }
        JSONObject kf = null;
        for (int i = 0; i < pool.size(); i++) {
            if (pool.getJSONObject(i).getIntValue("id") == mine.getIntValue("kfId")) {
                kf = pool.getJSONObject(i);
            }
        }
        JSONObject info = new JSONObject(true);
        for (String field : new String[]{"id", "name", "mobile", "avatar", "qrCode", "distributionType"}) {
            info.put(field, kf.get(field));
        }
        JSONObject data = new JSONObject(true);
        data.put("hasKf", mine.getBooleanValue("added"));
        data.put("miniPage", kf.getString("miniPage"));
        data.put("kfInfo", info);
        return Store.ok(data);
    }

    private static JSONObject cards(Store store, Store.Session s) {
        JSONObject cards = own(store, s, "cards", "newCards");
        JSONObject data = JSON.parseObject(cards.toJSONString());
        data.put("userId", uid(s));
        return data;
    }

    private static JSONObject editCard(Store store, Store.Session s, JSONObject body) {
        String type = body.getString("cardType");
        String key = body.getString("key");
        String time = body.getString("time");
        if (key == null || !store.files.containsKey(key)) {
            return Store.reply(-1, "请上传证件图片!", null);
        }
        if (!"work_card".equals(type) && !isDate(time)) {
            return Store.reply(-1, "请选择日期!", null);
        }
        JSONObject cards = own(store, s, "cards", "newCards");
        String url = Store.fileUrl(key);
        switch (type == null ? "" : type) {
            case "work_card":
                if (cards.getBooleanValue("workFaceChecking")) {
                    return Store.reply(-1, "当前证件照审核中", null);
                }
                cards.put("workPicUrl", url);
                cards.put("workFaceChecking", true);
                break;
            case "id_card":
                cards.put("cardPicUrl", url);
                cards.put("cardToTime", time);
                break;
            case "jkz_card":
                cards.put("jzkPicUrl", url);
                cards.put("jkzToTime", time);
                break;
            case "hesuan_card":
                cards.put("hesuanPicUrl", url);
                cards.put("hesuanToTime", time);
                break;
            case "yimiao_card":
                JSONObject dose = new JSONObject(true);
                dose.put("yimiaoUrl", url);
                dose.put("yimiaoDateStr", time + " 00:00:00");
                cards.getJSONArray("yimiaoList").add(dose);
                break;
            default:
                return Store.reply(-1, "证件类型错误", null);
        }
        return Store.ok(null);
    }

    private static boolean isDate(String time) {
        if (time == null || !time.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The score is the base score plus the log's items, kept within 0..allScore. */
    private static JSONObject creditLog(Store store, Store.Session s) {
        JSONObject area = store.area("records");
        JSONObject config = area.getJSONObject("creditConfig");
        JSONArray log = area.getJSONObject("creditLog").getJSONArray(uid(s));
        if (log == null) {
            log = new JSONArray();
            area.getJSONObject("creditLog").put(uid(s), log);
        }
        int all = config.getIntValue("allScore");
        double score = config.getDoubleValue("baseScore");
        for (int i = 0; i < log.size(); i++) {
            score += log.getJSONObject(i).getIntValue("itemScore");
        }
        score = Math.max(0, Math.min(all, score));
        JSONObject data = new JSONObject(true);
        data.put("myScore", score);
        data.put("allScore", all);
        data.put("headUrl", s.user.getString("headUrl") == null ? "" : s.user.getString("headUrl"));
        data.put("cardName", cardName(s));
        data.put("scoreDesc", config.getString("scoreDesc"));
        data.put("judge", score > all * 0.8 ? "信用极好" : score > all * 0.4 ? "信用良好" : "信用较差");
        // Newest first.
        JSONArray newest = new JSONArray();
        for (int i = log.size() - 1; i >= 0; i--) {
            newest.add(log.getJSONObject(i));
        }
        data.put("scoreLog", newest);
        return Store.ok(data);
    }

    /** The record needs the real-name check; the head photo is the work photo, locked while in review. */
    private static JSONObject archives(Store store, Store.Session s) {
        if (!s.user.getBooleanValue("isCardCheck")) {
            return Store.reply(-1, "请先完成实名认证", null);
        }
        JSONObject archives = own(store, s, "archives", "newArchives");
        JSONObject cards = own(store, s, "cards", "newCards");
        JSONObject data = new JSONObject(true);
        data.put("wearSize", archives.getString("wearSize"));
        data.put("sex", cards.getString("sex"));
        data.put("statistics", archives.getJSONObject("statistics"));
        data.put("headUrl", cards.getString("workPicUrl"));
        data.put("cardName", cardName(s));
        data.put("cardHeadChangeTip", cards.getBooleanValue("workFaceChecking") ? "证件照审核中，暂不能修改" : "");
        return Store.ok(data);
    }

    private static JSONObject wearSize(Store store, Store.Session s, JSONObject body) {
        String size = body.getString("wearSize");
        if (!store.area("records").getJSONArray("wearSizes").contains(size)) {
            return Store.reply(-1, "请选择正确的尺码", null);
        }
        own(store, s, "archives", "newArchives").put("wearSize", size);
        return Store.ok(null);
    }

    /** The favourite shops, the latest first; names from the map's shops, else the orders' shops. */
    private static JSONArray favouriteShops(Store store, Store.Session s) {
        JSONArray ids = Home.own(store, s, "favourites");
        JSONArray list = new JSONArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            long compId = ids.getLongValue(i);
            JSONObject shop = new JSONObject(true);
            shop.put("compId", compId);
            shop.put("compName", "");
            shop.put("headUrl", "");
            JSONObject ordered = store.area("orders").getJSONObject("shops").getJSONObject(String.valueOf(compId));
            if (ordered != null) {
                shop.put("compName", ordered.getString("bName"));
                shop.put("headUrl", ordered.getString("bHeadUrl"));
            }
            JSONObject mapShop = Home.shop(store, compId);
            if (mapShop != null) {
                shop.put("compName", mapShop.getString("compName"));
                JSONArray imgs = mapShop.getJSONArray("imgs");
                if (imgs != null && !imgs.isEmpty()) {
                    shop.put("headUrl", Store.fileUrl(imgs.getString(0)));
                }
            }
            list.add(shop);
        }
        return list;
    }

    private static JSONObject removeFavourites(Store store, Store.Session s, JSONObject body) {
        JSONArray remove = body.getJSONArray("compIds");
        if (remove == null || remove.isEmpty()) {
            return Store.reply(-1, "请选择取消的店铺!", null);
        }
        JSONArray ids = Home.own(store, s, "favourites");
        for (int i = 0; i < remove.size(); i++) {
            long compId = remove.getLongValue(i);
            for (int j = ids.size() - 1; j >= 0; j--) {
                if (ids.getLongValue(j) == compId) {
                    ids.remove(j);
                }
            }
        }
        return Store.ok(null);
    }
}
