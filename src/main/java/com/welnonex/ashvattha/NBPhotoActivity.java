/*
 * Shows one notice taken from the static MODEL: it fills the sender, date, subject and message,
 * loads the image into a zoomable view, and reports the notice as read to the server. Callers must
 * set MODEL, LISTENER and POSITION before starting the screen, because onCreate finishes at once
 * when MODEL is null. The download and share buttons queue the image with the system
 * DownloadManager and register a completion receiver. That receiver either shows the saved path or
 * opens a share chooser for the file. The acknowledge and reply buttons hand the same notice to
 * other screens through their static fields.
 */
package com.welnonex.ashvattha;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.welnonex.ashvattha.model.NotificationModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.photoview.PhotoView;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.welnonex.ashvattha.utils.PositionUpdateListener;
import com.welnonex.ashvattha.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NBPhotoActivity extends AppCompatActivity {

    /**
     * Index of this notice in the caller's list; it is passed back through LISTENER once the read
     * status changes.
     */
    public static int POSITION;
    public static PositionUpdateListener LISTENER;
    public static NotificationModel MODEL;
    PhotoView photoView;
    ProgressBar progressBar;
    Button acknowledge;
    ImageButton download, share, replay;
    TextView contentTitle, contentDescription;
    ApiService restService;
    /**
     * Id of the most recent download queued for sharing, so that onComplete can ignore any other
     * finished download; -1 until a share is requested.
     */
    private long shareDownloadId = -1;
    /**
     * Number of plain downloads whose completion broadcast has not yet been seen; the receiver
     * stays registered while this is above zero.
     */
    private int pendingDownloads;
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent i) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction())) {
                // The id is only used to look up the saved file; an empty path is shown when the
                // download has no local file.
                long id = i.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Toast.makeText(c, "File downloaded successfully...\n" + getDownloadedFilePath(c, id), Toast.LENGTH_SHORT).show();
            }
            // Unregisters after the last pending download's broadcast; downloadFile registers it
            // again for the next click.
            if (--pendingDownloads == 0) {
                c.unregisterReceiver(this);
            }

        }
    };
    private BroadcastReceiver onComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent i) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(i.getAction())) {
                long id = i.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // If share was tapped and DownloadManager returned 42, a broadcast for id 41
                // returns here and the receiver stays registered to wait for 42.
                if (id != shareDownloadId)
                    return;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String path = getDownloadedFilePath(c, id);
                // An empty path means the download has no local file, so sharing is dropped and
                // the receiver is released.
                if (path.isEmpty()) {
                    c.unregisterReceiver(this);
                    return;
                }
                File imageFileToShare = new File(path);
                // The path is wrapped as a content URI through the app's FileProvider authority;
                // together with the read-grant flag, this lets the chosen app open the file.
                Uri uri = FileProvider.getUriForFile(NBPhotoActivity.this, "com.welnonex.ashvattha.fileprovider", imageFileToShare);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                c.startActivity(Intent.createChooser(intent, "Share Image"));
            }
            // Runs once the shared download has been handled, so each share tap registers and
            // releases the receiver exactly once.
            c.unregisterReceiver(this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MODEL == null) {
            finish();
            return;
        }
        // The enter transition is set before the layout is inflated, while the activity is still
        // starting.
        setupWindowAnimations();
        setContentView(R.layout.activity_nb_photo);

        photoView = findViewById(R.id.photoView);
        contentTitle = findViewById(R.id.contentTitle);
        contentDescription = findViewById(R.id.contentDescription);
        restService = ((MainApplication) getApplication()).getClientInterface();
        progressBar = findViewById(R.id.progressBar);
        acknowledge = findViewById(R.id.acknowledge);
        download = findViewById(R.id.download);
        share = findViewById(R.id.share);
        replay = findViewById(R.id.replay);

        ((TextView) findViewById(R.id.nbSender)).setText(MODEL.getSender());
        // Converts a server time such as "05-03-21 14:30:00" to "05 Mar 2021 02:30 PM"; the month
        // name and AM/PM follow the device locale.
        try {
            SimpleDateFormat originalDateString = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());
            SimpleDateFormat newDateString = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            Date date = originalDateString.parse(MODEL.getDatetime().trim());
            String fDate = newDateString.format(date);
            ((TextView) findViewById(R.id.nbDate)).setText(fDate);
        } catch (Exception e) {
            ((TextView) findViewById(R.id.nbDate)).setText(MODEL.getDatetime().trim());
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with white.
        upArrow.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        contentTitle.setText(MODEL.getSubject());
        contentDescription.setText(MODEL.getMessage());
        contentDescription.setMovementMethod(new ScrollingMovementMethod());
        progressBar.setVisibility(View.VISIBLE);
        // Both listener callbacks return false, so Glide still puts the image or error into the
        // PhotoView; they only hide the spinner.
        Glide.with(this).load(MODEL.getImage().trim()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(photoView);
        // The server is only told about notices still marked unread ("0"), so reopening a read
        // notice sends nothing.
        if (MODEL.getReadstatus().trim().equalsIgnoreCase("0")) updateReadStatus();
        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acknowledge screen receives the same MODEL object and list position, so any
                // change it makes to the model is visible here.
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
        // Re-checked on every resume, so if the shared MODEL's sign status changes while another
        // screen is on top, the acknowledge button reflects it on return.
        if (MODEL.getSignstatus().trim().equalsIgnoreCase("0")) acknowledge.setVisibility(View.VISIBLE);
        else acknowledge.setVisibility(View.GONE);
    }

    private void downloadFile(String url, boolean isToShare) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/OurCampus");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Keeps the last slash: for ".../img/a.jpg" this gives "/a.jpg", the description drops the
        // slash ("a.jpg"), and the file goes to Downloads/OurCampus/a.jpg.
        String filename = url.substring(url.lastIndexOf("/"));
        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle("OurCampus").setDescription(filename.substring(1)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/OurCampus" + filename);
        long downloadId = mgr.enqueue(request);
        // A share download gets its own receiver keyed by id; only the latest share id is kept.
        if (isToShare) {
            shareDownloadId = downloadId;
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else if (pendingDownloads++ == 0) {
            registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private String getDownloadedFilePath(Context context, long downloadId) {
        String filePath = "";
        // The cursor is closed by try-with-resources; a missing row or a null local URI leaves the
        // result as the empty string.
        try (Cursor cursor = ((DownloadManager) context.getSystemService(DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (uri != null) filePath = new File(Objects.requireNonNull(Uri.parse(uri).getPath())).getAbsolutePath();
            }
        }
        return filePath;
    }

    private void updateReadStatus() {
        // The read time sent is the device's current local time.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        restService.updateReadStatus("noticereceived", Utils.getAcademicYear(getBaseContext()), MODEL.getNotid(), dateTime, "", new MyCallBack<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                try {
                    // Only a "Success" reply flips the model to read and asks the list owner to
                    // refresh that position; a null result lands in the catch and leaves the model
                    // unchanged.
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
                // On a network or server error the notice stays unread, so it is sent again the
                // next time it is opened.
                MODEL.setReadstatus("0");
            }
        });
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either receiver may still be registered if its downloads had not finished when the
        // screen closed.
        Utils.unregisterQuietly(this, onComplete);
        Utils.unregisterQuietly(this, onDownloadComplete);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The reverse transition is applied after finish so that leaving through the toolbar
            // looks the same as pressing Back.
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
        return super.onOptionsItemSelected(item);
    }
}
