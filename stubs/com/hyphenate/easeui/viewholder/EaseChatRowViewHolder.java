// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.viewholder): RecyclerView holder wrapping an EaseChatRow; binds messages into it and handles bubble clicks and resends.
package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowViewHolder extends RecyclerView.ViewHolder implements EaseChatRow.EaseChatRowActionCallback {
    protected final EaseChatRow chatRow;

    /** itemClickListener is ignored: rows have no list-level click callbacks (the delegate passes null). */
    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        this.chatRow = itemView instanceof EaseChatRow ? (EaseChatRow) itemView : null;
    }

    /** Binds the message into the row. */
    public void setData(EMMessage item, int position) {
        if (chatRow != null) {
            chatRow.setUpView(item, position, this);
        }
    }

    /** Called for a bubble tap; plain rows have no extra action. */
    @Override
    public void onBubbleClick(EMMessage message) {
    }

    /** Sends the failed message again and redraws the row with its new status. */
    @Override
    public void onResendClick(EMMessage message) {
        if (message == null) {
            return;
        }
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        if (chatRow != null) {
            chatRow.updateView(message);
        }
    }
}
