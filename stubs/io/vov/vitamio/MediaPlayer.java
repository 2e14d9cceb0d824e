/*
 * Stand-in for Vitamio's MediaPlayer (not served): the framework's android.media.MediaPlayer
 * plays the file, and its events reach the listeners with this player.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Wraps one framework player. Each of its events is passed to the listener set here, if there is
 * one, with this wrapper as the source. Every other call goes straight through to the framework
 * player.
 */
public class MediaPlayer {

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private float speed = 1f;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnPreparedListener onPreparedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    /**
     * The context argument is not used.
     */
    public MediaPlayer(Context context) {
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        });
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    /** Applied when playback starts, from Android 6, where the framework's player has a speed. */
    public void setPlaybackSpeed(float speed) {
        // Only stored, so a change made during playback has no effect until start() is called
        // again.
        this.speed = speed;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }
}
