/*
 * Builds its title and two buttons in code and drives the linked video view: play/pause toggles on
 * isPlaying, and fullscreen flips isFullscreen. The link is made by
 * UniversalVideoView.setMediaController. The labels change only when that view calls update after
 * its own state changes; before linking, clicks do nothing.
 */
package com.welnonex.ashvattha.videoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The controls over a UniversalVideoView: the video's title, a play/pause button and a
 * fullscreen button.
 */
public class UniversalMediaController extends FrameLayout {

    private final TextView title;
    private final Button playPause;
    private final Button fullscreen;
    /**
     * Null until linked; each click handler and update check for that.
     */
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        LinearLayout bar = new LinearLayout(context);
        playPause = new Button(context);
        fullscreen = new Button(context);
        bar.addView(playPause);
        bar.addView(fullscreen);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        // Does not relabel itself; the video view's start and pause call update.
        playPause.setOnClickListener(v -> {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
        fullscreen.setOnClickListener(v -> {
            if (videoView != null) {
                videoView.setFullscreen(!videoView.isFullscreen());
            }
        });
        // With no view linked yet, this shows Play and Full screen.
        update();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Package-private, so only the video view's setMediaController sets the link.
     */
    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    void update() {
        boolean playing = videoView != null && videoView.isPlaying();
        playPause.setText(playing ? "Pause" : "Play");
        fullscreen.setText(videoView != null && videoView.isFullscreen() ? "Exit full screen" : "Full screen");
    }
}
