// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: video encoder choice held by the push config.
package com.alivc.live.pusher;

public enum AlivcEncodeModeEnum {
    Encode_MODE_SOFT,
    Encode_MODE_HARD
}
