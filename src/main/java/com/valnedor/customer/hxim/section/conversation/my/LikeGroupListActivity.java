/*
 * Shows the signed-in user's chat conversations as a swipeable list that keeps only group
 * conversations. Conversations are read from the local chat client, or fetched from the server on
 * a first install with no local conversations. Each entry is pinned or not, stamped with a time,
 * sorted with pinned ones first and newest first, shown, and then has its non-group entries
 * removed. Tapping a group opens its chat only if the group appears in the shared group-icon map,
 * which is refilled on each resume and pull-to-refresh. A right-side swipe button deletes a
 * conversation after confirmation, and events on the message bus trigger a reload.
 */
package com.valnedor.customer.hxim.section.conversation.my;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.DemoHelper;
import com.valnedor.customer.hxim.common.interfaceOrImplement.OnResourceParseCallback;
import com.valnedor.customer.hxim.common.livedatas.LiveDataBus;
import com.valnedor.customer.hxim.common.utils.ToastUtils;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.hxim.section.chat.activity.ChatActivity;
import com.valnedor.customer.hxim.section.chat.viewmodel.MessageViewModel;
import com.valnedor.customer.hxim.section.conversation.adapter.MyConversationAdapter;
import com.valnedor.customer.hxim.section.conversation.viewmodel.ConversationListViewModel;
import com.valnedor.customer.hxim.section.message.SystemMsgsActivity;
import com.valnedor.customer.hxim.section.search.SearchConversationActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.Im_GtoupListIconBean;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseSearchTextView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * The layout, action bar and init helper come from these annotations rather than from a
 * setContentView call.
 */
@BindLayout(R.layout.a_activity_im_lg_listl)
@BindAction(
        actionBackground = com.valnedor.customer.hxim.R.color.lib_white,
        actionTitle = R.string.c_xydpq,
        actionTitleColor = com.valnedor.customer.hxim.R.color.lib_black,
        actionNead = true,
        actionBackImage = R.mipmap.ic_work_black_back
)
@BindActivityInit(ActivityInitHelper2.class)
public class LikeGroupListActivity extends HXBaseActivity {
   /**
    * Root container; the search header is inserted into it at index 0 so it sits above the list.
    */
   private LinearLayout llRoot;
   private EaseSearchTextView tvSearch;
   private SwipeRecyclerView rvMessage;
    /**
     * Pull-to-refresh wrapper around the list; a pull runs the refresh listener at the bottom of
     * the class.
     */
    private RefreshLayout mRefreshLayout;
    private MyConversationAdapter adapter;
    private ConversationListViewModel mViewModel;
    /**
     * Wraps the refresh layout to show an empty-state view; tapping that view restores the list
     * and starts a refresh.
     */
    private StatusLayoutManager statusLayoutManager;
    @Override
    protected void initView() {
        super.initView();
        // Must run before getExpressList, because that may call fetchConversationsFromServer on
        // mViewModel, whose result is only handled by the observers registered here.
        initViewModel();
        llRoot = findViewById(R.id.llRoot);
        // The search bar is inflated from a separate layout with no parent, so tvSearch must be
        // looked up on this view rather than on the activity.
        View view = LayoutInflater.from(this).inflate(com.valnedor.customer.hxim.R.layout.demo_layout_search, null, false);
        llRoot.addView(view, 0);
        tvSearch = view.findViewById(com.valnedor.customer.hxim.R.id.tv_search);
        rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list is filled later through processData.
        adapter = new MyConversationAdapter(this, null);
        rvMessage.setSwipeMenuCreator(mSwipeMenuCreator);
        rvMessage.setOnItemMenuClickListener(mItemMenuClickListener);
        rvMessage.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // The position is an adapter position, which indexes straight into
                // adapter.getDatas().
                itemClickThis(adapterPosition);
            }
        });
        rvMessage.setAdapter(adapter);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refresh);
        mRefreshLayout.setEnableLoadMore(false);
        statusLayoutManager = new StatusLayoutManager.Builder((View) mRefreshLayout)
                .setEmptyLayout(R.layout.layout_empty)
                .setEmptyClickViewID(R.id.tv_empty)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        // Brings back the list before autoRefresh, so the refresh animation is
                        // visible while it triggers the refresh listener.
                        statusLayoutManager.showSuccessLayout();
                        mRefreshLayout.autoRefresh();
                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }
                }).build();
        getExpressList();
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Reloads the group-icon map each time the screen returns, so the permission check on tap
       // uses current data.
       getImGroupIcon();
    }

    private void getImGroupIcon() {
        // Sends an empty JSON body; the callback receives a list of group id and icon pairs.
        req(PathRouter.im_c_getImGroupIcon,
                new JSONObject() {
                },
                null, Im_GtoupListIconBean.class, new DataCallback<Im_GtoupListIconBean>() {
                    @Override
                    public void data(List<Im_GtoupListIconBean> data) {
                        super.data(data);
                        // A null result leaves the previous map untouched, so a failed request
                        // keeps the last known groups.
                        if (data != null) {
                            Constant.groupIdIconMap.clear();
                            for (Im_GtoupListIconBean im_gtoupListIconBean : data) {
                                // The map doubles as an access list: itemClickThis blocks group
                                // chats whose id maps to no icon or an empty one.
                                Constant.groupIdIconMap.put(im_gtoupListIconBean.groupId, im_gtoupListIconBean.groupIcon);
                            }
                        }
                    }
                });

    }


    private void itemClickThis(int adapterPosition) {
        EaseConversationInfo easeConversationInfo = adapter.getDatas().get(adapterPosition);
        Object info = easeConversationInfo.getInfo();
        EMConversation emConversation = (EMConversation) info;
        Log.i("zphs", "id="+ emConversation.conversationId());
        if (info instanceof EMConversation) {
            // The system conversation opens the system message screen instead of a chat.
            if (EaseSystemMsgManager.getInstance().isSystemConversation(emConversation)) {
                SystemMsgsActivity.actionStart(this);
            } else {
                if (emConversation.getType()==EMConversation.EMConversationType.GroupChat){
                    // A group with no icon entry, for example one missing from the last icon
                    // response, gets a no-permission toast and no chat is opened.
                    if (TextUtils.isEmpty((String) Constant.groupIdIconMap.get(emConversation.conversationId()))){
                        ToastUtils.showToast("您暂无权限,请联系在线客服!");
                        return;
                    }
                }
                Log.i("zphs", "id2="+ emConversation.conversationId());
                // The chat type is derived from the conversation, so single and group chats share
                // this path.
                ChatActivity.actionStart(this, emConversation.conversationId(), EaseCommonUtils.getChatType(emConversation));
            }

        }
    }

    @Override
    protected void initClick() {
        super.initClick();
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search bar is registered in initClick, so other ids are ignored.
        if (v.getId() == com.valnedor.customer.hxim.R.id.tv_search) {
            SearchConversationActivity.actionStart(this);
        }
    }

    private void getExpressList() {
        // Server fetch happens only on a first install with an empty local store; its list arrives
        // asynchronously through getConversationInfoObservable. All other cases build the list
        // synchronously from local data.
        if (DemoHelper.getInstance().isFirstInstall() && EMClient.getInstance().chatManager().getAllConversations().isEmpty()) {
            mViewModel.fetchConversationsFromServer();
        } else {
            loadDefaultData();
        }
        // Stops the refresh animation right away; the server path stops it again when its data
        // arrives.
        mRefreshLayout.finishRefresh();
    }

    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        // Deleting or marking a conversation read through the view model broadcasts a message
        // change and rebuilds the list from local data.
        mViewModel.getDeleteObservable().observe(this, resource -> parseResource(resource, new OnResourceParseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                loadDefaultData();
            }
        }));
        mViewModel.getReadObservable().observe(this, resource -> parseResource(resource, new OnResourceParseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                loadDefaultData();
            }
        }));

        // The true flag passed to the callback belongs to the callback's own contract; on success
        // the server list is shown directly, without the pin and time sorting in sortData.
        mViewModel.getConversationInfoObservable().observe(this, resource -> parseResource(resource, new OnResourceParseCallback<List<EaseConversationInfo>>(true) {
            @Override
            public void onSuccess(List<EaseConversationInfo> data) {
                processData(data);
                mRefreshLayout.finishRefresh();
            }
        }));

        LiveDataBus messageChange = new ViewModelProvider(this).get(MessageViewModel.class).getMessageChange();
        // Each of these event channels funnels into loadList, which reloads only for certain event
        // kinds.
        messageChange.with("notify_change", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("message_change", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("group_change", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("chat_room_change", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("conversation_delete", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("conversation_read", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("contact_change", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("contact_add", EaseEvent.class).observe(this, this::loadList);
        messageChange.with("contact_update", EaseEvent.class).observe(this, this::loadList);
        // These two channels carry a Boolean, and only a true value reloads, through refreshList.
        messageChange.with("message_call_save", Boolean.class).observe(this, this::refreshList);
        messageChange.with("message_not_send", Boolean.class).observe(this, this::refreshList);

    }



    private void loadDefaultData() {
        mRefreshLayout.finishRefresh();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // With no local conversations it returns early, so whatever the adapter already shows
        // stays on screen.
        if(conversations.isEmpty()) {
            return;
        }
        List<EaseConversationInfo> infos = new ArrayList<>();
        // Locks on the activity, the same lock sortData uses while it splits and sorts.
        synchronized (this) {
            for(EMConversation conversation : conversations.values()) {
                // Conversations with no loaded messages, and the one with id "em_system", are
                // skipped. This also keeps getLastMessage below from being called on an empty
                // conversation.
                if(conversation.getAllMessages().size() == 0 || TextUtils.equals(conversation.conversationId(), "em_system")) {
                    continue;
                }
                EaseConversationInfo info = new EaseConversationInfo();
                info.setInfo(conversation);
                String extField = conversation.getExtField();
                long lastMsgTime = conversation.getLastMessage().getMsgTime();
                // A numeric ext field marks a pinned conversation, and its time is the later of
                // the pin time and the last message time. For example, ext 500 against a last
                // message at 300 gives 500; ext 200 against 300 gives 300.
                if(!TextUtils.isEmpty(extField) && EaseCommonUtils.isTimestamp(extField)) {
                    info.setTop(true);
                    long extTime = Long.parseLong(extField);
                    if(extTime > lastMsgTime) {
                        info.setTimestamp(extTime);
                    } else {
                        info.setTimestamp(lastMsgTime);
                    }
                } else {
                    info.setTimestamp(lastMsgTime);
                }

                infos.add(info);
            }
        }

        // If every conversation was skipped, infos is empty and sortData returns before
        // processData, so the adapter keeps its previous contents.
        sortData(infos);
    }

    public void sortData(List<EaseConversationInfo> data) {
        // Null or empty input returns without touching the adapter.
        if(data == null || data.isEmpty()) {
            return;
        }
        List<EaseConversationInfo> normalList = new ArrayList<>();
        List<EaseConversationInfo> topList = new ArrayList<>();
        synchronized (this) {
            for (EaseConversationInfo item : data) {
                if (item.isTop()) {
                    topList.add(item);
                } else {
                    normalList.add(item);
                }
            }
            sortByTimestamp(topList);

            sortByTimestamp(normalList);

            // Pinned entries are prepended as a block. For example, pinned [t=9, t=4] and normal
            // [t=7, t=5] give [9, 4, 7, 5], so an older pinned item still precedes a newer normal
            // one.
            normalList.addAll(0, topList);
        }
        processData(normalList);
    }
    // Shows the list, then removes every conversation that is not a group
    private void processData(List<EaseConversationInfo> data) {
        // The full list is shown first, and the list passed in is then reused as a scratch list of
        // items to remove.
        adapter.refreshNew(data);
        data.clear();
        for (EaseConversationInfo conversation : adapter.getDatas()){
            Object info = conversation.getInfo();
            if (info instanceof EMConversation) {
                // Only entries whose info is a conversation and is not a group are collected;
                // entries of other info types stay in the adapter.
                if (!((EMConversation) info).isGroup()){
                    data.add(conversation);
                }
            }
        }
        // The adapter is given the collected non-group entries to remove after the refresh above.
        adapter.remove(data);
    }

    private void sortByTimestamp(List<EaseConversationInfo> data) {
        if(data == null || data.isEmpty()) {
            return;
        }
        // Descending by timestamp: the comparator returns 1 when o2 is newer, so timestamps 5 and
        // 9 sort as 9, 5, and equal timestamps compare as 0.
        Collections.sort(data, new Comparator<EaseConversationInfo>() {
            @Override
            public int compare(EaseConversationInfo o1, EaseConversationInfo o2) {
                if (o2.getTimestamp() > o1.getTimestamp()) {
                    return 1;
                }
                return o2.getTimestamp() == o1.getTimestamp() ? 0 : -1;
            }
        });
    }
    private void refreshList(Boolean change) {
        // A null or false value does nothing; only true rebuilds the list.
        if(change == null) {
            return;
        }
        if(change) {
            loadDefaultData();
        }
    }

    private void loadList(EaseEvent change) {
        if(change == null) {
            return;
        }
        // Reloads for message, notify, group, contact and chat-room changes, including group and
        // chat-room leave; other event kinds are ignored.
        if(change.isMessageChange() || change.isNotifyChange() || change.isGroupLeave()
                || change.isChatRoomLeave() || change.isContactChange() || change.type == EaseEvent.TYPE.CHAT_ROOM || change.isGroupChange()) {
            loadDefaultData();
        }
    }
    private void showDeleteDialog(int position, EaseConversationInfo info){
       new EnsureDialog(this).setContent("删除会话").setTitle("提示").setCanDiss(true)
               .setEnsureText("删除").setCancelText("取消").setSelectedListener(new EnsureDialog.OnEnsureListener() {
            @Override
            public void selected(boolean isTrue) {
                // Only a confirmed choice deletes; after the delete call, a conversation_delete
                // event is posted on the bus.
                if (isTrue){
                    deleteConversation(position, info);
                    LiveDataBus.get().with("conversation_delete")
                            .postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
                }
            }
        }).show();
    }

    public void deleteConversation(int position, EaseConversationInfo data) {
        if(data.getInfo() instanceof EMConversation) {
            // The system conversation is deleted with its messages kept, while every other
            // conversation also has its messages deleted.
            boolean deleteMessage = !TextUtils.equals(((EMConversation) data.getInfo()).conversationId(), "em_system");
            if(EMClient.getInstance().chatManager().deleteConversation(((EMConversation) data.getInfo()).conversationId(),
                    deleteMessage)) {
                // Runs only after the chat client reports a successful delete, and then removes
                // the row at the swipe position from the adapter data.
                if(adapter.getDatas() == null) {
                    return;
                }
                adapter.getDatas().remove(position);
                adapter.notifyDataSetChanged();
            } else {
                showToast("删除失败!");
            }
        }
    }

    @Override
    public void showToast(String data){
        ToastUtils.showToast(data);
    }
    /**
     * Gives every row the same single delete button on the right side, with its width read from a
     * dimension resource and full row height.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        /**
         * @param leftMenu 左侧按钮菜单。
         * @param rightMenu 右侧按钮菜单。
         * @param position 那条item。
         */
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(com.valnedor.customer.hxim.R.dimen.base50dp);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.iv_del_chat)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        /**
         * @param menuBridge 菜单。
         * @param position 菜单在哪个item上。
         */
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before the dialog opens, so the row is back in place whether or
            // not the delete is confirmed.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int menuPosition = menuBridge.getPosition(); // 菜单在Item中的Position。
            // Only the right-side menu acts, and it holds just the delete button, so the menu
            // position within the row is not needed.
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                EaseConversationInfo easeConversationInfo = adapter.getDatas().get(position);
                Object info = easeConversationInfo.getInfo();
                showDeleteDialog(position, easeConversationInfo);
            }

        }
    };
    /**
     * A pull reloads the group-icon map and the conversation list; the two run independently, so
     * the list may show before the icon request returns.
     */
    private OnRefreshListener refresh  = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getImGroupIcon();
            getExpressList();
        }
    };

}
