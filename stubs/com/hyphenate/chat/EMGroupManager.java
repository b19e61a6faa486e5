// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): in-memory groups; lists the user's groups, finds one by id and lets the user leave one.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    EMGroupManager() {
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

    public EMGroup getGroup(String groupId) {
        synchronized (EMStore.class) {
            return groupId == null ? null : EMStore.GROUPS.get(groupId);
        }
    }

    /** The current user leaves the group; the owner must destroy it instead. */
    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = require(groupId);
        String me = EMClient.requireLogin();
        if (me.equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner can't leave, destroy the group instead");
        }
        if (!group.removeMember(me)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not a member of group " + groupId);
        }
        dropConversation(groupId);
    }

    /**
     * Runs leaveGroup on the calling thread and calls the callback before returning, unlike the
     * Hyphenate SDK, whose async methods run the call on a worker thread.
     */
    public void asyncLeaveGroup(String groupId, EMCallBack callback) {
        call(callback, () -> leaveGroup(groupId));
    }

    // ---- helpers ----

    private interface Action {
        void run() throws HyphenateException;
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

    private EMGroup require(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group " + groupId + " doesn't exist");
        }
        return group;
    }

    /** Leaving a group also deletes its conversation. */
    private static void dropConversation(String groupId) {
        EMClient.getInstance().chatManager().deleteConversation(groupId, true);
    }
}
