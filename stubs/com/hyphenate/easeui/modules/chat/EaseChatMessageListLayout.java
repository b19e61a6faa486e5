// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.modules.chat): chat message list container; here it only carries the item show types.
package com.hyphenate.easeui.modules.chat;

public class EaseChatMessageListLayout {

    /** NORMAL: sent on the right, received on the left; LEFT / RIGHT: every row on one side. */
    public enum ShowType { NORMAL, LEFT, RIGHT }
}
