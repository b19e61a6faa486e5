// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): in-memory conversation store; sending stores the message and marks it SUCCESS, receiving stores it and notifies listeners.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The stored conversation with this id, or null when there is none. */
    public EMConversation getConversation(String conversationId) {
        synchronized (EMStore.class) {
            return conversationId == null ? null : EMStore.current().conversations.get(conversationId);
        }
    }

    public EMConversation getConversation(String conversationId, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        if (conversationId == null) {
            return null;
        }
        synchronized (EMStore.class) {
            Map<String, EMConversation> map = EMStore.current().conversations;
            EMConversation conversation = map.get(conversationId);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(conversationId, type);
                map.put(conversationId, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMStore.class) {
            return new LinkedHashMap<>(EMStore.current().conversations);
        }
    }

    /** There is no server: the "server's" conversations are the stored ones of the logged-in user. */
    public void asyncFetchConversationsFromServer(EMValueCallBack<Map<String, EMConversation>> callback) {
        if (callback == null) {
            return;
        }
        if (EMClient.getInstance().getCurrentUser() == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        // The callback runs on the calling thread before this method returns, whereas the SDK's
        // async fetch reports later from a background thread.
        callback.onSuccess(getAllConversations());
    }

    public boolean deleteConversation(String conversationId, boolean deleteMessages) {
        EMConversation removed;
        synchronized (EMStore.class) {
            removed = conversationId == null ? null : EMStore.current().conversations.remove(conversationId);
        }
        if (removed != null && deleteMessages) {
            removed.clearAllMessages();
        }
        return removed != null;
    }

    /**
     * Outgoing message (direction SEND): stored in its conversation, marked SUCCESS and its status
     * callback gets onSuccess. A message with direction RECEIVE is taken as arriving from its
     * sender: stored unread and passed to onMessageReceived (dropped when the sender is
     * blacklisted or the group no longer has the user).
     */
    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            receive(message);
            return;
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            fail(message, EMError.USER_NOT_LOGIN, "not logged in", false);
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(me);
        }
        if (TextUtils.isEmpty(message.getTo()) || message.getBody() == null) {
            fail(message, EMError.MESSAGE_INVALID, "message has no receiver or body", false);
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            if (group != null) {
                if (!group.hasMember(me)) {
                    fail(message, EMError.GROUP_NOT_JOINED, "not a member of group " + group.getGroupId(), true);
                    return;
                }
            }
        }
        // Unlike the SDK, which sends in the background and calls the status callback later, this
        // stub stores the message and runs onSuccess on the calling thread before sendMessage
        // returns.
        message.setStatus(EMMessage.Status.INPROGRESS);
        conversationFor(message).insertMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void receive(EMMessage message) {
        if (message.getTo() == null && message.getChatType() == EMMessage.ChatType.Chat) {
            message.setTo(EMClient.getInstance().getCurrentUser());
        }
        if (message.conversationId() == null) {
            return;
        }
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            synchronized (EMStore.class) {
                if (EMStore.current().blacklist.contains(message.getFrom())) {
                    return;
                }
            }
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            if (group != null && !group.hasMember(EMClient.getInstance().getCurrentUser())) {
                return;
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        conversationFor(message).insertMessage(message);
        List<EMMessage> list = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(list);
        }
    }

    private void fail(EMMessage message, int code, String error, boolean store) {
        message.setStatus(EMMessage.Status.FAIL);
        if (store) {
            conversationFor(message).insertMessage(message);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    private EMConversation conversationFor(EMMessage message) {
        return getConversation(message.conversationId(), EMConversation.typeOf(message.getChatType()), true);
    }
}
