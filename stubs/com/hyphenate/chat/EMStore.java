// Stand-in for the Hyphenate IM SDK's local database (com.hyphenate.chat): the process-wide in-memory state behind the managers.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Groups and chat rooms are shared by the whole process; conversations, contacts, blacklist and push settings belong to one user. */
final class EMStore {

    static final class UserData {
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final Set<String> contacts = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Set<String> noPushGroups = new LinkedHashSet<>();
        final Set<String> noPushUsers = new LinkedHashSet<>();
        final Set<String> joinedRooms = new LinkedHashSet<>();
    }

    static final Map<String, EMGroup> GROUPS = new LinkedHashMap<>();
    static final Map<String, EMChatRoom> ROOMS = new LinkedHashMap<>();
    private static final Map<String, UserData> USERS = new HashMap<>();

    private EMStore() {
    }

    /** Data of the logged-in user (an anonymous bucket while nobody is logged in). */
    static synchronized UserData current() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        UserData data = USERS.get(key);
        if (data == null) {
            data = new UserData();
            USERS.put(key, data);
        }
        return data;
    }

    static <T> List<T> copy(java.util.Collection<T> items) {
        return new ArrayList<>(items);
    }
}
