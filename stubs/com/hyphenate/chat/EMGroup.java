// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): one in-memory group (owner, admins, members).
package com.hyphenate.chat;

import java.util.LinkedHashSet;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String owner;
    private final Set<String> admins = new LinkedHashSet<>();
    private final Set<String> members = new LinkedHashSet<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName == null || groupName.isEmpty() ? groupId : groupName;
    }

    public String getOwner() {
        return owner;
    }

    @Override
    public String toString() {
        return getGroupName();
    }

    // ---- package-private state changes used by EMGroupManager ----

    synchronized boolean hasMember(String user) {
        return user != null && (user.equals(owner) || admins.contains(user) || members.contains(user));
    }

    synchronized boolean addMember(String user) {
        if (hasMember(user)) {
            return false;
        }
        return members.add(user);
    }

    synchronized boolean removeMember(String user) {
        return members.remove(user) | admins.remove(user);
    }

    synchronized boolean addAdmin(String user) {
        if (!members.remove(user)) {
            return false;
        }
        return admins.add(user);
    }
}
