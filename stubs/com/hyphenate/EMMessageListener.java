// Stand-in for the Hyphenate IM SDK (com.hyphenate): listener told about messages entering the in-memory store.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    /** Incoming messages (direction RECEIVE) were stored. */
    void onMessageReceived(List<EMMessage> messages);

    /** Incoming CMD messages; they are not stored in a conversation. */
    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /** Outgoing messages were stored and (with no server) count as delivered at once. */
    default void onMessageDelivered(List<EMMessage> messages) {
    }
}
