// Stand-in for the app's own server: the "me" tab's dashboard (user.getUser, drawn from the wallet,
// credit, certificate and occupation-certification state of the other areas), the home red packet (c.sendNewCRedPackage) and
// the report of a server-driven ad dialog (user_custom's method, ad.dialogClick). State per user in
// me.json.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

final class Me {
    private Me() {
    }

    static void register(Store store) {
        store.method("user.getUser", (s, body, file) -> Store.ok(user(store, s)));
        store.method("c.sendNewCRedPackage", (s, body, file) -> redPackage(store, s));
        store.method("ad.dialogClick", (s, body, file) -> {
            JSONObject click = new JSONObject(true);
            click.put("userId", s.user.getString("id"));
            click.put("dialogId", body.getLong("dialogId"));
            click.put("clickX", body.getBooleanValue("clickX"));
            store.area("me").getJSONArray("dialogClicks").add(click);
            return Store.ok(null);
        });
    }

    private static JSONObject user(Store store, Store.Session s) {
        JSONObject area = store.area("me");
        JSONObject profile = area.getJSONObject("profiles").getJSONObject(s.user.getString("id"));
        if (profile == null) {
            profile = JSON.parseObject(area.getJSONObject("newProfile").toJSONString());
            area.getJSONObject("profiles").put(s.user.getString("id"), profile);
        }
        JSONObject records = store.area("records");
        JSONObject config = records.getJSONObject("creditConfig");
        int all = config.getIntValue("allScore");
        double score = config.getDoubleValue("baseScore");
        JSONArray log = records.getJSONObject("creditLog").getJSONArray(s.user.getString("id"));
        for (int i = 0; log != null && i < log.size(); i++) {
            score += log.getJSONObject(i).getIntValue("itemScore");
        }
        score = Math.max(0, Math.min(all, score));
        JSONObject archives = records.getJSONObject("archives").getJSONObject(s.user.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("nickName", s.user.getString("nickName"));
        data.put("headUrl", text(s.user.getString("headUrl")));
        data.put("star", profile.getString("star"));
        data.put("weiyuePercent", archives == null ? "0%" : archives.getJSONObject("statistics").getString("weiyuePer"));
        data.put("aCount", new BigDecimal(balance(store, s)).movePointLeft(2).floatValue());
        data.put("boomScore", new BigDecimal(score).stripTrailingZeros().toPlainString());
        data.put("boomScorePercent", (float) (score / all));
        data.put("hasOutDateCard", hasOutDateCard(records.getJSONObject("cards").getJSONObject(s.user.getString("id"))));
        data.put("actXcxPage", area.getString("actXcxPage"));
        data.put("bannerList", area.getJSONArray("bannerList"));
        data.put("userGraVoList", occupations(store, s, profile));
        return data;
    }

    /**
     * The user's occupations: the grades approved for them, then those they have submitted for
     * certification (their state in the certification area).
     */
    private static JSONArray occupations(Store store, Store.Session s, JSONObject profile) {
        JSONObject certification = store.area("certification");
        JSONArray list = new JSONArray();
        JSONArray approved = profile.getJSONArray("approvedGrades");
        for (int i = 0; i < approved.size(); i++) {
            list.add(occupation(certification, approved.getLongValue(i), "2"));
        }
        JSONObject checks = certification.getJSONObject("graChecks").getJSONObject(s.user.getString("id"));
        for (Object check : checks == null ? new JSONArray() : checks.values()) {
            long graId = ((JSONObject) check).getLongValue("graId");
            if (!approved.contains(graId) && !approved.contains((int) graId)) {
                list.add(occupation(certification, graId, ((JSONObject) check).getString("status")));
            }
        }
        return list;
    }

    private static JSONObject occupation(JSONObject certification, long graId, String status) {
        JSONObject grade = certification.getJSONObject("grades").getJSONObject(String.valueOf(graId));
        long occId = 0;
        JSONArray occupations = certification.getJSONArray("occupations");
        for (int i = 0; i < occupations.size(); i++) {
            JSONArray grades = occupations.getJSONObject(i).getJSONArray("grades");
            if (grades.contains(graId) || grades.contains((int) graId)) {
                occId = occupations.getJSONObject(i).getLongValue("occId");
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("graId", graId);
        item.put("occId", occId);
        item.put("graName", grade.getString("graName"));
        item.put("graIcon", text(grade.getString("graIcon")));
        item.put("graStatusCode", status);
        item.put("graStatusDesc", "2".equals(status) ? "已通过" : "1".equals(status) ? "审核中" : "未通过");
        return item;
    }

    /** The wallet's balance in fen: what its statement adds up to. */
    private static long balance(Store store, Store.Session s) {
        JSONObject account = store.area("wallet").getJSONObject("accounts").getJSONObject(s.user.getString("id"));
        return account == null ? 0 : Wallet.balance(account);
    }

    /** A certificate is out of date when one of its end dates lies before today. */
    private static boolean hasOutDateCard(JSONObject cards) {
        if (cards == null) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String key : new String[]{"cardToTime", "jkzToTime", "hesuanToTime"}) {
            String end = cards.getString(key);
            if (end != null && !end.isEmpty() && end.compareTo(today) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The red packet offered on home (pageGoStatus "2"): claiming it once records the claim and
     * ends the offer, so home no longer shows it.
     */
    private static JSONObject redPackage(Store store, Store.Session s) {
        JSONObject home = s.user.getJSONObject("home");
        JSONObject claimed = store.area("me").getJSONObject("redPackets");
        if (claimed.containsKey(s.user.getString("id"))) {
            return Store.reply(-1, "红包已领取", null);
        }
        if (home == null || !"2".equals(home.getString("pageGoStatus"))) {
            return Store.reply(-1, "暂无可领取的红包", null);
        }
        claimed.put(s.user.getString("id"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        home.put("pageGoStatus", "");
        return Store.ok(null);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
