package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerFragment (the API's jar is on no
 * registry, and a video renderer is not rebuilt): a plain player that lets the code run. After
 * initialize it hands a player to onInitializationSuccess; that player shows the id of the video
 * it was asked to load and reports it as loading, loaded and started to its state listener, and
 * reports fullscreen changes to its fullscreen listener.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView screen;
    private String videoId;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(getActivity());
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        showVideo();
        return screen;
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private void showVideo() {
        if (screen != null && videoId != null) {
            screen.setText("YouTube video " + videoId);
        }
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(final String id) {
            videoId = id;
            showVideo();
            handler.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(id);
                    stateListener.onVideoStarted();
                }
            });
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
