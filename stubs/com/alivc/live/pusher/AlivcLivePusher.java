// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: the public pusher; it hands every call on to the app's RTC pusher (AlivcRTCLivePusherImpl).
package com.alivc.live.pusher;

import android.content.Context;
import android.widget.FrameLayout;

import com.alivc.live.pusher.rtc.AlivcRTCLivePusherImpl;

public class AlivcLivePusher {
    private ILivePusher impl = null;

    /** Creates the RTC pusher, points it back at this object and initialises it with the config. */
    public void init(Context context, AlivcLivePushConfig config) {
        if (impl != null) {
            impl.destroy();
        }
        impl = new AlivcRTCLivePusherImpl();
        impl.setLivePusherReference(this);
        impl.init(context, config);
    }

    public void destroy() {
        if (impl != null) {
            impl.destroy();
            impl = null;
        }
    }

    public void startPreview(Context context, FrameLayout frameLayout, boolean isAnchor) {
        requireImpl().startPreview(context, frameLayout, isAnchor);
    }

    public void startPush(String url) {
        requireImpl().startPush(url);
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        requireImpl().setLivePushInfoListener(listener);
    }

    private ILivePusher requireImpl() {
        if (impl == null) {
            throw new IllegalStateException("AlivcLivePusher: call init first");
        }
        return impl;
    }
}
