/*
 * Holds a ChatRowTxtNew row. create builds that row from the parent's context and the sender flag.
 * Bubble clicks are overridden to show a short fixed toast.
 */
package com.valnedor.customer.hxim.section.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.valnedor.customer.hxim.section.chat.views.ChatRowTxtNew;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

/**
 * 名称: 自定义行数据
 */

public class ChatTxtNewViewHolder extends EaseChatRowViewHolder {

    public ChatTxtNewViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }


    public static ChatTxtNewViewHolder create(ViewGroup parent,
                                              boolean isSender,
                                              MessageListItemClickListener itemClickListener) {
        return new ChatTxtNewViewHolder(new ChatRowTxtNew(parent.getContext(), isSender), itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // super.onBubbleClick is not called, so the base class's bubble-click handling is skipped
        // and only the toast appears.
        ToastUtils.showShortToast("点击事件");
    }
}
