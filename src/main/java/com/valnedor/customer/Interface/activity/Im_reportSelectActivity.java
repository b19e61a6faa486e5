/*
 * Lists a conversation's text and image messages so the user can mark which ones to attach to a
 * complaint. Opened from Im_ReportSubmitActivity, it either reuses the list in
 * Constant.Constantemmessage or loads up to 50 messages from the local database. Loading resets
 * each message's "text_select" flag to false. Tapping the title bar's right text closes the screen
 * and posts the adapter's whole list on "text_select_list", where the submit screen keeps only the
 * flagged messages. The title comes from the group, chat room or user profile, depending on
 * chatType.
 */
package com.valnedor.customer.Interface.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.Interface.adapter.IM_reportSelectAdapter;
import com.valnedor.customer.R;
import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.section.base.BaseInitActivity;
import com.valnedor.customer.hxim.section.group.GroupHelper;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Im_reportSelectActivity extends BaseInitActivity {

    private RecyclerView rvMessage;
    private RefreshLayout mRefreshLayout;
    private IM_reportSelectAdapter adapter;

    private EaseTitleBar titleBar;
    private String conversationId;
    private int chatType;//1单聊，2群聊，3聊天室

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);

        chatType = getIntent().getIntExtra("chatType", 1);
        conversationId = getIntent().getStringExtra("conversationId");

        // 设置标题
        setDefaultTitle();
        titleBar.getRightText().setTextColor(ContextCompat.getColor(mContext, R.color.em_color_brand));
        titleBar.setOnBackPressListener(new EaseTitleBar.OnBackPressListener() {
            @Override
            public void onBackPress(View view) {
                finish();
            }
        });
        titleBar.setOnRightClickListener(new EaseTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                //回传信息信息
                finish();
                // The whole list is posted, not just the chosen messages, so the submit screen can
                // both filter on "text_select" and hand the same list back for the next visit;
                // finish() does not stop this line from running.
                LiveDataBus.get().with("text_select_list").setValue(adapter.getDatas());
            }
        });

        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IM_reportSelectAdapter(this, null);
        rvMessage.setAdapter(adapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh ends at once and load-more is off, so only the first page is ever shown.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLayout.finishRefresh();
            }
        });
        //判断聊天数据
        boolean ftext_select_list = getIntent().getBooleanExtra("Ftext_select_list",false);
        // A false or missing "Ftext_select_list" always reloads; when true, an earlier list with
        // its selection flags is reused if it has entries.
        if(!ftext_select_list){
            getloadMoreMsgFromDB("", 50);
        }else{
            if(Constant.Constantemmessage!=null&&Constant.Constantemmessage.size()>0){
                adapter.refreshNew(Constant.Constantemmessage);
                rvMessage.scrollToPosition(adapter.getItemCount() - 1);
            }else{
                getloadMoreMsgFromDB("", 50);
            }
        }
    }

    private void getloadMoreMsgFromDB(String message, int count) {
        // Constant.Constantemmessage must be non-null here; when opened from the submit screen it
        // is the same list object as that screen's emMessageList, so that list is emptied too.
        Constant.Constantemmessage.clear();
        List<EMMessage> messages =
                EMClient.getInstance().chatManager().getConversation(conversationId).loadMoreMsgFromDB(message, count);
        List<EMMessage> chat_messages = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            EMMessage emMessage = messages.get(i);
            // Every loaded message starts unselected, so earlier picks are dropped on reload.
            emMessage.setAttribute("text_select", false);
            // Text messages flagged "em_notification_type" are left out, images are kept and every
            // other message type is dropped.
            if (emMessage.getType() == EMMessage.Type.TXT) {
                //文字
                if (!emMessage.getBooleanAttribute("em_notification_type", false)) {
                    //不是系统消息
                    chat_messages.add(emMessage);
                }
            } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
                //图片
                chat_messages.add(emMessage);
            }
        }
        adapter.refreshNew(chat_messages);
        // Scrolls to the last item; on an empty list this asks for position -1.
        rvMessage.scrollToPosition(adapter.getItemCount() - 1);
    }

    //大到小降序排列
    private void sortData(List<EMMessage> data) {
        Collections.sort(data, new Comparator<EMMessage>() {
            @Override
            public int compare(EMMessage o1, EMMessage o2) {
                Long time1 = o1.getMsgTime();
                Long time2 = o2.getMsgTime();
                return (int) (time2 - time1);
            }
        });
        int num = data.size();
    }

    private void setDefaultTitle() {
        String title;
        if (chatType == 2) {
            title = GroupHelper.getGroupName(conversationId);
        } else if (chatType == 3) {
            EMChatRoom chatRoom = EMClient.getInstance().chatroomManager().getChatRoom(conversationId);
            // An unknown chat room returns early, leaving the title bar untouched.
            if (chatRoom == null) {
                return;
            }
            if (TextUtils.isEmpty(chatRoom.getName())) {
                title = conversationId;
            } else {
                title = chatRoom.getName();
            }
        } else {
            // Without a profile provider or a stored user, the raw conversation id is shown as the
            // title.
            EaseUserProfileProvider userProvider = EaseIM.getInstance().getUserProvider();
            if (userProvider != null) {
                EaseUser user = userProvider.getUser(conversationId);
                if (user != null) {
                    title = user.getNickname();

                } else {
                    title = conversationId;

                }
            } else {
                title = conversationId;
            }
        }
        titleBar.setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_activity_im_reporselect;
    }
}
