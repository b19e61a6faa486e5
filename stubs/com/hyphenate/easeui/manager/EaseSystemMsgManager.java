// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.manager): the "em_system" conversation that holds local system notices.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.constants.EaseConstant;

import java.util.Map;

public class EaseSystemMsgManager {
    private static final EaseSystemMsgManager INSTANCE = new EaseSystemMsgManager();

    private EaseSystemMsgManager() {
    }

    public static EaseSystemMsgManager getInstance() {
        return INSTANCE;
    }

    public boolean isSystemConversation(EMConversation conversation) {
        return conversation != null && EaseConstant.DEFAULT_SYSTEM_MESSAGE_ID.equals(conversation.conversationId());
    }

    public boolean isSystemMessage(EMMessage message) {
        return message != null && EaseConstant.DEFAULT_SYSTEM_MESSAGE_ID.equals(message.conversationId());
    }

    /** Stores an unread text notice (with the given ext attributes) in the system conversation. */
    public EMMessage createMessage(String content, Map<String, Object> ext) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(EaseConstant.DEFAULT_SYSTEM_MESSAGE_ID);
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMTextMessageBody(content));
        if (ext != null) {
            for (Map.Entry<String, Object> e : ext.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    message.setAttribute(e.getKey(), (Boolean) v);
                } else if (v instanceof Integer) {
                    message.setAttribute(e.getKey(), (Integer) v);
                } else if (v instanceof Long) {
                    message.setAttribute(e.getKey(), (Long) v);
                } else if (v != null) {
                    message.setAttribute(e.getKey(), String.valueOf(v));
                }
            }
        }
        EMClient.getInstance().chatManager().saveMessage(message);
        return message;
    }
}
