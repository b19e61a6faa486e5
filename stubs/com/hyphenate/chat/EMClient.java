// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat), whose native libhyphenate can't load on the JVM: entry point of the in-memory IM (login state and managers).
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private volatile String currentUser;
    private Context context;
    private EMOptions options = new EMOptions();
    private boolean inited;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        if (options != null) {
            this.options = options;
        }
        inited = true;
    }

    public boolean isSdkInited() {
        return inited;
    }

    public EMOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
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

    public void loginWithToken(String userName, String token, EMCallBack callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onError(EMError.INVALID_PASSWORD, "token is empty");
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
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** Logs out; the user's conversations stay in memory and come back on the next login. */
    public int logout(boolean unbindToken) {
        boolean wasLoggedIn;
        synchronized (this) {
            wasLoggedIn = currentUser != null;
            currentUser = null;
        }
        if (wasLoggedIn) {
            for (EMConnectionListener listener : connectionListeners) {
                listener.onDisconnected(EMError.USER_NOT_LOGIN);
            }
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

    public boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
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
