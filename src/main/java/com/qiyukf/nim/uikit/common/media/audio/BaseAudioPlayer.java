/*
 * Plays one audio item at a time through an AudioPlayer and reports starts and stops to registered
 * callbacks. play builds a fresh player, binds a PlayerListener to it and posts playRunnable after
 * the given delay. playState goes from 0 to 1 when playback is scheduled, to 2 when the current
 * player reports onPrepared, and back to 0 in releasePlayer. A listener's events count only while
 * its player is still the current one, so late events from a replaced player are dropped.
 */
package com.qiyukf.nim.uikit.common.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.qiyukf.nimlib.log.NimLog;
import com.qiyukf.nimlib.sdk.media.player.AudioPlayer;
import com.qiyukf.nimlib.sdk.media.player.OnPlayListener;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAudioPlayer<T> {

    protected Context context;

    protected boolean enabled = true;

    protected final List<AudioPlayCallback> callbacks = new ArrayList<>();

    protected AudioPlayer player;

    /**
     * Playback point saved by startAt; while resumeOnPrepare is set, the next onPrepared of the
     * current player seeks here once and clears the flag.
     */
    protected long pausePosition;

    protected boolean resumeOnPrepare = false;

    private MediaPlayer endTipPlayer = null;
    private boolean endTipEnabled = false;

    /**
     * Made with the no-argument constructor, so it binds to the constructing thread's Looper, and
     * playRunnable runs on that thread.
     */
    protected Handler handler = new Handler();

    private PlayerListener playListener = null;

    /**
     * Not cleared by releasePlayer, so notifyStop can still name the audio that just ended.
     */
    public AudioItem currentAudio;

    private int currentPosition;

    private int defaultPosition;

    private int playState;

    // 正在播放时记录进度并重新启动，准备完成后跳回该进度
    private void startAt(final int position) {
        if (player.isPlaying()) {
            pausePosition = player.getCurrentPosition();
            resumeOnPrepare = true;
            currentPosition = position;
            player.start(position);
        } else {
            // A player that is not playing, for example one still waiting on playRunnable, is not
            // restarted; only currentPosition falls back to defaultPosition, yet pause and resume
            // still return true.
            currentPosition = defaultPosition;
        }
    }

    public interface AudioPlayCallback {
        void onStop(AudioItem audio);

        void onStart(AudioItem audio);
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public BaseAudioPlayer(Context context) {
        this.context = context;
        endTipEnabled = true;
    }

    public final void addCallback(AudioPlayCallback audioPlayCallback) {
        synchronized (callbacks) {
            callbacks.add(audioPlayCallback);
        }
    }

    protected void bindListener(AudioItem audio) {
        playListener = new PlayerListener(player, audio);
        player.setOnPlayListener(playListener);
    }

    protected final boolean play(AudioItem audio, int position, boolean isDefault, long delay) {
        String path = audio.getPath();
        if (TextUtils.isEmpty(path)) return false;
        if (isActive()) {
            stop();
            // Playing the item that is already active works as a toggle: it is stopped and false
            // is returned.
            if (currentAudio.isSameAudio(audio)) return false;
        }
        playState = 0;
        currentAudio = audio;
        player = new AudioPlayer(context);
        player.setDataSource(path);
        bindListener(currentAudio);
        if (isDefault) {
            defaultPosition = position;
        }
        currentPosition = position;
        // The start is deferred by delay milliseconds, while the onStart callbacks below fire at
        // once, before playback begins.
        handler.postDelayed(playRunnable, delay);
        playState = 1;
        synchronized (callbacks) {
            for (AudioPlayCallback audioPlayCallback : callbacks) {
                audioPlayCallback.onStart(currentAudio);
            }
        }
        return true;
    }

    /**
     * 播放状态的监听
     */
    public class PlayerListener implements OnPlayListener {
        /**
         * Shadows the outer player; isCurrent compares the two to tell whether this listener still
         * belongs to the live player.
         */
        protected AudioPlayer player;
        protected AudioItem audio;

        public PlayerListener(AudioPlayer player, AudioItem audio) {
            this.player = player;
            this.audio = audio;
        }

        @Override
        public void onPrepared() {
            if (isCurrent()) {
                playState = 2;
                if (resumeOnPrepare) {
                    resumeOnPrepare = false;
                    player.seekTo((int) pausePosition);
                }
            }
        }

        @Override
        public void onCompletion() {
            if (isCurrent()) {
                releasePlayer();
                notifyStop(currentAudio);
                // Only a natural end plays the end tip; interrupt and error just release and
                // notify.
                playEndTip();
            }
        }

        @Override
        public void onInterrupt() {
            if (isCurrent()) {
                releasePlayer();
                notifyStop(currentAudio);
            }
        }

        @Override
        public void onError(String error) {
            if (isCurrent()) {
                releasePlayer();
                notifyStop(currentAudio);
            }

        }

        @Override
        public void onPlaying(long curPosition) {
            if (isCurrent()) {
                notifyPlaying();
            }
        }


        protected final boolean isCurrent() {
            return BaseAudioPlayer.this.player == player;
        }
    }

    protected final void notifyPlaying() {
        synchronized (callbacks) {
            for (AudioPlayCallback audioPlayCallback : callbacks) {
            }
        }
    }

    public final void notifyStop(AudioItem audio) {
        synchronized (callbacks) {
            for (AudioPlayCallback audioPlayCallback : callbacks) {
                audioPlayCallback.onStop(audio);
            }
        }
    }

    public final void releasePlayer() {
        player.setOnPlayListener(null);
        player = null;
        playState = 0;
    }

    public final void playEndTip() {
        if (endTipEnabled) {
            // A new MediaPlayer is created for each tip and is released in its own completion
            // listener, which also clears endTipPlayer.
            endTipPlayer = MediaPlayer.create(context, R.raw.ysf_audio_end_tip);
            endTipPlayer.setLooping(false);
            endTipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            endTipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer mp) {
                    mp.release();
                    endTipPlayer = null;
                }
            });
            // 播放声音
            endTipPlayer.start();
        }
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public final void run() {
            // Guards against the player having been released before the delayed start runs; in
            // that case the task only logs.
            if (player == null) {
                NimLog.log("AudioRecorder", "playRunnable run when currentAudioPlayer == null");
                return;
            }
            player.start(currentPosition);
        }
    };

    /**
     * 是否处于准备或播放状态
     */
    public final boolean isActive() {
        return player != null
            && (playState == 2 || playState == 1);
    }

    /**
     * 马上停止播放
     */
    public void stop() {
        // In state 2 this only asks the player to stop, and releasing and notifying are left to
        // the listener's events. In state 1 the pending start is cancelled and cleanup happens
        // here.
        if (playState == 2) {
            player.stop();
        } else if (playState == 1) {
            handler.removeCallbacks(playRunnable);
            releasePlayer();
            notifyStop(currentAudio);
        }
    }

    /**
     * 以参数 0 重新启动当前播放
     */
    public final boolean pause() {
        // Example: after play(item, 3, true, 0) while playing, pause restarts at 0 and returns
        // true; a second pause returns false because the position is already 0.
        if (!isActive() || getCurrentPosition() == 0) return false;
        startAt(0);
        return true;
    }

    /**
     * 以默认参数重新启动当前播放
     */
    public final boolean resume() {
        // Mirror of pause: it returns false when already at defaultPosition, so resume after that
        // pause restarts at 3.
        if (!isActive() || defaultPosition == getCurrentPosition()) return false;
        startAt(defaultPosition);
        return true;
    }

    public final void removeCallback(AudioPlayCallback audioPlayCallback) {
        synchronized (callbacks) {
            callbacks.remove(audioPlayCallback);
        }
    }
}
