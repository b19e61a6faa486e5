// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: mixed-stream transcoding settings handed to the RTC engine proxy.
package com.alivc.live.pusher;

public class AlivcLiveTranscodingConfig {
}
