// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the current user's in-memory contact list and blacklist (blacklisted senders' messages are dropped).
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMContactManager {

    EMContactManager() {
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        requireLogin();
        return getContactsFromLocal();
    }

    public List<String> getContactsFromLocal() {
        synchronized (EMStore.class) {
            return EMStore.copy(EMStore.current().contacts);
        }
    }

    /** Without a server the contact is added at once. */
    public void addContact(String username, String reason) throws HyphenateException {
        checkName(username);
        synchronized (EMStore.class) {
            EMStore.current().contacts.add(username);
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        checkName(username);
        synchronized (EMStore.class) {
            EMStore.current().contacts.remove(username);
        }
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

    public List<String> getBlackListFromServer() throws HyphenateException {
        requireLogin();
        return getBlackListUsernames();
    }

    private static void checkName(String username) throws HyphenateException {
        requireLogin();
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "user name is empty");
        }
    }

    private static void requireLogin() throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
    }
}
