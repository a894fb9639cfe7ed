/*
 * Plays one YouTube video, whose id arrives as the "youtubeId" intent extra, inside a
 * YouTubePlayerFragment placed in R.id.detail_container. onCreate calls panToVideo, which removes
 * any current player, adds a new fragment on the back stack and initializes it. On success the
 * player is kept in mYouTubePlayer, and this activity becomes its state and fullscreen listener.
 * mIsFullScreen, updated by onFullscreen, makes back presses and panToVideo leave fullscreen first
 * instead of popping the fragment. Initialization and playback errors appear as short toasts.
 */
package com.welnonex.ashvattha.youtube;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Toast;

import com.welnonex.ashvattha.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

public class PlayActivity extends Activity implements
        YouTubePlayer.PlayerStateChangeListener,
        YouTubePlayer.OnFullscreenListener{

    private static final String YOUTUBE_FRAGMENT_TAG = "youtube";
    private YouTubePlayer mYouTubePlayer;
    /**
     * Set only by onFullscreen, which is registered on the player in the same callback that
     * assigns mYouTubePlayer, so mYouTubePlayer is set whenever this is true.
     */
    private boolean mIsFullScreen = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void panToVideo(final String youtubeId) {
        // Removes an existing player first so repeated calls do not stack fragments; in fullscreen
        // it only leaves fullscreen and pops nothing.
        popPlayerFromBackStack();
        YouTubePlayerFragment playerFragment = YouTubePlayerFragment.newInstance();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.detail_container, playerFragment, YOUTUBE_FRAGMENT_TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(null)
                .commit();
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY",
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
                        // youtubeId is null if the launching intent had no "youtubeId" extra.
                        youTubePlayer.loadVideo(youtubeId);
                        mYouTubePlayer = youTubePlayer;
                        youTubePlayer.setPlayerStateChangeListener(PlayActivity.this);
                        youTubePlayer.setOnFullscreenListener(PlayActivity.this);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                        showErrorToast(youTubeInitializationResult.toString());
                    }
                });
    }

    public void popPlayerFromBackStack() {
        if (mIsFullScreen) {
            mYouTubePlayer.setFullscreen(false);
        } else if (getFragmentManager().findFragmentByTag(YOUTUBE_FRAGMENT_TAG) != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
        showErrorToast(reason.toString());
    }

    private void showErrorToast(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFullscreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        panToVideo(getIntent().getStringExtra("youtubeId"));
    }

    @Override
    public void onBackPressed() {
        // The first back press in fullscreen only leaves fullscreen and keeps the activity open; a
        // later press outside fullscreen gets the default handling.
        if (mIsFullScreen){
            mYouTubePlayer.setFullscreen(false);
        }else{
            super.onBackPressed();
        }
    }
}
