/*
 * Shows a chat history as selectable rows, choosing one of four holders by message type (text or
 * image) and direction (sent or received). Each holder caches its views, then binds the body,
 * avatar and nickname, timestamp and checkbox through shared helper methods. Selection lives on
 * each EMMessage as the boolean attribute "text_select": a click flips it and swaps the checkbox
 * drawable, and every bind redraws the checkbox from it. Timestamps depend on the adapter's data
 * list, because each row is compared with the message just before it.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.model.EaseChatItemStyleHelper;
import com.hyphenate.easeui.modules.chat.model.EaseChatSetStyle;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseImageUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.Date;

public class IM_reportSelectAdapter extends RvBaseAdapter<EMMessage> {


    public IM_reportSelectAdapter(Context context, OnItemClickListener<EMMessage> itemClickListener) {
        super(context, itemClickListener);
    }


    @Override
    protected RvBaseHolder<EMMessage> initViewHolder(ViewGroup parent, int viewType) {
        // The values handled here are the ones getItemViewType returns: 1 text sent, 2 text
        // received, 3 image sent, 4 image received.
        switch (viewType) {
            case 1:
                return new TextSend(parent);
            case 2:
                return new TextReceived(parent);
            case 3:
                return new ImageSend(parent);
            case 4:
                return new ImageReceived(parent);
            // Type 0, returned for any message that is neither text nor image, falls through to
            // the sent-text holder.
            default:
                return new TextSend(parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping reads only getType() and direct(). For example, a received IMAGE message
        // yields 4, and a sent TXT message yields 1.
        EMMessage message = getDatas().get(position);
        if (message.getType() == EMMessage.Type.TXT) {
            //处理文字消息
            return message.direct() == EMMessage.Direct.SEND ? 1 : 2;
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            //处理图片消息
            return message.direct() == EMMessage.Direct.SEND ? 3 : 4;
        } else {
            return 0;
        }
    }

    /*文字发送*/
    private class TextSend extends RvBaseHolder<EMMessage> {
        private TextView timeStampView;
        private ImageView iv_userhead;
        private TextView tv_userid;
        private TextView contentView;
        private ImageView ckbox;

        public TextSend(ViewGroup viewGroup) {
            super(inflate(R.layout.select_ease_row_sent_message, viewGroup));
        }

        @Override
        public void initView() {
            tv_userid = findViewById(R.id.tv_userid);
            contentView = findViewById(R.id.tv_chatcontent);
            iv_userhead = findViewById(R.id.iv_userhead);
            timeStampView = findViewById(R.id.timestamp);
            ckbox = findViewById(R.id.ckbox);
        }

        @Override
        public void onItemClick(EMMessage emMessage) {
            super.onItemClick(emMessage);
            // The attribute is flipped after the base handling runs, so anything the base class
            // does in its onItemClick sees the value from before this click.
            isCkbox(ckbox, emMessage);
        }

        @Override
        public void bindDada(EMMessage message, RvBaseAdapter adapter, int position) {
            // The body is cast to a text body, then run through EaseSmileUtils so emoji codes in
            // the message become spans. A null body leaves the content view untouched.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            if (txtBody != null) {
                Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
                contentView.setText(span, TextView.BufferType.SPANNABLE);
            }
            // true marks the row as the current user's own, so the avatar comes from the logged-in
            // account rather than the sender field.
            setAvatarAndNick(true, message, tv_userid, iv_userhead);
            setTimestamp(position, timeStampView, message);
            iv_setChecked(ckbox, message);

        }
    }

    /*文字接收*/
    private class TextReceived extends RvBaseHolder<EMMessage> {
        private TextView timeStampView;
        private ImageView iv_userhead;
        private TextView tv_userid;
        private TextView contentView;
        private ImageView ckbox;

        public TextReceived(ViewGroup viewGroup) {
            super(inflate(R.layout.select_ease_row_received_message, viewGroup));
        }

        @Override
        public void initView() {
            tv_userid = findViewById(R.id.tv_userid);
            contentView = findViewById(R.id.tv_chatcontent);
            iv_userhead = findViewById(R.id.iv_userhead);
            timeStampView = findViewById(R.id.timestamp);
            ckbox = findViewById(R.id.ckbox);
        }

        @Override
        public void onItemClick(EMMessage emMessage) {
            super.onItemClick(emMessage);
            isCkbox(ckbox, emMessage);
        }

        @Override
        public void bindDada(EMMessage message, RvBaseAdapter adapter, int position) {
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            if (txtBody != null) {
                Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
                contentView.setText(span, TextView.BufferType.SPANNABLE);
            }
            // false takes both the avatar and the nickname from message.getFrom().
            setAvatarAndNick(false, message, tv_userid, iv_userhead);
            setTimestamp(position, timeStampView, message);
            iv_setChecked(ckbox, message);

        }
    }

    /*图片发送*/
    private class ImageSend extends RvBaseHolder<EMMessage> {
        private TextView timeStampView;
        private ImageView iv_userhead;
        private TextView tv_userid;
        private TextView contentView;
        private ImageView ckbox;
        private ImageView imageView;

        public ImageSend(ViewGroup viewGroup) {
            super(inflate(R.layout.select_ease_row_sent_picture, viewGroup));
        }

        @Override
        public void initView() {
            tv_userid = findViewById(R.id.tv_userid);
            contentView = findViewById(R.id.tv_chatcontent);
            iv_userhead = findViewById(R.id.iv_userhead);
            timeStampView = findViewById(R.id.timestamp);
            ckbox = findViewById(R.id.ckbox);
            imageView = findViewById(R.id.image);
        }

        @Override
        public void onItemClick(EMMessage emMessage) {
            super.onItemClick(emMessage);
            isCkbox(ckbox, emMessage);
        }

        @Override
        public void bindDada(EMMessage message, RvBaseAdapter adapter, int position) {
            // The cast body is not used afterwards. The image is drawn either by showImageView or
            // not at all, depending on direction.
            EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            setAvatarAndNick(true, message, tv_userid, iv_userhead);
            setTimestamp(position, timeStampView, message);
            iv_setChecked(ckbox, message);
            // This holder is created for view type 3, which is only assigned to sent messages. A
            // received message here only has its image view resized to EaseImageUtils' computed
            // show size, and nothing is loaded into it.
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                //拿到图片信息获得宽高,显示大小
                ViewGroup.LayoutParams imageviewSize = EaseImageUtils.getImageShowSize(mContext, message);

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = imageviewSize.width;
                layoutParams.height = imageviewSize.height;
            } else {
                // For sent messages, the picture is drawn by EaseImageUtils.showImage through the
                // shared helper.
                showImageView(imageView, message);
            }

        }
    }

    /*图片接收*/
    private class ImageReceived extends RvBaseHolder<EMMessage> {
        private TextView timeStampView;
        private ImageView iv_userhead;
        private LinearLayout ll_loading;
        private TextView tv_userid;
        private TextView contentView;
        private ImageView ckbox;
        private ImageView imageView;


        public ImageReceived(ViewGroup viewGroup) {
            super(inflate(R.layout.select_ease_row_received_picture, viewGroup));
        }

        @Override
        public void initView() {
            tv_userid = findViewById(R.id.tv_userid);
            contentView = findViewById(R.id.tv_chatcontent);
            iv_userhead = findViewById(R.id.iv_userhead);
            timeStampView = findViewById(R.id.timestamp);
            ckbox = findViewById(R.id.ckbox);
            imageView = findViewById(R.id.image);
            ll_loading = findViewById(R.id.ll_loading);
        }

        @Override
        public void onItemClick(EMMessage emMessage) {
            super.onItemClick(emMessage);
            isCkbox(ckbox, emMessage);
        }

        @Override
        public void bindDada(EMMessage message, RvBaseAdapter adapter, int position) {
            // The loading indicator is hidden on every bind before the image is shown, so a reused
            // row never keeps a visible spinner.
            ll_loading.setVisibility(View.GONE);
            EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
            setAvatarAndNick(false, message, tv_userid, iv_userhead);
            setTimestamp(position, timeStampView, message);
            iv_setChecked(ckbox, message);
            showImageView(imageView, message);

        }
    }

    /**
     * Redraws the checkbox from the message's "text_select" attribute, treating a missing
     * attribute as unselected. It runs on each bind because holders are reused and the state lives
     * on the message, not on the view.
     */
    private void iv_setChecked(ImageView ckbox, EMMessage message) {
        if (message.getBooleanAttribute("text_select", false)) {
            ckbox.setBackgroundResource(R.mipmap.ic_work_pay_type_select);
        } else {
            ckbox.setBackgroundResource(R.mipmap.ic_work_pay_type_onselect);

        }
    }

    /**
     * Toggles selection by reading "text_select" (default false), then writing the opposite value
     * together with the matching drawable. Two clicks on the same row leave the message unselected
     * again.
     */
    private void isCkbox(ImageView checkBox, EMMessage emMessage) {
        if (!emMessage.getBooleanAttribute("text_select", false)) {
            checkBox.setBackgroundResource(R.mipmap.ic_work_pay_type_select);

            emMessage.setAttribute("text_select", true);
        } else {
            checkBox.setBackgroundResource(R.mipmap.ic_work_pay_type_onselect);
            emMessage.setAttribute("text_select", false);
        }
    }

    /**
     * Applies the shared chat style to the avatar and nickname views, then fills them. The style
     * part is skipped when the style helper instance is null.
     */
    protected void setAvatarAndNick(boolean isSender, EMMessage message, TextView usernickView, ImageView userAvatarView) {
        EaseChatItemStyleHelper helper = EaseChatItemStyleHelper.getInstance();
        if (helper != null) {
            EaseChatSetStyle style = helper.getStyle();
            //set user's avatar
            if (userAvatarView != null) {
                setAvatarOptions(userAvatarView, style);
            }
            if (usernickView != null) {
                // Show types 1 and 2 always display the nickname. Any other type shows it only
                // when the style enables nicknames and the message was received.
                if (style.getItemShowType() == 1 || style.getItemShowType() == 2) {
                    usernickView.setVisibility(View.VISIBLE);
                } else {
                    usernickView.setVisibility(!style.isShowNickname() || message.direct() != EMMessage.Direct.RECEIVE ? View.GONE : View.VISIBLE);
                }
            }
        }

        if (isSender) {
            //设置自己的头像
            EaseUserUtils.setUserAvatar(mContext, EMClient.getInstance().getCurrentUser(), userAvatarView);
            // For your own messages, the nickname is written only when the show type differs from
            // NORMAL's ordinal. In NORMAL mode the visibility rule above already hides it for sent
            // rows.
            if (EaseChatItemStyleHelper.getInstance().getStyle().getItemShowType() != EaseChatMessageListLayout.ShowType.NORMAL.ordinal()) {
                EaseUserUtils.setUserNick(message.getFrom(), usernickView);
            }
        } else {
            EaseUserUtils.setUserAvatar(mContext, message.getFrom(), userAvatarView);
            EaseUserUtils.setUserNick(message.getFrom(), usernickView);
        }
    }

    /**
     * Shows the time above a row unless it is close enough to the previous message, which produces
     * groups of messages under one header. For example, at position 3 the row is compared with
     * item 2 and hides its timestamp when EaseDateUtils.isCloseEnough says the two times are near.
     */
    public void setTimestamp(int position, TextView timeStampView, EMMessage message) {
        // The first row has no predecessor, so it always shows its formatted time.
        if (position == 0) {
            String timestamp = EaseDateUtils.getTimestampString(mContext, new Date(message.getMsgTime()));
            timeStampView.setText(timestamp);
            timeStampView.setVisibility(View.VISIBLE);
        } else {
            // hide time stamp if close enough to the previous message
            EMMessage prevMessage = getDatas().get(position - 1);
            // A null previous entry counts as not close, so the timestamp is shown.
            if (prevMessage != null && EaseDateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                timeStampView.setVisibility(View.GONE);
            } else {
                String timestamp = EaseDateUtils.getTimestampString(mContext, new Date(message.getMsgTime()));
                timeStampView.setText(timestamp);
                timeStampView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Configures an avatar in two passes: first the chat item style, then the global
     * EaseAvatarOptions, whose non-zero values override the style. Shape, border and radius
     * settings only apply when the view is an EaseImageView. When the style hides avatars, the
     * view is simply set to GONE.
     */
    protected void setAvatarOptions(ImageView userAvatarView, EaseChatSetStyle itemStyle) {
        if (itemStyle.isShowAvatar()) {
            userAvatarView.setVisibility(View.VISIBLE);
            if (userAvatarView instanceof EaseImageView) {
                EaseImageView avatarView = (EaseImageView) userAvatarView;
                // The default drawable is set only when the style supplies one, so a null default
                // leaves the current image in place.
                if (itemStyle.getAvatarDefaultSrc() != null) {
                    avatarView.setImageDrawable(itemStyle.getAvatarDefaultSrc());
                }
                avatarView.setShapeType(itemStyle.getShapeType());
                // A size, border width, border colour or radius of 0 is skipped, leaving the
                // view's own value.
                if (itemStyle.getAvatarSize() != 0) {
                    ViewGroup.LayoutParams params = avatarView.getLayoutParams();
                    params.width = (int) itemStyle.getAvatarSize();
                    params.height = (int) itemStyle.getAvatarSize();
                }
                if (itemStyle.getBorderWidth() != 0) {
                    avatarView.setBorderWidth((int) itemStyle.getBorderWidth());
                }
                if (itemStyle.getBorderColor() != 0) {
                    avatarView.setBorderColor(itemStyle.getBorderColor());
                }
                if (itemStyle.getAvatarRadius() != 0) {
                    avatarView.setRadius((int) itemStyle.getAvatarRadius());
                }
            }
            // The global options are applied after the style, so for any field where both are
            // non-zero, these values win.
            EaseAvatarOptions avatarOptions = provideAvatarOptions();
            if (avatarOptions != null) {
                if (userAvatarView instanceof EaseImageView) {
                    EaseImageView avatarView = (EaseImageView) userAvatarView;
                    if (avatarOptions.getAvatarShape() != 0) avatarView.setShapeType(avatarOptions.getAvatarShape());
                    if (avatarOptions.getAvatarBorderWidth() != 0)
                        avatarView.setBorderWidth(avatarOptions.getAvatarBorderWidth());
                    if (avatarOptions.getAvatarBorderColor() != 0)
                        avatarView.setBorderColor(avatarOptions.getAvatarBorderColor());
                    if (avatarOptions.getAvatarRadius() != 0) {
                        avatarView.setRadius(avatarOptions.getAvatarRadius());
                    }
                }
            }
        } else {
            userAvatarView.setVisibility(View.GONE);
        }
    }

    /**
     * Protected hook that returns the global avatar options from EaseIM. A subclass can override
     * it to supply its own options or null, and null skips the override pass.
     */
    protected EaseAvatarOptions provideAvatarOptions() {
        return EaseIM.getInstance().getAvatarOptions();
    }

    /**
     * Thin wrapper so both image holders draw through the same EaseImageUtils.showImage call.
     */
    private void showImageView(ImageView imageView, final EMMessage message) {
        EaseImageUtils.showImage(mContext, imageView, message);
    }
}
