/*
 * Shows one notice held in the static MODEL: its sender, date, subject and message, plus its
 * attached document rendered in a WebView through an online viewer URL. Callers set MODEL,
 * LISTENER and POSITION before starting the activity, and onCreate finishes at once when MODEL is
 * null. Opening an unread notice reports it as read to the server and, on success, tells LISTENER
 * which list position changed. The download and share buttons queue the document with
 * DownloadManager and wait for its completion broadcast. The acknowledge and reply buttons pass
 * the same notice on to other screens through those screens' static fields.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PdfViewActivity extends AppCompatActivity {

    WebView pdfView;
    Button acknowledge;
    ProgressBar progressBar;
    TextView contentTitle;
    TextView contentDescription;
    /**
     * Shared with the starting screen and with SignUpdateActivity; this activity reads it and also
     * changes its read status.
     */
    public static NotificationModel MODEL;
    ApiService restService;
    ImageButton download, share, replay;

    /**
     * Called with POSITION once the server accepts the read status update.
     */
    public static PositionUpdateListener LISTENER;
    public static int POSITION;

    /**
     * Counts the downloads queued through the download button whose completion broadcast has not
     * yet been counted; onDownloadComplete is registered while this is above zero.
     */
    private int pendingDownloads;
    /**
     * Id of the latest share download; it stays -1 until the share button is used.
     */
    private long shareDownloadId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a notice there is nothing to show, and the lines below would dereference it.
        if (MODEL == null) {
            finish();
            return;
        }

        // Marks the window secure, so the platform blocks screenshots and hides the content in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_pdf_view);
        setupWindowAnimations();
        restService = ((MainApplication) getApplication()).getClientInterface();

        contentTitle = findViewById(R.id.contentTitle);
        contentDescription = findViewById(R.id.contentDescription);
        pdfView = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.progressBar);
        acknowledge = findViewById(R.id.acknowledge);
        download = findViewById(R.id.download);
        share = findViewById(R.id.share);
        replay = findViewById(R.id.replay);

        ((TextView) findViewById(R.id.nbSender)).setText(MODEL.getSender());

        try {
            // Reformats the stored day-month-two-digit-year 24-hour value into day, abbreviated
            // month name, four-digit year and 12-hour time with AM/PM. If parsing fails, the
            // trimmed raw text is shown instead.
            String displayValue = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault()).parse(MODEL.getDatetime().trim()));
            ((TextView) findViewById(R.id.nbDate)).setText(displayValue);
        } catch (Exception e) {
            ((TextView) findViewById(R.id.nbDate)).setText(MODEL.getDatetime().trim());
        }

        // Replaces the StrictMode policy of the main thread with one that permits every operation
        // without penalty from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The standard back-arrow drawable is tinted white before it becomes the up indicator.
        Drawable backDrwableIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        backDrwableIcon.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backDrwableIcon);

        contentDescription.setText(MODEL.getMessage().trim());
        // A scrolling movement method lets a long message scroll inside its TextView.
        contentDescription.setMovementMethod(new ScrollingMovementMethod());
        contentTitle.setText(MODEL.getSubject());

        pdfView.getSettings().setJavaScriptEnabled(true);
        pdfView.setWebChromeClient(new WebChromeClient());
        pdfView.getSettings().setSupportZoom(true);
        pdfView.getSettings().setBuiltInZoomControls(true);
        pdfView.getSettings().setDisplayZoomControls(false);
        // The document URL is encoded as a single query parameter value, so its own slashes and
        // query characters do not break the viewer URL.
        pdfView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(MODEL.getImage().trim()));
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar shown above is hidden only when the page finishes loading.
        pdfView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // Only an unread notice, one whose trimmed read status is "0", is reported to the server.
        if (MODEL.getReadstatus().trim().equalsIgnoreCase("0")) {
            updateReadStatus();
        }

        acknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen receives the notice, the listener and the position through its
                // static fields, which must be set before it starts.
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
                // The reply screen receives the sender's id and name, and the notice id as the
                // message being answered.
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
        // Checked on each resume, not only in onCreate, so the button follows the model's sign
        // status when the user returns from the acknowledge screen, which is given this same
        // model.
        if (MODEL.getSignstatus().trim().equalsIgnoreCase("0")) {
            acknowledge.setVisibility(View.VISIBLE);
        } else {
            acknowledge.setVisibility(View.GONE);
        }
    }

    private void downloadFile(String url, boolean isShare) {
        // An OurCampus folder at the external storage root is created if it is absent, while
        // DownloadManager writes into the public Downloads folder below.
        File direct = new File(Environment.getExternalStorageDirectory() + "/OurCampus");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        // path keeps the leading slash. For a URL ending in /files/report.pdf it is /report.pdf,
        // which gives the description report.pdf and the destination
        // Downloads/OurCampus/report.pdf.
        String path = url.substring(url.lastIndexOf("/"));
        DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Downloads are allowed over Wi-Fi or mobile data but not while roaming, and the system
        // notification stays visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle("OurCampus").setDescription(path.substring(1)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/OurCampus" + path);
        long downloadId = downloadmanager.enqueue(request);
        // The share receiver unregisters itself after its own download's broadcast. The download
        // receiver is registered once and unregisters itself after it has received one completion
        // broadcast for every download queued through it.
        if (isShare) {
            shareDownloadId = downloadId;
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else {
            // The receiver is registered only when the count rises from zero, so several queued
            // downloads share one registration.
            if (pendingDownloads++ == 0) {
                registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }
    }

    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctxt, Intent intent) {

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The toast shows the local path of the finished download, or only the message
                // when the path cannot be resolved.
                Toast.makeText(ctxt, "File downloaded successfully...\n" + getDownloadedFilePath(ctxt, downloadId), Toast.LENGTH_SHORT).show();
            }
            // Remove last register broadcast
            if (--pendingDownloads == 0) {
                // Reached when the count, which is lowered once for each completion broadcast
                // whatever its id, returns to zero; the next download click registers the receiver
                // again.
                ctxt.unregisterReceiver(this);
            }
        }
    };

    /**
     * Get downloaded file path for specific download id {@code downloadId}.
     */
    private String getDownloadedFilePath(Context ctxt, long downloadId) {
        // The result stays empty when the id has no row or the row has no local URI.
        String path = "";
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        // try-with-resources closes the cursor, and a null cursor is skipped both by the check
        // below and at close.
        try (Cursor cursor = ((DownloadManager) ctxt.getSystemService(Context.DOWNLOAD_SERVICE)).query(query)) {

            if (cursor != null && cursor.moveToFirst()) {
                String uri = cursor.getString(cursor.getColumnIndex(
                        DownloadManager.COLUMN_LOCAL_URI));
                if (uri != null) {
                    path = new File(Objects.requireNonNull(Uri.parse(uri).getPath())).getAbsolutePath();
                }
            }
        }

        return path;
    }

    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for other downloads return here without unregistering, so the
                // receiver keeps waiting for the share download.
                if (downloadId != shareDownloadId) {
                    return;
                }
                String filePath = getDownloadedFilePath(ctxt, downloadId);
                // Nothing is shared when the local path cannot be resolved.
                if (!filePath.isEmpty()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // FileProvider turns the file into a content URI under this authority, which
                    // must match a provider declared for the app, and the read-grant flag lets the
                    // chosen app open it.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PdfViewActivity.this, "com.welnonex.ashvattha.fileprovider", new File(filePath)));
                    ctxt.startActivity(Intent.createChooser(share, "Share PDF"));
                }
            }
            // Unregisters after the matching broadcast, or after any intent that carries a
            // different action.
            ctxt.unregisterReceiver(this);

        }
    };

    private void updateReadStatus() {
        // The read time sent is the device's current local time in year-month-day 24-hour form.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        String formattedDate = formatter.format(date);
        restService.updateReadStatus("noticereceived", Utils.getAcademicYear(getBaseContext()), MODEL.getNotid(), formattedDate, "", new MyCallBack<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                try {
                    // Only a result of Success, in any letter case, marks the local model as read
                    // and refreshes the caller's row. A null result ends in the catch before the
                    // model changes.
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
                // On a network or server failure the model stays unread, so reopening the notice
                // tries the update again.
                MODEL.setReadstatus("0");
            }
        });
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the activity with the reverse animation and still passes the item
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Back uses the same reverse transition as the up button.
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either receiver may still be registered if its download had not completed when the
        // activity closed, so both are handed to Utils.unregisterQuietly here.
        Utils.unregisterQuietly(this, onComplete);
        Utils.unregisterQuietly(this, onDownloadComplete);
    }
}
