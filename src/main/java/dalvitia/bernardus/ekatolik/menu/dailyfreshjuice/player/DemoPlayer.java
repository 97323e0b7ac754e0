/*
 * Plays one audio URI with an Android MediaPlayer, reports its state to registered listeners using
 * ExoPlayer's STATE_* constants, and offers a MediaController control. prepare() starts
 * asynchronous loading and moves to PREPARING. onPrepared applies any pending seek, starts
 * playback if playWhenReady is set and moves to READY, and completion moves to ENDED. Seeks and
 * position reads before READY go through pendingPosition, so a position set early is where
 * playback begins.
 */
package dalvitia.bernardus.ekatolik.menu.dailyfreshjuice.player;

import android.media.MediaPlayer;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pemutar audio Daily Fresh Juice versi lama: memutar Uri dari ExtractorRendererBuilder lewat
 * MediaPlayer dan melaporkan keadaannya (ExoPlayer.STATE_*) ke para Listener.
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * onStateChanged receives the current playWhenReady flag with every state. onVideoSizeChanged
     * always receives rotation 0 and ratio 1.
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);
        void onError(Exception e);
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    private final ExtractorRendererBuilder rendererBuilder;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * A copy-on-write list lets listeners be added while a callback loop iterates over them.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = ExoPlayer.STATE_IDLE;
    private boolean playWhenReady;
    private boolean backgrounded;
    // Posisi yang dituju sebelum siap, dipakai saat onPrepared
    private long pendingPosition;
    /**
     * This holds the last percentage from onBufferingUpdate and stays 0 until the first update.
     */
    private int bufferPercentage;

    private final MediaController.MediaPlayerControl playerControl = new MediaController.MediaPlayerControl() {
        public void start() { setPlayWhenReady(true); }
        public void pause() { setPlayWhenReady(false); }
        // The MediaPlayer duration is read only after preparation; while idle or preparing the
        // control reports 0.
        public int getDuration() { return playbackState == ExoPlayer.STATE_IDLE || playbackState == ExoPlayer.STATE_PREPARING ? 0 : mediaPlayer.getDuration(); }
        public int getCurrentPosition() { return (int) DemoPlayer.this.getCurrentPosition(); }
        public void seekTo(int pos) { DemoPlayer.this.seekTo(pos); }
        // Playing requires both the wish to play and the READY state, so PREPARING with
        // playWhenReady set reports false.
        public boolean isPlaying() { return playWhenReady && playbackState == ExoPlayer.STATE_READY; }
        public int getBufferPercentage() { return bufferPercentage; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return mediaPlayer.getAudioSessionId(); }
    };

    public DemoPlayer(ExtractorRendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    public void prepare() {
        Map<String, String> headers = new HashMap<>();
        // The builder's User-Agent is sent as an HTTP header when the URI is requested.
        headers.put("User-Agent", rendererBuilder.userAgent);
        try {
            // reset puts the MediaPlayer back in its idle state, where setDataSource is allowed,
            // so prepare can be called again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(rendererBuilder.context, rendererBuilder.uri, headers);
            mediaPlayer.prepareAsync();
            // Listeners see PREPARING only if setup did not throw.
            setState(ExoPlayer.STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            // On a setup failure the state goes to IDLE and then every listener gets onError with
            // the exception.
            setState(ExoPlayer.STATE_IDLE);
            for (Listener listener : listeners) {
                listener.onError(e);
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Before READY only the flag is stored, and onPrepared reads it to decide whether to
        // start.
        if (playbackState == ExoPlayer.STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        // The unchanged state is sent again so that listeners learn the new playWhenReady value.
        setState(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    public void seekTo(long positionMs) {
        // Outside READY and ENDED the target is only stored: seekTo(30000) while PREPARING makes
        // onPrepared seek to 30 s.
        if (playbackState == ExoPlayer.STATE_READY || playbackState == ExoPlayer.STATE_ENDED) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingPosition = positionMs;
        }
    }

    public long getCurrentPosition() {
        if (playbackState == ExoPlayer.STATE_READY || playbackState == ExoPlayer.STATE_ENDED) {
            return mediaPlayer.getCurrentPosition();
        }
        // Before READY the reported position is the pending target, not the MediaPlayer's own
        // position.
        return pendingPosition;
    }

    public void release() {
        mediaPlayer.release();
        // The state is assigned directly, so listeners are not told about the return to IDLE.
        playbackState = ExoPlayer.STATE_IDLE;
    }

    private void setState(int state) {
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // pendingPosition is 0 unless seekTo ran before preparation, so playback otherwise starts
        // from the beginning.
        mp.seekTo((int) pendingPosition);
        if (playWhenReady) {
            mp.start();
        }
        setState(ExoPlayer.STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(ExoPlayer.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Listeners get onError but no onStateChanged for IDLE. Returning true tells MediaPlayer
        // the error was handled, so onCompletion is not called.
        playbackState = ExoPlayer.STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onError(new Exception("MediaPlayer error " + what + "/" + extra));
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            // MediaPlayer gives no rotation or pixel ratio, so 0 and 1 are passed.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }
}
