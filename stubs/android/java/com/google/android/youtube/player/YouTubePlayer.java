package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (the API's jar is on no registry,
 * and a video renderer is not rebuilt): the player YouTubePlayerFragment hands out.
 */
public interface YouTubePlayer {

    enum ErrorReason {
        UNKNOWN
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
