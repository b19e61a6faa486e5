// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.modules.chat.model): holds the chat row style shared by all message rows.
package com.hyphenate.easeui.modules.chat.model;

public class EaseChatItemStyleHelper {
    private static final EaseChatItemStyleHelper INSTANCE = new EaseChatItemStyleHelper();

    private EaseChatSetStyle style = new EaseChatSetStyle();

    private EaseChatItemStyleHelper() {
    }

    public static EaseChatItemStyleHelper getInstance() {
        return INSTANCE;
    }

    public EaseChatSetStyle getStyle() {
        return style;
    }
}
