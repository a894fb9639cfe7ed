/*
 * Wraps VideoView so that every state change (preparation, completion, start, pause and fullscreen
 * switch) ends in a refresh of the linked controller's labels. Buffering info from the player goes
 * to the callback unchanged, and start, pause and fullscreen are reported to it as they happen.
 * Fullscreen is only a flag plus the window's fullscreen flag; resizing the view is left to the
 * callback's onScaleChange.
 */
package com.welnonex.ashvattha.videoview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * A VideoView that tells its callback when playback starts, pauses and buffers and when it goes
 * in or out of fullscreen, and that is driven by a UniversalMediaController.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    /**
     * Set on preparation and null before it, so onStart is skipped until then and onPause may
     * receive null.
     */
    private MediaPlayer mediaPlayer;
    private VideoViewCallback callback;
    private UniversalMediaController controller;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Once prepared, VideoView calls start() itself if start() was asked for before.
        setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            updateController();
        });
        setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(mp);
            }
            // Returning false leaves the info event unhandled here.
            return false;
        });
        // Refreshes so the button shows Play again once the video ends.
        setOnCompletionListener(mp -> updateController());
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        // The back link is what lets the controller's buttons call start, pause and setFullscreen
        // here.
        controller.setVideoView(this);
        updateController();
    }

    @Override
    public void start() {
        // Read before super.start so onStart fires only on a change from stopped to playing; a
        // second start while playing reports nothing.
        boolean wasPlaying = isPlaying();
        super.start();
        if (!wasPlaying && mediaPlayer != null && callback != null) {
            callback.onStart(mediaPlayer);
        }
        updateController();
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPause(mediaPlayer);
        }
        updateController();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // Only an Activity context has a window to flag; otherwise just the field, the callback
        // and the labels change.
        if (getContext() instanceof Activity) {
            if (fullscreen) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (callback != null) {
            callback.onScaleChange(fullscreen);
        }
        updateController();
    }

    private void updateController() {
        if (controller != null) {
            controller.update();
        }
    }
}
