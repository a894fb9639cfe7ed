/*
 * IntentService that uploads the video in the intent's data Uri to YouTube, using the account
 * named in the "accountName" extra. onHandleIntent builds the credential and YouTube client, then
 * hands everything to tryUploadAndShowSelectableNotification. That method repeats tryUpload until
 * it returns a video id or the retry limit is passed. With an id, tryShowSelectableNotification
 * sends a watch URL to the app's REST server. It then polls ResumableUpload.checkIfProcessed once
 * a minute for up to twenty minutes before showing a notification.
 */
package com.welnonex.ashvattha.youtube;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UploadService extends IntentService {
    // How long to wait for YouTube to finish processing an uploaded video.
    private static final int PROCESSING_TIMEOUT_SEC = 20 * 60;
    // Max number of upload retries.
    private static final int MAX_RETRY = 3;
    /**
     * Reset to 0 at the start of each upload run; counts the failed attempts that led to a retry.
     */
    private int mUploadAttemptCount;
    /**
     * Built once per service instance and shared by every YouTube client it builds for later
     * intents.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    /**
     * Reassigned for each intent with Auth.SCOPES and that intent's chosen account.
     */
    GoogleAccountCredential credential;

    private ApiService restService;

    public UploadService() {
        super("OurCampusUploadService");
    }

    private static void sleepOneMinute() throws InterruptedException {
        // Blocks the worker thread for 60,000 ms; IntentService handles intents one at a time on
        // that thread, so queued intents wait too.
        Thread.sleep(1 * 60 * 1000);
    }

    private static boolean timeoutExpired(long startTime) {
        // PROCESSING_TIMEOUT_SEC * 1000 is 1,200,000 ms, computed as an int and compared with the
        // long elapsed time.
        return System.currentTimeMillis() - startTime >= PROCESSING_TIMEOUT_SEC * 1000;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The file is read through the ContentResolver from this Uri; each string extra is null if
        // the sender did not set it.
        Uri fileUri = intent.getData();
        String accName = intent.getStringExtra("accountName");
        String octitle = intent.getStringExtra("octitle");
        String ocdescription = intent.getStringExtra("ocdescription");
        String classId = intent.getStringExtra("classId");
        String sectionId = intent.getStringExtra("sectionId");
        String userType = intent.getStringExtra("userType");
        String userId = intent.getStringExtra("userId");
        String loginId = intent.getStringExtra("loginId");
        String academicYear = intent.getStringExtra("academicYear");

        restService = ((MainApplication) getApplication()).getClientInterface();

        // Set up YouTube with the credential of the selected account.
        credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Lists.newArrayList(Auth.SCOPES));
        // accName chooses which device account supplies the OAuth2 token.
        credential.setSelectedAccountName(accName);
        credential.setBackOff(new ExponentialBackOff());

        String applicationName = getResources().getString(R.string.app_name);
        // YouTube.DEFAULT_ROOT_URL is passed to Utils.getSetting as the default for the
        // "youtube_url" setting.
        YouTube youtube = new YouTube.Builder(transport, this.jsonFactory, credential)
                .setApplicationName(applicationName)
                .setRootUrl(Utils.getSetting(this, "youtube_url", YouTube.DEFAULT_ROOT_URL))
                .build();

        try {
            tryUploadAndShowSelectableNotification(
                    fileUri,
                    youtube,
                    octitle,
                    ocdescription,
                    classId,
                    sectionId,
                    userType,
                    userId,
                    loginId,
                    academicYear);
        } catch (InterruptedException e) {
            // An interrupt during one of the one-minute waits ends handling of this intent with
            // only a stack trace.
            e.printStackTrace();
        }
    }

    private void tryUploadAndShowSelectableNotification(Uri fileUri,
                                                        YouTube youtube,
                                                        String octitle,
                                                        String ocdescription,
                                                        String classId,
                                                        String sectionId,
                                                        String userType,
                                                        String userId,
                                                        String loginId,
                                                        String academicYear
                                                        ) throws InterruptedException {
        String videoId;
        mUploadAttemptCount = 0;
        // With MAX_RETRY 3 the post-increment check allows four tryUpload calls: failures at
        // counts 0, 1 and 2 each wait a minute and retry, and the fourth sees 3 and returns with
        // no server update or notification.
        while ((videoId = tryUpload(fileUri, youtube, octitle, ocdescription)) == null) {
            // Give up once the retry limit is exceeded.
            if (mUploadAttemptCount++ >= MAX_RETRY) {
                return;
            }
            // Wait before retrying the upload.
            sleepOneMinute();
        }
        tryShowSelectableNotification(videoId,
                youtube,
                octitle,
                classId,
                sectionId,
                userType,
                userId,
                loginId,
                academicYear);
    }

    private void tryShowSelectableNotification(String videoId, YouTube youtube, String title, String classId, String sectionId, String userType, String userId, String loginId, String academicYear)
            throws InterruptedException {
        // The server is told before YouTube finishes processing, and the call is asynchronous, so
        // polling starts without waiting for its reply.
        updateToServer(title, videoId, classId, sectionId, userType, userId, loginId, academicYear);
        long start = System.currentTimeMillis();
        // A minute's sleep follows each unsuccessful poll, so the notification can come up to
        // about a minute after processing completes.
        while (!ResumableUpload.checkIfProcessed(videoId, youtube)) {
            // Stop waiting silently once processing takes too long.
            if (timeoutExpired(start)) {
                return;
            }
            sleepOneMinute();
        }
        ResumableUpload.showSelectableNotification(videoId, getApplicationContext());
    }

    /**
     * Sends a "publishnotice" request with class, section, title and a watch URL built from
     * videoId; two fields go as empty strings.
     */
    private void updateToServer(String title, String videoId, String classId, String sectionId, String userType, String userId, String loginId, String academicYear) {
        // Asynchronous Retrofit call; a failure is logged and never retried.
        restService.sendNotificationDetails("publishnotice",
                classId,
                sectionId,
                title,
                "http://www.youtube.com/watch?v=" + videoId,
                "",
                userType,
                userId,
                loginId,
                academicYear,
                "",
                new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject result, Response response) {
                        Log.i("UploadService", "Success");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("UploadService", "Failed to send video details", error);
                    }
                });
    }

    private String tryUpload(Uri
                                     fileUri, YouTube youtube, String octitle, String ocdescription) {
        String videoId = null;
        InputStream fileInputStream = null;
        try {
            ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(fileUri, "r");
            // The size comes from a descriptor opened only to stat the file and closed before the
            // stream opens; getStatSize gives -1 when the size is unknown.
            long fileSize = Objects.requireNonNull(fileDescriptor).getStatSize();
            fileDescriptor.close();
            fileInputStream = getContentResolver().openInputStream(fileUri);
            // The DATA column gives the file's path, passed on to ResumableUpload as realPath.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor imagePicCursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
            // Throws if the provider has no DATA column or the cursor is empty; both are caught
            // below.
            String realPath;
            try {
                int columnIndex = Objects.requireNonNull(imagePicCursor).getColumnIndexOrThrow(filePathColumn[0]);
                imagePicCursor.moveToFirst();
                realPath = imagePicCursor.getString(columnIndex);
            } finally {
                if (imagePicCursor != null) {
                    imagePicCursor.close();
                }
            }
            // Any exception caught below leaves videoId null, which the caller counts as a failed
            // attempt and retries.
            videoId = ResumableUpload.upload(youtube, fileInputStream, fileSize, fileUri, realPath, this, octitle, ocdescription);
        } catch (IOException | IllegalArgumentException | CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            try {
                // A stream that never opened shows up here as a NullPointerException, which is
                // caught and printed like a close failure.
                Objects.requireNonNull(fileInputStream).close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoId;
    }
}
