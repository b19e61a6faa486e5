// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): in-memory group management; every change is applied at once and reported to the group listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 10);

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** Everything is already in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** Groups the current user belongs to. */
    public List<EMGroup> getAllGroups() {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMGroup> result = new ArrayList<>();
        synchronized (EMStore.class) {
            for (EMGroup group : EMStore.GROUPS.values()) {
                if (group.hasMember(me)) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        requireLogin();
        return getAllGroups();
    }

    public void asyncGetJoinedGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
        try {
            List<EMGroup> groups = getJoinedGroupsFromServer();
            if (callback != null) {
                callback.onSuccess(groups);
            }
        } catch (HyphenateException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getDescription());
            }
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (EMStore.class) {
            return groupId == null ? null : EMStore.GROUPS.get(groupId);
        }
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return require(groupId);
    }

    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
        valueCall(callback, () -> getGroupFromServer(groupId));
    }

    /** Creates a group owned by the current user with the given members. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        String me = requireLogin();
        EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()), groupName, desc, me, option);
        if (allMembers != null) {
            for (String member : allMembers) {
                if (member != null && !member.isEmpty() && group.getMemberCount() < group.getMaxUserCount()) {
                    group.addMember(member);
                }
            }
        }
        synchronized (EMStore.class) {
            EMStore.GROUPS.put(group.getGroupId(), group);
        }
        return group;
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        EMGroup group = require(groupId);
        String me = requireLogin();
        if (!group.isOwnerOrAdmin(me) && !(group.isMemberAllowToInvite() && group.hasMember(me))) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "no permission to add members");
        }
        if (newMembers == null) {
            return;
        }
        for (String member : newMembers) {
            if (member == null || member.isEmpty()) {
                continue;
            }
            if (group.getMemberCount() >= group.getMaxUserCount()) {
                throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "group is full");
            }
            if (group.addMember(member)) {
                for (EMGroupChangeListener l : listeners) {
                    l.onMemberJoined(groupId, member);
                }
            }
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = require(groupId);
        requireManager(group);
        if (username != null && username.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner can't be removed");
        }
        if (!group.removeMember(username)) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, username + " is not in the group");
        }
        for (EMGroupChangeListener l : listeners) {
            l.onMemberExited(groupId, username);
        }
    }

    /** The current user leaves the group; the owner must destroy it instead. */
    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = require(groupId);
        String me = requireLogin();
        if (me.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner can't leave, destroy the group instead");
        }
        if (!group.removeMember(me)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not a member of group " + groupId);
        }
        dropConversation(groupId);
        for (EMGroupChangeListener l : listeners) {
            l.onMemberExited(groupId, me);
        }
    }

    public void asyncLeaveGroup(String groupId, EMCallBack callback) {
        call(callback, () -> leaveGroup(groupId));
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        EMGroup group = require(groupId);
        String me = requireLogin();
        if (!me.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner can destroy the group");
        }
        synchronized (EMStore.class) {
            EMStore.GROUPS.remove(groupId);
        }
        dropConversation(groupId);
        for (EMGroupChangeListener l : listeners) {
            l.onGroupDestroyed(groupId, group.getGroupName());
        }
    }

    public void asyncDestroyGroup(String groupId, EMCallBack callback) {
        call(callback, () -> destroyGroup(groupId));
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        EMGroup group = require(groupId);
        requireManager(group);
        group.setGroupName(changedGroupName);
        for (EMGroupChangeListener l : listeners) {
            l.onSpecificationChanged(group);
        }
    }

    public void changeGroupDescription(String groupId, String description) throws HyphenateException {
        EMGroup group = require(groupId);
        requireManager(group);
        group.setDescription(description);
        for (EMGroupChangeListener l : listeners) {
            l.onSpecificationChanged(group);
        }
    }

    public void updateGroupAnnouncement(String groupId, String announcement) throws HyphenateException {
        EMGroup group = require(groupId);
        requireManager(group);
        group.setAnnouncement(announcement);
        for (EMGroupChangeListener l : listeners) {
            l.onAnnouncementChanged(groupId, group.getAnnouncement());
        }
    }

    public void asyncUpdateGroupAnnouncement(String groupId, String announcement, EMCallBack callback) {
        call(callback, () -> updateGroupAnnouncement(groupId, announcement));
    }

    public String fetchGroupAnnouncement(String groupId) throws HyphenateException {
        return require(groupId).getAnnouncement();
    }

    public void asyncFetchGroupAnnouncement(String groupId, EMValueCallBack<String> callback) {
        valueCall(callback, () -> fetchGroupAnnouncement(groupId));
    }

    /** Mutes the members for duration milliseconds (0 or less: until unmuted). */
    public EMGroup muteGroupMembers(String groupId, List<String> muteMembers, long duration) throws HyphenateException {
        EMGroup group = require(groupId);
        requireManager(group);
        if (muteMembers == null || muteMembers.isEmpty()) {
            return group;
        }
        long now = System.currentTimeMillis();
        long expireAt = duration <= 0 || duration > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + duration;
        for (String member : muteMembers) {
            group.mute(member, expireAt);
        }
        List<String> muted = Collections.unmodifiableList(new ArrayList<>(muteMembers));
        for (EMGroupChangeListener l : listeners) {
            l.onMuteListAdded(groupId, muted, expireAt);
        }
        return group;
    }

    public EMGroup unMuteGroupMembers(String groupId, List<String> members) throws HyphenateException {
        EMGroup group = require(groupId);
        requireManager(group);
        List<String> unmuted = new ArrayList<>();
        if (members != null) {
            for (String member : members) {
                if (group.unmute(member)) {
                    unmuted.add(member);
                }
            }
        }
        if (!unmuted.isEmpty()) {
            for (EMGroupChangeListener l : listeners) {
                l.onMuteListRemoved(groupId, Collections.unmodifiableList(unmuted));
            }
        }
        return group;
    }

    /** Muted members mapped to the time their mute ends. */
    public Map<String, Long> fetchGroupMuteList(String groupId, int pageNum, int pageSize) throws HyphenateException {
        Map<String, Long> all = require(groupId).muteMap();
        if (pageSize <= 0) {
            return all;
        }
        Map<String, Long> page = new LinkedHashMap<>();
        int start = Math.max(pageNum - 1, 0) * pageSize;
        int i = 0;
        for (Map.Entry<String, Long> e : all.entrySet()) {
            if (i >= start && i < start + pageSize) {
                page.put(e.getKey(), e.getValue());
            }
            i++;
        }
        return page;
    }

    public void muteAllMembers(String groupId, EMValueCallBack<EMGroup> callback) {
        valueCall(callback, () -> setAllMuted(groupId, true));
    }

    public void unmuteAllMembers(String groupId, EMValueCallBack<EMGroup> callback) {
        valueCall(callback, () -> setAllMuted(groupId, false));
    }

    private EMGroup setAllMuted(String groupId, boolean muted) throws HyphenateException {
        EMGroup group = require(groupId);
        requireManager(group);
        group.setAllMemberMuted(muted);
        for (EMGroupChangeListener l : listeners) {
            l.onAllMemberMuteStateChanged(groupId, muted);
        }
        return group;
    }

    public EMGroup addGroupAdmin(String groupId, String admin) throws HyphenateException {
        EMGroup group = require(groupId);
        requireOwner(group);
        if (!group.addAdmin(admin)) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, admin + " is not an ordinary member");
        }
        for (EMGroupChangeListener l : listeners) {
            l.onAdminAdded(groupId, admin);
        }
        return group;
    }

    public EMGroup removeGroupAdmin(String groupId, String admin) throws HyphenateException {
        EMGroup group = require(groupId);
        requireOwner(group);
        if (!group.removeAdmin(admin)) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, admin + " is not an admin");
        }
        for (EMGroupChangeListener l : listeners) {
            l.onAdminRemoved(groupId, admin);
        }
        return group;
    }

    public EMGroup changeOwner(String groupId, String newOwner) throws HyphenateException {
        EMGroup group = require(groupId);
        requireOwner(group);
        if (!group.hasMember(newOwner)) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, newOwner + " is not in the group");
        }
        String oldOwner = group.getOwner();
        group.setOwner(newOwner);
        for (EMGroupChangeListener l : listeners) {
            l.onOwnerChanged(groupId, newOwner, oldOwner);
        }
        return group;
    }

    /** Stops (or restarts) delivery of this group's incoming messages to the current user. */
    public void blockGroupMessage(String groupId) throws HyphenateException {
        require(groupId).setBlocked(requireLogin(), true);
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        require(groupId).setBlocked(requireLogin(), false);
    }

    // ---- helpers ----

    private interface Action {
        void run() throws HyphenateException;
    }

    private interface ValueAction<T> {
        T run() throws HyphenateException;
    }

    private static void call(EMCallBack callback, Action action) {
        try {
            action.run();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (HyphenateException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getDescription());
            }
        }
    }

    private static <T> void valueCall(EMValueCallBack<T> callback, ValueAction<T> action) {
        try {
            T value = action.run();
            if (callback != null) {
                callback.onSuccess(value);
            }
        } catch (HyphenateException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getDescription());
            }
        }
    }

    private static String requireLogin() throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return me;
    }

    private EMGroup require(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group " + groupId + " doesn't exist");
        }
        return group;
    }

    private static void requireManager(EMGroup group) throws HyphenateException {
        if (!group.isOwnerOrAdmin(requireLogin())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner or an admin may do this");
        }
    }

    private static void requireOwner(EMGroup group) throws HyphenateException {
        if (!requireLogin().equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner may do this");
        }
    }

    private static void dropConversation(String groupId) {
        if (EMClient.getInstance().getOptions().isDeleteMessagesAsExitGroup()) {
            EMClient.getInstance().chatManager().deleteConversation(groupId, true);
        }
    }
}
