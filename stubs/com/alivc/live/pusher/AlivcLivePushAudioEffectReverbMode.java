// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: reverb choice; converted to the RTC reverb mode.
package com.alivc.live.pusher;

public enum AlivcLivePushAudioEffectReverbMode {
    REVERB_OFF,
    REVERB_VOCAL,
    REVERB_KTV,
    REVERB_CONCERT
}
