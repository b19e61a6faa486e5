// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.modules.conversation.model): one row of a conversation list (wrapped conversation, pinned flag, sort time).
package com.hyphenate.easeui.modules.conversation.model;

import java.io.Serializable;

public class EaseConversationInfo implements Serializable {
    private Object info;
    private boolean isTop;
    private long timestamp;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
