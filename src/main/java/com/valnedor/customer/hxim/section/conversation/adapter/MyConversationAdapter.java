/*
 * Binds each EaseConversationInfo row to one Hyphenate conversation: name, avatar, last-message
 * digest with its time, and unread badge. Rows whose info is not an EMConversation are skipped by
 * bindDada. Group rows get their name from GroupHelper and their icon from Constant.groupIdIconMap
 * by conversation id. Single chats get nickname and avatar through EaseUserUtils by the same id.
 * remove drops rows from the list getDatas returns and refreshes the whole list.
 */
package com.valnedor.customer.hxim.section.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.hxim.section.group.GroupHelper;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.Date;
import java.util.List;

/**
 * 会话列表
 * <p>
 * One row per conversation: avatar, name, the last message with its time, and the unread count.
 * Groups show their server icon (Constant.groupIdIconMap) and their group name; single chats show
 * the user's avatar and nickname.
 */
public class MyConversationAdapter extends RvBaseAdapter<EaseConversationInfo> {

    public MyConversationAdapter(Context context, OnItemClickListener<EaseConversationInfo> itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Drops the given rows from the list.
     */
    public void remove(List<EaseConversationInfo> datas) {
        // removeAll matches by equals and drops every matching row, duplicates included.
        getDatas().removeAll(datas);
        notifyDataSetChanged();
    }

    @Override
    protected RvBaseHolder<EaseConversationInfo> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<EaseConversationInfo>(inflate(R.layout.a_item_im_conversation, parent)) {
            private ImageView iv_avatar;
            private TextView tv_name;
            private TextView tv_message;
            private TextView tv_time;
            private TextView tv_unread;

            @Override
            public void initView() {
                iv_avatar = findViewById(R.id.iv_avatar);
                tv_name = findViewById(R.id.tv_name);
                tv_message = findViewById(R.id.tv_message);
                tv_time = findViewById(R.id.tv_time);
                tv_unread = findViewById(R.id.tv_unread);
            }

            @Override
            public void bindDada(EaseConversationInfo data, RvBaseAdapter adapter, int position) {
                // A row whose info is not an EMConversation is left with whatever it showed
                // before.
                if (!(data.getInfo() instanceof EMConversation)) {
                    return;
                }
                EMConversation conversation = (EMConversation) data.getInfo();
                String id = conversation.conversationId();
                // The avatar is reset first, so a recycled row never keeps another chat's picture.
                iv_avatar.setImageDrawable(null);
                // Group and single chats both use conversationId as the key: a group id for
                // GroupHelper and the icon map, a username for EaseUserUtils.
                if (conversation.isGroup()) {
                    tv_name.setText(GroupHelper.getGroupName(id));
                    String icon = Constant.groupIdIconMap.get(id);
                    // With no icon in the map, the group avatar stays blank after the reset above.
                    if (!TextUtils.isEmpty(icon)) {
                        ImageLoader.with(iv_avatar)
                                .setCircle(true)
                                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                                .into(icon);
                    }
                } else {
                    EaseUserUtils.setUserNick(id, tv_name);
                    EaseUserUtils.setUserAvatar(mContext, id, iv_avatar);
                }

                EMMessage lastMessage = conversation.getLastMessage();
                // Both texts are cleared when there is no last message, so a recycled row never
                // shows another chat's message or time.
                if (lastMessage != null) {
                    // The digest summarizes any message type as one line; emoji codes in it become
                    // images.
                    tv_message.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, mContext)));
                    tv_time.setText(EaseDateUtils.getTimestampString(mContext, new Date(lastMessage.getMsgTime())));
                } else {
                    tv_message.setText("");
                    tv_time.setText("");
                }

                int unread = conversation.getUnreadMsgCount();
                if (unread > 0) {
                    // The badge is capped: 7 shows "7", 150 shows "99+", and 0 or less hides it.
                    tv_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
                    tv_unread.setVisibility(View.VISIBLE);
                } else {
                    tv_unread.setVisibility(View.GONE);
                }
            }
        };
    }
}
