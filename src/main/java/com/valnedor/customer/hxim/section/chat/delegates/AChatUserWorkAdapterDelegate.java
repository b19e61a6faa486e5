/*
 * Chooses a custom chat row for "work" messages. isForViewType accepts only CUSTOM messages whose
 * custom event equals "1". For those, the adapter builds an AchatRowUserWork view and wraps it in
 * an AChatUserWorkViewHolder, which handles bubble clicks.
 */
package com.valnedor.customer.hxim.section.chat.delegates;

import android.view.View;
import android.view.ViewGroup;

import com.valnedor.customer.hxim.section.chat.viewholder.AChatUserWorkViewHolder;
import com.valnedor.customer.hxim.section.chat.views.AchatRowUserWork;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 聊天界面发布工作消息
 */
public class AChatUserWorkAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Messages that are not CUSTOM return false straight away, so the body cast below only
        // ever sees custom bodies.
        if (item.getType() == EMMessage.Type.CUSTOM) {
            // The match is exact: event "1" selects this row, and any other event string returns
            // false.
            if (((EMCustomMessageBody) item.getBody()).event().equals("1")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        // isSender is handed on to the row, which chooses its sent or received layout.
        return new AchatRowUserWork(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
        // The holder wraps the row view made above and keeps the click listener for bubble events.
        return new AChatUserWorkViewHolder(view, itemClickListener);
    }


}
