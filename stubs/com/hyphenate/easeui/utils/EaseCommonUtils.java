// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.utils): small chat helpers (chat type code, timestamp check, message digest).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.constants.EaseConstant;

public class EaseCommonUtils {

    /** 1 for a single chat, 2 for a group chat, 3 for a chat room (see EaseConstant). */
    public static int getChatType(EMConversation conversation) {
        if (conversation == null) {
            return EaseConstant.CHATTYPE_SINGLE;
        }
        switch (conversation.getType()) {
            case GroupChat:
                return EaseConstant.CHATTYPE_GROUP;
            case ChatRoom:
                return EaseConstant.CHATTYPE_CHATROOM;
            default:
                return EaseConstant.CHATTYPE_SINGLE;
        }
    }

    /** Whether the text is a positive millisecond timestamp (digits only). */
    public static boolean isTimestamp(String text) {
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return false;
        }
        try {
            return Long.parseLong(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A one-line preview of the message for conversation lists. */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            case CUSTOM:
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                return "[" + (body == null ? "custom" : body.event()) + "]";
            default:
                return "";
        }
    }
}
