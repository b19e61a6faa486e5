// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a chat room; EMChatRoomManager never has one, so only the name the app asks for is here.
package com.hyphenate.chat;

public class EMChatRoom {

    private EMChatRoom() {
    }

    public String getName() {
        return null;
    }
}
