/*
 * Shows one notification's audio message, taken from the static MODEL, POSITION and LISTENER
 * fields that the caller sets before launching this screen. It fills in the sender, date, subject
 * and text, and reports the notification as read to the server when its read status is "0".
 * Playback uses one MediaPlayer field. The first play tap sets the data source and prepares it
 * asynchronously; the prepared listener then reruns the same runnable, which starts playback and a
 * seek bar updater that repeats once a second. Stop releases the player and replaces it with a
 * fresh one. Download and share queue the URL with DownloadManager and register completion
 * receivers; when the share download finishes, a chooser opens with a FileProvider URI. Pausing,
 * leaving and destroying the screen pause or stop the player, and destroying it also releases the
 * player and unregisters both receivers.
 */
package com.welnonex.ashvattha.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AudioViewActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {
    /**
     * Set by the caller before starting this screen; onCreate finishes at once when it is null. It
     * is shared by reference with SignUpdateActivity, so changes made there show up in onResume.
     */
    public static NotificationModel MODEL;
    /**
     * List position passed to LISTENER after the server accepts the read status, and copied to
     * SignUpdateActivity.
     */
    public static int POSITION;
    public static PositionUpdateListener LISTENER;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    FloatingActionButton playButton;
    ImageButton stopButton;
    TextView seekValue;
    TextView contentTitle;
    TextView contentDescription;
    Button acknowledge;
    ImageButton download;
    ImageButton share;
    ImageButton replay;
    ImageButton toolPlayIcon;
    ProgressBar progressBar;
    ApiService restService;
    /**
     * Duration in milliseconds, read from the player once it is prepared; the seek bar's maximum
     * is this value in whole seconds.
     */
    private int mediaFileLengthInMilliseconds;
    private MediaPlayer mediaPlayer;
    private AppCompatSeekBar seekBar;
    /**
     * Created while the activity is constructed on the main thread, so its runnables run there. It
     * carries only the progress updater's delayed runnables, which stop and failure cancel with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();
    /**
     * Total seconds shown after the slash by secondsToTime. It stays 0 until the first prepared
     * start, so the label reads like "00:05/00:00" before that.
     */
    private int mDurationSecondsMax = 0;
    /**
     * Number of plain downloads whose completion broadcast has not arrived yet. The receiver is
     * registered when this goes from 0 to 1 and unregistered when it returns to 0.
     */
    private int pendingDownloads;
    /**
     * Id of the most recent share download, -1 before any share. onComplete ignores completions
     * carrying any other id.
     */
    private long shareDownloadId = -1;
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener for it.
     */
    private final MediaPlayer.OnErrorListener playErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            onPlaybackFailed();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MODEL == null) {
            finish();
            return;
        }
        // FLAG_SECURE stops screenshots and keeps the window off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_audio_view);
        setupWindowAnimations();
        restService = ((MainApplication) getApplication()).getClientInterface();
        acknowledge = (Button) findViewById(R.id.acknowledge);
        download = (ImageButton) findViewById(R.id.download);
        share = (ImageButton) findViewById(R.id.share);
        replay = (ImageButton) findViewById(R.id.replay);
        TextView name = (TextView) findViewById(R.id.nbSender);
        name.setText(MODEL.getSender());
        // The stored datetime is expected as "dd-MM-yy HH:mm:ss". For example, "05-03-21 14:30:00"
        // shows as "05 Mar 2021 02:30 PM" in an English locale. When parsing fails, the raw
        // trimmed text is shown instead.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a",
                    Locale.getDefault());
            SimpleDateFormat defaultDate = new SimpleDateFormat("dd-MM-yy HH:mm:ss",
                    Locale.getDefault());
            TextView date = (TextView) findViewById(R.id.nbDate);
            Date dt = defaultDate.parse(MODEL.getDatetime().trim());
            date.setText(sdf.format(dt));
        } catch (Exception e) {
            TextView date = (TextView) findViewById(R.id.nbDate);
            date.setText(MODEL.getDatetime().trim());
        }
        // permitAll keeps StrictMode from rejecting disk or network access made by player calls on
        // the main thread, where the posted runnable executes.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        contentTitle = (TextView) findViewById(R.id.contentTitle);
        contentTitle.setText(MODEL.getSubject());
        contentTitle.setSelected(true);
        contentDescription = (TextView) findViewById(R.id.contentDescription);
        contentDescription.setText(MODEL.getMessage());
        // Lets a long message scroll inside the TextView itself.
        contentDescription.setMovementMethod(new ScrollingMovementMethod());

        toolPlayIcon = (ImageButton) findViewById(R.id.toolPlayIcon);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seekBar);
        seekValue = (TextView) findViewById(R.id.seekValue);
        stopButton = (ImageButton) findViewById(R.id.stopButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Stop and seeking stay disabled until playback has actually started.
        progressBar.setVisibility(View.GONE);
        stopButton.setEnabled(false);
        seekBar.setEnabled(false);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The standard back arrow is tinted white with SRC_ATOP before it is used as the up
        // indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar is fully collapsed when the absolute offset equals the total scroll
                // range; for example, an offset of -300 with a range of 300. The toolbar then
                // turns opaque and shows the small play icon, because the large play button has
                // scrolled away.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    toolbar.setBackgroundColor(Color.parseColor("#2f6aac"));
                    toolPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setBackgroundColor(Color.TRANSPARENT);
                    toolPlayIcon.setVisibility(View.GONE);
                }
            }
        });
        playButton = (FloatingActionButton) findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While playing, this pauses, swaps both icons to play and refreshes the seek bar
                // once; the updater does not reschedule itself because isPlaying is now false.
                if (mediaPlayer == null || mediaPlayer.isPlaying()) {
                    Objects.requireNonNull(mediaPlayer).pause();
                    playButton.setImageResource(R.mipmap.play_button_colored);
                    toolPlayIcon.setImageResource(R.mipmap.play_button_white);
                    primarySeekBarProgressUpdater();
                } else {
                    // The spinner stays visible until prepare finishes and start() runs, or until
                    // the failure path hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.mipmap.pause_icon);
                    toolPlayIcon.setImageResource(R.mipmap.pause_icon_white);
                    // This Handler is bound to the main looper. Posting defers
                    // setDataSource/prepareAsync until after this click handler returns.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // After a pause, or once the asynchronous prepare below has
                                // finished, the player is already prepared. setDataSource then
                                // throws IllegalStateException, which the first catch swallows,
                                // and start() below begins or resumes playback without reloading.
                                mediaPlayer.setDataSource(MODEL.getImage()
                                        .trim());
                                // The listener is given this same runnable, so once prepare
                                // completes it runs again and takes the start path described
                                // above.
                                mediaPlayer.setOnPreparedListener(startWhenPrepared(this));
                                // Both play controls stay disabled while preparing, so a second
                                // tap cannot run this block again on a player that is still
                                // preparing; onPrepared and onPlaybackFailed enable them again.
                                playButton.setEnabled(false);
                                toolPlayIcon.setEnabled(false);
                                mediaPlayer.prepareAsync();
                                return;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onPlaybackFailed();
                                return;
                            }
                            // For example, a duration of 185000 ms gives a maximum of 185 seconds,
                            // so the label reads "00:00/03:05".
                            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                            seekBar.setMax(mediaFileLengthInMilliseconds / 1000);
                            mDurationSecondsMax = mediaFileLengthInMilliseconds / 1000;
                            // After a pause, the progress still holds the paused second, so the
                            // label shows where playback resumes.
                            seekValue.setText(secondsToTime(seekBar.getProgress()));
                            seekBar.setEnabled(true);
                            stopButton.setEnabled(true);
                            mediaPlayer.start();
                            progressBar.setVisibility(View.GONE);
                            primarySeekBarProgressUpdater();
                        }
                    });
                }
            }
        });
        // Same play and pause logic as the floating button. Both work on the single player field,
        // so either control can pause or resume what the other started.
        toolPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null || mediaPlayer.isPlaying()) {
                    Objects.requireNonNull(mediaPlayer).pause();
                    playButton.setImageResource(R.mipmap.play_button_colored);
                    toolPlayIcon.setImageResource(R.mipmap.play_button_white);
                    primarySeekBarProgressUpdater();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.mipmap.pause_icon);
                    toolPlayIcon.setImageResource(R.mipmap.pause_icon_white);
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mediaPlayer.setDataSource(MODEL.getImage()
                                        .trim());
                                mediaPlayer.setOnPreparedListener(startWhenPrepared(this));
                                playButton.setEnabled(false);
                                toolPlayIcon.setEnabled(false);
                                mediaPlayer.prepareAsync();
                                return;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onPlaybackFailed();
                                return;
                            }
                            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                            seekBar.setMax(mediaFileLengthInMilliseconds / 1000);
                            mDurationSecondsMax = mediaFileLengthInMilliseconds / 1000;
                            seekValue.setText(secondsToTime(seekBar.getProgress()));
                            seekBar.setEnabled(true);
                            stopButton.setEnabled(true);
                            mediaPlayer.start();
                            progressBar.setVisibility(View.GONE);
                            primarySeekBarProgressUpdater();
                        }
                    });
                }
            }
        });
        collapsingToolbar.setTitle(MODEL.getSubject());
        // Created once here and again after each stop. The buffering, completion and error
        // listeners must be attached to every new instance.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(playErrorListener);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in seconds; for example, 65 with a 185-second total shows
                // "01:05/03:05".
                seekValue.setText(secondsToTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The drag is applied only while playing. While paused, it changes only the label;
                // resuming continues from the player's own position, and the next update moves the
                // thumb back.
                if (mediaPlayer.isPlaying()) {
                    // Converts seconds to milliseconds for seekTo; for example, 42 becomes 42000.
                    int pos = seekBar.getProgress() * 1000;
                    mediaPlayer.seekTo(pos);
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from stopping a player in a state that cannot stop are logged. The
                // field is replaced below either way.
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Drops pending updater runnables so they do not query the player that was just
                // stopped.
                handler.removeCallbacksAndMessages(null);
                seekBar.setProgress(0);
                seekBar.setEnabled(false);
                stopButton.setEnabled(false);
                playButton.setImageResource(R.mipmap.play_button_colored);
                toolPlayIcon.setImageResource(R.mipmap.play_button_white);
                seekValue.setText("00:00/00:00");
                // A new player starts in the Idle state, so the next play tap goes through
                // setDataSource and prepareAsync again.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnBufferingUpdateListener(AudioViewActivity.this);
                mediaPlayer.setOnCompletionListener(AudioViewActivity.this);
                mediaPlayer.setOnErrorListener(playErrorListener);
            }
        });

        // "0" marks the notification as unread, so the server is told it was received each time it
        // is opened while still unread.
        if (MODEL.getReadstatus().trim().equalsIgnoreCase("0")) {
            updateReadStatus();
        }
        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SignUpdateActivity reads these statics, so they must be set before it starts.
                SignUpdateActivity.MODEL = MODEL;
                SignUpdateActivity.LISTENER = LISTENER;
                SignUpdateActivity.POSITION = POSITION;
                startActivity(new Intent(getBaseContext(), SignUpdateActivity.class));
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(MODEL.getImage().trim(), false);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(MODEL.getImage().trim(), true);
            }
        });
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ReplayActivity gets the sender's id, the sender's name and this notification's
                // id through its static fields.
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
        // Checked on every resume, so a change to the shared MODEL made while another screen was
        // in front shows or hides the acknowledge button.
        if (MODEL.getSignstatus().trim().equalsIgnoreCase("0")) {
            acknowledge.setVisibility(View.VISIBLE);
        } else {
            acknowledge.setVisibility(View.GONE);
        }
    }

    /**
     * Queues the audio URL with DownloadManager into the public Downloads directory. A plain
     * download gets a toast on completion; a share download opens a share chooser once it
     * finishes.
     */
    private void downloadFile(String url, boolean share) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/OurCampus");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String fileName = url.substring(url.lastIndexOf("/"));
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi or mobile data is allowed but roaming is not, and the system notification stays
        // visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle("OurCampus")
                .setDescription(fileName.substring(1))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/OurCampus" + fileName);
        long downloadId = downloadManager.enqueue(request);
        // The share receiver waits for the last shared download's id. The download receiver is
        // registered once and unregisters itself after one completion broadcast per download.
        if (share) {
            shareDownloadId = downloadId;
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else if (pendingDownloads++ == 0) {
            registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    /**
     * Shows a toast with the local path of each completed download. The path is empty when the
     * download manager has no local file for that id.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Toast.makeText(ctxt, "File downloaded successfully...\n" +
                        getDownloadedFilePath(ctxt, downloadId), Toast.LENGTH_SHORT).show();
            }
            // Unregistering after the last pending download keeps this registration from
            // handling later downloads.
            if (--pendingDownloads == 0) {
                ctxt.unregisterReceiver(this);
            }
        }
    };

    /**
     * Waits for the share download's completion and then offers the file to other apps.
     * Completions with other ids return early and leave the receiver registered.
     */
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId != shareDownloadId) {
                    return;
                }
                String path = getDownloadedFilePath(ctxt, downloadId);
                // An empty path means no local file was found, so the receiver is dropped without
                // sharing.
                if (path.isEmpty()) {
                    ctxt.unregisterReceiver(this);
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("audio/*");
                // The read grant lets the chosen app open the content URI that FileProvider builds
                // from the local file.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        AudioViewActivity.this,
                        "com.welnonex.ashvattha.fileprovider",
                        new File(path)));
                // The chooser starts from the receiver's context.
                ctxt.startActivity(Intent.createChooser(share, "Share Audio"));
            }
            // Reached after the matching share completion, or for a broadcast with another action,
            // so this registration handles at most one share.
            ctxt.unregisterReceiver(this);
        }
    };

    private String getDownloadedFilePath(Context context, long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        DownloadManager manager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        String filePath = "";
        try (Cursor cursor = manager.query(query)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String result = cursor.getString(
                            cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (result != null) {
                        filePath = new File(Objects.requireNonNull(
                                Uri.parse(result).getPath())).getAbsolutePath();
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Sends "noticereceived" with the academic year, the notification id, the current local time
     * (for example "2021-03-05 14:30:00") and an empty string. On "Success", it sets MODEL to read
     * and calls LISTENER with POSITION. Any exception in that step, such as a null result, is
     * logged. On failure, the status stays "0", so the next opening tries again.
     */
    private void updateReadStatus() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        Date dt = new Date();
        String date = sdf.format(dt);
        restService.updateReadStatus("noticereceived",
                Utils.getAcademicYear(getBaseContext()),
                MODEL.getNotid(), date, "",
                new MyCallBack<ProfileResponse>() {
                    @Override
                    public void success(ProfileResponse model, Response response) {
                        try {
                            if (model.getResult().trim().equalsIgnoreCase("Success")) {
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
     * Sets the thumb to the current whole second and, while playing, reposts itself on the handler
     * after 1000 ms. The chain ends at the first tick where the player is no longer playing.
     * Exceptions from querying the player are logged.
     */
    private void primarySeekBarProgressUpdater() {

        try {
            seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
            if (mediaPlayer.isPlaying()) {
                Runnable notification = new Runnable() {
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };
                handler.postDelayed(notification, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables the play controls once the player is prepared and runs start, unless the screen
     * paused while preparing: then the audio stays paused, as onPause would have paused it.
     */
    private MediaPlayer.OnPreparedListener startWhenPrepared(final Runnable start) {
        return new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playButton.setEnabled(true);
                toolPlayIcon.setEnabled(true);
                // onPause pauses only when isPlaying is true, which it is not while preparing.
                // This check covers that gap by not starting when the screen is no longer resumed.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    start.run();
                } else {
                    progressBar.setVisibility(View.GONE);
                    playButton.setImageResource(R.mipmap.play_button_colored);
                    toolPlayIcon.setImageResource(R.mipmap.play_button_white);
                }
            }
        };
    }

    /**
     * Used by the error listener and by exceptions from setDataSource. reset returns the player to
     * the Idle state so the next tap sets the source again; the play controls that were disabled
     * during prepare are enabled again, and both icons go back to play.
     */
    private void onPlaybackFailed() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.reset();
        progressBar.setVisibility(View.GONE);
        playButton.setEnabled(true);
        toolPlayIcon.setEnabled(true);
        playButton.setImageResource(R.mipmap.play_button_colored);
        toolPlayIcon.setImageResource(R.mipmap.play_button_white);
    }

    /**
     * Nothing happens at the end of playback; the seek bar updater stops on its next tick because
     * isPlaying turns false.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered percentage, 0 to 100, is set as the seek bar's secondary progress as it is.
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * Formats the position and the total as "mm:ss/mm:ss", padding single digits with a zero. For
     * example, 185 with a total of 185 gives "03:05/03:05". Minutes above 99 print in full, so
     * 7500 seconds shows as "125:00".
     */
    private String secondsToTime(int durationSeconds) {
        String minutes = String.valueOf(durationSeconds / 60);
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        String seconds = String.valueOf(durationSeconds % 60);
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        String minutesMax = String.valueOf(this.mDurationSecondsMax / 60);
        if (minutesMax.length() == 1) {
            minutesMax = "0" + minutesMax;
        }
        String secondsMax = String.valueOf(this.mDurationSecondsMax % 60);
        if (secondsMax.length() == 1) {
            secondsMax = "0" + secondsMax;
        }
        return minutes + ":" + seconds + "/" + minutesMax + ":" + secondsMax;
    }

    private void setupWindowAnimations() {
        // Called from onCreate, so this sets the animation for entering this screen.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up stops playback if it is playing, closes the screen and plays the closing animation
        // pair.
        if (id == android.R.id.home) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; the player is then stopped if playing, and the closing
        // animations are applied.
        super.onBackPressed();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reuses the play button's click handler; since the player is playing, this takes its
        // pause branch, which also swaps both icons.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a playing player, then releases whatever player exists. Either receiver may be
        // unregistered already or never registered; both are handed to Utils.unregisterQuietly
        // here.
        super.onDestroy();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        Utils.unregisterQuietly(this, onComplete);
        Utils.unregisterQuietly(this, onDownloadComplete);
    }
}
