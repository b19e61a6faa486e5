// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: error listener type the pusher stores (the RTC pusher never calls it).
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {
}
