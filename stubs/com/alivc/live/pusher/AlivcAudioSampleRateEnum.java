// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: audio capture rate held by the push config.
package com.alivc.live.pusher;

public enum AlivcAudioSampleRateEnum {
    AUDIO_SAMPLE_RATE_44100(44100);

    private final int rate;

    AlivcAudioSampleRateEnum(int rate) {
        this.rate = rate;
    }

    public int getAudioSampleRate() {
        return rate;
    }
}
