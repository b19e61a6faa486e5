// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: how the preview fits its view; converted to the RTC render mode.
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL,
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT,
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL
}
