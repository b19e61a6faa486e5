// Stand-in for the Hyphenate IM SDK (com.hyphenate): listener told about incoming messages entering the in-memory store.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    /** Incoming messages (direction RECEIVE) were stored. */
    void onMessageReceived(List<EMMessage> messages);
}
