// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.rtc), which no registry serves: maps pusher settings to the RTC engine's enums.
package com.alivc.live.pusher.rtc;

import com.alivc.live.pusher.AlivcLivePushAudioEffectReverbMode;
import com.alivc.live.pusher.AlivcLivePushAudioEffectVoiceChangeMode;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.rtc.AliRtcEngine;

public class AlivcRTCEnumConverter {

    public static AliRtcEngine.AliRtcRenderMode convertRenderMode2RTC(AlivcPreviewDisplayMode mode) {
        if (mode == null) {
            return AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
        }
        switch (mode) {
            case ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL:
                return AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeStretch;
            case ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL:
                return AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeCrop;
            case ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT:
            default:
                return AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
        }
    }

    /** Mirror the current camera when asked: "front only" for the front camera, "all" for the rear one. */
    public static AliRtcEngine.AliRtcRenderMirrorMode convertPreviewMirrorMode2RTC(boolean isFrontCamera, boolean isMirror) {
        if (!isMirror) {
            return AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllDisabled;
        }
        return isFrontCamera ? AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront
                : AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
    }

    public static AliRtcEngine.AliRtcAudioEffectVoiceChangerMode convertAEMVoiceMode2RTC(AlivcLivePushAudioEffectVoiceChangeMode mode) {
        if (mode == null) {
            return AliRtcEngine.AliRtcAudioEffectVoiceChangerMode.AliRtcAudioEffectVoiceChangerOff;
        }
        switch (mode) {
            case SOUND_EFFECT_OLD_MAN:
                return AliRtcEngine.AliRtcAudioEffectVoiceChangerMode.AliRtcAudioEffectVoiceChangerOldMan;
            case SOUND_EFFECT_BABY_BOY:
                return AliRtcEngine.AliRtcAudioEffectVoiceChangerMode.AliRtcAudioEffectVoiceChangerBabyBoy;
            case SOUND_EFFECT_BABY_GILR:
                return AliRtcEngine.AliRtcAudioEffectVoiceChangerMode.AliRtcAudioEffectVoiceChangerBabyGirl;
            case SOUND_EFFECT_ROBOT:
                return AliRtcEngine.AliRtcAudioEffectVoiceChangerMode.AliRtcAudioEffectVoiceChangerRobot;
            case SOUND_EFFECT_DEFAULT:
            default:
                return AliRtcEngine.AliRtcAudioEffectVoiceChangerMode.AliRtcAudioEffectVoiceChangerOff;
        }
    }

    public static AliRtcEngine.AliRtcAudioEffectReverbMode convertAEMReverbMode2RTC(AlivcLivePushAudioEffectReverbMode mode) {
        if (mode == null) {
            return AliRtcEngine.AliRtcAudioEffectReverbMode.AliRtcAudioEffectReverbOff;
        }
        switch (mode) {
            case REVERB_VOCAL:
                return AliRtcEngine.AliRtcAudioEffectReverbMode.AliRtcAudioEffectReverbVocal;
            case REVERB_KTV:
                return AliRtcEngine.AliRtcAudioEffectReverbMode.AliRtcAudioEffectReverbKtv;
            case REVERB_CONCERT:
                return AliRtcEngine.AliRtcAudioEffectReverbMode.AliRtcAudioEffectReverbConcert;
            case REVERB_OFF:
            default:
                return AliRtcEngine.AliRtcAudioEffectReverbMode.AliRtcAudioEffectReverbOff;
        }
    }
}
