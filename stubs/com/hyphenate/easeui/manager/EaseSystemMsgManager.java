// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.manager): the "em_system" conversation that holds local system notices.
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.constants.EaseConstant;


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
}
