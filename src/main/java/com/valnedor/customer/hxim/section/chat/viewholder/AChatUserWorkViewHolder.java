/*
 * Holds a work-message row and turns bubble clicks into an app-wide notice. create builds the
 * AchatRowUserWork row itself, for callers that skip the delegate. On a click, the holder reads
 * the message's "extension" parameter and posts that raw string on the LiveDataBus channel
 * "qunliaodianjigongzuo". Listeners on that channel get the same JSON text the row parses for its
 * labels.
 */
package com.valnedor.customer.hxim.section.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.section.chat.views.AchatRowUserWork;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.Map;

public class AChatUserWorkViewHolder extends EaseChatRowViewHolder {

    public AChatUserWorkViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }


    /**
     * Same result as the delegate's getEaseChatRow plus createViewHolder, done in one step.
     */
    public static AChatUserWorkViewHolder create(ViewGroup parent,
                                                 boolean isSender,
                                                 MessageListItemClickListener itemClickListener) {
        return new AChatUserWorkViewHolder(new AchatRowUserWork(parent.getContext(), isSender),
                itemClickListener);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // The base handling runs first, so the normal item-click listener still fires before the
        // broadcast.
        super.onBubbleClick(message);



        // The cast relies on the delegate, which routes only CUSTOM messages here.
        Map<String, String> params = ((EMCustomMessageBody) message.getBody()).getParams();
        // If the key is absent, value is null and null is what gets posted.
        String value = params.get("extension");

        //通知群聊中点击了工作消息
        LiveDataBus.get().with("qunliaodianjigongzuo").setValue(value);

    }

}
