// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): chat rooms; none exist here, so a look-up finds nothing.
package com.hyphenate.chat;

public class EMChatRoomManager {

    EMChatRoomManager() {
    }

    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }
}
