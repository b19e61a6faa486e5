// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: result code returned by getLastError.
package com.alivc.live.pusher;

public enum AlivcLivePushError {
    ALIVC_COMMON_RETURN_SUCCESS
}
