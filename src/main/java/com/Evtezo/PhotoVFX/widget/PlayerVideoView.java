/*
 * Extends VideoView with a listener that hears of each start and pause, and with volume control
 * through a MediaPlayer the caller hands in. Until setMediaPlayer has been given a player,
 * setVolume does nothing.
 */
package com.Evtezo.PhotoVFX.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class PlayerVideoView extends VideoView {
    private MediaPlayer mediaPlayer;
    private PlayPauseListener playPauseListener;

    public interface PlayPauseListener {
        void onPause();

        void onPlay();
    }

    public PlayerVideoView(Context context) {
        this(context, null);
    }

    public PlayerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void pause() {
        // The listener is told only after VideoView has handled the pause.
        super.pause();
        if (this.playPauseListener != null) {
            this.playPauseListener.onPause();
        }
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    public void setVolume(float value) {
        if (this.mediaPlayer != null) {
            // The same level is used for the left and right channels.
            this.mediaPlayer.setVolume(value, value);
        }
    }

    @Override
    public void start() {
        // As with pause, the listener is called after VideoView has started playback.
        super.start();
        if (this.playPauseListener != null) {
            this.playPauseListener.onPlay();
        }
    }
}
