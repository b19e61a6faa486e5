// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.delegate): one message view type of a chat list; builds the sent/received chat row and its view holder, and binds messages.
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseMessageAdapterDelegate<T, VH extends RecyclerView.ViewHolder> {
    public EaseMessageAdapterDelegate() {
    }

    /** Whether this delegate shows the item; the default accepts everything. */
    public boolean isForViewType(T item, int position) {
        return true;
    }

    /** Builds the row for the sent (isSender) or received layout and wraps it in a view holder (no item click listener is set). */
    public VH onCreateViewHolder(ViewGroup parent, boolean isSender) {
        EaseChatRow row = getEaseChatRow(parent, isSender);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return createViewHolder(row, null);
    }

    public void onBindViewHolder(VH holder, int position, T item) {
        if (holder instanceof EaseChatRowViewHolder && item instanceof EMMessage) {
            ((EaseChatRowViewHolder) holder).setData((EMMessage) item, position);
        }
    }

    protected abstract EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender);

    protected abstract VH createViewHolder(View view, MessageListItemClickListener itemClickListener);
}
