// Stand-in for the app's own server: the community ("小包说"): the feed and my posts
// (say.getBaoSayList, say.getBaoSayMyList), publishing and deleting (say.publishBaoSay,
// say.delBaoSayById), likes (say.baoSayLightUp, say.baoSayDiscussLightUp), a post's detail with its
// comments and replies (say.getBaoSayDetail, say.getChildBaoSayDiscuss, say.baoSayDiscuss,
// say.discussDel) and the interaction notices (say.getBaoSayMyDynamicList, say.baoSayDelDynamic).
// Posts, comments and notices in community.json; a user's unread notices are the dynamicNum of the
// home data.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Community {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Community() {
    }

    static void register(Store store) {
        store.method("say.getBaoSayList", (s, body, file) -> page(store, s, body, posts(store, null)));
        store.method("say.getBaoSayMyList", (s, body, file) -> page(store, s, body, posts(store, uid(s))));
        store.method("say.publishBaoSay", (s, body, file) -> publish(store, s, body));
        store.method("say.delBaoSayById", (s, body, file) -> deletePost(store, s, body.getLongValue("sayInfoId")));
        store.method("say.baoSayLightUp", (s, body, file) -> likePost(store, s, body.getLongValue("sayInfoId")));
        store.method("say.getBaoSayDetail", (s, body, file) -> detail(store, s, body));
        store.method("say.getChildBaoSayDiscuss", (s, body, file) -> replies(store, s, body));
        store.method("say.baoSayDiscuss", (s, body, file) -> discuss(store, s, body));
        store.method("say.baoSayDiscussLightUp", (s, body, file) -> likeDiscussion(store, s, body.getLongValue("sayDiscussId")));
        store.method("say.discussDel", (s, body, file) -> deleteDiscussion(store, s, body.getLongValue("sayDiscussId")));
        store.method("say.getBaoSayMyDynamicList", (s, body, file) -> notices(store, s, body));
        store.method("say.baoSayDelDynamic", (s, body, file) -> deleteNotices(store, s, body.getLong("dynamicId")));
    }

    // ---- state ----

    private static String uid(Store.Session s) {
        return s.user.getString("id");
    }

    private static JSONArray list(Store store, String name) {
        return store.area("community").getJSONArray(name);
    }

    private static JSONObject byId(JSONArray items, String idField, long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getLongValue(idField) == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static long nextId(JSONArray items, String idField) {
        long max = 0;
        for (int i = 0; i < items.size(); i++) {
            max = Math.max(max, items.getJSONObject(i).getLongValue(idField));
        }
        return max + 1;
    }

    private static JSONObject user(Store store, String id) {
        for (int i = 0; i < store.users.size(); i++) {
            if (store.users.getJSONObject(i).getString("id").equals(id)) {
                return store.users.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private static String nickName(Store store, String id) {
        return text(user(store, id).getString("nickName"));
    }

    private static String head(Store store, String id) {
        return text(user(store, id).getString("headUrl"));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Posts newest first, all or one user's. */
    private static List<JSONObject> posts(Store store, String userId) {
        List<JSONObject> posts = new ArrayList<>();
        for (Object o : list(store, "posts")) {
            JSONObject post = (JSONObject) o;
            if (userId == null || userId.equals(post.getString("userId"))) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("id")).reversed());
        return posts;
    }

    private static List<JSONObject> discussionsOf(Store store, long sayInfoId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(store, "discussions")) {
            if (((JSONObject) o).getLongValue("sayInfoId") == sayInfoId) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** The replies under a top-level comment, newest first. */
    private static List<JSONObject> thread(Store store, long rootId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : list(store, "discussions")) {
            if (((JSONObject) o).getLongValue("rootId") == rootId) {
                found.add((JSONObject) o);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("id")).reversed());
        return found;
    }

    private static boolean likedBy(JSONObject item, Store.Session s) {
        return item.getJSONArray("likes").contains(uid(s));
    }

    private static JSONArray pictureUrls(JSONObject post) {
        JSONArray urls = new JSONArray();
        for (Object key : post.getJSONArray("pictures")) {
            urls.add(Store.fileUrl((String) key));
        }
        return urls;
    }

    private static int pageNum(JSONObject body) {
        return Math.max(1, body.getIntValue("pageNum"));
    }

    private static int pageCount(JSONObject body, int fallback) {
        int count = body.getIntValue("pageCount");
        return count > 0 ? count : fallback;
    }

    /** The items of one page (pageNum from 1). */
    private static <T> List<T> slice(List<T> all, int pageNum, int pageCount) {
        int from = Math.min(all.size(), (pageNum - 1) * pageCount);
        return all.subList(from, Math.min(all.size(), from + pageCount));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Tells a user about something done to their post or comment (not about their own doings). */
    private static void notify(Store store, Store.Session s, String toUserId, String typeCode, long baoSayId, long discussId) {
        if (toUserId == null || toUserId.equals(uid(s))) {
            return;
        }
        JSONArray notices = notices(store, toUserId);
        JSONObject notice = new JSONObject(true);
        notice.put("dynamicId", nextId(notices, "dynamicId"));
        notice.put("typeCode", typeCode);
        notice.put("fromUserId", uid(s));
        notice.put("baoSayId", baoSayId);
        notice.put("discussId", discussId);
        notice.put("createTime", now());
        notice.put("read", false);
        notices.add(notice);
        countUnread(store, toUserId);
    }

    private static JSONArray notices(Store store, String userId) {
        JSONObject byUser = store.area("community").getJSONObject("notices");
        JSONArray notices = byUser.getJSONArray(userId);
        if (notices == null) {
            notices = new JSONArray();
            byUser.put(userId, notices);
        }
        return notices;
    }

    /** The home data's dynamicNum: the user's unread notices. */
    private static void countUnread(Store store, String userId) {
        int unread = 0;
        for (Object o : notices(store, userId)) {
            if (!((JSONObject) o).getBooleanValue("read")) {
                unread++;
            }
        }
        JSONObject home = user(store, userId).getJSONObject("home");
        if (home != null && home.getJSONObject("baoSay") != null) {
            home.getJSONObject("baoSay").getJSONObject("userPower").put("dynamicNum", unread);
        }
    }

    /** Drops every user's notices about a deleted post (discussId 0) or deleted comments. */
    private static void dropNotices(Store store, long baoSayId, List<Long> discussIds) {
        JSONObject byUser = store.area("community").getJSONObject("notices");
        for (String userId : byUser.keySet()) {
            boolean changed = byUser.getJSONArray(userId).removeIf(o -> {
                JSONObject notice = (JSONObject) o;
                return discussIds == null ? notice.getLongValue("baoSayId") == baoSayId
                        : discussIds.contains(notice.getLongValue("discussId"));
            });
            if (changed) {
                countUnread(store, userId);
            }
        }
    }

    // ---- posts ----

    private static JSONObject postItem(Store store, Store.Session s, JSONObject post) {
        JSONObject item = new JSONObject(true);
        item.put("id", post.getLongValue("id"));
        item.put("pictureAddress", pictureUrls(post));
        item.put("textDesc", post.getString("textDesc"));
        item.put("nickName", nickName(store, post.getString("userId")));
        item.put("createTime", post.getString("createTime"));
        item.put("headPhoto", head(store, post.getString("userId")));
        item.put("custLocation", text(post.getString("custLocation")));
        item.put("lightUpNum", post.getJSONArray("likes").size());
        item.put("discussNum", discussionsOf(store, post.getLongValue("id")).size());
        item.put("isDz", likedBy(post, s));
        item.put("isMy", uid(s).equals(post.getString("userId")));
        return item;
    }

    private static JSONObject page(Store store, Store.Session s, JSONObject body, List<JSONObject> posts) {
        int pageNum = pageNum(body);
        int pageCount = pageCount(body, 10);
        JSONArray list = new JSONArray();
        for (JSONObject post : slice(posts, pageNum, pageCount)) {
            list.add(postItem(store, s, post));
        }
        return Store.ok(Store.page(pageNum, pageCount, posts.size(), list));
    }

    private static JSONObject publish(Store store, Store.Session s, JSONObject body) {
        String text = body.getString("text");
        if (text == null || text.trim().isEmpty()) {
            return Store.reply(-1, "内容不能为空", null);
        }
        JSONArray keys = body.getJSONArray("imgKeys");
        JSONArray pictures = new JSONArray();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            if (!store.files.containsKey(keys.getString(i))) {
                return Store.reply(-1, "图片未上传", null);
            }
            pictures.add(keys.getString(i));
        }
        if (pictures.size() > 9) {
            return Store.reply(-1, "最多9张图片", null);
        }
        JSONArray posts = list(store, "posts");
        JSONObject post = new JSONObject(true);
        post.put("id", nextId(posts, "id"));
        post.put("userId", uid(s));
        post.put("textDesc", text);
        post.put("pictures", pictures);
        post.put("custLocation", text(body.getString("custLocation")));
        if (body.containsKey("custLon")) {
            post.put("custLon", body.getDoubleValue("custLon"));
            post.put("custLat", body.getDoubleValue("custLat"));
        }
        post.put("createTime", now());
        post.put("likes", new JSONArray());
        posts.add(post);
        return Store.ok(null);
    }

    private static JSONObject deletePost(Store store, Store.Session s, long sayInfoId) {
        JSONObject post = byId(list(store, "posts"), "id", sayInfoId);
        if (post == null) {
            return Store.reply(-1, "该动态已删除", null);
        }
        if (!uid(s).equals(post.getString("userId"))) {
            return Store.reply(-1, "只能删除自己的动态", null);
        }
        list(store, "posts").remove(post);
        list(store, "discussions").removeIf(o -> ((JSONObject) o).getLongValue("sayInfoId") == sayInfoId);
        dropNotices(store, sayInfoId, null);
        return Store.ok(null);
    }

    /** Likes the post, or takes the like back. */
    private static JSONObject likePost(Store store, Store.Session s, long sayInfoId) {
        JSONObject post = byId(list(store, "posts"), "id", sayInfoId);
        if (post == null) {
            return Store.reply(-1, "该动态已删除", null);
        }
        JSONArray likes = post.getJSONArray("likes");
        if (!likes.remove(uid(s))) {
            likes.add(uid(s));
            notify(store, s, post.getString("userId"), "DZ", sayInfoId, 0);
        }
        return Store.ok(null);
    }

    // ---- comments ----

    private static JSONObject discussionItem(Store store, Store.Session s, JSONObject d) {
        JSONObject item = new JSONObject(true);
        item.put("id", d.getLongValue("id"));
        item.put("userId", d.getString("userId"));
        item.put("nickName", nickName(store, d.getString("userId")));
        item.put("headPhoto", head(store, d.getString("userId")));
        item.put("disText", d.getString("disText"));
        item.put("createTime", d.getString("createTime"));
        item.put("parentId", d.getLongValue("parentId"));
        item.put("lightUpNum", d.getJSONArray("likes").size());
        item.put("isMy", uid(s).equals(d.getString("userId")));
        item.put("isDz", likedBy(d, s));
        item.put("respondUserId", d.getString("respondUserId"));
        item.put("respondNickName", nickName(store, d.getString("respondUserId")));
        item.put("respondHeadPhoto", head(store, d.getString("respondUserId")));
        return item;
    }

    /**
     * The post and one page of its top-level comments, newest first; a notice's comment (discussId)
     * puts its thread first.
     */
    private static JSONObject detail(Store store, Store.Session s, JSONObject body) {
        long sayInfoId = body.getLongValue("sayInfoId");
        JSONObject post = byId(list(store, "posts"), "id", sayInfoId);
        if (post == null) {
            return Store.reply(-1, "该动态已删除", null);
        }
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject d : discussionsOf(store, sayInfoId)) {
            if (d.getLongValue("parentId") == 0) {
                top.add(d);
            }
        }
        top.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("id")).reversed());
        JSONObject noticed = byId(list(store, "discussions"), "id", body.getLongValue("discussId"));
        if (noticed != null && noticed.getLongValue("sayInfoId") == sayInfoId) {
            JSONObject root = noticed.getLongValue("rootId") == 0 ? noticed : byId(list(store, "discussions"), "id", noticed.getLongValue("rootId"));
            if (top.remove(root)) {
                top.add(0, root);
            }
        }
        int pageNum = pageNum(body);
        int pageCount = pageCount(body, 10);
        JSONArray comments = new JSONArray();
        for (JSONObject d : slice(top, pageNum, pageCount)) {
            JSONObject item = discussionItem(store, s, d);
            item.put("discussNum", thread(store, d.getLongValue("id")).size());
            comments.add(item);
        }
        JSONObject discussList = Store.page(pageNum, pageCount, top.size(), comments);

        JSONObject inParam = new JSONObject(true);
        inParam.put("sayUserId", post.getString("userId"));
        inParam.put("sayInfoId", sayInfoId);
        inParam.put("pageNum", pageNum);
        inParam.put("pageSize", pageCount);

        JSONObject outParam = postItem(store, s, post);
        outParam.put("userId", post.getString("userId"));
        outParam.put("myHeadPhoto", head(store, uid(s)));
        outParam.put("myNickName", nickName(store, uid(s)));

        JSONObject data = new JSONObject(true);
        data.put("inParam", inParam);
        data.put("outParam", outParam);
        data.put("discussList", discussList);
        return Store.ok(data);
    }

    /** One page of the replies under a top-level comment (parentId), newest first. */
    private static JSONObject replies(Store store, Store.Session s, JSONObject body) {
        List<JSONObject> replies = thread(store, body.getLongValue("parentId"));
        int pageNum = pageNum(body);
        int pageCount = pageCount(body, 5);
        JSONArray list = new JSONArray();
        for (JSONObject d : slice(replies, pageNum, pageCount)) {
            list.add(discussionItem(store, s, d));
        }
        return Store.ok(Store.page(pageNum, pageCount, replies.size(), list));
    }

    /** A comment on the post (parentId 0), or a reply to a comment or to a reply. */
    private static JSONObject discuss(Store store, Store.Session s, JSONObject body) {
        long sayInfoId = body.getLongValue("sayInfoId");
        JSONObject post = byId(list(store, "posts"), "id", sayInfoId);
        if (post == null) {
            return Store.reply(-1, "该动态已删除", null);
        }
        String disText = body.getString("disText");
        if (disText == null || disText.trim().isEmpty()) {
            return Store.reply(-1, "评论内容不能为空!", null);
        }
        JSONArray discussions = list(store, "discussions");
        long parentId = body.getLongValue("parentId");
        JSONObject parent = null;
        if (parentId != 0) {
            parent = byId(discussions, "id", parentId);
            if (parent == null || parent.getLongValue("sayInfoId") != sayInfoId) {
                return Store.reply(-1, "该评论已删除", null);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("id", nextId(discussions, "id"));
        d.put("sayInfoId", sayInfoId);
        d.put("parentId", parentId);
        d.put("rootId", parent == null ? 0 : parent.getLongValue("rootId") == 0 ? parentId : parent.getLongValue("rootId"));
        d.put("userId", uid(s));
        d.put("respondUserId", parent == null ? post.getString("userId") : parent.getString("userId"));
        d.put("disText", disText);
        d.put("imgKey", text(body.getString("imgKey")));
        d.put("createTime", now());
        d.put("likes", new JSONArray());
        discussions.add(d);
        notify(store, s, d.getString("respondUserId"), parent == null ? "PL" : "HF", sayInfoId, d.getLongValue("id"));
        return Store.ok(null);
    }

    private static JSONObject likeDiscussion(Store store, Store.Session s, long sayDiscussId) {
        JSONObject d = byId(list(store, "discussions"), "id", sayDiscussId);
        if (d == null) {
            return Store.reply(-1, "该评论已删除", null);
        }
        JSONArray likes = d.getJSONArray("likes");
        if (!likes.remove(uid(s))) {
            likes.add(uid(s));
            notify(store, s, d.getString("userId"), "DZPL", d.getLongValue("sayInfoId"), sayDiscussId);
        }
        return Store.ok(null);
    }

    /** Deletes one's own comment; a top-level comment goes with its replies. */
    private static JSONObject deleteDiscussion(Store store, Store.Session s, long sayDiscussId) {
        JSONArray discussions = list(store, "discussions");
        JSONObject d = byId(discussions, "id", sayDiscussId);
        if (d == null) {
            return Store.reply(-1, "该评论已删除", null);
        }
        if (!uid(s).equals(d.getString("userId"))) {
            return Store.reply(-1, "只能删除自己的评论", null);
        }
        List<Long> gone = new ArrayList<>();
        gone.add(sayDiscussId);
        if (d.getLongValue("parentId") == 0) {
            for (JSONObject reply : thread(store, sayDiscussId)) {
                gone.add(reply.getLongValue("id"));
            }
        }
        discussions.removeIf(o -> gone.contains(((JSONObject) o).getLongValue("id")));
        dropNotices(store, d.getLongValue("sayInfoId"), gone);
        return Store.ok(null);
    }

    // ---- notices ----

    /** One page of the user's notices, newest first; listing them marks them all read. */
    private static JSONObject notices(Store store, Store.Session s, JSONObject body) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : notices(store, uid(s))) {
            all.add((JSONObject) o);
        }
        all.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("dynamicId")).reversed());
        int pageNum = pageNum(body);
        int pageCount = pageCount(body, 10);
        JSONArray list = new JSONArray();
        for (JSONObject notice : slice(all, pageNum, pageCount)) {
            JSONObject post = byId(list(store, "posts"), "id", notice.getLongValue("baoSayId"));
            JSONObject d = byId(list(store, "discussions"), "id", notice.getLongValue("discussId"));
            String type = notice.getString("typeCode");
            JSONObject item = new JSONObject(true);
            item.put("dynamicId", notice.getLongValue("dynamicId"));
            item.put("baoSayId", notice.getLongValue("baoSayId"));
            item.put("discussId", notice.getLongValue("discussId"));
            item.put("userId", notice.getString("fromUserId"));
            item.put("respondUserId", uid(s));
            item.put("typeCode", type);
            item.put("textDesc", "DZ".equals(type) ? "赞了你的动态"
                    : "DZPL".equals(type) ? "赞了你的评论"
                    : ("PL".equals(type) ? "评论了你：" : "回复了你：") + (d == null ? "" : d.getString("disText")));
            item.put("sayPictureUrl", post == null || post.getJSONArray("pictures").isEmpty() ? ""
                    : Store.fileUrl(post.getJSONArray("pictures").getString(0)));
            item.put("createTime", notice.getString("createTime"));
            item.put("userHeadPhoto", head(store, notice.getString("fromUserId")));
            item.put("userNickName", nickName(store, notice.getString("fromUserId")));
            list.add(item);
        }
        for (JSONObject notice : all) {
            notice.put("read", true);
        }
        countUnread(store, uid(s));
        return Store.ok(Store.page(pageNum, pageCount, all.size(), list));
    }

    /** Deletes one notice, or all of the user's (no dynamicId). */
    private static JSONObject deleteNotices(Store store, Store.Session s, Long dynamicId) {
        JSONArray notices = notices(store, uid(s));
        if (dynamicId == null) {
            notices.clear();
        } else if (!notices.removeIf(o -> ((JSONObject) o).getLongValue("dynamicId") == dynamicId)) {
            return Store.reply(-1, "该消息已删除", null);
        }
        countUnread(store, uid(s));
        return Store.ok(null);
    }
}
