// Stand-in for the Alibaba live pusher SDK (com.alivc.component.custom), which no registry serves: app-supplied audio filter type (the RTC pusher only stores it).
package com.alivc.component.custom;

public interface AlivcLivePushCustomAudioFilter {
}
