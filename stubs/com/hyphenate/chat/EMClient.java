// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat), whose native libhyphenate can't load on the JVM: entry point of the in-memory IM (login state and managers).
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMPushManager pushManager = new EMPushManager();

    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs in without a server: any non-empty user name and password are accepted. */
    public void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(EMError.INVALID_PASSWORD, "password is empty");
            }
            return;
        }
        doLogin(userName, callback);
    }

    private void doLogin(String userName, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            if (callback != null) {
                callback.onError(EMError.INVALID_USER_NAME, "user name is empty");
            }
            return;
        }
        synchronized (this) {
            if (currentUser != null && !currentUser.equals(userName)) {
                if (callback != null) {
                    callback.onError(EMError.USER_ALREADY_LOGIN, "already logged in as " + currentUser);
                }
                return;
            }
            currentUser = userName;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Logs out; the user's conversations stay in memory and come back on the next login. */
    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
        }
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user; the managers' calls that need one throw USER_NOT_LOGIN without it. */
    static String requireLogin() throws HyphenateException {
        String me = getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return me;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
