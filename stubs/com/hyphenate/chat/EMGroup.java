// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): one in-memory group (owner, admins, members, announcement, mute state).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String description;
    private String owner;
    private final Set<String> admins = new LinkedHashSet<>();
    private final Set<String> members = new LinkedHashSet<>();
    private final Map<String, Long> muteList = new LinkedHashMap<>();
    private final Set<String> blockedBy = new HashSet<>();
    private String announcement = "";
    private boolean allMemberMuted;
    private final EMGroupOptions options;

    EMGroup(String groupId, String groupName, String description, String owner, EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.options = options == null ? new EMGroupOptions() : options;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName == null || groupName.isEmpty() ? groupId : groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getAdminList() {
        return new ArrayList<>(admins);
    }

    /** Ordinary members, without the owner and the admins. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** Everyone in the group: owner, admins and members. */
    public synchronized int getMemberCount() {
        return (owner == null ? 0 : 1) + admins.size() + members.size();
    }

    public String getAnnouncement() {
        return announcement;
    }

    public synchronized List<String> getMuteList() {
        purgeExpiredMutes();
        return new ArrayList<>(muteList.keySet());
    }

    public boolean isAllMemberMuted() {
        return allMemberMuted;
    }

    /** Whether the current user blocked this group's messages. */
    public synchronized boolean isMsgBlocked() {
        String me = EMClient.getInstance().getCurrentUser();
        return me != null && blockedBy.contains(me);
    }

    public boolean isPublic() {
        return options.style == EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval
                || options.style == EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
    }

    public boolean isMemberAllowToInvite() {
        return options.style == EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
    }

    public int getMaxUserCount() {
        return options.maxUsers;
    }

    public String getExtension() {
        return options.extField;
    }

    @Override
    public String toString() {
        return getGroupName();
    }

    // ---- package-private state changes used by EMGroupManager ----

    synchronized boolean hasMember(String user) {
        return user != null && (user.equals(owner) || admins.contains(user) || members.contains(user));
    }

    synchronized boolean isOwnerOrAdmin(String user) {
        return user != null && (user.equals(owner) || admins.contains(user));
    }

    synchronized boolean isMutedForSending(String user) {
        if (user == null || isOwnerOrAdmin(user)) {
            return false;
        }
        purgeExpiredMutes();
        return allMemberMuted || muteList.containsKey(user);
    }

    private void purgeExpiredMutes() {
        long now = System.currentTimeMillis();
        List<String> expired = new ArrayList<>();
        for (Map.Entry<String, Long> e : muteList.entrySet()) {
            if (e.getValue() < now) {
                expired.add(e.getKey());
            }
        }
        for (String user : expired) {
            muteList.remove(user);
        }
    }

    synchronized Map<String, Long> muteMap() {
        purgeExpiredMutes();
        return new LinkedHashMap<>(muteList);
    }

    synchronized boolean addMember(String user) {
        if (hasMember(user)) {
            return false;
        }
        return members.add(user);
    }

    synchronized boolean removeMember(String user) {
        boolean removed = members.remove(user) | admins.remove(user);
        muteList.remove(user);
        return removed;
    }

    synchronized void setOwner(String newOwner) {
        members.remove(newOwner);
        admins.remove(newOwner);
        if (owner != null) {
            members.add(owner);
        }
        owner = newOwner;
    }

    synchronized boolean addAdmin(String user) {
        if (!members.remove(user)) {
            return false;
        }
        return admins.add(user);
    }

    synchronized boolean removeAdmin(String user) {
        if (!admins.remove(user)) {
            return false;
        }
        return members.add(user);
    }

    synchronized void mute(String user, long expireAt) {
        muteList.put(user, expireAt);
    }

    synchronized boolean unmute(String user) {
        return muteList.remove(user) != null;
    }

    void setAllMemberMuted(boolean muted) {
        allMemberMuted = muted;
    }

    void setAnnouncement(String announcement) {
        this.announcement = announcement == null ? "" : announcement;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    void setDescription(String description) {
        this.description = description;
    }

    synchronized void setBlocked(String user, boolean blocked) {
        if (blocked) {
            blockedBy.add(user);
        } else {
            blockedBy.remove(user);
        }
    }
}
