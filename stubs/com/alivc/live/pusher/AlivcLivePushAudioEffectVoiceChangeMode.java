// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: voice changer choice; converted to the RTC voice changer mode.
package com.alivc.live.pusher;

public enum AlivcLivePushAudioEffectVoiceChangeMode {
    SOUND_EFFECT_DEFAULT,
    SOUND_EFFECT_OLD_MAN,
    SOUND_EFFECT_BABY_BOY,
    SOUND_EFFECT_BABY_GILR,
    SOUND_EFFECT_ROBOT
}
