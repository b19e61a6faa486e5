package com.valnedor.customer.hxim.section.contact.activity.ciewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valnedor.customer.hxim.common.net.Resource;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Actions on one contact of the chat: putting the user on the blacklist.
 */
public class ContactDetailViewModel extends ViewModel {
    private final MutableLiveData<Resource<Boolean>> blackObservable = new MutableLiveData<>();

    /**
     * true once the user is on the blacklist.
     */
    public LiveData<Resource<Boolean>> blackObservable() {
        return blackObservable;
    }

    /**
     * Blacklists the user, so the user's messages are no longer received.
     *
     * @param both whether the user can no longer receive the current user's messages either
     */
    public void addUserToBlackList(String username, boolean both) {
        new Thread(() -> {
            try {
                EMClient.getInstance().contactManager().addUserToBlackList(username, both);
                blackObservable.postValue(Resource.success(true));
            } catch (HyphenateException e) {
                blackObservable.postValue(Resource.error(e.getErrorCode(), e.getDescription()));
            }
        }).start();
    }
}
