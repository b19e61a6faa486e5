/*
 * Wraps a single MediaPlayer and keeps playback in step with an Activity or Fragment lifecycle
 * through LifecycleHelper callbacks. Two fields, the current state and the target state, let a
 * start requested while preparation is still running take effect in onPrepared, and let a pause
 * block later auto-restarts. setUrlPath resets the player and starts async preparation. startPlay
 * and pausePlay move between states, and destroyPlayer releases everything and makes later
 * setUrlPath calls no-ops. While playing, a Timer polls every 100 ms and posts to a main-thread
 * handler, which reports the position and loops the segment between startPosition and endPosition.
 */
package com.valnedor.liblibrary.utils.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.valnedor.liblibrary.helper.lifecycle.LifecycleCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;
import com.valnedor.liblibrary.utils.Utils;
import com.youth.banner.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {

    private MediaPlayer mMediaPlayer;

    private int startPosition;
    private int endPosition;
    /**
     * Pending seek in milliseconds, applied in onPrepared and then cleared.
     */
    private long seekPosotion;


    /**
     * Holds one of the STATE_ constants; the target state records what the caller last asked for.
     */
    private int mCurrentState = 0;
    private int mTargetState = 0;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_DESTROY = 6;


    private PowerManager.WakeLock wakeLock;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private static final int UPDATE_TIME = 0;
    private final PlayHandler m_handler = new PlayHandler(this);
    /**
     * When true, setUrlPath asks to start playback as soon as preparation allows.
     */
    private boolean neadStart;
    /**
     * When true, the lifecycle onPause callback pauses playback.
     */
    private boolean neadPase = true;
    /**
     * When true, the lifecycle onResume callback starts playback.
     */
    private boolean neadResume = true;
    /**
     * When true, playback restarts on completion unless it is paused or the app is in the
     * background.
     */
    private boolean neadLooping = true;

    private OnPlayCallback playCallback;
    private OnPathCallback onPathCallback;
    private OnErrorCallback onErrorCallback;
    private OnCompletionCallback onCompletionCallback;

    private String urlPath;
    private Context mContext;

    public AudioPlayer(Context activity) {
        mContext = activity;
        LifecycleHelper lifecycleHelper = new LifecycleHelper(activity);
        lifecycleHelper.setCallback(callback);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }


    public AudioPlayer(Fragment activity) {
        mContext = activity.getContext();
        LifecycleHelper lifecycleHelper = new LifecycleHelper(activity);
        lifecycleHelper.setCallback(callback);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }


    public void setOnErrorCallback(OnErrorCallback onErrorCallback) {
        this.onErrorCallback = onErrorCallback;
    }

    public void setOnCompletionCallback(OnCompletionCallback onCompletionCallback) {
        this.onCompletionCallback = onCompletionCallback;
    }

    public interface OnErrorCallback {
        void onError();
    }

    public interface OnCompletionCallback {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPathCallback {
        String pathCallback(String path);
    }

    public void setOnPathCallback(OnPathCallback onPathCallback) {
        this.onPathCallback = onPathCallback;
    }


    public void setNeadPase(boolean neadPase) {
        this.neadPase = neadPase;
    }


    public void setNeadResume(boolean neadResume) {
        this.neadResume = neadResume;
    }

    public void setNeadLooping(boolean neadLooping) {
        this.neadLooping = neadLooping;
    }


    /**
     * Acquires a screen-bright wake lock at most once, since the null check prevents a second
     * acquire that would need a second release. Turning it off releases the lock and clears the
     * field. Any exception is swallowed.
     */
    private void keepScreenOn(Context context, boolean isOn) {
        try {
            if (isOn) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm != null && wakeLock == null) {
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
                    wakeLock.acquire();
                }
            } else {
                if (wakeLock != null) {
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        } catch (Exception e) {
        }
    }


    public void setPlayCallback(OnPlayCallback playCallback) {
        this.playCallback = playCallback;
    }


    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }


    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public void setUrlPath(String url) {
        setUrlPath(url, true);
    }

    /**
     * Ignored after destroyPlayer. The URL may be rewritten by onPathCallback. An empty resulting
     * path stores the path but returns before reset, so any current playback keeps running.
     */
    public void setUrlPath(String url, boolean neadStart) {
        if (mCurrentState == STATE_DESTROY) {
            return;
        }
        if (onPathCallback != null) {
            this.urlPath = onPathCallback.pathCallback(url);
        } else {
            this.urlPath = url;
        }
        this.neadStart = neadStart;
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }
        resetMediaPlayer();
    }

    /**
     * Creates the MediaPlayer and its listeners only once and reuses it for later URLs; each call
     * stops and resets it before loading the new source.
     */
    private void resetMediaPlayer() {
        stopMusicTimer();
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    // Restarts only while looping is enabled, Utils.isBackground() returns false
                    // and the caller has not paused. Otherwise the target becomes COMPLETED, so a
                    // later onPrepared will not auto-start.
                    if (neadLooping && !Utils.isBackground()) {
                        if (mTargetState != STATE_PAUSED) {
                            startPlay();
                        } else {
                            mTargetState = STATE_PLAYBACK_COMPLETED;
                        }
                    } else {
                        mTargetState = STATE_PLAYBACK_COMPLETED;
                    }
                    if (onCompletionCallback != null) {
                        onCompletionCallback.onCompletion(mp);
                    }
                }
            });

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mCurrentState = STATE_PREPARED;
                    // Applies any seek requested before the player was ready, then clears it so a
                    // later preparation does not repeat it.
                    mp.seekTo((int) seekPosotion);
                    seekPosotion = 0;
                    // Utils.isBackground() returning true suppresses both the auto-start and the
                    // stop notification.
                    if (Utils.isBackground()) {
                        return;
                    }
                    if (mTargetState == STATE_PLAYING) {
                        startPlay();
                    } else {
                        if (playCallback != null) {
                            playCallback.onMusicStop();
                        }
                    }
                }
            });

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mCurrentState = STATE_ERROR;
                    mTargetState = STATE_ERROR;
                    if (onErrorCallback != null) {
                        onErrorCallback.onError();
                    }
                    return true;
                }
            });

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
        }
        try {
            // stop() throws IllegalStateException in some states, such as a freshly created
            // player, so it and reset() are guarded together.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }catch (Exception exception){
            exception.printStackTrace();
        }
        try {
            mMediaPlayer.setDataSource(urlPath);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            // The state is PREPARING here, so startPlay only records the PLAYING target, and
            // onPrepared performs the actual start.
            if (neadStart) {
                startPlay();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
        }
    }


    /**
     * Sets the target to PLAYING even when the player is not yet ready, so a pending preparation
     * starts playback when it finishes. The timer is stopped first so that only one polling timer
     * runs at a time.
     */
    public void startPlay() {
        keepScreenOn(mContext, true);
        stopMusicTimer();
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            startMusicTimer();
            if (playCallback != null) {
                playCallback.onMusicPlay();
            }
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * True only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED, the states where MediaPlayer
     * accepts start, pause and seek.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_DESTROY &&
                mCurrentState != STATE_PREPARING);
    }


    /**
     * Releases the wake lock and records the PAUSED target even when nothing is playing, which
     * keeps onPrepared and onCompletion from starting playback later.
     */
    public void pausePlay() {
        keepScreenOn(mContext, false);
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                stopMusicTimer();
                mCurrentState = STATE_PAUSED;
                if (playCallback != null) {
                    playCallback.onMusicStop();
                }
            }
        }
        mTargetState = STATE_PAUSED;
    }


    /**
     * Setting the state to DESTROY makes later setUrlPath calls return immediately. Removing
     * pending handler messages stops a queued position update from reaching the released player.
     */
    public void destroyPlayer() {
        keepScreenOn(mContext, false);
        if (mMediaPlayer == null) {
            return;
        }
        mTargetState = STATE_DESTROY;
        mCurrentState = STATE_DESTROY;
        stopMusicTimer();
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        m_handler.removeCallbacksAndMessages(null);
        if (playCallback != null) {
            playCallback.onMusicStop();
        }
    }


    /**
     * The position is stored first, so if no player exists yet it stays pending for onPrepared.
     * When the player is in a playback state the seek happens at once and the pending value is
     * cleared.
     */
    public void seekPosition(long position) {
        seekPosotion = position;
        if (mMediaPlayer == null) {
            return;
        }
        if (position >= mMediaPlayer.getDuration() || position < 0) {
            return;
        }
        mMediaPlayer.seekTo((int) position);
        if (isInPlaybackState()) {
            seekPosotion = 0;
        }
    }

    /**
     * Runs on the Timer thread every 100 ms, starting immediately. The field is copied to a local
     * so that it cannot become null between the check and isPlaying. IllegalStateException is
     * caught because isPlaying can throw once the player has been reset or released.
     */
    private void startMusicTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                MediaPlayer player = mMediaPlayer;
                try {
                    if (player != null && player.isPlaying()) {
                        m_handler.sendEmptyMessage(UPDATE_TIME);
                    }
                } catch (IllegalStateException ignored) {
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 100);
    }


    public void setVolume(float volume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Cancels both the task and its Timer thread, then drops the references so that
     * startMusicTimer creates fresh ones.
     */
    private void stopMusicTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Handles timer ticks on the main looper. It holds the player weakly, so pending messages do
     * not keep an otherwise unreachable AudioPlayer alive.
     */
    private static class PlayHandler extends Handler {
        WeakReference<AudioPlayer> mWeakReference;

        PlayHandler(AudioPlayer audioPlayer) {
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference<>(audioPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioPlayer audioPlayer = mWeakReference.get();
            if (audioPlayer == null) {
                return;
            }
            if (audioPlayer.mMediaPlayer == null) {
                return;
            }
            // The value 0 is UPDATE_TIME.
            if (msg.what == 0) {
                int currentPosition = audioPlayer.mMediaPlayer.getCurrentPosition();
                LogUtils.d("PlayHandler == > " + currentPosition);
                // Segment looping applies only when endPosition is non-zero. For example, with
                // startPosition 2000 and endPosition 5000, a tick reading 5030 seeks back to 2000
                // and calls startPlay.
                if (audioPlayer.endPosition != 0) {
                    if (currentPosition >= audioPlayer.endPosition) {
                        audioPlayer.mMediaPlayer.seekTo(audioPlayer.startPosition);
                        audioPlayer.startPlay();
                    }
                }
                if (audioPlayer.playCallback != null) {
                    audioPlayer.playCallback.positionCallback(currentPosition, audioPlayer.mMediaPlayer.getDuration());
                }
            }
        }
    }


    /**
     * Returns 0 when no player exists.
     */
    public int getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }


    public interface OnPlayCallback {

        void positionCallback(int position, int duration);

        void onMusicStop();

        void onMusicPlay();
    }


    /**
     * Instance field initializers run before the constructor bodies, so this callback is already
     * non-null when the constructors pass it to LifecycleHelper.
     */
    private LifecycleCallback callback = new LifecycleCallback() {
        @Override
        public void onResume() {
            if (neadResume) {
                startPlay();
            }
        }

        @Override
        public void onPause() {
            if (neadPase) {
                pausePlay();
            }
        }

        @Override
        public void onDestroy() {
            destroyPlayer();
        }

        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }
    };

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * An arbitrary caller-supplied object stored with the player.
     */
    private Object tag;

}
