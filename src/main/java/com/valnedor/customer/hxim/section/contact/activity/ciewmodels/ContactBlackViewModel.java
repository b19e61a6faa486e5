/*
 * Takes a user off the Hyphenate blacklist on a new background thread and reports the outcome
 * through resultObservable. Success posts true; a HyphenateException posts its error code and
 * description. postValue delivers on the main thread, and if several posts land before it runs,
 * observers see only the last.
 */
package com.valnedor.customer.hxim.section.contact.activity.ciewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valnedor.customer.hxim.common.net.Resource;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Blacklist actions: taking a user off the blacklist.
 */
public class ContactBlackViewModel extends ViewModel {
    private final MutableLiveData<Resource<Boolean>> resultObservable = new MutableLiveData<>();

    /**
     * true once the user is off the blacklist.
     */
    public LiveData<Resource<Boolean>> resultObservable() {
        return resultObservable;
    }

    public void removeUserFromBlackList(String username) {
        new Thread(() -> {
            try {
                EMClient.getInstance().contactManager().removeUserFromBlackList(username);
                resultObservable.postValue(Resource.success(true));
            } catch (HyphenateException e) {
                resultObservable.postValue(Resource.error(e.getErrorCode(), e.getDescription()));
            }
        }).start();
    }
}
