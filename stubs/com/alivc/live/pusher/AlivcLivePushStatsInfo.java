// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: push statistics type (the RTC pusher returns none).
package com.alivc.live.pusher;

public class AlivcLivePushStatsInfo {
}
