/*
 * Filters the local group conversations by a keyword and shows the matches through
 * MyConversationAdapter. Each edit of the search box calls search with the trimmed text. search
 * rebuilds the whole result list from the SDK's conversation map and replaces the adapter's data.
 * A tap goes to openChat, which checks the group's icon entry before it starts ChatActivity.
 * search uses the adapter and the empty view bound in initView, so it depends on initView having
 * run.
 */
package com.valnedor.customer.hxim.section.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.common.utils.ToastUtils;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.hxim.section.chat.activity.ChatActivity;
import com.valnedor.customer.hxim.section.conversation.adapter.MyConversationAdapter;
import com.valnedor.customer.hxim.section.group.GroupHelper;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.click.LibTextWatcher;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 搜索群聊
 * <p>
 * Searches the group conversations shown in the group list by group name and by the text of their
 * last message, as the user types. A result opens its chat under the same rule as the list: a
 * group needs its icon from the server (Constant.groupIdIconMap).
 */
@BindLayout(R.layout.a_activity_im_search)
@BindAction(
        actionBackground = R.color.lib_white,
        actionTitle = R.string.hxim_search,
        actionTitleColor = R.color.lib_black,
        actionNead = true,
        actionBackImage = R.mipmap.ic_work_black_back
)
@BindActivityInit(ActivityInitHelper2.class)
public class SearchConversationActivity extends HXBaseActivity {
    private EditText et_search;
    private RecyclerView rv_list;
    private View tv_empty;
    private MyConversationAdapter adapter;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, SearchConversationActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        et_search = findViewById(R.id.et_search);
        tv_empty = findViewById(R.id.tv_empty);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // The click lambda ignores the position and the view and passes only the tapped item to
        // openChat.
        adapter = new MyConversationAdapter(this, (data, position, view, adapter) -> openChat(data));
        rv_list.setAdapter(adapter);
        et_search.addTextChangedListener(new LibTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rescans all conversations. Trimming
                // makes a keyword of only spaces count as empty.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        List<EaseConversationInfo> results = new ArrayList<>();
        // An empty keyword shows no results and no "no data" hint.
        if (TextUtils.isEmpty(keyword)) {
            adapter.refreshNew(results);
            tv_empty.setVisibility(View.GONE);
            return;
        }
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage lastMessage = conversation.getLastMessage();
            // Only group conversations that have a last message qualify. Without a last message
            // there is no digest to match and no time to sort by.
            if (!conversation.isGroup() || lastMessage == null) {
                continue;
            }
            // For a group the group manager doesn't know, this returns the group id, so typing
            // part of an id also finds it.
            String name = GroupHelper.getGroupName(conversation.conversationId());
            String digest = EaseCommonUtils.getMessageDigest(lastMessage, this);
            // Matching uses String.contains, which is case-sensitive. The keyword "sale" finds a
            // group named "wholesale" but not one named "Sales".
            if ((name != null && name.contains(keyword)) || (digest != null && digest.contains(keyword))) {
                EaseConversationInfo info = new EaseConversationInfo();
                info.setInfo(conversation);
                // Unlike the conversation list, pins are ignored here. The last message time alone
                // orders the results.
                info.setTimestamp(lastMessage.getMsgTime());
                results.add(info);
            }
        }
        // Newest conversation first.
        Collections.sort(results, new Comparator<EaseConversationInfo>() {
            @Override
            public int compare(EaseConversationInfo o1, EaseConversationInfo o2) {
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });
        adapter.refreshNew(results);
        // The "no data" hint appears only when a non-empty keyword matched nothing.
        tv_empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openChat(EaseConversationInfo info) {
        EMConversation conversation = (EMConversation) info.getInfo();
        // Only group chats are checked. If the map has no icon for the id, or the icon is empty, a
        // toast asks the user to contact support and no chat opens.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat
                && TextUtils.isEmpty(Constant.groupIdIconMap.get(conversation.conversationId()))) {
            ToastUtils.showToast("您暂无权限,请联系在线客服!");
            return;
        }
        ChatActivity.actionStart(this, conversation.conversationId(), EaseCommonUtils.getChatType(conversation));
    }
}
