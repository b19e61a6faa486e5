// Stand-in for the app's own server: the shops' IM work groups (icons, details, members, notices),
// a group's job releases (the shop's jobs of calendars.json) and the job a released-job message
// names, and reporting a chat. State in chat.json.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Chat {
    private Chat() {
    }

    static void register(Store store) {
        store.method("im.c.getImGroupIcon", (s, body, file) -> groupIcons(store, s));
        store.method("im.c.getImGroupDetail", (s, body, file) -> groupDetail(store, s, body));
        store.method("im.c.getImGroupMembers", (s, body, file) -> {
            JSONObject group = myGroup(store, s, body.getString("imGroupId"));
            return group == null ? notMember() : Store.ok(members(store, group));
        });
        store.method("im.c.getGroupAnnouncement", (s, body, file) -> announcement(store, s, body));
        store.method("cJob.im.jobRecordList", (s, body, file) -> jobRecords(store, s, body));
        store.method("cJob.im.chooseOneJobMsg", (s, body, file) -> chooseOneJobMsg(store, s, body));
        store.method("im.appeal.appealTypeList", (s, body, file) -> Store.ok(store.area("chat").getJSONArray("appealTypes")));
        store.method("im.appeal.doAppeal", (s, body, file) -> doAppeal(store, s, body));
    }

    private static JSONObject notMember() {
        return Store.reply(-1, "您已不在该工作群中", null);
    }

    /** The work group with this IM id if the caller is one of its members, else null. */
    private static JSONObject myGroup(Store store, Store.Session s, String groupId) {
        JSONObject group = groupId == null ? null : store.area("chat").getJSONObject("groups").getJSONObject(groupId.trim());
        if (group == null) {
            return null;
        }
        for (Object o : group.getJSONArray("members")) {
            if (s.user.getString("id").equals(((JSONObject) o).getString("userId"))) {
                return group;
            }
        }
        return null;
    }

    /** The home map's shop of a group (name, address, photos). */
    private static JSONObject shop(Store store, JSONObject group) {
        JSONObject shop = Home.shop(store, group.getLongValue("compId"));
        return shop == null ? new JSONObject() : shop;
    }

    private static List<String> photos(JSONObject shop) {
        List<String> urls = new ArrayList<>();
        JSONArray imgs = shop.getJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.size(); i++) {
            urls.add(Store.fileUrl(imgs.getString(i)));
        }
        return urls;
    }

    /** A group's icon: its shop's first photo ("" for a shop without photos). */
    private static String icon(Store store, JSONObject group) {
        List<String> photos = photos(shop(store, group));
        return photos.isEmpty() ? "" : photos.get(0);
    }

    private static JSONObject groupIcons(Store store, Store.Session s) {
        JSONArray data = new JSONArray();
        for (String groupId : store.area("chat").getJSONObject("groups").keySet()) {
            JSONObject group = myGroup(store, s, groupId);
            if (group != null) {
                JSONObject row = new JSONObject(true);
                row.put("groupId", groupId);
                row.put("groupIcon", icon(store, group));
                row.put("bHeadUrl", members(store, group).getJSONObject(0).getString("headUrl"));
                data.add(row);
            }
        }
        return Store.ok(data);
    }

    /** The members as the app shows them: the manager, then the workers with their own names and pictures. */
    private static JSONArray members(Store store, JSONObject group) {
        JSONArray list = new JSONArray();
        for (Object o : group.getJSONArray("members")) {
            JSONObject member = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            String userId = member.getString("userId");
            JSONObject user = userId == null ? null : userById(store, userId);
            row.put("userId", userId == null ? 0 : Long.parseLong(userId));
            row.put("imId", userId == null ? member.getString("imId") : "im_" + userId);
            row.put("nickName", user == null ? member.getString("nickName") : user.getString("nickName"));
            String head = user == null ? member.getString("headUrl") : user.getString("headUrl");
            row.put("headUrl", head == null ? "" : head);
            row.put("role", member.getString("role"));
            list.add(row);
        }
        return list;
    }

    private static JSONObject userById(Store store, String id) {
        for (int i = 0; i < store.users.size(); i++) {
            if (id.equals(store.users.getJSONObject(i).getString("id"))) {
                return store.users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject groupDetail(Store store, Store.Session s, JSONObject body) {
        String groupId = body.getString("imGroupId");
        JSONObject group = myGroup(store, s, groupId);
        if (group == null) {
            return notMember();
        }
        JSONObject shop = shop(store, group);
        JSONArray members = members(store, group);
        JSONObject data = new JSONObject(true);
        data.put("compId", group.getString("compId"));
        data.put("compName", shop.getString("compName"));
        data.put("groupId", groupId.trim());
        data.put("groupName", group.getString("groupName"));
        data.put("groupBroadcast", group.getString("announcement"));
        data.put("groupMemberSize", members.size());
        data.put("photoUrls", photos(shop));
        data.put("groupMembers", members);
        return Store.ok(data);
    }

    private static JSONObject announcement(Store store, Store.Session s, JSONObject body) {
        JSONObject group = myGroup(store, s, body.getString("imGroupId"));
        if (group == null) {
            return notMember();
        }
        JSONObject data = new JSONObject(true);
        // The notice is the shop manager's: the role shown beside the shop is the manager's.
        data.put("role", members(store, group).getJSONObject(0).getString("role"));
        data.put("announcement", group.getString("announcement"));
        data.put("compIcon", icon(store, group));
        data.put("compName", shop(store, group).getString("compName"));
        return Store.ok(data);
    }

    /** A job's time as a release shows it: 05-21 09:00-13:00. */
    private static String when(JSONObject job) {
        return new SimpleDateFormat("MM-dd HH:mm").format(Calendars.date(job.getString("fromTime")))
                + "-" + new SimpleDateFormat("HH:mm").format(Calendars.date(job.getString("toTime")));
    }

    /**
     * The group's shop's job releases, latest job first, pageCount to a page. Each job is one
     * place; matchPercent is the share of its places booked, matchTip says when none is left.
     */
    private static JSONObject jobRecords(Store store, Store.Session s, JSONObject body) {
        JSONObject group = myGroup(store, s, body.getString("imGroupId"));
        if (group == null) {
            return notMember();
        }
        List<JSONObject> jobs = new ArrayList<>();
        for (Object o : Calendars.area(store).getJSONArray("jobs")) {
            JSONObject job = (JSONObject) o;
            if (job.getLongValue("compId") == group.getLongValue("compId")) {
                jobs.add(job);
            }
        }
        jobs.sort((a, b) -> Calendars.date(b.getString("fromTime")).compareTo(Calendars.date(a.getString("fromTime"))));
        int pageNum = Math.max(1, body.getIntValue("pageNum"));
        int pageSize = Math.max(1, body.getIntValue("pageCount"));
        int from = Math.min(jobs.size(), (pageNum - 1) * pageSize);
        int to = Math.min(jobs.size(), from + pageSize);
        JSONArray list = new JSONArray();
        for (JSONObject job : jobs.subList(from, to)) {
            JSONObject extension = new JSONObject(true);
            extension.put("jobId", job.getLongValue("jobId"));
            extension.put("jobOccName", job.getString("occName"));
            extension.put("jobOccTime", when(job));
            int booked = job.getString("userId") == null ? 0 : 1;
            JSONObject row = new JSONObject(true);
            row.put("jobRecordId", job.getLongValue("jobId"));
            row.put("compId", job.getIntValue("compId"));
            row.put("occName", job.getString("occName"));
            row.put("occIcon", Store.fileUrl(job.getString("graIcon")));
            row.put("graIds", job.getString("graId"));
            row.put("exFromTime", job.getString("fromTime"));
            row.put("exToTime", job.getString("toTime"));
            row.put("workTime", when(job));
            row.put("extensionBean", extension.toJSONString());
            row.put("redFee", job.getBooleanValue("hasRedFee") ? 1 : 0);
            row.put("jobsCount", 1);
            row.put("matchCount", booked);
            row.put("matchPercent", booked * 100 + "%");
            row.put("matchTip", booked == 1 ? "已约满" : "");
            list.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("compName", shop(store, group).getString("compName"));
        data.put("data", Store.page(pageNum, pageSize, jobs.size(), list));
        return Store.ok(data);
    }

    /** The job a released-job message names (its extension's jobId), as the shop's job detail. */
    private static JSONObject chooseOneJobMsg(Store store, Store.Session s, JSONObject body) {
        long jobId;
        try {
            JSONObject extension = JSON.parseObject(body.getString("extension"));
            jobId = extension == null ? 0 : extension.getLongValue("jobId");
        } catch (JSONException e) {
            jobId = 0;
        }
        if (jobId == 0) {
            return Store.reply(-1, "该工作消息有误", null);
        }
        JSONObject query = new JSONObject(true);
        query.put("jobId", jobId);
        return store.call("cJob.getJobDetailOfB", "1.0", s, query, null);
    }

    private static JSONObject doAppeal(Store store, Store.Session s, JSONObject body) {
        JSONObject area = store.area("chat");
        if (!area.getJSONArray("appealTypes").contains(body.getString("appealType"))) {
            return Store.reply(-1, "请选择投诉类型", null);
        }
        String toGroupId = body.getString("toGroupId");
        String toImId = body.getString("toiImId");
        if ((toGroupId == null || toGroupId.isEmpty()) && (toImId == null || toImId.isEmpty())) {
            return Store.reply(-1, "请选择投诉对象", null);
        }
        JSONArray chatLog = body.getJSONArray("chatLogBeanList");
        if (chatLog == null || chatLog.isEmpty()) {
            return Store.reply(-1, "请选择聊天证据", null);
        }
        String shots = body.getString("screenShots");
        JSONArray keys = new JSONArray();
        for (String key : shots == null ? new String[0] : shots.split(",")) {
            if (!key.isEmpty()) {
                if (!store.files.containsKey(key)) {
                    return Store.reply(-1, "截图未上传成功，请重新提交", null);
                }
                keys.add(key);
            }
        }
        if (keys.isEmpty()) {
            return Store.reply(-1, "请选择图片证据", null);
        }
        JSONObject appeal = new JSONObject(true);
        appeal.put("userId", s.user.getString("id"));
        appeal.put("appealType", body.getString("appealType"));
        appeal.put("toGroupId", toGroupId);
        appeal.put("toImId", toImId);
        appeal.put("appealDetail", body.getString("appealDetail"));
        appeal.put("chatLog", chatLog);
        appeal.put("screenShots", keys);
        appeal.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        area.getJSONArray("appeals").add(appeal);
        return Store.ok(null);
    }
}
