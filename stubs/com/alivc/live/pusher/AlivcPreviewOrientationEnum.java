// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: preview orientation argument (the RTC pusher ignores it; no value is kept, as the app never passes one).
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
}
