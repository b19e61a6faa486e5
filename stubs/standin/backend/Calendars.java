// Stand-in for the app's own server: the work calendars. The jobs (shifts) of the home map's shops (by
// compId; the shops' names and places are home.json's), booking and cancelling them, the worker's week
// schedule with its month statistics, and publishing a booked job to the transfer plaza (the "pool"
// list, in the rows transfer.queryPoolList answers).
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class Calendars {
    static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** A booked job this close to its start can no longer be cancelled or published. */
    private static final long SOON = 30 * 60 * 1000L;

    private Calendars() {
    }

    static void register(Store store) {
        store.method("cJob.getCalendar", (s, body, file) -> getCalendar(store, s, body));
        store.method("cJob.getJobDetail", (s, body, file) -> getJobDetail(store, s, body));
        store.method("cJob.cancelJob", (s, body, file) -> cancelJob(store, s, body));
        store.method("cJob.getBCalendar", (s, body, file) -> getBCalendar(store, s, body));
        store.method("cJob.getJobDetailOfB", (s, body, file) -> getJobDetailOfB(store, s, body));
        store.method("cJob.selectOneJob", (s, body, file) -> selectOneJob(store, s, body));
        store.method("transfer.publishJobToPool", (s, body, file) -> publishJobToPool(store, s, body));
    }

    /**
     * The area's state; on first use the jobs' day offsets become dates (fromTime, toTime) counted
     * from today. Other areas reading the jobs or the pool go through here.
     */
    static JSONObject area(Store store) {
        JSONObject area = store.area("calendars");
        if (!area.getBooleanValue("dated")) {
            SimpleDateFormat full = new SimpleDateFormat(FULL);
            JSONArray jobs = area.getJSONArray("jobs");
            for (int i = 0; i < jobs.size(); i++) {
                JSONObject job = jobs.getJSONObject(i);
                Calendar from = at(job.getIntValue("day"), job.getString("from"));
                Calendar to = at(job.getIntValue("day"), job.getString("to"));
                if (!to.after(from)) {
                    to.add(Calendar.DAY_OF_MONTH, 1);
                }
                job.put("fromTime", full.format(from.getTime()));
                job.put("toTime", full.format(to.getTime()));
            }
            area.put("dated", true);
        }
        return area;
    }

    private static Calendar at(int day, String clock) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        String[] hm = clock.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static JSONObject job(Store store, long jobId) {
        JSONArray jobs = area(store).getJSONArray("jobs");
        for (int i = 0; i < jobs.size(); i++) {
            if (jobs.getJSONObject(i).getLongValue("jobId") == jobId) {
                return jobs.getJSONObject(i);
            }
        }
        return null;
    }

    /** What the worker is told about the job's shop: its name and place (home's shops) and its details. */
    static JSONObject shop(Store store, JSONObject job) {
        JSONObject shop = new JSONObject(true);
        shop.putAll(area(store).getJSONObject("shops").getJSONObject(job.getString("compId")));
        JSONObject place = Home.shop(store, job.getLongValue("compId"));
        if (place != null) {
            shop.put("compName", place.getString("compName"));
            shop.put("compAddress", place.getString("address"));
            shop.put("lat", place.getDoubleValue("lat"));
            shop.put("lng", place.getDoubleValue("lng"));
            JSONArray imgs = place.getJSONArray("imgs");
            if (shop.getString("bIcon").isEmpty() && imgs != null && !imgs.isEmpty()) {
                shop.put("bIcon", imgs.getString(0));
            }
        }
        return shop;
    }

    static Date date(String text) {
        try {
            return new SimpleDateFormat(FULL).parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A yyyy-MM-dd day of a request, from its start (end false) or to its last second (end true). */
    private static Date day(String text, boolean end) {
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd").parse(text);
            return end ? new Date(day.getTime() + 24 * 3600 * 1000L - 1000) : day;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    static boolean mine(Store.Session s, JSONObject job) {
        return s.user.getString("id").equals(job.getString("userId"));
    }

    /** The status of a booked job as its worker sees it: "4" once it starts within half an hour. */
    private static String status(JSONObject job) {
        String status = job.getString("status");
        long start = date(job.getString("fromTime")).getTime();
        long now = System.currentTimeMillis();
        if ("1".equals(status) && start > now && start - now <= SOON) {
            return "4";
        }
        return status;
    }

    private static String statusDesc(String code) {
        switch (code) {
            case "0":
                return "可预约";
            case "1":
                return "已预约";
            case "2":
                return "已约满";
            case "3":
                return "已结束";
            case "4":
                return "即将开始";
            case "5":
                return "工作中";
            case "6":
                return "已签到";
            case "7":
                return "已完成";
            case "-1":
                return "异常";
            default:
                return "";
        }
    }

    private static BigDecimal hours(JSONObject job) {
        long ms = date(job.getString("toTime")).getTime() - date(job.getString("fromTime")).getTime();
        return BigDecimal.valueOf(ms).divide(BigDecimal.valueOf(3600000L), 1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
    }

    static String hoursText(JSONObject job) {
        return hours(job).toPlainString() + "小时";
    }

    static String clock(String full) {
        return full.substring(11, 16);
    }

    static String when(JSONObject job) {
        return job.getString("fromTime").substring(0, 16) + "-" + clock(job.getString("toTime"));
    }

    static String week(String full) {
        Calendar c = Calendar.getInstance();
        c.setTime(date(full));
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static boolean inRange(JSONObject job, Date from, Date to) {
        Date start = date(job.getString("fromTime"));
        return !start.before(from) && !start.after(to);
    }

    static JSONObject pooled(Store store, long jobId) {
        JSONArray pool = area(store).getJSONArray("pool");
        for (int i = 0; i < pool.size(); i++) {
            if (pool.getJSONObject(i).getLongValue("jobId") == jobId) {
                return pool.getJSONObject(i);
            }
        }
        return null;
    }

    // ---- the worker's own schedule ----

    private static JSONObject getCalendar(Store store, Store.Session s, JSONObject body) {
        Date from = day(body.getString("fromTime"), false);
        Date to = day(body.getString("toTime"), true);
        if (from == null || to == null) {
            return Store.reply(-1, "日期格式错误", null);
        }
        JSONArray jobs = area(store).getJSONArray("jobs");
        List<JSONObject> mineInRange = new ArrayList<>();
        for (int i = 0; i < jobs.size(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (mine(s, job) && inRange(job, from, to)) {
                mineInRange.add(job);
            }
        }
        mineInRange.sort((a, b) -> a.getString("fromTime").compareTo(b.getString("fromTime")));
        JSONArray calendarData = new JSONArray();
        for (JSONObject job : mineInRange) {
            String code = status(job);
            JSONObject item = new JSONObject(true);
            item.put("jobId", job.getLongValue("jobId"));
            item.put("fromTime", job.getString("fromTime"));
            item.put("toTime", job.getString("toTime"));
            item.put("occName", job.getString("occName"));
            item.put("statusCode", code);
            item.put("statusDesc", pooled(store, job.getLongValue("jobId")) != null ? "转让中" : statusDesc(code));
            item.put("hasRedFee", job.getBooleanValue("hasRedFee"));
            item.put("hasHolidayMultiple", job.getBooleanValue("hasHolidayMultiple"));
            calendarData.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("weather", Store.fileUrl(area(store).getString("weather")));
        data.put("monthStaticsData", monthStatics(store, s));
        data.put("calendarData", calendarData);
        return Store.ok(data);
    }

    /** This month's booked and worked jobs of the worker: their hours and pay. */
    private static JSONObject monthStatics(Store store, Store.Session s) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        BigDecimal hours = BigDecimal.ZERO;
        BigDecimal salary = BigDecimal.ZERO;
        JSONArray jobs = area(store).getJSONArray("jobs");
        for (int i = 0; i < jobs.size(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (mine(s, job) && job.getString("fromTime").startsWith(month) && !"-1".equals(job.getString("status"))) {
                hours = hours.add(hours(job));
                salary = salary.add(new BigDecimal(job.getString("salary")));
            }
        }
        JSONObject statics = new JSONObject(true);
        statics.put("month", Integer.parseInt(month.substring(5)) + "月");
        statics.put("useTime", hours.stripTrailingZeros().toPlainString() + "小时");
        statics.put("willGetSalary", salary.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return statics;
    }

    private static JSONObject getJobDetail(Store store, Store.Session s, JSONObject body) {
        JSONObject job = job(store, body.getLongValue("jobId"));
        if (job == null || !mine(s, job)) {
            return Store.reply(-1, "该工作不在您的日程中", null);
        }
        JSONObject shop = shop(store, job);
        String code = job.getString("status");
        boolean started = "5".equals(code) || "5.1".equals(code) || "5.2".equals(code) || "6".equals(code) || "7".equals(code) || "-1".equals(code);
        boolean finished = "7".equals(code);
        JSONObject data = new JSONObject(true);
        data.put("occName", job.getString("occName"));
        data.put("compName", shop.getString("compName"));
        data.put("compAddress", shop.getString("compAddress"));
        data.put("lat", shop.getDouble("lat"));
        data.put("lng", shop.getDouble("lng"));
        data.put("bName", shop.getString("bName"));
        data.put("bIcon", Store.fileUrl(shop.getString("bIcon")));
        data.put("bMobile", shop.getString("bMobile"));
        data.put("exFromTime", when(job));
        data.put("exWorkTimeLong", hoursText(job));
        data.put("exSalary", job.getString("salary"));
        data.put("exSalaryDetail", new BigDecimal(job.getString("salary")).divide(hours(job), 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "元/小时 × " + hoursText(job));
        data.put("salaryTip", shop.getString("salaryTip"));
        data.put("bDetailRequirement", shop.getString("requirement"));
        data.put("bWearRequirement", shop.getString("wear"));
        data.put("actstartTime", started ? job.getString("fromTime").substring(0, 16) : "");
        data.put("actFinishTime", finished ? job.getString("toTime").substring(0, 16) : "");
        data.put("actWorkTimeLong", finished ? hoursText(job) : "");
        data.put("beginModule", job.getString("beginModule") == null ? "" : job.getString("beginModule"));
        data.put("finishModule", job.getString("finishModule") == null ? "" : job.getString("finishModule"));
        data.put("occImgs", shop.getJSONArray("occImgs"));
        return Store.ok(data);
    }

    /** isPre "0" only tells what a cancel costs; isPre "1" cancels: the job opens to others again. */
    private static JSONObject cancelJob(Store store, Store.Session s, JSONObject body) {
        JSONObject job = job(store, body.getLongValue("jobId"));
        if (job == null || !mine(s, job)) {
            return Store.reply(-1, "该工作不在您的日程中", null);
        }
        String code = status(job);
        if ("4".equals(code)) {
            return Store.reply(-1, "工作即将开始，无法取消", null);
        }
        if (!"1".equals(code) || date(job.getString("fromTime")).getTime() <= System.currentTimeMillis()) {
            return Store.reply(-1, "该工作已开始，无法取消", null);
        }
        JSONObject counts = area(store).getJSONObject("cancelCounts");
        String key = s.user.getString("id") + "@" + new SimpleDateFormat("yyyy-MM").format(new Date());
        int cancelled = counts.getIntValue(key);
        if (!"1".equals(body.getString("isPre"))) {
            JSONObject tip = new JSONObject(true);
            tip.put("cancelTip", "本月您已取消" + cancelled + "次工作。取消后该工作将重新开放给其他人预约，确定取消吗？");
            return Store.ok(tip);
        }
        job.remove("userId");
        job.remove("status");
        JSONObject row = pooled(store, job.getLongValue("jobId"));
        if (row != null) {
            area(store).getJSONArray("pool").remove(row);
        }
        counts.put(key, cancelled + 1);
        return Store.ok(null);
    }

    // ---- a shop's calendar and booking ----

    /** Why the worker can't book this job now, or null when they can. */
    private static String cannotChoose(Store store, Store.Session s, JSONObject job) {
        if (mine(s, job)) {
            return "您已预约该工作";
        }
        if (job.getString("userId") != null) {
            return "该工作已被预约";
        }
        if (date(job.getString("fromTime")).getTime() <= System.currentTimeMillis()) {
            return "该工作已开始，无法预约";
        }
        long from = date(job.getString("fromTime")).getTime();
        long to = date(job.getString("toTime")).getTime();
        JSONArray jobs = area(store).getJSONArray("jobs");
        for (int i = 0; i < jobs.size(); i++) {
            JSONObject other = jobs.getJSONObject(i);
            if (mine(s, other) && date(other.getString("fromTime")).getTime() < to && date(other.getString("toTime")).getTime() > from) {
                return "与您已预约的工作时间冲突";
            }
        }
        return null;
    }

    /** The job as one item of a shop's calendar, its status as this worker sees it. */
    private static JSONObject item(Store.Session s, JSONObject job) {
        String code;
        if (mine(s, job)) {
            code = "1";
        } else if (job.getString("userId") != null) {
            code = "2";
        } else if (date(job.getString("fromTime")).getTime() <= System.currentTimeMillis()) {
            code = "3";
        } else {
            code = "0";
        }
        JSONObject item = new JSONObject(true);
        item.put("jobId", job.getLongValue("jobId"));
        item.put("fromTime", job.getString("fromTime"));
        item.put("toTime", job.getString("toTime"));
        item.put("occName", job.getString("occName"));
        item.put("statusCode", code);
        item.put("statusDesc", statusDesc(code));
        item.put("hasRedFee", job.getBooleanValue("hasRedFee"));
        item.put("hasHolidayMultiple", job.getBooleanValue("hasHolidayMultiple"));
        return item;
    }

    /** The shop's jobs in the range, jobs whose times overlap grouped into one span. */
    private static JSONObject getBCalendar(Store store, Store.Session s, JSONObject body) {
        Date from = day(body.getString("fromTime"), false);
        Date to = day(body.getString("toTime"), true);
        if (from == null || to == null) {
            return Store.reply(-1, "日期格式错误", null);
        }
        String compId = body.getString("compId");
        JSONArray jobs = area(store).getJSONArray("jobs");
        List<JSONObject> shopJobs = new ArrayList<>();
        for (int i = 0; i < jobs.size(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (job.getString("compId").equals(compId) && inRange(job, from, to)) {
                shopJobs.add(job);
            }
        }
        shopJobs.sort((a, b) -> a.getString("fromTime").compareTo(b.getString("fromTime")));
        JSONArray beans = new JSONArray();
        JSONObject bean = null;
        for (JSONObject job : shopJobs) {
            if (bean == null || job.getString("fromTime").compareTo(bean.getString("toTime")) >= 0) {
                bean = new JSONObject(true);
                bean.put("fromTime", job.getString("fromTime"));
                bean.put("toTime", job.getString("toTime"));
                bean.put("items", new JSONArray());
                beans.add(bean);
            } else if (job.getString("toTime").compareTo(bean.getString("toTime")) > 0) {
                bean.put("toTime", job.getString("toTime"));
            }
            bean.getJSONArray("items").add(item(s, job));
        }
        for (int i = 0; i < beans.size(); i++) {
            JSONObject span = beans.getJSONObject(i);
            JSONArray items = span.getJSONArray("items");
            int open = 0;
            boolean red = false;
            boolean holiday = false;
            for (int j = 0; j < items.size(); j++) {
                JSONObject item = items.getJSONObject(j);
                open += "0".equals(item.getString("statusCode")) ? 1 : 0;
                red |= item.getBooleanValue("hasRedFee");
                holiday |= item.getBooleanValue("hasHolidayMultiple");
            }
            span.put("showCount", items.size() + "个岗位");
            if (items.size() == 1) {
                span.put("statusCode", items.getJSONObject(0).getString("statusCode"));
                span.put("statusDesc", items.getJSONObject(0).getString("statusDesc"));
            } else {
                span.put("statusCode", open > 0 ? "0" : "2");
                span.put("statusDesc", open > 0 ? "可预约" + open + "个" : statusDesc("2"));
            }
            span.put("hasRedFee", red);
            span.put("hasHolidayMultiple", holiday);
        }
        return Store.ok(beans);
    }

    private static JSONObject getJobDetailOfB(Store store, Store.Session s, JSONObject body) {
        JSONObject job = job(store, body.getLongValue("jobId"));
        if (job == null) {
            return Store.reply(-1, "该工作不存在", null);
        }
        JSONObject shop = shop(store, job);
        job.put("viewCount", job.getIntValue("viewCount") + 1);
        String reason = cannotChoose(store, s, job);
        JSONObject data = new JSONObject(true);
        data.put("jobId", job.getLongValue("jobId"));
        data.put("canChoose", reason == null);
        data.put("chooseTip", reason == null ? "" : reason);
        data.put("chooseCheckMsg", "确认预约" + shop.getString("compName") + " " + when(job) + " 的" + job.getString("occName")
                + "工作吗？预约后如无法到岗请提前取消。");
        data.put("occName", job.getString("occName"));
        data.put("graIcon", Store.fileUrl(job.getString("graIcon")));
        data.put("graId", job.getIntValue("graId"));
        data.put("fromTime", when(job));
        data.put("timeLong", hoursText(job));
        data.put("willGetFee", job.getString("salary"));
        data.put("incrementSalary", job.getString("incrementSalary"));
        data.put("salaryTip", shop.getString("salaryTip"));
        data.put("rewardMoney", "");
        data.put("viewCount", job.getString("viewCount"));
        data.put("bRequire", shop.getString("requirement"));
        data.put("bWearRequire", shop.getString("wear"));
        data.put("compName", shop.getString("compName"));
        data.put("compAddress", shop.getString("compAddress"));
        data.put("lat", shop.getDoubleValue("lat"));
        data.put("lng", shop.getDoubleValue("lng"));
        data.put("showShare", true);
        // Shared as a card of the mini program's job page (web page where it can't open).
        JSONObject share = new JSONObject(true);
        share.put("headImage", Store.fileUrl(shop.getString("bIcon")));
        share.put("path", "pages/job/detail?jobId=" + job.getLongValue("jobId"));
        share.put("title", shop.getString("compName") + " 招" + job.getString("occName"));
        share.put("desc", when(job) + " " + hoursText(job) + "，预计收入" + job.getString("salary") + "元");
        share.put("defaultWeb", "https://www.service.example/job?jobId=" + job.getLongValue("jobId"));
        data.put("workShareXcx", share);
        return Store.ok(data);
    }

    private static JSONObject selectOneJob(Store store, Store.Session s, JSONObject body) {
        JSONObject job = job(store, body.getLongValue("jobId"));
        if (job == null) {
            return Store.reply(-1, "该工作不存在", null);
        }
        String reason = cannotChoose(store, s, job);
        if (reason != null) {
            return Store.reply(-1, reason, null);
        }
        job.put("userId", s.user.getString("id"));
        job.put("status", "1");
        return Store.ok(null);
    }

    // ---- the transfer plaza ----

    private static JSONObject publishJobToPool(Store store, Store.Session s, JSONObject body) {
        JSONObject job = job(store, body.getLongValue("jobId"));
        if (job == null || !mine(s, job)) {
            return Store.reply(-1, "该工作不在您的日程中", null);
        }
        String code = status(job);
        if ("4".equals(code)) {
            return Store.reply(-1, "因工作半小时后开始，该订单无法发布到广场。", null);
        }
        if (!"1".equals(code) || date(job.getString("fromTime")).getTime() <= System.currentTimeMillis()) {
            return Store.reply(-1, "该工作已开始，无法发布到广场", null);
        }
        if (pooled(store, job.getLongValue("jobId")) != null) {
            return Store.reply(-1, "该工作已在转移广场", null);
        }
        int reward = body.getIntValue("rewardMoney");
        if (reward < 0) {
            return Store.reply(-1, "追加金额错误", null);
        }
        JSONObject area = area(store);
        JSONObject shop = shop(store, job);
        long transferId = area.getLongValue("nextTransferId");
        area.put("nextTransferId", transferId + 1);
        String head = s.user.getString("headUrl");
        JSONObject row = new JSONObject(true);
        row.put("transferId", transferId);
        row.put("jobId", job.getLongValue("jobId"));
        row.put("userId", s.user.getString("id"));
        row.put("compId", job.getLongValue("compId"));
        row.put("compName", shop.getString("compName"));
        row.put("occName", job.getString("occName"));
        row.put("fromDate", job.getString("fromTime").substring(0, 10));
        row.put("fromTime", clock(job.getString("fromTime")));
        row.put("exToTime", job.getString("toTime"));
        row.put("week", week(job.getString("fromTime")));
        row.put("longTime", hoursText(job));
        row.put("exFeeC", job.getString("salary"));
        row.put("rewardMoney", String.valueOf(reward));
        row.put("tip", s.user.getString("nickName") + "转让的工作");
        row.put("isRedOrder", job.getBooleanValue("hasRedFee"));
        row.put("bUserHead", head == null ? "" : head);
        row.put("lat", shop.getDoubleValue("lat"));
        row.put("lng", shop.getDoubleValue("lng"));
        area.getJSONArray("pool").add(row);
        return Store.ok(null);
    }
}
