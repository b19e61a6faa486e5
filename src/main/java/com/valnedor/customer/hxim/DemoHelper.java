package com.valnedor.customer.hxim;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMPushManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.tencent.mmkv.MMKV;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 环信 IM 的入口: gives the chat screens the SDK managers, the local contact data and the
 * first-install flag, and logs the IM account in and out.
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();
    /**
     * MMKV key of the flag that stays true until conversations were fetched from the server once.
     */
    private static final String KEY_FIRST_INSTALL = "hx_first_install";

    private final DemoModel model = new DemoModel();

    private DemoHelper() {
    }

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public EMGroupManager getGroupManager() {
        return EMClient.getInstance().groupManager();
    }

    public EMPushManager getPushManager() {
        return EMClient.getInstance().pushManager();
    }

    public DemoModel getModel() {
        return model;
    }

    /**
     * True until the conversation list was fetched from the server once on this install.
     */
    public boolean isFirstInstall() {
        return MMKV.defaultMMKV().decodeBool(KEY_FIRST_INSTALL, true);
    }

    public void setFirstInstall(boolean firstInstall) {
        MMKV.defaultMMKV().encode(KEY_FIRST_INSTALL, firstInstall);
    }

    /**
     * Logs in the IM account the app's server handed out (MMKV "hxname"/"hxpwd", stored at sign-in
     * and with each home data), unless it is the one logged in already; another account still
     * logged in is logged out first. Nothing happens while none is stored.
     */
    public void loginStoredAccount() {
        String name = MMKV.defaultMMKV().decodeString("hxname");
        String pwd = MMKV.defaultMMKV().decodeString("hxpwd");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd) || name.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        if (EMClient.getInstance().isLoggedInBefore()) {
            logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().login(name, pwd, null);
                }

                @Override
                public void onError(int code, String error) {
                    EMClient.getInstance().login(name, pwd, null);
                }
            });
            return;
        }
        EMClient.getInstance().login(name, pwd, null);
    }

    /**
     * Logs the IM account out; callback may be null.
     *
     * @param unbindDeviceToken whether the device stops receiving this account's pushes
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The SDK always gets a callback of its own, since the caller's may be null.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * The logged-in user's local contact data.
     */
    public static class DemoModel {

        /**
         * Contacts and blacklisted users of the current account by IM id. Blacklisted users have
         * contact state EaseUser.CONTACT_BLACK, contacts CONTACT_NORMAL. Built anew on every call, so
         * it follows blacklist changes at once.
         */
        public Map<String, EaseUser> getContactList() {
            Map<String, EaseUser> contacts = new LinkedHashMap<>();
            for (String username : EMClient.getInstance().contactManager().getContactsFromLocal()) {
                contacts.put(username, newUser(username, EaseUser.CONTACT_NORMAL));
            }
            for (String username : EMClient.getInstance().contactManager().getBlackListUsernames()) {
                contacts.put(username, newUser(username, EaseUser.CONTACT_BLACK));
            }
            return contacts;
        }

        private static EaseUser newUser(String username, int contact) {
            EaseUser user = new EaseUser(username);
            user.setContact(contact);
            return user;
        }
    }
}
