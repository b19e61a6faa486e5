/*
 * Captures media playback audio through a MediaProjection and delivers it to an AudioFrameListener
 * in roughly 20 ms chunks. startAudioCapture builds a mono 16-bit AudioRecord, trying candidate
 * sample rates in turn. It sets up echo cancellation and a volume table, then posts
 * mAudioRecordRunnable on mHandler. Each run reads samples, attenuates them by the current
 * music-stream volume, packs them as little-endian bytes, hands them to the listener and re-posts
 * itself. The listener must be set before capture starts, or the first run logs an error and
 * polling stops. stopAudioCapture cancels the posts and releases the record and echo canceller.
 */
package com.alivc.rtc.share;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;

import com.alivc.rtc.sys.AliRtcLog;

import org.webrtc.ali.aio.ContextUtils;

public class AudioShareManager{
    private static final String TAG = AudioShareManager.class.getSimpleName();
    private AudioRecord mAudioRecord = null;
    private AudioFrameListener mAudioFrameListener = null;

    /**
     * Byte size of one read, chosen per sample rate in startAudioCapture. Reads use half of it as
     * a count of 16-bit samples.
     */
    private int mMinBufferSize = BUFFER_SIZE_IN_BYTES;
    private Handler mHandler = new Handler();
    private boolean mStarted = false;

    private Context mContext = null;
    private double[] mVolStep = null;
    private AudioManager mAudioManager = null;
    private int mRecSampleRate = AUDIO_DEFAULT_SAMPLE_RATE;
    private int mSampleRate = AUDIO_DEFAULT_SAMPLE_RATE;
    private AcousticEchoCanceler mEchoCanceler = null;
    private static final int AUDIO_RECORD_DELAY_TIME_MS = 500;

    public static final int AUDIO_DEFAULT_SAMPLE_RATE = 44100; /* 44.1K */
    public static final int BYTES_PER_SAMPLE = 2; /* 2 bytes per sample */
    /**
     * 44100 / 50 = 882 mono samples, so BUFFER_SIZE_IN_BYTES is 1 * 882 * 2 = 1764 bytes.
     */
    public static final int NUM_SAMPLES_PER_READ = AUDIO_DEFAULT_SAMPLE_RATE / 50;  // 20ms
    public static final int AUDIO_CHANNEL_NUM = 1;
    public static final int BUFFER_SIZE_IN_BYTES = AUDIO_CHANNEL_NUM * NUM_SAMPLES_PER_READ * BYTES_PER_SAMPLE;

    private Runnable mAudioRecordRunnable = new Runnable() {
        @Override
        public void run() {
            // If any check fails, the runnable logs and does not re-post itself, so polling stops.
            if (mAudioRecord != null && mStarted && mAudioFrameListener != null) {

                short[] buffer = new short[mMinBufferSize / 2];
                // read returns a count of shorts or a negative error code, and doubling gives
                // bytes. A zero or negative result returns without re-posting.
                int readSize = mAudioRecord.read(buffer, 0, mMinBufferSize / 2) * 2;
                if (readSize <= 0) {
                    return;
                }

                int max_vol = getPlayoutVolume();
                // Skipped when there is no table or the volume query gave -1. Volume 0 silences
                // the frame. Otherwise each sample is divided by the table entry and truncated
                // back to short by the compound assignment. With max volume 15, volume 15 leaves
                // samples unchanged and volume 5 divides them by 10.
                if (mVolStep != null && max_vol >= 0) {
                    for (int i = 0; i < readSize / 2; i++) {
                        if (max_vol <= 0) {
                            buffer[i] = 0;
                        } else if (max_vol <= mVolStep.length - 1 && mVolStep[max_vol] != 0) {
                            buffer[i] /= mVolStep[max_vol];
                        }
                    }
                }

                // Packs each sample low byte first. The array has the full buffer length, but only
                // the first readSize bytes are filled and reported.
                byte[] buf_data = new byte[mMinBufferSize];
                for (int i = 0; i < readSize / 2; ++i) {
                    buf_data[i * 2] = (byte) (buffer[i] & 0xFF);
                    buf_data[i * 2 + 1] = (byte) (buffer[i] >> 8);
                }

                if (mAudioFrameListener != null) {
                    int res = -1;
                    // A result of 0 ends the loop. A result of 17236225 sleeps 20 ms before
                    // retrying, blocking the Looper thread meanwhile; any other nonzero result
                    // drops the frame.
                    while (res != 0) {
                        res = mAudioFrameListener.onAudioFrame(buf_data, readSize, mRecSampleRate, 1);
                        if (17236225 == res) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (res != 0) {
                            break;
                        }
                    }
                }

                if (mHandler != null) {
                    // Re-posting keeps the loop on the Handler's thread, and the next read waits
                    // for captured data.
                    mHandler.postDelayed(mAudioRecordRunnable, 10);
                }
            }else{
                AliRtcLog.e(TAG, "[audio]::AudioShareRecord is null!");
            }
        }
    };

    public AudioShareManager() {
        mContext = ContextUtils.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The device's recommended rate becomes the first capture candidate and the reported rate
        // until a capture starts.
        mRecSampleRate = mSampleRate = getNativeRecommendSampleRate();
    }

    public void setAudioFrameListener(AudioFrameListener listener) {
        mAudioFrameListener = listener;
    }

    /**
     * Takes effect on the next startAudioCapture, where it is tried first. A successful start then
     * overwrites mRecSampleRate with the rate actually used.
     */
    public void setSampleRate(int sampleRate) {
        AliRtcLog.i(TAG, "[audio]::setSampleRate, sampleRate: " + sampleRate);
        mSampleRate = sampleRate;
        mRecSampleRate = sampleRate;
    }

    public interface AudioFrameListener {
        public int onAudioFrame(byte[] audioData, long dataSize, int sampleRate, int channel);
    }

    public void startAudioCapture(MediaProjection mediaProjection) {
        // Does nothing for a null projection or while capture already runs. Only playback with
        // media usage is captured.
        if (null == mediaProjection || mStarted) {
            return;
        }

        try {
            AudioPlaybackCaptureConfiguration config = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                    .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                    .build();

            // The first rate for which an AudioRecord can be built wins. mSampleRate may repeat a
            // later entry.
            final int[] sampleRates = {mSampleRate, 48000, 44100, 32000, 16000, 8000};
            for (int sr : sampleRates) {
                AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(sr)
                        .setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();

                int minBufferSize = AudioRecord.getMinBufferSize(sr, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AliRtcLog.i(TAG, "[audio]::startAudioCapture, minBufferSize: " + minBufferSize);

                mMinBufferSize = minBufferSize > 0 ? minBufferSize : BUFFER_SIZE_IN_BYTES;
                try {
                    // The record's buffer is twice the minimum size, while each read still uses
                    // mMinBufferSize.
                    mAudioRecord = new AudioRecord.Builder().setAudioFormat(audioFormat).setBufferSizeInBytes(mMinBufferSize * 2).setAudioPlaybackCaptureConfig(config).build();
                } catch (UnsupportedOperationException e) {
                    mAudioRecord = null;
                }
                if (mAudioRecord == null) {
                    continue;
                }
                // Echo canceller, reported rate and volume table are set up only for the record
                // that was kept.
                initAEC(mAudioRecord.getAudioSessionId());
                mRecSampleRate = sr;
                initVolStep();

                AliRtcLog.i(TAG, "[audio]::startAudioCapture success, minBufferSize: " + minBufferSize + ", mRecSampleRate: " + mRecSampleRate);
                break;
            }

            // The mode is switched to normal only around startRecording and then restored.
            int orignAudioMode = getAudioMode();
            if (mAudioRecord != null) {
                /* set audio mode: normal mode */
                setAudioMode(AudioManager.MODE_NORMAL);

                mAudioRecord.startRecording();

                setAudioMode(orignAudioMode);

                if (mHandler != null) {
                    // The first read runs 500 ms after starting.
                    mHandler.postDelayed(mAudioRecordRunnable, AUDIO_RECORD_DELAY_TIME_MS);
                }
                mStarted = true;
            } else {
                AliRtcLog.e(TAG, "[audio]::startAudioCapture, create audio record error");
                return;
            }
        } catch (Exception e) {
            // Exceptions are only logged. mStarted stays false when the failure comes before the
            // record starts.
            AliRtcLog.e(TAG, "[audio]::startAudioCapture error: " + e);
        }
    }

    public void stopAudioCapture() {
        // Pending posts are removed before the record is released, so the runnable cannot read
        // from a released record. Clearing mStarted lets startAudioCapture run again.
        if (!mStarted) {
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        releaseAEC();
        mStarted = false;
    }

    private int getNativeRecommendSampleRate() {
        String sampleRateString = null;
        int sampleRate = AUDIO_DEFAULT_SAMPLE_RATE;

        if (Build.HARDWARE.equals("goldfish") && Build.BRAND.startsWith("generic_")) {
            /* Running on the emulator, use 8 kHz. */
            AliRtcLog.i(TAG, "[audio]::Running emulator, overriding sample rate to 8 kHz.");
            sampleRate = 8000;
        } else {
            // When the property is absent, the 44100 default stays.
            sampleRateString = mAudioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (sampleRateString != null) {
                sampleRate = Integer.parseInt(sampleRateString);
            }
            AliRtcLog.i(TAG, "[audio]::Sample rate is set to " + sampleRate + " Hz");
        }

        return sampleRate;
    }

    private int getAudioMode() {
        // Falls back to normal mode without an AudioManager, so startAudioCapture then restores
        // normal mode.
        if (null == mContext || mAudioManager == null) {
            return AudioManager.MODE_NORMAL;
        }
        return mAudioManager.getMode();
    }

    private void setAudioMode(int mode) {
        // setMode failures are ignored so capture start continues.
        try {
            if (null == mContext || mAudioManager == null) {
                return;
            }
            mAudioManager.setMode(mode);
        } catch (Exception e) {
        }
    }

    private int getPlayoutMaxVolume() {
        // -1 tells initVolStep and the runnable to skip volume scaling.
        if (null == mContext || mAudioManager == null) {
            return -1;
        }
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private int getPlayoutVolume() {
        if (null == mContext || mAudioManager == null) {
            return -1;
        }
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void initVolStep() {
        int maxVol = getPlayoutMaxVolume();
        if (maxVol <= 0) {
            return;
        }
        AliRtcLog.i(TAG, "[audio]::PlayoutMaxVolume = " + maxVol);

        // The entry for volume v is 10^(p*(maxVol-v)/20), with p the integer quotient 36/maxVol.
        // The top volume maps to 1, and each lower step raises the divisor. Example with maxVol
        // 15: p = 2, and volume 14 gives 10^0.1, about 1.26. The table is rebuilt on each
        // successful start.
        mVolStep = new double[maxVol + 1];
        double p = 36 / maxVol;
        double result = 0;
        for (int i = 0; i <= maxVol; i++) {
            result = p * i;
            result /= 20;
            mVolStep[maxVol - i] = Math.pow(10, result);
        }
    }

    public void initAEC(int sessionId) {
        // Returns early if a canceller already exists, so releaseAEC must run before another
        // session can get one. Failures are logged and capture continues without it.
        if (mEchoCanceler != null) {
            return;
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler.isAvailable() false");
            return;
        }

        try {
            mEchoCanceler = AcousticEchoCanceler.create(sessionId);
            if (mEchoCanceler == null) {
                AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler create fail");
                return;
            }
            mEchoCanceler.setEnabled(true);
            AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler Enabled = " + mEchoCanceler.getEnabled());
        } catch (Exception e) {
            AliRtcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler Enabled failed, error: " + e.getMessage());
        }
    }

    public void releaseAEC() {
        // Disables, releases and clears the canceller so a later initAEC can create a new one.
        if (mEchoCanceler != null) {
            mEchoCanceler.setEnabled(false);
            mEchoCanceler.release();
            mEchoCanceler = null;
        }
    }
}
