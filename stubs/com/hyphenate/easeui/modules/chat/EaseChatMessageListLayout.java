// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.modules.chat): chat message list container; here it only carries the item show types and pushes them into the shared row style.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;

public class EaseChatMessageListLayout extends FrameLayout {

    /** NORMAL: sent on the right, received on the left; LEFT / RIGHT: every row on one side. */
    public enum ShowType { NORMAL, LEFT, RIGHT }

    public EaseChatMessageListLayout(Context context) {
        super(context);
    }

    public EaseChatMessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseChatMessageListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemShowType(ShowType type) {
        EaseChatItemStyleHelper.getInstance().getStyle().setItemShowType((type == null ? ShowType.NORMAL : type).ordinal());
    }

    public void showNickname(boolean showNickname) {
        EaseChatItemStyleHelper.getInstance().getStyle().setShowNickname(showNickname);
    }
}
