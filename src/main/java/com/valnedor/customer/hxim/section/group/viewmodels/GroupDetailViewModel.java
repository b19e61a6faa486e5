package com.valnedor.customer.hxim.section.group.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valnedor.customer.hxim.DemoHelper;
import com.valnedor.customer.hxim.common.net.Resource;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;

/**
 * Group detail actions: the "do not disturb" setting of a group and leaving it.
 */
public class GroupDetailViewModel extends ViewModel {
    private final MutableLiveData<Resource<EMGroup>> groupObservable = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> leaveGroupObservable = new MutableLiveData<>();

    /**
     * The group after a change of its settings.
     */
    public LiveData<Resource<EMGroup>> getGroupObservable() {
        return groupObservable;
    }

    /**
     * true once the current user has left the group.
     */
    public LiveData<Resource<Boolean>> getLeaveGroupObservable() {
        return leaveGroupObservable;
    }

    /**
     * Turns the push of the group's messages off (noPush true) or on again, then publishes the
     * group on getGroupObservable.
     */
    public void updatePushServiceForGroup(String groupId, boolean noPush) {
        try {
            DemoHelper.getInstance().getPushManager().updatePushServiceForGroup(Collections.singletonList(groupId), noPush);
        } catch (HyphenateException e) {
            groupObservable.setValue(Resource.error(e.getErrorCode(), e.getDescription()));
            return;
        }
        EMGroup group = DemoHelper.getInstance().getGroupManager().getGroup(groupId);
        if (group == null) {
            groupObservable.setValue(Resource.error(EMError.GROUP_INVALID_ID, "群组不存在"));
        } else {
            groupObservable.setValue(Resource.success(group));
        }
    }

    /**
     * The current user leaves the group. The SDK may answer on another thread, so the result is
     * posted.
     */
    public void leaveGroup(String groupId) {
        DemoHelper.getInstance().getGroupManager().asyncLeaveGroup(groupId, new EMCallBack() {
            @Override
            public void onSuccess() {
                leaveGroupObservable.postValue(Resource.success(true));
            }

            @Override
            public void onError(int code, String error) {
                leaveGroupObservable.postValue(Resource.error(code, error));
            }
        });
    }
}
