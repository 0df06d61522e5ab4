/*
 * Plays one stored audio file at a time and can resume it after a push-to-talk interruption. Each
 * public Completable does its work only when subscribed, on the main thread, and they all share
 * currentFileId, the saved position and isPlaying. A play call releases any earlier player, starts
 * the position ticker and builds a fresh ExoPlayer from the static path and seek position.
 * pauseVMWhenPTTIsReceived records the position for playAfterPTTIsOver, while pause forgets both
 * file and position.
 */
package com.miroro.corevoice.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.miroro.corelib.util.FileUtil;
import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.model.AudioCurrentPositionMetadata;
import com.miroro.corevoice.util.AudioTrackUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;

import timber.log.Timber;

/**
 * Singleton that plays a stored audio file with ExoPlayer and broadcasts its position every
 * mInterval milliseconds while active. The player is made and driven on the main looper only, as
 * ExoPlayer throws on use from another thread.
 */
public class AudioTrackPlayer implements Player.Listener {

    private static AudioTrackPlayer audioTrackPlayer;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * Static, set by the play methods just before startPlaying and read by initExoPlayer.
     */
    private static String path;
    private static long seekToPosition;
    private final Context context;
    private Handler playBackAudioDurationHandler;
    private int mInterval = 250; // position broadcast interval in milliseconds

    /**
     * Empty means no file is selected; pause resets it, so a later playAfterPTTIsOver returns at
     * once.
     */
    private String currentFileId = "";

    /**
     * Holds a playback position in milliseconds, taken from getCurrentPosition by
     * pauseVMWhenPTTIsReceived; pause, stop and clear set it back to zero.
     */
    private long posPercentageLastUpdated = 0;

    public boolean isPlaying;
    /**
     * The finally block reposts the tick even when the player is null or the broadcast throws, so
     * only stopHandler ends the cycle; at 250 ms that is four "playing" events per second.
     */
    private Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                if (player == null) {
                    return;
                }
                Timber.d("current position:" + player.getCurrentPosition());
                broadCastAudioPlayBackEvent("playing");
            } finally {
                playBackAudioDurationHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    private AudioTrackPlayer (Context context) {
        this.context = context;
    }

    public static AudioTrackPlayer getInstance(Context context) {
        if (audioTrackPlayer == null) {
            audioTrackPlayer = new AudioTrackPlayer(context);
        }
        return audioTrackPlayer;
    }

    /**
     * position is in milliseconds and goes to seekTo when the new player is built.
     */
    public Completable play(String fileId, int position) {
        return Completable.fromAction(() -> {
            // A fresh player is built on every play, so an existing one is released first; the
            // state is cleared too when playing or when the file changes.
            if (isPlaying || isNewAudioSelectedToPlay(fileId)) {
                clear();
            } else if (player != null) {
                player.stop();
                player.release();
            }
            currentFileId = fileId;
            seekToPosition = position;
            path = FileUtil.getFilePath(context, fileId);
            // The first tick runs right away, before the new player exists; if clear() nulled the
            // player it skips the broadcast but still schedules the next tick.
            startRepeatingTask();
            startPlaying();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public Completable playAfterPTTIsOver() {
        return Completable.fromAction(() -> {
            if (TextUtils.isEmpty(currentFileId)) {
                return;
            }
            // After pauseVMWhenPTTIsReceived, isPlaying is false and the file id is unchanged, so
            // the else branch runs and the saved position survives; paused at 4200 ms, playback
            // resumes at 4200 ms.
            if (isPlaying || isNewAudioSelectedToPlay(currentFileId)) {
                clear();
            } else if (player != null) {
                player.stop();
                player.release();
            }
            seekToPosition = posPercentageLastUpdated;
            path = FileUtil.getFilePath(context, currentFileId);
            startRepeatingTask();
            startPlaying();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private boolean isNewAudioSelectedToPlay(String fileId) {
        return !currentFileId.equals(fileId);
    }

    public Completable pause() {
        return Completable.fromAction(() -> {
            posPercentageLastUpdated = 0;
            currentFileId = "";
            setUpPlayer();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * player must already exist, as its position is read before setUpPlayer.
     */
    public Completable pauseVMWhenPTTIsReceived() {
        return Completable.fromAction(() -> {
            posPercentageLastUpdated = player.getCurrentPosition();
            setUpPlayer();
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pauses without releasing, so the player can still report its position; the "paused" event
     * and the ticker stop happen only when a player exists.
     */
    private void setUpPlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            broadCastAudioPlayBackEvent("paused");
            stopHandler();
        }
        isPlaying = false;
    }

    void startRepeatingTask() {
        stopHandler();
        // new Handler() binds to the calling thread's looper, which is the main one because both
        // play methods call this on the main thread.
        playBackAudioDurationHandler = new Handler();
        mStatusChecker.run();
    }

    public void stopHandler() {
        Timber.d("duration: Resetting Handler for play audio position");
        if (playBackAudioDurationHandler != null) {
            playBackAudioDurationHandler.removeCallbacks(mStatusChecker);
        }
    }

    public Completable stop() {
        return Completable.fromAction(() -> {
            posPercentageLastUpdated = 0;
            if (isPlaying) {
                clear();
            }
            isPlaying = false;
            Timber.i("Stopped on request");
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void startPlaying() {
        initExoPlayer();
        player.setPlayWhenReady(true);
        isPlaying = true;
        Timber.i("Started playing");
    }


    private void initExoPlayer() {
        trackSelector = AudioTrackUtil.getDefaultTrackSelector(context);
        player = AudioTrackUtil.getSimpleExoPlayer(context, trackSelector);
        // The two true flags reset position and state before the seek that follows.
        player.prepare(AudioTrackUtil.getMergedMediaSource(context, false, path), true, true);
        player.seekTo(seekToPosition);
        player.addAnalyticsListener(AudioTrackUtil.getEventLogger(trackSelector));
        // Registering this listener lets onPlayerStateChanged and onPlayerError receive this
        // player's events.
        player.addListener(this);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // isPlaying stays true after the end, so the next play call takes the clear() branch.
        if (playbackState == Player.STATE_ENDED) {
            Timber.d("Stopped playing");
            broadCastAudioPlayBackEvent("stopped");
            stopHandler();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Timber.e(error, "Player has thrown an error");
        broadCastAudioPlayBackEvent("error");
    }

    private void broadCastAudioPlayBackEvent(String status) {
        // Reads the player's position, so callers make sure player is non-null first; after pause
        // the event carries the already emptied file id.
        CoreVoiceEventBroadcaster.getInstance(context).broadcastCurrentAudioPositionEvent(new AudioCurrentPositionMetadata(currentFileId, player.getCurrentPosition(), status));
    }

    /**
     * Does not stop the ticker; destroy pairs it with stopHandler.
     */
    private void clear() {
        if (player != null) {
            player.stop();
            player.release();
        }
        Timber.i("Clearing AudioTrackPlayer resources");
        isPlaying = false;
        player = null;
        seekToPosition = 0L;
        trackSelector = null;
        posPercentageLastUpdated = 0;
    }

    public void destroy() {
        // Posted to the main looper so destroy may be called from any thread; the cleanup runs
        // later, not before destroy returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            clear();
            stopHandler();
        });
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }
}
