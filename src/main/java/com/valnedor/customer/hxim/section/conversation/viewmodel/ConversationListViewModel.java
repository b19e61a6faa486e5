package com.valnedor.customer.hxim.section.conversation.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valnedor.customer.hxim.DemoHelper;
import com.valnedor.customer.hxim.common.net.Resource;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Conversation list data: the conversations fetched from the server, and the observables the list
 * watches for the results of deleting a conversation and of marking one read.
 */
public class ConversationListViewModel extends ViewModel {
    private final MutableLiveData<Resource<Boolean>> deleteObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> readObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<List<EaseConversationInfo>>> conversationInfoObservable = new MutableLiveData<>();

    public LiveData<Resource<Boolean>> getDeleteObservable() {
        return deleteObservable;
    }

    public LiveData<Resource<Boolean>> getReadObservable() {
        return readObservable;
    }

    /**
     * The conversations fetched by fetchConversationsFromServer, pinned ones first, each part newest
     * first.
     */
    public LiveData<Resource<List<EaseConversationInfo>>> getConversationInfoObservable() {
        return conversationInfoObservable;
    }

    /**
     * Fetches the conversation list from the server. After a success this install no longer counts
     * as a first install. The SDK may answer on another thread, so the result is posted.
     */
    public void fetchConversationsFromServer() {
        EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(new EMValueCallBack<Map<String, EMConversation>>() {
            @Override
            public void onSuccess(Map<String, EMConversation> value) {
                DemoHelper.getInstance().setFirstInstall(false);
                conversationInfoObservable.postValue(Resource.success(toInfos(value.values())));
            }

            @Override
            public void onError(int error, String errorMsg) {
                conversationInfoObservable.postValue(Resource.error(error, errorMsg));
            }
        });
    }

    private static List<EaseConversationInfo> toInfos(Iterable<EMConversation> conversations) {
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            EMMessage lastMessage = conversation.getLastMessage();
            long lastMsgTime = lastMessage == null ? 0 : lastMessage.getMsgTime();
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            // A timestamp in the ext field marks a pinned conversation; it sorts by the later of
            // the pin time and its last message.
            String extField = conversation.getExtField();
            if (!TextUtils.isEmpty(extField) && EaseCommonUtils.isTimestamp(extField)) {
                info.setTop(true);
                info.setTimestamp(Math.max(Long.parseLong(extField), lastMsgTime));
            } else {
                info.setTimestamp(lastMsgTime);
            }
            infos.add(info);
        }
        Collections.sort(infos, new Comparator<EaseConversationInfo>() {
            @Override
            public int compare(EaseConversationInfo o1, EaseConversationInfo o2) {
                if (o1.isTop() != o2.isTop()) {
                    return o1.isTop() ? -1 : 1;
                }
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        });
        return infos;
    }
}
