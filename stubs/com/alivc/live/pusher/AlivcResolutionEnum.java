// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: push resolution; names start with "RESOLUTION_" (11 chars), which the event report strips.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_540P
}
