// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the current user's in-memory blacklist (blacklisted senders' messages are dropped); contacts can't be added, so the contact list is empty.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    EMContactManager() {
    }

    public List<String> getContactsFromLocal() {
        return new ArrayList<>();
    }

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        checkName(username);
        synchronized (EMStore.class) {
            EMStore.current().blacklist.add(username);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        checkName(username);
        synchronized (EMStore.class) {
            EMStore.current().blacklist.remove(username);
        }
    }

    public List<String> getBlackListUsernames() {
        synchronized (EMStore.class) {
            return EMStore.copy(EMStore.current().blacklist);
        }
    }

    private static void checkName(String username) throws HyphenateException {
        EMClient.requireLogin();
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "user name is empty");
        }
    }
}
