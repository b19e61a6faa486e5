// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.widget.chatrow): base chat row; subclasses inflate their layout and bind the message through the onInflateView/onFindViewById/onSetUpView hooks.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.Date;
import java.util.List;

public abstract class EaseChatRow extends LinearLayout {

    /** Row-level actions the view holder handles: bubble taps and resends. */
    public interface EaseChatRowActionCallback {
        void onResendClick(EMMessage message);

        void onBubbleClick(EMMessage message);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    /** True for the sent-message layout, false for the received one. */
    protected final boolean showSenderType;
    protected EMMessage message;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected TextView usernickView;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    protected EaseChatRowActionCallback itemActionCallback;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showSenderType = isSender;
        setOrientation(VERTICAL);
        onInflateView();
        timeStampView = findByName("timestamp");
        userAvatarView = findByName("iv_userhead");
        bubbleLayout = findByName("bubble");
        usernickView = findByName("tv_userid");
        progressBar = findByName("progress_bar");
        statusView = findByName("msg_status");
        onFindViewById();
    }

    /** Inflate the row's layout into this view. */
    protected abstract void onInflateView();

    /** Look up the row's own child views. */
    protected abstract void onFindViewById();

    /** Bind {@link #message} to the row's views. */
    protected abstract void onSetUpView();

    /** Finds a child view by its id name in the app's resources (null when absent). */
    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return (T) findViewById(id);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /** Binds the message: time label, avatar and nickname, the subclass's own views, status and clicks. */
    public void setUpView(EMMessage message, int position, EaseChatRowActionCallback itemActionCallback) {
        this.message = message;
        this.itemActionCallback = itemActionCallback;
        setUpBaseView();
        onSetUpView();
        updateStatus();
        setClickListeners();
    }

    /** Re-draws the row after the message changed (for example its status). */
    public void updateView(EMMessage msg) {
        if (msg != null) {
            this.message = msg;
        }
        onSetUpView();
        updateStatus();
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            EMMessage previous = previousMessage();
            if (previous != null && EaseDateUtils.isCloseEnough(message.getMsgTime(), previous.getMsgTime())) {
                timeStampView.setVisibility(GONE);
            } else {
                timeStampView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
                timeStampView.setVisibility(VISIBLE);
            }
        }
        String user = showSenderType ? EMClient.getInstance().getCurrentUser() : message.getFrom();
        if (userAvatarView != null) {
            boolean showAvatar = EaseChatItemStyleHelper.getInstance().getStyle().isShowAvatar();
            userAvatarView.setVisibility(showAvatar ? VISIBLE : GONE);
            EaseUserUtils.setUserAvatar(context, user, userAvatarView);
        }
        if (usernickView != null) {
            // Received rows show the sender's nickname in group chats, or everywhere when the style asks for it.
            boolean showNick = !showSenderType && (message.getChatType() != EMMessage.ChatType.Chat
                    || EaseChatItemStyleHelper.getInstance().getStyle().isShowNickname());
            usernickView.setVisibility(showNick ? VISIBLE : GONE);
            EaseUserUtils.setUserNick(message.getFrom(), usernickView);
        }
    }

    /** The message shown just before this one in its conversation, if any. */
    private EMMessage previousMessage() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
        if (conversation == null) {
            return null;
        }
        List<EMMessage> all = conversation.getAllMessages();
        for (int i = 1; i < all.size(); i++) {
            if (all.get(i).getMsgId().equals(message.getMsgId())) {
                return all.get(i - 1);
            }
        }
        return null;
    }

    private void updateStatus() {
        switch (message.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            case FAIL:
                onMessageError();
                break;
            default:
                onMessageSuccess();
                break;
        }
    }

    protected void onMessageCreate() {
        setStatusViews(true, false);
    }

    protected void onMessageInProgress() {
        setStatusViews(true, false);
    }

    protected void onMessageSuccess() {
        setStatusViews(false, false);
    }

    protected void onMessageError() {
        setStatusViews(false, true);
    }

    private void setStatusViews(boolean progress, boolean failed) {
        if (progressBar != null) {
            progressBar.setVisibility(progress ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(failed ? VISIBLE : GONE);
        }
    }

    private void setClickListeners() {
        View bubble = bubbleLayout != null ? bubbleLayout : this;
        bubble.setOnClickListener(v -> {
            if (itemActionCallback != null) {
                itemActionCallback.onBubbleClick(message);
            }
        });
        // A long press does nothing, but the bubble stays long-clickable.
        bubble.setLongClickable(true);
        if (statusView != null) {
            statusView.setOnClickListener(v -> {
                if (itemActionCallback != null) {
                    itemActionCallback.onResendClick(message);
                }
            });
        }
        if (userAvatarView != null) {
            // Avatar taps do nothing, but the avatar still takes its own taps and long presses
            // instead of passing them on to the row.
            userAvatarView.setOnClickListener(v -> {
            });
            userAvatarView.setLongClickable(true);
        }
    }
}
