// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.model): change event (name, type, optional message) posted on the app's event bus.
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class EaseEvent implements Serializable {

    public enum TYPE { GROUP, GROUP_LEAVE, CHAT_ROOM, CHAT_ROOM_LEAVE, CONTACT, MESSAGE, NOTIFY, ACCOUNT_CHANGE }

    public String event;
    public TYPE type;
    public String message;

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public static EaseEvent create(String event, TYPE type) {
        return new EaseEvent(event, type);
    }

    public static EaseEvent create(String event, TYPE type, String message) {
        EaseEvent e = new EaseEvent(event, type);
        e.message = message;
        return e;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }

    public boolean isNotifyChange() {
        return type == TYPE.NOTIFY;
    }

    public boolean isGroupChange() {
        return type == TYPE.GROUP;
    }

    public boolean isGroupLeave() {
        return type == TYPE.GROUP_LEAVE;
    }

    public boolean isChatRoomLeave() {
        return type == TYPE.CHAT_ROOM_LEAVE;
    }

    public boolean isContactChange() {
        return type == TYPE.CONTACT;
    }

    @Override
    public String toString() {
        return "EaseEvent{" + event + ", " + type + ", " + message + "}";
    }
}
