// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: bitrate policy held by the push config; only QM_CUSTOM lets the minimum bitrate change.
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_RESOLUTION_FIRST,
    QM_CUSTOM
}
