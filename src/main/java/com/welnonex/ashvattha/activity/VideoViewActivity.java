/*
 * Streams a video notice inline from its URL and sizes the player to 16:9 from the laid-out width.
 * A fullscreen toggle grows the player and hides the title bar and details. The play position
 * survives recreation through the saved instance state, and an unread notice is marked read on the
 * server the first time it is viewed. Download and share both queue the same URL with the system
 * DownloadManager. A share waits for its own completion broadcast and then offers the file through
 * a FileProvider URI. Plain downloads share one receiver whose lifetime is tracked by
 * pendingDownloads.
 */
package com.welnonex.ashvattha.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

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
import com.welnonex.ashvattha.videoview.UniversalMediaController;
import com.welnonex.ashvattha.videoview.UniversalVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Expects MODEL, LISTENER and POSITION to be set before launch. The video shown, downloaded and
 * shared is the URL in MODEL's image field.
 */
public class VideoViewActivity extends AppCompatActivity {

    /**
     * Notice to show. Its image field holds the video URL, and a successful read update changes
     * its read status in place.
     */
    public static NotificationModel MODEL;
    public static PositionUpdateListener LISTENER;
    public static int POSITION;

    TextView contentTitle, contentDescription;
    View mVideoLayout, mBottomLayout;
    UniversalMediaController mMediaController;
    UniversalVideoView videoView;
    ProgressBar progressBar;
    ImageButton download, share, replay;
    Button acknowledge;
    Toolbar toolbar;

    ApiService restService;

    /**
     * Bundle key for the last playing or pause position.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Set by the player's scale callback; onBackPressed reads it to leave fullscreen instead of
     * closing the screen.
     */
    private boolean isFullscreenMode;
    /**
     * mSeekPosition is the last saved play point, 0 when there is none; cachedHeight is the inline
     * 16:9 height, reused when leaving fullscreen.
     */
    private int mSeekPosition, cachedHeight;
    /**
     * Id of the download that share started, -1 before any share; onComplete ignores broadcasts
     * that carry other ids.
     */
    private long shareDownloadId = -1;
    /**
     * Plain downloads still waiting to be matched by a completion broadcast; onDownloadComplete
     * stays registered while this is above zero.
     */
    private int pendingDownloads;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate skips onStart and onResume, so those steps can rely on MODEL
        // being set.
        if (MODEL == null) {
            finish();
            return;
        }
        // Block screenshots and screen recording of this screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_video_view);
        setupWindowAnimations();

        restService = ((MainApplication) getApplication()).getClientInterface();

        acknowledge = findViewById(R.id.acknowledge);
        download = findViewById(R.id.download);
        share = findViewById(R.id.share);
        replay = findViewById(R.id.replay);

        mVideoLayout = findViewById(R.id.video_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mMediaController = findViewById(R.id.media_controller);
        videoView = findViewById(R.id.videoView);
        mVideoLayout = findViewById(R.id.video_layout);

        progressBar = findViewById(R.id.progressBar);
        // Visible until the player reports that playback has started or that buffering has ended.
        progressBar.setVisibility(View.VISIBLE);

        contentTitle = findViewById(R.id.contentTitle);
        contentDescription = findViewById(R.id.contentDescription);

        ((TextView) findViewById(R.id.nbSender)).setText(MODEL.getSender());
        try {
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());

            // Same conversion as the text notice screen: any parse failure shows the raw trimmed
            // text.
            String dateStr = outputDateFormat.format(inputDateFormat.parse(MODEL.getDatetime().trim()));
            ((TextView) findViewById(R.id.nbDate)).setText(dateStr);
        } catch (Exception e) {
            ((TextView) findViewById(R.id.nbDate)).setText(MODEL.getDatetime().trim());
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable back = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back);

        contentTitle.setText(MODEL.getSubject());
        contentDescription.setText(MODEL.getMessage());
        contentDescription.setMovementMethod(new ScrollingMovementMethod());

        // Deferred until the view is attached; loadContentFile posts again so it can read the
        // laid-out width.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                loadContentFile();
            }
        });

        // Only an unread notice, "0" trimmed in any case, triggers the server update.
        if (MODEL.getReadstatus().trim().equalsIgnoreCase("0"))
            updateReadStatus();

        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the same notice object, listener and row, so the signing screen
                // updates this notice directly.
                SignUpdateActivity.MODEL = MODEL;
                SignUpdateActivity.LISTENER = LISTENER;
                SignUpdateActivity.POSITION = POSITION;
                startActivity(new Intent(getBaseContext(), SignUpdateActivity.class));
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download and share fetch the same playback URL and differ only in which receiver
                // handles completion.
                downloadFile(MODEL.getImage().trim(), false);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadFile(MODEL.getImage().trim(), true);
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplayActivity.replayId = MODEL.getSender_id();
                ReplayActivity.replayUser = MODEL.getSender();
                ReplayActivity.replayTo = MODEL.getNotid();
                startActivity(new Intent(getBaseContext(), ReplayActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume because SignUpdateActivity shares this MODEL reference; "0"
        // shows the acknowledge button.
        if (MODEL.getSignstatus().trim().equalsIgnoreCase("0"))
            acknowledge.setVisibility(View.VISIBLE);
        else acknowledge.setVisibility(View.GONE);
    }

    /**
     * Queues the video over Wi-Fi or mobile data but not roaming, with a notification when it
     * completes. The URL must contain a slash, because the file name is taken from the last slash
     * on. For example, ".../media/clip.mp4" gives "/clip.mp4", which is described as "clip.mp4"
     * and saved as Downloads/OurCampus/clip.mp4.
     */
    private void downloadFile(String url, boolean toShare) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/OurCampus");
        if (!direct.exists())
            direct.mkdirs();

        String file = url.substring(url.lastIndexOf("/"));

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false)
                .setTitle("OurCampus")
                .setDescription(file.substring(1))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/OurCampus" + file);
        // The returned id is what the completion broadcast carries in EXTRA_DOWNLOAD_ID.
        long downloadId = downloadManager.enqueue(request);

        // The share receiver unregisters itself after its own download's broadcast. The download
        // receiver is registered once and unregisters after one broadcast per pending download.
        if (toShare) {
            // Only the latest share's id is kept, and onComplete compares incoming broadcasts
            // against it.
            shareDownloadId = downloadId;
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else if (pendingDownloads++ == 0)
            registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Counts every download-complete broadcast received while registered, share downloads
     * included, against pendingDownloads. For example, two queued downloads set the count to 2,
     * and it unregisters after the second broadcast. The toast shows the local path, or nothing
     * after the newline if no path was found.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                String filename = getDownloadedFilePath(context, downloadId);
                Toast.makeText(context, "File downloaded successfully...\n" + filename, Toast.LENGTH_SHORT).show();
            }
            if (--pendingDownloads == 0)
                context.unregisterReceiver(this);
        }
    };

    /**
     * Waits for the share download's own broadcast. Other ids return early and leave it
     * registered, while the matching id unregisters it whether or not a path was found.
     */
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId != shareDownloadId)
                    return;
                String filename = getDownloadedFilePath(context, downloadId);

                // An empty path means the download row or its local URI was missing, so no chooser
                // opens.
                if (!filename.isEmpty()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    // The read grant lets the chosen app open the content URI. getUriForFile
                    // throws if the file lies outside the paths configured for that authority.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoViewActivity.this, "com.welnonex.ashvattha.fileprovider", new File(filename)));
                    context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                }
            }
            context.unregisterReceiver(this);
        }
    };

    /**
     * Looks up the download row by id and turns its local URI into an absolute file path. It
     * returns "" when the cursor is null, has no row, or has a null local URI. try-with-resources
     * closes the cursor and skips the close when the cursor is null.
     */
    private String getDownloadedFilePath(Context context, long downloadId) {
        String fileName = "";

        DownloadManager.Query q = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(q)) {
            if (cursor != null && cursor.moveToFirst()) {
                String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (uriString != null)
                    fileName = new File(Objects.requireNonNull(Uri.parse(uriString).getPath())).getAbsolutePath();
            }
        }
        return fileName;
    }

    private void updateReadStatus() {
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = outputDateFormat.format(new Date());

        // Same read receipt as the text notice screen: action, academic year, notice id, current
        // time as yyyy-MM-dd HH:mm:ss and an empty last argument.
        restService.updateReadStatus("noticereceived", Utils.getAcademicYear(getBaseContext()), MODEL.getNotid(), dateString, "", new MyCallBack<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                try {
                    // Only a trimmed "Success" marks the notice read and refreshes row POSITION; a
                    // null LISTENER throws after the status is already set.
                    if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                        MODEL.setReadstatus("1");
                        LISTENER.onPositionUpdate(POSITION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed request leaves the notice unread, so the next open retries the update.
                MODEL.setReadstatus("0");
            }
        });
    }

    /**
     * Sizes the player from the laid-out width, loads MODEL's URL, seeks to any saved point and
     * starts playback. Only errors thrown while posting are caught here; the runnable's body runs
     * later, outside this try.
     */
    public void loadContentFile() {
        try {
            contentDescription.setMovementMethod(new ScrollingMovementMethod());

            mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    int width = mVideoLayout.getWidth();
                    // 16:9 height for the inline player
                    cachedHeight = (int) (width * 405f / 720f);
                    ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(videoLayoutParams);
                    // By the time this runs, onRestoreInstanceState has already restored
                    // mSeekPosition, so a recreated screen resumes from the saved point; 0 starts
                    // from the beginning.
                    videoView.setVideoPath(MODEL.getImage().trim());
                    if (mSeekPosition > 0)
                        videoView.seekTo(mSeekPosition);
                    videoView.requestFocus();
                    videoView.start();

                    mMediaController.setTitle(MODEL.getSubject());
                    videoView.setMediaController(mMediaController);

                    // These callbacks keep the layout, title bar, saved position and spinner in
                    // step with the player.
                    videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                        @Override
                        public void onScaleChange(boolean isFullscreen) {
                            VideoViewActivity.this.isFullscreenMode = isFullscreen;
                            // Fullscreen fills the parent and hides the bottom details. Leaving it
                            // restores cachedHeight instead of measuring the width again.
                            if (isFullscreen) {
                                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                mVideoLayout.setLayoutParams(layoutParams);
                                mBottomLayout.setVisibility(View.GONE);
                            } else {
                                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = cachedHeight;
                                mVideoLayout.setLayoutParams(layoutParams);
                                mBottomLayout.setVisibility(View.VISIBLE);
                            }

                            switchTitleBar(!isFullscreen);
                        }

                        @Override
                        public void onPause(MediaPlayer mediaPlayer) {
                            // Saves the point before pausing, so a later save or resume can use
                            // it; a player that is not playing keeps the previous value.
                            if (videoView != null && videoView.isPlaying()) {
                                mSeekPosition = videoView.getCurrentPosition();
                                videoView.pause();
                            }
                        }

                        @Override
                        public void onStart(MediaPlayer mediaPlayer) {
                            // The spinner hides once playback starts and then toggles with
                            // buffering.
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onBufferingStart(MediaPlayer mediaPlayer) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onBufferingEnd(MediaPlayer mediaPlayer) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the action bar outside fullscreen and hides it in fullscreen, and does nothing when
     * there is no support action bar.
     */
    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
            if (show)
                supportActionBar.show();
            else supportActionBar.hide();
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only returns to the inline player; a second back closes the screen
        // with the reverse transition.
        if (isFullscreenMode)
            videoView.setFullscreen(false);
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the playing or pause position across recreation, such as rotation.
        if (videoView != null && videoView.isPlaying())
            mSeekPosition = videoView.getCurrentPosition();
        // A paused player keeps the value its onPause callback saved.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onDestroy() {
        // Releases both receivers on destroy, covering a download or share whose broadcast never
        // arrived while the screen was open.
        Utils.unregisterQuietly(this, onComplete);
        Utils.unregisterQuietly(this, onDownloadComplete);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // getInt gives 0 when the key is absent, which means playback starts from the beginning.
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
    }
}
