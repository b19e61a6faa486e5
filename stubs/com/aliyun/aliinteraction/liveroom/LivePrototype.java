// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom), which no registry serves: opens a live room by starting LiveRoomStandInActivity.
package com.aliyun.aliinteraction.liveroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;
import com.aliyun.aliinteraction.liveroom.live.exposable.AliLiveMediaStreamOptions;

import java.util.UUID;

public class LivePrototype {
    public enum Role {
        ANCHOR,
        AUDIENCE
    }

    public static class OpenLiveParam {
        public String liveId;
        public String nick;
        public Role role;
        public AliLiveMediaStreamOptions mediaPusherOptions;
    }

    protected LivePrototype() {
    }

    /**
     * Opens the room screen. An anchor without a live id gets a new room id; an audience member
     * without one gets an error. On success the callback receives the room id.
     */
    public void setup(Context context, OpenLiveParam param, Callback<String> callback) {
        if (context == null || param == null) {
            fail(callback, "context or param is null");
            return;
        }
        Role role = param.role == null ? Role.AUDIENCE : param.role;
        String liveId = param.liveId;
        if (liveId == null || liveId.isEmpty()) {
            if (role != Role.ANCHOR) {
                fail(callback, "liveId is empty");
                return;
            }
            liveId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(context, LiveRoomStandInActivity.class);
        intent.putExtra(LiveRoomStandInActivity.EXTRA_LIVE_ID, liveId);
        intent.putExtra(LiveRoomStandInActivity.EXTRA_NICK, param.nick);
        intent.putExtra(LiveRoomStandInActivity.EXTRA_ROLE, role.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.onSuccess(liveId);
        }
    }

    private static void fail(Callback<String> callback, String message) {
        if (callback != null) {
            callback.onError(new Error(message));
        }
    }
}
