// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.interfaces): callbacks from chat rows (bubble/avatar clicks, resend, message status); returning true consumes a click.
package com.hyphenate.easeui.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface MessageListItemClickListener {
    default boolean onBubbleClick(EMMessage message) {
        return false;
    }

    default boolean onResendClick(EMMessage message) {
        return false;
    }

    default boolean onBubbleLongClick(View v, EMMessage message) {
        return false;
    }

    default void onUserAvatarClick(String username) {
    }

    default void onUserAvatarLongClick(String username) {
    }

    default void onMessageCreate(EMMessage message) {
    }

    default void onMessageSuccess(EMMessage message) {
    }

    default void onMessageError(EMMessage message, int code, String error) {
    }

    default void onMessageInProgress(EMMessage message, int progress) {
    }
}
