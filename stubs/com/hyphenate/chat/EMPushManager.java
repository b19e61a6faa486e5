// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the current user's in-memory "do not disturb" group list.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Set;

public class EMPushManager {

    EMPushManager() {
    }

    public List<String> getNoPushGroups() {
        synchronized (EMStore.class) {
            return EMStore.copy(EMStore.current().noPushGroups);
        }
    }

    /**
     * This only changes the in-memory set, unlike the Hyphenate SDK, which sends the setting to
     * its server.
     */
    public void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        update(EMStore.current().noPushGroups, groupIds, noPush);
    }

    private static void update(Set<String> target, List<String> ids, boolean noPush) throws HyphenateException {
        EMClient.requireLogin();
        if (ids == null) {
            return;
        }
        synchronized (EMStore.class) {
            if (noPush) {
                target.addAll(ids);
            } else {
                target.removeAll(ids);
            }
        }
    }
}
