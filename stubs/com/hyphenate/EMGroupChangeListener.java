// Stand-in for the Hyphenate IM SDK (com.hyphenate): listener told about changes to groups held in the in-memory store.
package com.hyphenate;

import com.hyphenate.chat.EMGroup;

import java.util.List;

public interface EMGroupChangeListener {
    default void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
    }

    default void onUserRemoved(String groupId, String groupName) {
    }

    default void onGroupDestroyed(String groupId, String groupName) {
    }

    default void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
    }

    default void onMuteListRemoved(String groupId, List<String> mutes) {
    }

    default void onAllMemberMuteStateChanged(String groupId, boolean isMuted) {
    }

    default void onAdminAdded(String groupId, String administrator) {
    }

    default void onAdminRemoved(String groupId, String administrator) {
    }

    default void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
    }

    default void onMemberJoined(String groupId, String member) {
    }

    default void onMemberExited(String groupId, String member) {
    }

    default void onAnnouncementChanged(String groupId, String announcement) {
    }

    default void onSpecificationChanged(EMGroup group) {
    }
}
