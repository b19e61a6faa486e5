/*
 * Opens the conversation named by the intent extras in initView, loads its newest page from the
 * local store and registers an SDK message listener that onDestroy removes again. Outgoing text
 * and pictures go through sendMessage, which adds the row before handing the message to the SDK;
 * incoming messages are filtered by conversation id and appended. Both paths, and marking messages
 * read, post "message_change" on LiveDataBus so the conversation list can update. Two other
 * LiveDataBus keys are observed: a tapped job message opens the booking popup, and leaving this
 * group closes the screen. MessageAdapter picks a delegate per message and packs the delegate
 * index and the message direction into one view type.
 */
package com.valnedor.customer.hxim.section.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.IM_workGLActivity;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.UserOrShopCalenderPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.hxim.section.chat.delegates.AChatUserWorkAdapterDelegate;
import com.valnedor.customer.hxim.section.chat.viewholder.ChatNotificationViewHolder;
import com.valnedor.customer.hxim.section.chat.viewholder.ChatTxtNewViewHolder;
import com.valnedor.customer.hxim.section.chat.views.ChatRowNotification;
import com.valnedor.customer.hxim.section.chat.views.ChatRowTxtNew;
import com.valnedor.customer.hxim.section.group.GroupHelper;
import com.valnedor.customer.hxim.section.group.activity.MyGroupDetailActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CCalendarBean;
import com.valnedor.customer.ui.mvvm.api.bean.CJobDetailBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.constants.EaseConstant;
import com.hyphenate.easeui.delegate.EaseImageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面
 * <p>
 * One-to-one, group or chat-room chat for the "conversationId" / "chatType" extras
 * (EaseConstant.CHATTYPE_*). It shows the conversation's messages newest at the bottom, pulling
 * down loads older ones, and it sends text and pictures. Tapping a job message of a work group
 * opens that job.
 */
@BindLayout(R.layout.a_activity_im_chat)
@BindAction(
        actionBackground = R.color.lib_white,
        actionTitleColor = R.color.lib_black,
        actionNead = true,
        actionBackImage = R.mipmap.ic_work_black_back,
        actionRightTxt = R.string.hxim_chat_info
)
@BindActivityInit(ActivityInitHelper2.class)
public class ChatActivity extends HXBaseActivity {
    /**
     * Number of messages fetched from the local store per page, both for the first screen and for
     * each pull-down.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Matched in onActivityResult to tell the picture picker's result apart from other results.
     */
    private static final int REQUEST_CODE_PICTURE = 1001;

    /**
     * Read from the "conversationId" extra; it is the user id, group id or chat-room id, depending
     * on chatType.
     */
    private String conversationId;
    private int chatType;
    /**
     * Set in initView; sendMessage, markRead and loadOlderMessages all use it afterwards.
     */
    private EMConversation conversation;
    private RecyclerView rv_chat;
    private RefreshLayout mRefreshLayout;
    private EditText et_message;
    /**
     * Holds the rows oldest first, so its first message is the anchor for loading the previous
     * page.
     */
    private MessageAdapter adapter;

    /**
     * Puts the two extras under the exact keys initView reads; chatType is expected to be one of
     * EaseConstant.CHATTYPE_*.
     */
    public static void actionStart(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Must run first: it binds the DelViewModel that req() and getDelViewModel() use later in
        // showWorkMessage.
        super.initView();
        conversationId = getIntent().getStringExtra("conversationId");
        // A missing chat type extra falls back to a one-to-one chat.
        chatType = getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        // The true flag asks the SDK to create the conversation when none exists locally yet,
        // which the calls on conversation below rely on.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId, conversationType(), true);
        // The title is resolved once here and is not refreshed if the group or nickname changes
        // while the screen is open.
        setActionTitle(getChatTitle());

        // 工作管理 is only offered in group chats.
        findViewById(R.id.tv_work_gl).setVisibility(chatType == EaseConstant.CHATTYPE_GROUP ? View.VISIBLE : View.GONE);
        et_message = findViewById(R.id.et_message);

        rv_chat = findViewById(R.id.rv_chat);
        // The default vertical layout keeps list order top to bottom, so the newest message,
        // appended last, is the bottom row.
        rv_chat.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        rv_chat.setAdapter(adapter);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        // New messages arrive through the listener and sendMessage, so only pulling down (for
        // older pages) is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        // Pulling down loads the page of messages before the oldest one shown.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadOlderMessages());

        // An empty start id asks for the newest page; with an empty list, addOlder simply inserts
        // those up to 20 messages at position 0.
        adapter.addOlder(conversation.loadMoreMsgFromDB("", PAGE_SIZE));
        scrollToBottom();
        // Opening the chat shows these messages, so the conversation's unread count is cleared
        // right away.
        markRead();

        // Paired with the removal in onDestroy; without it the SDK would keep calling into a
        // destroyed screen.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.tv_send);
        setOnClickListener(R.id.iv_picture);
        setOnClickListener(R.id.tv_work_gl);
    }

    @Override
    protected void initData() {
        super.initData();
        // A tapped job message (AChatUserWorkViewHolder) arrives here with its raw extension.
        LiveDataBus.get().with("qunliaodianjigongzuo", String.class).observe(this, this::showWorkMessage);
        // Leaving the group from its detail screen closes this chat too.
        LiveDataBus.get().with("group_change", EaseEvent.class).observe(this, event -> {
            // event.message carries the id of the group that was left, so leaving some other group
            // does not close this chat; because LiveDataBus skips values set before observing, an
            // earlier leave does not close a newly opened chat.
            if (event != null && "group_leave".equals(event.event) && TextUtils.equals(conversationId, event.message)) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send:
                sendText();
                break;
            case R.id.iv_picture:
                // Started with REQUEST_CODE_PICTURE so the picked picture comes back through
                // onActivityResult.
                UiHelper.with(this)
                        .setCode(REQUEST_CODE_PICTURE)
                        .startActivity(ImageGridActivity.class);
                break;
            case R.id.tv_work_gl:
                // The chat's conversation id doubles as the group id here; the button is only
                // visible in group chats.
                UiHelper.with(this)
                        .put("group_id", conversationId)
                        .startActivity(IM_workGLActivity.class);
                break;
        }
    }

    /**
     * 聊天信息: the group detail in group chats, the chat settings in one-to-one chats. Chat rooms
     * have no settings screen.
     */
    @Override
    protected void rightClick(View v) {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            UiHelper.with(this)
                    .put("conversationId", conversationId)
                    .startActivity(MyGroupDetailActivity.class);
        } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            UiHelper.with(this)
                    .put("conversationId", conversationId)
                    .put("chatType", chatType)
                    .startActivity(MySingleChatSetActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageGridActivity returns the picked picture as the result's data uri.
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The uri is sent as is; other request codes or a cancelled pick send nothing.
            sendImage(data.getData());
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no received batch is posted to this screen after it is
        // gone.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    /**
     * Maps EaseConstant chat types to the SDK's conversation types; any value other than group or
     * chat room is treated as a one-to-one chat.
     */
    private EMConversation.EMConversationType conversationType() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * The group name, the chat room name, or the user's nickname; the conversation id when none is
     * known.
     */
    private String getChatTitle() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return GroupHelper.getGroupName(conversationId);
        }
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            EMChatRoom chatRoom = EMClient.getInstance().chatroomManager().getChatRoom(conversationId);
            if (chatRoom == null || TextUtils.isEmpty(chatRoom.getName())) {
                return conversationId;
            }
            return chatRoom.getName();
        }
        // One-to-one chats look the user up through EaseUserUtils; an unknown user shows the raw
        // conversation id.
        EaseUser user = EaseUserUtils.getUserInfo(conversationId);
        return user == null ? conversationId : user.getNickname();
    }

    private void loadOlderMessages() {
        // The top row's message id anchors the query, so the page returned holds the messages
        // before it; with nothing shown, "" loads the newest page instead. Example: rows 1 to 40
        // shown, the next pull asks for 20 older than the first row.
        String startMsgId = adapter.getItemCount() == 0 ? "" : adapter.messages.get(0).getMsgId();
        // When the store has no older messages, an empty list is inserted and nothing changes on
        // screen.
        adapter.addOlder(conversation.loadMoreMsgFromDB(startMsgId, PAGE_SIZE));
        // Without this the pull-down spinner would keep spinning.
        mRefreshLayout.finishRefresh();
    }

    private void sendText() {
        // The check below trims, but the text itself is sent untrimmed, e.g. "  hi " goes out with
        // its spaces.
        String content = et_message.getText().toString();
        // Blank input sends nothing.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        // Cleared before sending so a second tap cannot send the same text again.
        et_message.setText("");
        sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
    }

    private void sendImage(Uri uri) {
        // The false flag asks the SDK to send a compressed picture instead of the original file.
        sendMessage(EMMessage.createImageSendMessage(uri, false, conversationId));
    }

    /**
     * Shows the message at the bottom at once, then sends it; its row is redrawn when the send
     * succeeds or fails (a failed row offers a resend).
     */
    private void sendMessage(EMMessage message) {
        // New send messages are one-to-one by default, so group and chat-room messages must get
        // their type before sending.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // Set before sendMessage so no status change is missed; the SDK calls it off the main
        // thread, hence runOnUiThread.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> adapter.refreshMessage(message));
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> {
                    adapter.refreshMessage(message);
                    showToast("发送失败");
                });
            }
        });
        // Added before sending so the row appears at once in its in-progress state; addNewer
        // avoids a second row if the same message is added again.
        adapter.addNewer(message);
        scrollToBottom();
        EMClient.getInstance().chatManager().sendMessage(message);
        // The conversation list re-sorts by the latest message.
        postMessageChange();
    }

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The SDK may call from any thread.
            runOnUiThread(() -> onMessagesReceived(messages));
        }
    };

    /**
     * Messages of other conversations in the same batch are skipped. Example: a batch of three
     * with one for this chat adds one row, then scrolls and marks read once.
     */
    private void onMessagesReceived(List<EMMessage> messages) {
        boolean received = false;
        for (EMMessage message : messages) {
            if (TextUtils.equals(conversationId, message.conversationId())) {
                adapter.addNewer(message);
                received = true;
            }
        }
        if (received) {
            scrollToBottom();
            markRead();
        }
    }

    /**
     * Messages shown here count as read; the conversation list is told to update its unread count.
     */
    private void markRead() {
        // Marks the whole conversation read, since every message that arrives while the screen is
        // open is shown at once.
        conversation.markAllMessagesAsRead();
        postMessageChange();
    }

    private void postMessageChange() {
        // postValue lets this run from any thread; only observers already registered receive it.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    private void scrollToBottom() {
        // Guards an empty list, where the last position would be -1.
        if (adapter.getItemCount() > 0) {
            rv_chat.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Fetches the job of a tapped job message and shows it in the booking popup.
     */
    private void showWorkMessage(String extension) {
        // An empty extension means no job to fetch, so no request and no loading view.
        if (TextUtils.isEmpty(extension)) {
            return;
        }
        // The loading state is cleared in basebean, which also runs when the request fails.
        getDelViewModel().loaddingState.setValue(true);
        // The double-brace JSONObject is an anonymous subclass filled in its initializer;
        // PathRouter derives the method name from it.
        req(PathRouter.cJob_im_chooseOneJobMsg, new JSONObject() {{
            put("extension", extension);
        }}, null, CJobDetailBean.class, new DataCallback<CJobDetailBean>() {

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                getDelViewModel().loaddingState.setValue(false);
            }

            @Override
            public void data(@Nullable CJobDetailBean jobDetailBean) {
                super.data(jobDetailBean);
                // Null data shows nothing; the loading view was already cleared in basebean.
                if (jobDetailBean != null) {
                    // The popup takes the calendar item only for its jobId, copied from the
                    // fetched job.
                    CCalendarBean.ItemsDTO dto = new CCalendarBean.ItemsDTO();
                    dto.jobId = jobDetailBean.jobId;
                    new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true)
                            .isViewMode(false)
                            .hasBlurBg(true)
                            .asCustom(new UserOrShopCalenderPopup(mContext, dto, jobDetailBean, new UserOrShopCalenderPopup.dateClick() {
                                @Override
                                public void dj() {
                                    // Nothing in the chat depends on the booking.
                                }
                            }))
                            .show();
                }
            }
        });
    }

    /**
     * The chat's message list. Each message is drawn by the first delegate that accepts it, with
     * its sent or received row: job messages, grey notifications, pictures, and text for
     * everything else.
     */
    private static class MessageAdapter extends RecyclerView.Adapter<EaseChatRowViewHolder> {
        private final List<EMMessage> messages = new ArrayList<>();
        /**
         * Order matters: getItemViewType takes the first delegate that accepts a message, so the
         * catch-all text delegate must stay last.
         */
        private final List<EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder>> delegates = new ArrayList<>();

        MessageAdapter() {
            // Job messages are checked first so they are not drawn as plain text or notices.
            delegates.add(new AChatUserWorkAdapterDelegate());
            delegates.add(new NotificationAdapterDelegate());
            delegates.add(new EaseImageAdapterDelegate());
            delegates.add(new TextAdapterDelegate());
        }

        /**
         * Adds older messages (oldest first) above the ones shown.
         */
        void addOlder(List<EMMessage> older) {
            // The page must be oldest first; e.g. with m21 to m40 shown, inserting m1 to m20 at 0
            // shifts every shown row down by 20 and keeps time order.
            messages.addAll(0, older);
            notifyItemRangeInserted(0, older.size());
        }

        void addNewer(EMMessage message) {
            // A resent or already shown message is not added twice.
            int index = indexOf(message);
            // Matching is by message id, so the existing row is redrawn instead of duplicated.
            if (index >= 0) {
                notifyItemChanged(index);
                return;
            }
            messages.add(message);
            notifyItemInserted(messages.size() - 1);
        }

        void refreshMessage(EMMessage message) {
            int index = indexOf(message);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }

        /**
         * Linear scan by message id; -1 when the message is not in the list.
         */
        private int indexOf(EMMessage message) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Two view types per delegate: its index times two, plus one for a sent message.
         */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = messages.get(position);
            int sent = message.direct() == EMMessage.Direct.SEND ? 1 : 0;
            for (int i = 0; i < delegates.size(); i++) {
                if (delegates.get(i).isForViewType(message, position)) {
                    // Example: the image delegate sits at index 2, so a sent picture gets type 5
                    // and a received one 4.
                    return i * 2 + sent;
                }
            }
            // The text delegate accepts every message, so this is not reached.
            return (delegates.size() - 1) * 2 + sent;
        }

        @NonNull
        @Override
        public EaseChatRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the encoding: 5 / 2 gives delegate 2 and 5 % 2 == 1 means the sender's row.
            return delegates.get(viewType / 2).onCreateViewHolder(parent, viewType % 2 == 1);
        }

        @Override
        public void onBindViewHolder(@NonNull EaseChatRowViewHolder holder, int position) {
            // The delegate is recovered from the holder's view type, the same one that created it.
            delegates.get(holder.getItemViewType() / 2).onBindViewHolder(holder, position, messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * Grey system notices: text messages with the "em_notification_type" attribute.
     */
    private static class NotificationAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
        @Override
        public boolean isForViewType(EMMessage item, int position) {
            // Messages without the attribute default to false and fall through to the next
            // delegates.
            return item.getType() == EMMessage.Type.TXT && item.getBooleanAttribute("em_notification_type", false);
        }

        @Override
        protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
            return new ChatRowNotification(parent.getContext(), isSender);
        }

        @Override
        protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
            return new ChatNotificationViewHolder(view, itemClickListener);
        }
    }

    /**
     * Text messages, and the summary of any message no other delegate draws.
     */
    private static class TextAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
        @Override
        protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
            // Builds the text row for sent or received messages; the holder below handles its
            // clicks.
            return new ChatRowTxtNew(parent.getContext(), isSender);
        }

        @Override
        protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
            return new ChatTxtNewViewHolder(view, itemClickListener);
        }
    }
}
