package com.valnedor.customer.hxim.section.chat.views;

import android.content.Context;
import android.widget.TextView;

import com.valnedor.customer.hxim.R;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 聊天界面文字消息
 * <p>
 * A text bubble on the right for sent messages and on the left for received ones. A message that
 * is not text shows its one-line summary (for example "[语音]").
 */
public class ChatRowTxtNew extends EaseChatRow {
    private TextView contentView;

    public ChatRowTxtNew(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(showSenderType ? R.layout.a_row_im_txt_sent : R.layout.a_row_im_txt_received, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        CharSequence text;
        if (message.getBody() instanceof EMTextMessageBody) {
            text = ((EMTextMessageBody) message.getBody()).getMessage();
        } else {
            text = EaseCommonUtils.getMessageDigest(message, context);
        }
        contentView.setText(EaseSmileUtils.getSmiledText(context, text), TextView.BufferType.SPANNABLE);
    }
}
