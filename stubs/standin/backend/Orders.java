// Stand-in for the app's own server: the worker's orders (order.cGetOrderList, order.cOrderDetail),
// complaints about an order (exception.getExceptionList, getJobOrder, preExceptionReport,
// reportException, getExceptionLogList, exceptionReReport) and site messages (website.getWebSiteList,
// website.agreeException). State per user in orders.json. Orders are with the shops of home.json, whose
// favourites (Home's state) an order's detail shows; an order's money flows are the wallet's log
// entries for its job; Home reads the messages here for the unread count.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class Orders {
    private Orders() {
    }

    static void register(Store store) {
        store.method("order.cGetOrderList", (s, body, file) -> orderList(store, s, body));
        store.method("order.cOrderDetail", (s, body, file) -> orderDetail(store, s, body));
        store.method("exception.getExceptionList", (s, body, file) -> exceptionTypes(store));
        store.method("exception.getJobOrder", (s, body, file) -> jobOrder(store, s, body));
        store.method("exception.preExceptionReport", (s, body, file) -> preReport(store, s, body));
        store.method("exception.reportException", (s, body, file) -> report(store, s, body));
        store.method("exception.getExceptionLogList", (s, body, file) -> Store.ok(exceptionLog(store, s)));
        store.method("exception.exceptionReReport", (s, body, file) ->
                feedback(store, s, body.getLongValue("jeId"), "1".equals(body.getString("isPleased"))));
        store.method("website.getWebSiteList", (s, body, file) -> messageList(store, s, body));
        store.method("website.agreeException", (s, body, file) ->
                feedback(store, s, body.getLongValue("jeId"), body.getIntValue("agree") == 1));
    }

    // ---- state ----

    private static String uid(Store.Session s) {
        return s.user.getString("id");
    }

    private static JSONArray own(Store store, Store.Session s, String map) {
        JSONObject byUser = store.area("orders").getJSONObject(map);
        JSONArray list = byUser.getJSONArray(uid(s));
        if (list == null) {
            list = new JSONArray();
            byUser.put(uid(s), list);
        }
        return list;
    }

    private static JSONObject order(Store store, Store.Session s, long jobId) {
        for (Object o : own(store, s, "orders")) {
            if (((JSONObject) o).getLongValue("jobId") == jobId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The order's shop as the beans show it: name and picture from Home's shops, the manager from here. */
    private static JSONObject shop(Store store, JSONObject order) {
        JSONObject shop = new JSONObject();
        JSONObject home = Home.shop(store, order.getLongValue("compId"));
        if (home != null) {
            JSONArray imgs = home.getJSONArray("imgs");
            shop.put("bName", home.getString("compName"));
            shop.put("bHeadUrl", imgs == null || imgs.isEmpty() ? "" : Store.fileUrl(imgs.getString(0)));
        }
        JSONObject own = store.area("orders").getJSONObject("shops").getJSONObject(order.getString("compId"));
        shop.put("manager", own == null ? "" : own.getString("manager"));
        return shop;
    }

    private static JSONObject exception(Store store, Store.Session s, long jeId) {
        for (Object o : own(store, s, "exceptions")) {
            if (((JSONObject) o).getLongValue("jeId") == jeId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static long nextId(Store store) {
        JSONObject area = store.area("orders");
        long id = area.getLongValue("nextId");
        area.put("nextId", id + 1);
        return id;
    }

    /** The wallet's log entries of this user for one job (the money the job moved). */
    private static List<JSONObject> walletEntries(Store store, Store.Session s, long jobId) {
        List<JSONObject> entries = new ArrayList<>();
        JSONObject account = store.area("wallet").getJSONObject("accounts").getJSONObject(uid(s));
        JSONArray log = account == null ? null : account.getJSONArray("log");
        for (int i = 0; log != null && i < log.size(); i++) {
            if (log.getJSONObject(i).getLongValue("jobId") == jobId) {
                entries.add(log.getJSONObject(i));
            }
        }
        return entries;
    }

    // ---- orders ----

    private static JSONObject orderList(Store store, Store.Session s, JSONObject body) {
        List<JSONObject> orders = new ArrayList<>();
        for (Object o : own(store, s, "orders")) {
            orders.add((JSONObject) o);
        }
        orders.sort((a, b) -> b.getString("exStart").compareTo(a.getString("exStart")));
        int pageNum = Math.max(1, body.getIntValue("pageNum"));
        int pageCount = Math.max(1, body.getIntValue("pageCount"));
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageCount; i < Math.min(orders.size(), pageNum * pageCount); i++) {
            JSONObject order = orders.get(i);
            JSONObject shop = shop(store, order);
            JSONObject item = new JSONObject(true);
            item.put("jobId", order.getLongValue("jobId"));
            item.put("jobStatusCode", order.getString("status"));
            item.put("jobStatusDesc", statusDesc(store, order));
            item.put("bName", shop.getString("bName"));
            item.put("bHeadKey", shop.getString("bHeadUrl"));
            item.put("occName", order.getString("occName"));
            item.put("exStartTime", label(order.getString("exStart")) + "-" + clock(order.getString("exFinish")));
            item.put("actStartTime", order.getString("actStart").isEmpty() ? "" : "实际开始 " + label(order.getString("actStart")));
            item.put("actWorkTimeStr", duration(order.getString("actStart"), order.getString("actFinish")));
            item.put("salaryStr", Wallet.yuan(order.getLongValue("salary")) + "元");
            list.add(item);
        }
        return Store.ok(Store.page(pageNum, pageCount, orders.size(), list));
    }

    private static JSONObject orderDetail(Store store, Store.Session s, JSONObject body) {
        JSONObject order = order(store, s, body.getLongValue("jobId"));
        if (order == null) {
            return Store.reply(-1, "订单不存在", null);
        }
        JSONObject shop = shop(store, order);
        JSONObject job = new JSONObject(true);
        job.put("bHeadUrl", shop.getString("bHeadUrl"));
        job.put("bName", shop.getString("bName"));
        job.put("jobDateStr", format(parse(order.getString("exStart")), "yyyy年MM月dd日"));
        job.put("occName", order.getString("occName"));
        job.put("exTimeStr", clock(order.getString("exStart")) + "-" + clock(order.getString("exFinish")));
        job.put("actTimeStr", order.getString("actStart").isEmpty() ? "--"
                : clock(order.getString("actStart")) + "-" + clock(order.getString("actFinish")));
        job.put("workTimeLongStr", duration(order.getString("actStart"), order.getString("actFinish")));
        job.put("costStr", Wallet.yuan(order.getLongValue("salary")) + "元");
        job.put("jobStatusCode", order.getString("status"));
        job.put("jobStatusDesc", statusDesc(store, order));
        job.put("beginModule", order.getString("beginModule"));
        job.put("finishModule", order.getString("finishModule"));
        job.put("compId", order.getLongValue("compId"));
        JSONArray flows = new JSONArray();
        for (JSONObject entry : walletEntries(store, s, order.getLongValue("jobId"))) {
            JSONObject flow = new JSONObject(true);
            flow.put("flowType", entry.getString("billTypeDesc"));
            flow.put("status", "已到账");
            flow.put("createTime", entry.getString("createTime"));
            flow.put("costStr", Wallet.yuan(entry.getLongValue("fee")) + "元");
            flow.put("cost", entry.getBooleanValue("cost"));
            flows.add(flow);
        }
        JSONObject data = new JSONObject(true);
        data.put("jobDetail", job);
        data.put("jobFlows", flows);
        data.put("rightB", Home.isFavourite(store, s, order.getLongValue("compId")));
        data.put("inException", order.containsKey("jeId"));
        return Store.ok(data);
    }

    private static String statusDesc(Store store, JSONObject order) {
        return store.area("orders").getJSONObject("statusDesc").getString(order.getString("status"));
    }

    // ---- complaints ----

    private static JSONObject exceptionTypes(Store store) {
        JSONArray data = new JSONArray();
        for (Object o : store.area("orders").getJSONArray("exceptionTypes")) {
            JSONObject type = new JSONObject(true);
            type.put("id", ((JSONObject) o).getIntValue("id"));
            type.put("desc", ((JSONObject) o).getString("desc"));
            data.add(type);
        }
        return Store.ok(data);
    }

    private static JSONObject parentType(Store store, int id) {
        for (Object o : store.area("orders").getJSONArray("exceptionTypes")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The type a report names: one of the sub-types by its code, or a whole type by its id (a
     * multiple choice is reported under the type's id), then described by its first sub-type.
     */
    private static JSONObject reportType(Store store, int code) {
        for (Object o : store.area("orders").getJSONArray("exceptionTypes")) {
            for (Object c : ((JSONObject) o).getJSONArray("list")) {
                if (((JSONObject) c).getIntValue("code") == code) {
                    return (JSONObject) c;
                }
            }
        }
        JSONObject parent = parentType(store, code);
        if (parent == null) {
            return null;
        }
        JSONObject type = JSON.parseObject(parent.getJSONArray("list").getJSONObject(0).toJSONString());
        type.put("code", code);
        type.put("desc", parent.getString("desc"));
        return type;
    }

    private static JSONObject jobOrder(Store store, Store.Session s, JSONObject body) {
        JSONObject order = order(store, s, body.getLongValue("jobId"));
        JSONObject parent = parentType(store, body.getIntValue("exceptionCode"));
        if (order == null) {
            return Store.reply(-1, "订单不存在", null);
        }
        if (parent == null) {
            return Store.reply(-1, "请选择投诉类型", null);
        }
        JSONObject shop = shop(store, order);
        JSONObject data = new JSONObject(true);
        data.put("parentExCode", parent.getIntValue("id"));
        data.put("bCompName", shop.getString("bName"));
        data.put("bCardName", shop.getString("manager"));
        JSONObject home = s.user.getJSONObject("home");
        String cardName = home == null ? null : home.getString("cardName");
        data.put("cCardName", cardName == null ? s.user.getString("nickName") : cardName);
        data.put("exStartTime", label(order.getString("exStart")));
        data.put("exFinishTime", label(order.getString("exFinish")));
        data.put("exTimeStr", label(order.getString("exStart")) + "-" + clock(order.getString("exFinish")));
        data.put("exTimeLong", duration(order.getString("exStart"), order.getString("exFinish")));
        data.put("extSalary", Wallet.yuan(order.getLongValue("salary")) + "元");
        data.put("actStartTime", label(order.getString("actStart")));
        data.put("actFinishTime", label(order.getString("actFinish")));
        data.put("actTimeStr", order.getString("actStart").isEmpty() ? "--"
                : label(order.getString("actStart")) + "-" + clock(order.getString("actFinish")));
        data.put("actTimeLong", duration(order.getString("actStart"), order.getString("actFinish")));
        data.put("ralSalary", Wallet.yuan(paid(order)) + "元");
        JSONArray list = new JSONArray();
        for (Object o : parent.getJSONArray("list")) {
            JSONObject type = new JSONObject(true);
            for (String field : new String[]{"code", "tip", "desc", "ruleTip", "inputType", "isPretreatment"}) {
                type.put(field, ((JSONObject) o).get(field));
            }
            list.add(type);
        }
        data.put("exceptionList", list);
        return Store.ok(data);
    }

    /** The salary paid for an order: all of it once the job is finished, nothing before. */
    private static long paid(JSONObject order) {
        return "3".equals(order.getString("status")) ? order.getLongValue("salary") : 0;
    }

    /**
     * The worked span a time complaint claims, in the order's own year (the app's pickers hide the
     * year): content is "start", "finish" or "start@finish" as "yyyy-MM-dd HH:mm:ss"; the other end
     * is the recorded one (or the planned one when none was recorded). Null when unreadable or not
     * a forward span.
     */
    private static Date[] claimedSpan(JSONObject order, String inputType, String content) {
        if (content == null) {
            return null;
        }
        String[] parts = content.split("@");
        Date start = parse(order.getString("actStart").isEmpty() ? order.getString("exStart") : order.getString("actStart"));
        Date finish = parse(order.getString("actFinish").isEmpty() ? order.getString("exFinish") : order.getString("actFinish"));
        Date year = parse(order.getString("exStart"));
        if ("timeChoose_b".equals(inputType)) {
            start = inYear(parts[0], year);
        } else if ("timeChoose_f".equals(inputType)) {
            finish = inYear(parts[0], year);
        } else {
            start = inYear(parts[0], year);
            finish = parts.length == 2 ? inYear(parts[1], year) : null;
        }
        if (start == null || finish == null || !start.before(finish)) {
            return null;
        }
        return new Date[]{start, finish};
    }

    private static Date inYear(String time, Date year) {
        try {
            Calendar picked = Calendar.getInstance();
            picked.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim()));
            Calendar of = Calendar.getInstance();
            of.setTime(year);
            picked.set(Calendar.YEAR, of.get(Calendar.YEAR));
            return picked.getTime();
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** What a claimed span is worth at the order's rate (its salary over its planned minutes), in fen. */
    private static long worth(JSONObject order, Date[] span) {
        long planned = minutes(parse(order.getString("exStart")), parse(order.getString("exFinish")));
        return BigDecimal.valueOf(order.getLongValue("salary")).multiply(BigDecimal.valueOf(minutes(span[0], span[1])))
                .divide(BigDecimal.valueOf(planned), 0, RoundingMode.HALF_UP).longValue();
    }

    /** Works out what a complaint would mean before it is filed: a non-empty msg is shown for confirmation. */
    private static JSONObject preReport(Store store, Store.Session s, JSONObject body) {
        JSONObject order = order(store, s, body.getLongValue("jobId"));
        JSONObject type = reportType(store, body.getIntValue("exceptionType"));
        if (order == null || type == null) {
            return Store.reply(-1, "订单或投诉类型有误", null);
        }
        if (order.containsKey("jeId")) {
            return Store.reply(-1, "该订单您已申诉过了,请去申诉列表查看进度!", null);
        }
        String inputType = type.getString("inputType");
        String content = body.getString("content");
        if (inputType.startsWith("timeChoose")) {
            Date[] span = claimedSpan(order, inputType, content);
            if (span == null) {
                return Store.reply(-1, "开始时间需早于结束时间", null);
            }
            return Store.reply(0, String.format("按您填写的时间%s-%s，工作时长%s，应得%s元（实发%s元），确认提交申诉？",
                    format(span[0], "MM月dd日 HH:mm"), format(span[1], "HH:mm"), duration(span[0], span[1]),
                    Wallet.yuan(worth(order, span)), Wallet.yuan(paid(order))), null);
        }
        if ("number".equals(inputType)) {
            Long claimed = fen(content);
            if (claimed == null) {
                return Store.reply(-1, "请输入正确的金额", null);
            }
            if (claimed <= paid(order)) {
                return Store.reply(-1, "填写的金额不高于实发工资" + Wallet.yuan(paid(order)) + "元，无需申诉", null);
            }
            return Store.reply(0, String.format("您申请补发工资%s元，确认提交申诉？", Wallet.yuan(claimed - paid(order))), null);
        }
        return Store.ok(null);
    }

    private static JSONObject report(Store store, Store.Session s, JSONObject body) {
        JSONObject order = order(store, s, body.getLongValue("jobId"));
        JSONObject type = reportType(store, body.getIntValue("exceptionType"));
        if (order == null || type == null) {
            return Store.reply(-1, "订单或投诉类型有误", null);
        }
        if (order.containsKey("jeId")) {
            return Store.reply(-1, "该订单您已申诉过了,请去申诉列表查看进度!", null);
        }
        String inputType = type.getString("inputType");
        String content = body.getString("content") == null ? "" : body.getString("content").trim();
        String inputContent;
        JSONArray photos = new JSONArray();
        if (inputType.startsWith("timeChoose")) {
            Date[] span = claimedSpan(order, inputType, content);
            if (span == null) {
                return Store.reply(-1, "开始时间需早于结束时间", null);
            }
            inputContent = "实际工作时间 " + format(span[0], "MM月dd日 HH:mm") + "-" + format(span[1], "HH:mm");
        } else if ("number".equals(inputType)) {
            Long claimed = fen(content);
            if (claimed == null) {
                return Store.reply(-1, "请输入正确的金额", null);
            }
            inputContent = "应得工资 " + Wallet.yuan(claimed) + "元";
        } else if ("text_picture".equals(inputType)) {
            JSONObject picture;
            try {
                picture = JSON.parseObject(content);
            } catch (RuntimeException e) {
                picture = null;
            }
            String key = picture == null ? null : picture.getString("uri");
            if (key == null || !store.files.containsKey(key)) {
                return Store.reply(-1, "请上传凭证!", null);
            }
            photos.add(Store.fileUrl(key));
            inputContent = picture.getString("text") == null ? "" : picture.getString("text").trim();
        } else if ("text".equals(inputType) || "text_mulchoose".equals(inputType)) {
            if (content.isEmpty()) {
                return Store.reply(-1, "请填写申诉内容", null);
            }
            inputContent = content;
        } else {
            inputContent = "";
        }
        long jeId = nextId(store);
        JSONObject exception = new JSONObject(true);
        exception.put("jeId", jeId);
        exception.put("jobId", order.getLongValue("jobId"));
        exception.put("code", type.getIntValue("code"));
        exception.put("reason", type.getString("desc"));
        exception.put("inputContent", inputContent);
        exception.put("photos", photos);
        exception.put("requirement", type.getString("requirement"));
        exception.put("state", "reported");
        exception.put("createTime", format(new Date(), "yyyy-MM-dd HH:mm"));
        own(store, s, "exceptions").add(exception);
        order.put("jeId", jeId);
        JSONObject shop = shop(store, order);
        JSONObject message = new JSONObject(true);
        message.put("id", nextId(store));
        message.put("jeId", jeId);
        message.put("title", "申诉已提交");
        message.put("content", "您对" + shop.getString("bName") + order.getString("occName")
                + "订单的申诉（" + type.getString("desc") + "）已提交，平台将尽快核实处理。");
        message.put("createTime", exception.getString("createTime"));
        message.put("read", false);
        own(store, s, "messages").add(message);
        return Store.ok(null);
    }

    private static JSONArray exceptionLog(Store store, Store.Session s) {
        List<JSONObject> exceptions = new ArrayList<>();
        for (Object o : own(store, s, "exceptions")) {
            exceptions.add((JSONObject) o);
        }
        exceptions.sort((a, b) -> a.getString("createTime").equals(b.getString("createTime"))
                ? Long.compare(b.getLongValue("jeId"), a.getLongValue("jeId"))
                : b.getString("createTime").compareTo(a.getString("createTime")));
        JSONObject progressText = store.area("orders").getJSONObject("progressText");
        JSONArray data = new JSONArray();
        for (JSONObject exception : exceptions) {
            JSONObject order = order(store, s, exception.getLongValue("jobId"));
            JSONObject shop = shop(store, order);
            String state = exception.getString("state");
            JSONObject item = new JSONObject(true);
            item.put("jeId", exception.getLongValue("jeId"));
            item.put("name", shop.getString("bName"));
            item.put("headUrl", shop.getString("bHeadUrl"));
            item.put("occName", order.getString("occName"));
            item.put("money", Wallet.yuan(paid(order)) + "元");
            item.put("workTime", duration(order.getString("actStart"), order.getString("actFinish")));
            item.put("reason", exception.getString("reason"));
            item.put("progress", "handled".equals(state) ? exception.getString("result") : progressText.getString(state));
            item.put("inputContent", exception.getString("inputContent"));
            item.put("reportProgress", "handled".equals(state));
            item.put("canWithdraw", false);
            item.put("actStartTime", order.getString("actStart").isEmpty() ? "--" : label(order.getString("actStart")));
            item.put("exFromDate", format(parse(order.getString("exStart")), "yyyy-MM-dd"));
            item.put("requirement", exception.getString("requirement"));
            data.add(item);
        }
        return data;
    }

    /** The worker's answer to a handled complaint: satisfied closes it, not satisfied asks for a review. */
    private static JSONObject feedback(Store store, Store.Session s, long jeId, boolean pleased) {
        JSONObject exception = exception(store, s, jeId);
        if (exception == null) {
            return Store.reply(-1, "申诉不存在", null);
        }
        if (!"handled".equals(exception.getString("state"))) {
            return Store.reply(-1, "该申诉当前无需反馈", null);
        }
        exception.put("state", pleased ? "pleased" : "appeal");
        return Store.ok(null);
    }

    // ---- site messages ----

    private static JSONObject messageList(Store store, Store.Session s, JSONObject body) {
        List<JSONObject> messages = new ArrayList<>();
        for (Object o : own(store, s, "messages")) {
            messages.add((JSONObject) o);
        }
        messages.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        int pageNum = Math.max(1, body.getIntValue("pageNum"));
        int pageCount = Math.max(1, body.getIntValue("pageCount"));
        JSONObject bottomText = store.area("orders").getJSONObject("bottomText");
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageCount; i < Math.min(messages.size(), pageNum * pageCount); i++) {
            JSONObject message = messages.get(i);
            JSONObject exception = message.getBooleanValue("result") ? exception(store, s, message.getLongValue("jeId")) : null;
            JSONObject item = new JSONObject(true);
            item.put("jeId", message.getLong("jeId"));
            item.put("createTime", message.getString("createTime"));
            item.put("title", message.getString("title"));
            item.put("content", message.getString("content"));
            item.put("showBottom", exception != null);
            item.put("bottomStatus", exception == null || "handled".equals(exception.getString("state")) ? ""
                    : bottomText.getString(exception.getString("state")));
            list.add(item);
            // Shown in the list is read.
            message.put("read", true);
        }
        return Store.ok(Store.page(pageNum, pageCount, messages.size(), list));
    }

    // ---- formats ----

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** "MM月dd日 HH:mm", the form the app's time pickers read back; "" for no time. */
    private static String label(String time) {
        return time.isEmpty() ? "" : format(parse(time), "MM月dd日 HH:mm");
    }

    private static String clock(String time) {
        return format(parse(time), "HH:mm");
    }

    private static long minutes(Date from, Date to) {
        return (to.getTime() - from.getTime()) / 60000;
    }

    private static String duration(String from, String to) {
        return from.isEmpty() || to.isEmpty() ? "--" : duration(parse(from), parse(to));
    }

    private static String duration(Date from, Date to) {
        long minutes = minutes(from, to);
        return minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
    }

    private static Long fen(String yuan) {
        try {
            BigDecimal value = new BigDecimal(yuan.trim());
            return value.signum() > 0 && value.scale() <= 2 ? value.movePointRight(2).longValueExact() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
