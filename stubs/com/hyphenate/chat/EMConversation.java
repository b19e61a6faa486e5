// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): one in-memory conversation, its messages kept in time order, unread state and ext field.
package com.hyphenate.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type == null ? EMConversationType.Chat : type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversationType.ChatRoom;
        }
        return EMConversationType.Chat;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat || type == EMConversationType.ChatRoom;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) {
            if (m.direct() == EMMessage.Direct.RECEIVE && m.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }

    /**
     * This stub has no setExtField, so this always returns the value set at construction; the SDK
     * lets an app store its own ext field on a conversation.
     */
    public String getExtField() {
        return extField;
    }

    /**
     * Returns up to pageSize messages, oldest first, that come before startMsgId; an empty or
     * unknown start id means "from the newest message".
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (!TextUtils.isEmpty(startMsgId)) {
            for (int i = 0; i < messages.size(); i++) {
                if (startMsgId.equals(messages.get(i).getMsgId())) {
                    end = i;
                    break;
                }
            }
        }
        int start = Math.max(0, end - Math.max(pageSize, 0));
        return new ArrayList<>(messages.subList(start, end));
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }

    /** Adds the message in time order (replacing a stored message with the same id). */
    public synchronized boolean insertMessage(EMMessage message) {
        if (message == null) {
            return false;
        }
        EMMessage old = find(message.getMsgId());
        if (old != null) {
            messages.remove(old);
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
        return true;
    }

    private EMMessage find(String messageId) {
        if (messageId == null) {
            return null;
        }
        for (EMMessage m : messages) {
            if (messageId.equals(m.getMsgId())) {
                return m;
            }
        }
        return null;
    }
}
