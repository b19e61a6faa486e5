// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: render-context listener type (the RTC pusher does not support it).
package com.alivc.live.pusher;

public interface AlivcLivePusherRenderContextListener {
}
