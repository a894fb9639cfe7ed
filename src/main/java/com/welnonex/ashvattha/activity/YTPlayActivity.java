/*
 * Shows one notification whose message holds a YouTube link: the header shows sender, date,
 * subject and message, and a YouTube player fragment plays the video ID pulled from the message.
 * The caller must set the static MODEL, POSITION and LISTENER before starting it, and a null MODEL
 * closes the screen at once. On first opening an unread notice is reported to the server as read,
 * and success hands POSITION back through LISTENER. Fullscreen state comes from the player's
 * callbacks and drives the bottom panel, back handling and orientation. The acknowledge and reply
 * buttons pass the same model to other screens through their static fields.
 */
package com.welnonex.ashvattha.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.ReplayActivity;
import com.welnonex.ashvattha.SignUpdateActivity;
import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.welnonex.ashvattha.utils.Utils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class YTPlayActivity extends AppCompatActivity implements YouTubePlayer.PlayerStateChangeListener,
        YouTubePlayer.OnFullscreenListener {

    private static final String YOUTUBE_FRAGMENT_TAG = "youtube";
    TextView contentDescription, contentTitle;
    ImageButton share, replay;
    Button acknowledge;
    /**
     * Index of this notification in the caller's list, returned through LISTENER once the read
     * status is saved.
     */
    public static int POSITION;
    /**
     * Shared model set by the caller, then handed on by reference to SignUpdateActivity, so
     * changes made there are seen here in onResume.
     */
    public static NotificationModel MODEL;
    public static PositionUpdateListener LISTENER;
    /**
     * Null until the player initializes, so onConfigurationChanged checks for it first.
     */
    private YouTubePlayer mYouTubePlayer;
    /**
     * Set only by onFullscreen, which is registered on the player, so a true value implies
     * mYouTubePlayer is non-null when onBackPressed uses it.
     */
    private boolean mIsFullScreen = false;
    private LinearLayout bottomLayout;
    private ApiService restService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a model every later step would dereference null, so the screen closes before any
        // view is inflated.
        if (MODEL == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_yt_play);
        setupWindowAnimations();

        MainApplication application = (MainApplication) getApplication();
        restService = application.getClientInterface();

        contentTitle = (TextView) findViewById(R.id.contentTitle);
        contentDescription = (TextView) findViewById(R.id.contentDescription);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);

        TextView nbSender = (TextView) findViewById(R.id.nbSender);
        nbSender.setText(MODEL.getSender());

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            // Reformats the stored date for display, e.g. "05-03-21 14:07:00" becomes "05 Mar 2021
            // 02:07 PM" in an English locale.
            String nbDate = sdf2.format(sdf1.parse(MODEL.getDatetime().trim()));
            TextView date = (TextView) findViewById(R.id.nbDate);
            date.setText(nbDate);
        } catch (Exception e) {
            // On any parse failure the raw trimmed date string is shown instead.
            TextView date = (TextView) findViewById(R.id.nbDate);
            date.setText(MODEL.getDatetime().trim());
        }

        acknowledge =  findViewById(R.id.acknowledge);
        share =  findViewById(R.id.share);
        replay =  findViewById(R.id.replay);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Tints the standard back arrow white before using it as the up indicator.
        Drawable backArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        backArrow.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);

        contentTitle.setText(MODEL.getSubject());
        contentDescription.setText(MODEL.getMessage());
        contentDescription.setMovementMethod(new ScrollingMovementMethod());

        // An empty ID comes back when the message has no recognised link, and it is still passed
        // to the player.
        String videoId = getYoutubeVideoID(MODEL.getMessage());
        panToVideo(videoId);

        // Only a status of exactly "0", after trimming, triggers the server update; any other
        // value counts as already read.
        if (MODEL.getReadstatus().trim().equalsIgnoreCase("0"))
            updateReadStatus();

        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same model, listener and position go to the signing screen through its
                // static fields, not through the intent.
                SignUpdateActivity.MODEL = MODEL;
                SignUpdateActivity.LISTENER = LISTENER;
                SignUpdateActivity.POSITION = POSITION;
                Intent intent = new Intent(getBaseContext(), SignUpdateActivity.class);
                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_TEXT carries the extracted video ID, not the full message, and an empty
                // string when nothing matched.
                String youtubeLink = getYoutubeVideoID(MODEL.getMessage().trim());

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, MODEL.getSubject());
                shareIntent.putExtra(Intent.EXTRA_TEXT, youtubeLink);

                startActivity(Intent.createChooser(shareIntent, "Share via.."));
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The reply screen gets the sender's id and name and the notice id through static
                // fields before it starts.
                ReplayActivity.replayId = MODEL.getSender_id();
                ReplayActivity.replayUser = MODEL.getSender();
                ReplayActivity.replayTo = MODEL.getNotid();

                Intent intent = new Intent(getBaseContext(), ReplayActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the acknowledge button disappears once the shared model's
        // sign status is no longer "0".
        if (MODEL.getSignstatus().trim().equalsIgnoreCase("0"))
            acknowledge.setVisibility(View.VISIBLE);
        else
            acknowledge.setVisibility(View.GONE);
    }

    /**
     * The server gets the current time as "yyyy-MM-dd HH:mm:ss", so 14:07 is sent as "2021-03-05
     * 14:07:00". On a "Success" result the model is marked read and the listener is told to
     * refresh POSITION. On failure the status stays "0", so the next opening tries again.
     */
    private void updateReadStatus() {
        String srno = MODEL.getNotid();
        String academicYear = Utils.getAcademicYear(getBaseContext());
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date newDate = new Date();
        String readTime = simpleFormat.format(newDate);

        restService.updateReadStatus("noticereceived", academicYear, srno, readTime, "", new MyCallBack<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                try {
                    // Any exception here, such as a null result, is only printed, and the read
                    // status may stay "0".
                    if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                        MODEL.setReadstatus("1");
                        LISTENER.onPositionUpdate(POSITION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                MODEL.setReadstatus("0");
            }
        });
    }

    /**
     * Replaces whatever sits in detail_container with a new player fragment, then loads videoId
     * once initialization succeeds.
     */
    public void panToVideo(final String videoId) {
        YouTubePlayerFragment youTubePlayerFragment = YouTubePlayerFragment.newInstance();

        getFragmentManager().beginTransaction().replace(R.id.detail_container, youTubePlayerFragment, YOUTUBE_FRAGMENT_TAG).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();

        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(videoId);

                // The player is kept only after success, so both the state and fullscreen
                // listeners are registered on this activity only then.
                mYouTubePlayer = youTubePlayer;
                mYouTubePlayer.setPlayerStateChangeListener(YTPlayActivity.this);
                mYouTubePlayer.setOnFullscreenListener(YTPlayActivity.this);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Initialization failure is only reported in a toast, leaving mYouTubePlayer null.
                showErrorToast(youTubeInitializationResult.toString());
            }
        });
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
        // Playback errors are only shown as a toast; the other state callbacks above do nothing.
        showErrorToast(errorReason.toString());
    }

    private void showErrorToast(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFullscreen(boolean b) {
        mIsFullScreen = b;
        // Fullscreen hides the bottom panel with the header and buttons, and leaving fullscreen
        // shows it again.
        if (b) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            // Leaving fullscreen while in landscape forces portrait, otherwise
            // onConfigurationChanged would switch fullscreen straight back on in landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mYouTubePlayer == null) {
            return;
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mYouTubePlayer.setFullscreen(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mYouTubePlayer.setFullscreen(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen; a second press closes the screen with the
        // reverse animation.
        if (mIsFullScreen) {
            mYouTubePlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen with the same exit animation as back, and the item is
        // still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
        return super.onOptionsItemSelected(item);
    }

    public String getYoutubeVideoID(String youtubeUrl) {
        String videoID = "";
        String regex = "(?<=watch\\?v=|/videos/|embed/|youtu.be/|/v/|/e/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#&?\\n]*";

        Pattern compiledPattern = Pattern.compile(regex);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);

        if (matcher.find()) {
            videoID = matcher.group();
            videoID = videoID.replace(".", "");
            videoID = videoID.trim();
        }
        return videoID;
    }

}
