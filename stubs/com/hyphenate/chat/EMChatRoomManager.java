// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): in-memory chat rooms; joining an unknown room id creates it.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoomManager {

    EMChatRoomManager() {
    }

    public EMChatRoom getChatRoom(String roomId) {
        synchronized (EMStore.class) {
            return roomId == null ? null : EMStore.ROOMS.get(roomId);
        }
    }

    public List<EMChatRoom> getAllChatRooms() {
        synchronized (EMStore.class) {
            return new ArrayList<>(EMStore.ROOMS.values());
        }
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null || roomId == null || roomId.isEmpty()) {
            if (callback != null) {
                callback.onError(me == null ? EMError.USER_NOT_LOGIN : EMError.CHATROOM_INVALID_ID,
                        me == null ? "not logged in" : "room id is empty");
            }
            return;
        }
        EMChatRoom room;
        synchronized (EMStore.class) {
            room = EMStore.ROOMS.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId, roomId, me);
                EMStore.ROOMS.put(roomId, room);
            }
            EMStore.current().joinedRooms.add(roomId);
        }
        if (callback != null) {
            callback.onSuccess(room);
        }
    }

    public void leaveChatRoom(String roomId) {
        synchronized (EMStore.class) {
            EMStore.current().joinedRooms.remove(roomId);
        }
        EMClient.getInstance().chatManager().deleteConversation(roomId, true);
    }
}
