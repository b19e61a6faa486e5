package com.valnedor.customer.aliLive;

import com.aliyun.aliinteraction.liveroom.LivePrototype;

/**
 * The app's entry to the live room kit. setup(Context, OpenLiveParam, Callback) and OpenLiveParam
 * are inherited from LivePrototype; this class only holds the app's single instance.
 */
public class AliLivePrototype extends LivePrototype {
    private static final AliLivePrototype INSTANCE = new AliLivePrototype();

    private AliLivePrototype() {
        super();
    }

    public static AliLivePrototype getInstance() {
        return INSTANCE;
    }
}
