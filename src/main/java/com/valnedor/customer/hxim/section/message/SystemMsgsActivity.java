/*
 * Builds the list in initView and fills it once in initData, which marks the system conversation
 * read and announces the change. initData calls methods on the adapter created in initView, so
 * initView must have run first. No listener in this class reloads the list, so notices that arrive
 * while the screen is open are not added to it.
 */
package com.valnedor.customer.hxim.section.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.constants.EaseConstant;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 系统消息
 * <p>
 * The notices of the "em_system" conversation, newest first. Opening the screen marks them read
 * and posts "notify_change" so the conversation lists update their unread counts.
 */
@BindLayout(R.layout.a_activity_im_system_msgs)
@BindAction(
        actionBackground = R.color.lib_white,
        actionTitle = R.string.hxim_system_msgs,
        actionTitleColor = R.color.lib_black,
        actionNead = true,
        actionBackImage = R.mipmap.ic_work_black_back
)
@BindActivityInit(ActivityInitHelper2.class)
public class SystemMsgsActivity extends HXBaseActivity {
    private RecyclerView rv_list;
    /**
     * Created in initView and filled only by the refreshNew call in initData.
     */
    private RvBaseAdapter<EMMessage> adapter;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SystemMsgsActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data (null). initData supplies the whole list later.
        adapter = new RvBaseAdapter<EMMessage>(this, null) {
            @Override
            protected RvBaseHolder<EMMessage> initViewHolder(ViewGroup parent, int viewType) {
                return new RvBaseHolder<EMMessage>(inflate(R.layout.a_item_im_system_msg, parent)) {
                    private TextView tv_time;
                    private TextView tv_content;

                    @Override
                    public void initView() {
                        tv_time = findViewById(R.id.tv_time);
                        tv_content = findViewById(R.id.tv_content);
                    }

                    @Override
                    public void bindDada(EMMessage data, RvBaseAdapter adapter, int position) {
                        // The message time is in milliseconds, the unit the Date constructor
                        // expects.
                        tv_time.setText(EaseDateUtils.getTimestampString(mContext, new Date(data.getMsgTime())));
                        // A text notice shows its full body. Any other message type falls back to
                        // the SDK's digest of the message.
                        if (data.getBody() instanceof EMTextMessageBody) {
                            tv_content.setText(((EMTextMessageBody) data.getBody()).getMessage());
                        } else {
                            tv_content.setText(EaseCommonUtils.getMessageDigest(data, mContext));
                        }
                    }
                };
            }
        };
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        List<EMMessage> messages = new ArrayList<>();
        // Looks up the conversation by the SDK's default system message id. A null result skips
        // the block, so the list stays empty and the empty hint is shown.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(EaseConstant.DEFAULT_SYSTEM_MESSAGE_ID);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            // Stored oldest first; the newest notice is shown on top.
            Collections.reverse(messages);
            // Messages are marked read before the event is posted, so listeners that recount
            // unread messages already see none here.
            conversation.markAllMessagesAsRead();
            // postValue hands the event over asynchronously, so it is delivered after this method
            // returns.
            LiveDataBus.get().with("notify_change").postValue(new EaseEvent("notify_change", EaseEvent.TYPE.NOTIFY));
        }
        // refreshNew replaces whatever the adapter held with the newest-first list.
        adapter.refreshNew(messages);
        // The hint shows only for an empty list, for example a missing conversation or one that
        // holds no messages.
        findViewById(R.id.tv_empty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
