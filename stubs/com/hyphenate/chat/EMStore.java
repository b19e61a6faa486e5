// Stand-in for the Hyphenate IM SDK's local database (com.hyphenate.chat): the process-wide in-memory state behind the managers, with the IM server's groups and messages seeded from im.json.
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Groups are shared by the whole process; conversations, blacklist and push settings belong to one user. */
final class EMStore {

    static final class UserData {
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Set<String> noPushGroups = new LinkedHashSet<>();
    }

    static final Map<String, EMGroup> GROUPS = new LinkedHashMap<>();
    private static final Map<String, UserData> USERS = new HashMap<>();
    /** The server's state (im.json): its groups are loaded at once, its messages on each user's first login. */
    private static final JSONObject SERVER = load();

    static {
        JSONArray groups = SERVER.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            EMGroup group = new EMGroup(g.optString("groupId"), g.optString("name"), g.optString("owner"));
            JSONArray members = g.optJSONArray("members");
            for (int j = 0; members != null && j < members.length(); j++) {
                group.addMember(members.optString(j));
            }
            JSONArray admins = g.optJSONArray("admins");
            for (int j = 0; admins != null && j < admins.length(); j++) {
                group.addMember(admins.optString(j));
                group.addAdmin(admins.optString(j));
            }
            GROUPS.put(group.getGroupId(), group);
        }
    }

    private EMStore() {
    }

    private static JSONObject load() {
        try (InputStream in = EMStore.class.getResourceAsStream("im.json")) {
            if (in == null) {
                return new JSONObject();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("im.json", e);
        }
    }

    /**
     * The server's messages for a user logging in for the first time: the messages of the groups
     * the user is in and of the user's single chats, the user's own as sent, the others' as
     * received (unread unless marked read).
     */
    private static void deliver(String user, UserData data) {
        long now = System.currentTimeMillis();
        JSONArray messages = SERVER.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject m = messages.optJSONObject(i);
            EMMessage.ChatType chatType = EMMessage.ChatType.valueOf(m.optString("chatType", "Chat"));
            String from = m.optString("from");
            String to = m.optString("to");
            if (chatType == EMMessage.ChatType.GroupChat) {
                EMGroup group = GROUPS.get(to);
                if (group == null || !group.hasMember(user)) {
                    continue;
                }
            } else if (!user.equals(from) && !user.equals(to)) {
                continue;
            }
            EMMessage.Type type = EMMessage.Type.valueOf(m.optString("type", "TXT"));
            EMMessage message = user.equals(from) ? EMMessage.createSendMessage(type) : EMMessage.createReceiveMessage(type);
            message.setChatType(chatType);
            message.setFrom(from);
            message.setTo(to);
            message.setMsgTime(now - m.optLong("minutesAgo") * 60000L);
            message.setStatus(EMMessage.Status.SUCCESS);
            message.setUnread(!user.equals(from) && !m.optBoolean("read"));
            if (type == EMMessage.Type.CUSTOM) {
                EMCustomMessageBody body = new EMCustomMessageBody(m.optString("event"));
                JSONObject params = m.optJSONObject("params");
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = params == null ? null : params.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, params.optString(key));
                }
                body.setParams(map);
                message.addBody(body);
            } else {
                message.addBody(new EMTextMessageBody(m.optString("text")));
            }
            JSONObject attributes = m.optJSONObject("attributes");
            for (Iterator<String> keys = attributes == null ? null : attributes.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                Object value = attributes.opt(key);
                if (value instanceof Boolean) {
                    message.setAttribute(key, (Boolean) value);
                } else {
                    message.setAttribute(key, String.valueOf(value));
                }
            }
            String id = message.conversationId();
            EMConversation conversation = data.conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, EMConversation.typeOf(chatType));
                data.conversations.put(id, conversation);
            }
            conversation.insertMessage(message);
        }
    }

    /** Data of the logged-in user (an anonymous bucket while nobody is logged in). */
    static synchronized UserData current() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        UserData data = USERS.get(key);
        if (data == null) {
            data = new UserData();
            USERS.put(key, data);
            if (user != null) {
                deliver(user, data);
            }
        }
        return data;
    }

    static <T> List<T> copy(java.util.Collection<T> items) {
        return new ArrayList<>(items);
    }
}
