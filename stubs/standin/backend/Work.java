// Stand-in for the app's own server: the worker's job list by shop (cJob.getListIcon, cJob.getBJobList),
// the transfer plaza (transfer.queryPoolList, getJobDetailForPool, obtainPooJob, rewardPooJob,
// revokePooJob) and today's work: its state, arriving, scanning the shop's QR code to begin and to
// finish (work.workState, work.disPose, work.cScanB) and rating a finished job (work.buildJobEval,
// work.doJobEval). The jobs, bookings and the plaza's pool are the Calendars area's; the shops are
// home.json's; what only this area keeps is in work.json.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Work {
    private Work() {
    }

    static void register(Store store) {
        store.method("cJob.getListIcon", (s, body, file) -> listIcon(store, s, body));
        store.method("cJob.getBJobList", (s, body, file) -> shopJobs(store, s, body));
        store.method("transfer.queryPoolList", (s, body, file) -> poolList(store, s, body));
        store.method("transfer.getJobDetailForPool", (s, body, file) -> poolDetail(store, s, body));
        store.method("transfer.obtainPooJob", (s, body, file) -> obtain(store, s, body));
        store.method("transfer.rewardPooJob", (s, body, file) -> reward(store, s, body));
        store.method("transfer.revokePooJob", (s, body, file) -> revoke(store, s, body));
        store.method("work.workState", (s, body, file) -> workState(store, s, body));
        store.method("work.disPose", (s, body, file) -> disPose(store, s, body));
        store.method("work.cScanB", (s, body, file) -> scanShop(store, s, body));
        store.method("work.buildJobEval", (s, body, file) -> evalForm(store, s, body));
        store.method("work.doJobEval", (s, body, file) -> evaluate(store, s, body));
    }

    // ---- jobs and times ----

    private static String uid(Store.Session s) {
        return s.user.getString("id");
    }

    private static JSONArray jobs(Store store) {
        return Calendars.area(store).getJSONArray("jobs");
    }

    private static JSONArray pool(Store store) {
        return Calendars.area(store).getJSONArray("pool");
    }

    private static long start(JSONObject job) {
        return Calendars.date(job.getString("fromTime")).getTime();
    }

    private static long end(JSONObject job) {
        return Calendars.date(job.getString("toTime")).getTime();
    }

    private static long now() {
        return new Date().getTime();
    }

    /** Open to booking: nobody booked it and it has not started. */
    private static boolean open(JSONObject job) {
        return job.getString("userId") == null && start(job) > now();
    }

    /** Another job of the worker's that overlaps this one, or null. */
    private static JSONObject clash(Store store, String userId, JSONObject job) {
        for (Object o : jobs(store)) {
            JSONObject other = (JSONObject) o;
            if (other != job && userId.equals(other.getString("userId")) && !"7".equals(other.getString("status"))
                    && start(other) < end(job) && end(other) > start(job)) {
                return other;
            }
        }
        return null;
    }

    // ---- the job list: shops on the left, the chosen shop's jobs on the right ----

    /** The shops with open jobs (of the position when one is chosen) within the distance (0: any), nearest first. */
    private static JSONObject listIcon(Store store, Store.Session s, JSONObject body) {
        JSONObject data = new JSONObject(true);
        JSONArray graList = new JSONArray();
        JSONArray compList = new JSONArray();
        data.put("graList", graList);
        data.put("compList", compList);
        String status = s.user.getJSONObject("home").getString("bottomStatus");
        if (!"2".equals(status) && !"5".equals(status)) {
            return Store.ok(data);
        }
        double lat = body.getDoubleValue("lat");
        double lng = body.getDoubleValue("lng");
        long graId = body.getLongValue("graId");
        int distance = body.getIntValue("distance");
        List<JSONObject> shops = new ArrayList<>();
        Map<Long, String> positions = new TreeMap<>();
        JSONObject names = store.area("work").getJSONObject("positions");
        for (Object o : store.area("home").getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            double meters = Home.meters(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng"));
            if (distance > 0 && meters > distance) {
                continue;
            }
            boolean hiring = false;
            boolean red = false;
            boolean holiday = false;
            for (Object j : jobs(store)) {
                JSONObject job = (JSONObject) j;
                if (job.getLongValue("compId") != shop.getLongValue("compId") || !open(job)) {
                    continue;
                }
                positions.put(job.getLongValue("graId"), names.getString(job.getString("graId")));
                if (graId == 0 || job.getLongValue("graId") == graId) {
                    hiring = true;
                    red |= job.getBooleanValue("hasRedFee");
                    holiday |= job.getBooleanValue("hasHolidayMultiple");
                }
            }
            if (!hiring) {
                continue;
            }
            JSONArray imgs = shop.getJSONArray("imgs");
            JSONObject comp = new JSONObject(true);
            comp.put("compId", shop.getLongValue("compId"));
            comp.put("compName", shop.getString("compName"));
            comp.put("icon", Store.fileUrl(imgs != null && !imgs.isEmpty() ? imgs.getString(0) : "shop/icon_hiring.png"));
            comp.put("distance", (int) Math.round(meters));
            comp.put("distanceStr", Home.distance(meters));
            comp.put("hasRedFee", red);
            comp.put("hasHolidayMultiple", holiday);
            comp.put("lat", shop.getDoubleValue("lat"));
            comp.put("lng", shop.getDoubleValue("lng"));
            shops.add(comp);
        }
        shops.sort((a, b) -> Integer.compare(a.getIntValue("distance"), b.getIntValue("distance")));
        compList.addAll(shops);
        JSONObject all = new JSONObject(true);
        all.put("graId", 0);
        all.put("graName", "全部岗位");
        graList.add(all);
        for (Map.Entry<Long, String> position : positions.entrySet()) {
            JSONObject gra = new JSONObject(true);
            gra.put("graId", position.getKey());
            gra.put("graName", position.getValue());
            graList.add(gra);
        }
        return Store.ok(data);
    }

    /** The shop's open jobs (of the position when one is chosen), soonest first, under a title row per position name. */
    private static JSONObject shopJobs(Store store, Store.Session s, JSONObject body) {
        long compId = body.getLongValue("compId");
        long graId = body.getLongValue("graId");
        List<JSONObject> open = new ArrayList<>();
        for (Object o : jobs(store)) {
            JSONObject job = (JSONObject) o;
            if (job.getLongValue("compId") == compId && open(job) && (graId == 0 || job.getLongValue("graId") == graId)) {
                open.add(job);
            }
        }
        open.sort((a, b) -> a.getString("fromTime").compareTo(b.getString("fromTime")));
        Map<String, List<JSONObject>> byName = new LinkedHashMap<>();
        for (JSONObject job : open) {
            byName.computeIfAbsent(job.getString("occName"), k -> new ArrayList<>()).add(job);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> group : byName.entrySet()) {
            JSONObject title = new JSONObject(true);
            title.put("occName", group.getKey());
            rows.add(title);
            for (JSONObject job : group.getValue()) {
                String from = job.getString("fromTime");
                JSONObject row = new JSONObject(true);
                row.put("jobId", job.getLongValue("jobId"));
                row.put("fromTime", from.substring(5, 10) + " " + Calendars.week(from) + " " + Calendars.clock(from) + "-" + Calendars.clock(job.getString("toTime")));
                row.put("occName", job.getString("occName"));
                row.put("salary", job.getString("salary"));
                row.put("occIcon", Store.fileUrl(job.getString("graIcon")));
                row.put("timeLong", Calendars.hoursText(job));
                row.put("hasRedFee", job.getBooleanValue("hasRedFee"));
                row.put("hasHolidayMultiple", job.getBooleanValue("hasHolidayMultiple"));
                rows.add(row);
            }
        }
        return Store.ok(rows);
    }

    // ---- the transfer plaza ----

    private static JSONObject row(Store store, long transferId) {
        for (Object o : pool(store)) {
            if (((JSONObject) o).getLongValue("transferId") == transferId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A pool row as the app is shown it (without whose it is). */
    private static JSONObject shown(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        copy.remove("userId");
        copy.remove("compId");
        return copy;
    }

    /** all: the other workers' jobs on offer that have not started; mine: the worker's own offers. */
    private static JSONObject poolList(Store store, Store.Session s, JSONObject body) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : pool(store)) {
            rows.add((JSONObject) o);
        }
        rows.sort((a, b) -> (a.getString("fromDate") + a.getString("fromTime")).compareTo(b.getString("fromDate") + b.getString("fromTime")));
        JSONArray all = new JSONArray();
        JSONArray mine = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject job = Calendars.job(store, row.getLongValue("jobId"));
            if (uid(s).equals(row.getString("userId"))) {
                mine.add(shown(row));
            } else if (job != null && start(job) > now()) {
                all.add(shown(row));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("all", all);
        data.put("hot", new JSONArray());
        data.put("mine", mine);
        return Store.ok(data);
    }

    private static JSONObject poolDetail(Store store, Store.Session s, JSONObject body) {
        JSONObject row = Calendars.pooled(store, body.getLongValue("jobId"));
        JSONObject job = row == null ? null : Calendars.job(store, row.getLongValue("jobId"));
        if (job == null) {
            return Store.reply(-1, "该工作已不在转移广场", null);
        }
        JSONObject shop = Calendars.shop(store, job);
        job.put("viewCount", job.getIntValue("viewCount") + 1);
        JSONObject data = new JSONObject(true);
        data.put("jobId", job.getLongValue("jobId"));
        data.put("occName", job.getString("occName"));
        data.put("graIcon", Store.fileUrl(job.getString("graIcon")));
        data.put("graId", job.getIntValue("graId"));
        data.put("fromTime", Calendars.when(job));
        data.put("timeLong", Calendars.hoursText(job));
        data.put("willGetFee", job.getString("salary"));
        data.put("incrementSalary", job.getString("incrementSalary"));
        data.put("rewardMoney", row.getString("rewardMoney"));
        data.put("salaryTip", shop.getString("salaryTip"));
        data.put("viewCount", job.getString("viewCount"));
        data.put("bRequire", shop.getString("requirement"));
        data.put("bWearRequire", shop.getString("wear"));
        data.put("compName", shop.getString("compName"));
        data.put("compAddress", shop.getString("compAddress"));
        data.put("lat", shop.getDoubleValue("lat"));
        data.put("lng", shop.getDoubleValue("lng"));
        data.put("chooseCheckMsg", "确认接手" + shop.getString("compName") + " " + data.getString("fromTime") + " 的"
                + job.getString("occName") + "工作吗？接手后该工作将出现在您的日程中。");
        return Store.ok(data);
    }

    /** The worker takes the job over: it is theirs now and leaves the plaza. */
    private static JSONObject obtain(Store store, Store.Session s, JSONObject body) {
        JSONObject row = row(store, body.getLongValue("transferId"));
        JSONObject job = row == null ? null : Calendars.job(store, row.getLongValue("jobId"));
        if (job == null) {
            return Store.reply(-1, "该工作已被他人接手或已撤回", null);
        }
        if (uid(s).equals(row.getString("userId"))) {
            return Store.reply(-1, "不能接手自己转让的工作", null);
        }
        if (start(job) <= now()) {
            return Store.reply(-1, "该工作已开始，无法接手", null);
        }
        if (clash(store, uid(s), job) != null) {
            return Store.reply(-1, "与您已预约的工作时间冲突", null);
        }
        job.put("userId", uid(s));
        job.put("status", "1");
        pool(store).remove(row);
        return Store.ok(null);
    }

    /** The publisher adds to the reward of their offer. */
    private static JSONObject reward(Store store, Store.Session s, JSONObject body) {
        JSONObject row = row(store, body.getLongValue("transferId"));
        if (row == null || !uid(s).equals(row.getString("userId"))) {
            return Store.reply(-1, "该转让已不存在", null);
        }
        int add;
        try {
            add = Integer.parseInt(body.getString("rewardMoney"));
        } catch (NumberFormatException e) {
            add = 0;
        }
        if (add <= 0) {
            return Store.reply(-1, "请选择加款金额", null);
        }
        row.put("rewardMoney", String.valueOf(row.getIntValue("rewardMoney") + add));
        return Store.ok(null);
    }

    /** The publisher takes the offer back; the job stays theirs. */
    private static JSONObject revoke(Store store, Store.Session s, JSONObject body) {
        JSONObject row = row(store, body.getLongValue("transferId"));
        if (row == null || !uid(s).equals(row.getString("userId"))) {
            return Store.reply(-1, "该转让已不存在", null);
        }
        pool(store).remove(row);
        return Store.ok(null);
    }

    // ---- today's work ----

    /**
     * The status of the worker's job as the work drawer shows it: a booked job is due ("5") from
     * dueMinutes before its start, and missed ("-1") once it has ended unstarted.
     */
    private static String code(Store store, JSONObject job) {
        String status = job.getString("status");
        if (!"1".equals(status)) {
            return status;
        }
        if (now() >= end(job)) {
            return "-1";
        }
        long due = store.area("work").getLongValue("dueMinutes") * 60 * 1000L;
        return start(job) - now() <= due ? "5" : "1";
    }

    private static String desc(String code, boolean rated) {
        switch (code) {
            case "1":
                return "已预约";
            case "5":
                return "待到岗";
            case "5.1":
                return "已到店";
            case "6":
                return "工作中";
            case "7":
                return rated ? "已评价" : "已完成";
            case "-1":
                return "未到岗";
            default:
                return "";
        }
    }

    private static boolean today(String full) {
        return full.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** The worker's jobs of today and any job under way, soonest first, with the drawer's tips. */
    private static JSONObject workState(Store store, Store.Session s, JSONObject body) {
        JSONObject area = store.area("work");
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : jobs(store)) {
            JSONObject job = (JSONObject) o;
            String status = job.getString("status");
            if (Calendars.mine(s, job) && (today(job.getString("fromTime")) || today(job.getString("toTime"))
                    || "5.1".equals(status) || "6".equals(status))) {
                mine.add(job);
            }
        }
        mine.sort((a, b) -> a.getString("fromTime").compareTo(b.getString("fromTime")));
        JSONArray items = new JSONArray();
        for (JSONObject job : mine) {
            items.add(item(store, s, job));
        }
        JSONObject data = new JSONObject(true);
        data.put("jobItems", items);
        data.put("tipWorks", items.isEmpty() ? new JSONArray() : area.getJSONArray("tips"));
        JSONObject insurance = area.getJSONObject("insurance");
        data.put("tipInsurance", items.isEmpty() ? "" : insurance.getString("tip"));
        data.put("tipInsuranceUrl", items.isEmpty() ? "" : insurance.getString("url"));
        data.put("logoInsurance", items.isEmpty() ? "" : Store.fileUrl(insurance.getString("logo")));
        return Store.ok(data);
    }

    private static JSONObject item(Store store, Store.Session s, JSONObject job) {
        JSONObject area = store.area("work");
        JSONObject shop = Calendars.shop(store, job);
        String code = code(store, job);
        boolean rated = area.getJSONObject("evals").containsKey(job.getString("jobId"));
        String from = job.getString("fromTime");
        Calendar arrive = Calendar.getInstance();
        arrive.setTime(Calendars.date(from));
        arrive.add(Calendar.MINUTE, -10);
        String compId = job.getString("compId");
        JSONObject item = new JSONObject(true);
        item.put("jobId", job.getLongValue("jobId"));
        item.put("jobStatusCode", code);
        item.put("jobStatusDesc", desc(code, rated));
        item.put("compName", shop.getString("compName"));
        item.put("bName", shop.getString("bName"));
        item.put("occName", job.getString("occName"));
        item.put("headUrl", Store.fileUrl(shop.getString("bIcon")));
        item.put("mobile", shop.getString("bMobile"));
        String mobile2 = area.getJSONObject("mobile2").getString(compId);
        item.put("mobile2", mobile2 == null ? "" : mobile2);
        item.put("lat", shop.getDoubleValue("lat"));
        item.put("lng", shop.getDoubleValue("lng"));
        item.put("showFromTime", Calendars.clock(from));
        item.put("showToTime", Calendars.clock(job.getString("toTime")));
        item.put("arriveTime", new SimpleDateFormat("HH:mm").format(arrive.getTime()));
        item.put("salaryFromTime", job.getString("clockFrom") != null ? job.getString("clockFrom") : from);
        item.put("workTimeLong", Calendars.hoursText(job));
        item.put("cSalaryStr", job.getString("salary") + "元");
        item.put("supportBQrCode", area.getJSONArray("pairShops").contains(job.getInteger("compId")));
        JSONObject qr = new JSONObject(true);
        qr.put("jobId", job.getLongValue("jobId"));
        qr.put("step", "6".equals(code) ? 70 : "1".equals(code) || code.startsWith("5") ? 50 : 0);
        qr.put("cName", s.user.getJSONObject("home").getString("cardName"));
        item.put("qrCodeData", qr);
        JSONObject bottom = new JSONObject(true);
        bottom.put("exFromTime", from);
        bottom.put("timeCountDown", "1".equals(code));
        bottom.put("text", "5".equals(code) ? "请于" + Calendars.clock(from) + "前到岗" : desc(code, rated));
        bottom.put("color", "-1".equals(code) ? "#F44F3A" : "6".equals(code) ? "#18C13F" : "7".equals(code) ? "#999999" : "#FF961C");
        bottom.put("order", 0);
        item.put("bottomConfig", bottom);
        return item;
    }

    /** The next step of the worker's job: "10" arrived, "50" begun, "70" finished. */
    private static JSONObject disPose(Store store, Store.Session s, JSONObject body) {
        JSONObject job = Calendars.job(store, body.getLongValue("jobId"));
        if (job == null || !Calendars.mine(s, job)) {
            return Store.reply(-1, "该工作不在您的日程中", null);
        }
        String code = code(store, job);
        String step = body.getString("step");
        String now = new SimpleDateFormat(Calendars.FULL).format(new Date());
        if ("10".equals(step)) {
            if (!"5".equals(code)) {
                return Store.reply(-1, "1".equals(code) ? "工作开始前" + store.area("work").getIntValue("dueMinutes") + "分钟内才能到岗" : "当前状态无法到岗", null);
            }
            JSONObject shop = Calendars.shop(store, job);
            double meters = Home.meters(body.getDoubleValue("lat"), body.getDoubleValue("lng"), shop.getDoubleValue("lat"), shop.getDoubleValue("lng"));
            if (meters > store.area("work").getDoubleValue("arriveMeters")) {
                return Store.reply(-1, "您距离商家还有" + Home.distance(meters) + "，请到店后再操作", null);
            }
            job.put("status", "5.1");
            job.put("arrivedAt", now);
        } else if ("50".equals(step)) {
            if (!code.startsWith("5")) {
                return Store.reply(-1, "当前状态无法签到", null);
            }
            job.put("status", "6");
            job.put("clockFrom", start(job) > now() ? job.getString("fromTime") : now);
            job.put("beginModule", "扫码签到");
        } else if ("70".equals(step)) {
            if (!"6".equals(code)) {
                return Store.reply(-1, "当前状态无法签退", null);
            }
            job.put("status", "7");
            job.put("finishedAt", now);
            job.put("finishModule", "正常完成");
        } else {
            return Store.reply(-1, "未知的操作", null);
        }
        // Once the worker goes to work, the job is no longer on offer.
        JSONObject row = Calendars.pooled(store, job.getLongValue("jobId"));
        if (row != null) {
            pool(store).remove(row);
        }
        // The worker's devices are told: clocked in ("3"), or finished and to be rated ("4").
        if ("50".equals(step)) {
            store.push(uid(s), "{\"code\":\"3\"}");
        } else if ("70".equals(step)) {
            store.push(uid(s), "{\"code\":\"4\",\"jobId\":\"" + job.getLongValue("jobId") + "\"}");
        }
        return Store.ok(null);
    }

    /** The worker scanned a shop's door QR code: it begins their due job there, or finishes the one under way. */
    private static JSONObject scanShop(Store store, Store.Session s, JSONObject body) {
        JSONObject scanned = body.getJSONObject("bQrData");
        String compId = scanned == null ? null : scanned.getString("compId");
        String shown = compId == null ? null : store.area("work").getJSONObject("shopQr").getString(compId);
        if (shown == null || !JSON.parseObject(shown).getString("qrKey").equals(scanned.getString("qrKey"))) {
            return Store.reply(-1, "无效的二维码", null);
        }
        for (Object o : jobs(store)) {
            JSONObject job = (JSONObject) o;
            if (!Calendars.mine(s, job) || !compId.equals(job.getString("compId"))) {
                continue;
            }
            String code = code(store, job);
            if (code.startsWith("5") || "6".equals(code)) {
                JSONObject data = new JSONObject(true);
                data.put("model", "6".equals(code) ? "finish" : "begin");
                data.put("jobId", job.getLongValue("jobId"));
                return Store.ok(data);
            }
        }
        return Store.reply(-1, "您在该商家没有待签到或进行中的工作", null);
    }

    // ---- rating ----

    private static JSONObject finished(Store store, Store.Session s, long jobId) {
        JSONObject job = Calendars.job(store, jobId);
        return job != null && Calendars.mine(s, job) && "7".equals(job.getString("status")) ? job : null;
    }

    private static JSONObject evalForm(Store store, Store.Session s, JSONObject body) {
        JSONObject job = finished(store, s, body.getLongValue("jobId"));
        if (job == null) {
            return Store.reply(-1, "工作完成后才能评价", null);
        }
        if (store.area("work").getJSONObject("evals").containsKey(job.getString("jobId"))) {
            return Store.reply(-1, "您已评价过该工作", null);
        }
        return Store.ok(store.area("work").getJSONObject("evalForm"));
    }

    private static JSONObject evaluate(Store store, Store.Session s, JSONObject body) {
        JSONObject job = finished(store, s, body.getLongValue("jobId"));
        if (job == null) {
            return Store.reply(-1, "工作完成后才能评价", null);
        }
        JSONObject area = store.area("work");
        if (area.getJSONObject("evals").containsKey(job.getString("jobId"))) {
            return Store.reply(-1, "您已评价过该工作", null);
        }
        if (!area.getJSONObject("evalForm").getJSONArray("answers").contains(body.getString("evalTag"))) {
            return Store.reply(-1, "请选择评价内容", null);
        }
        float comp = body.getFloatValue("evalStarComp");
        float boss = body.getFloatValue("evalStarB");
        if (comp < 0 || comp > 5 || boss < 0 || boss > 5) {
            return Store.reply(-1, "评分错误", null);
        }
        JSONObject eval = new JSONObject(true);
        eval.put("userId", uid(s));
        eval.put("evalStarComp", comp);
        eval.put("evalStarB", boss);
        eval.put("evalContent", body.getString("evalContent") == null ? "" : body.getString("evalContent"));
        eval.put("evalTag", body.getString("evalTag"));
        eval.put("time", new SimpleDateFormat(Calendars.FULL).format(new Date()));
        area.getJSONObject("evals").put(job.getString("jobId"), eval);
        return Store.ok(null);
    }
}
