/*
 * Offers three static steps that a caller chains. upload sends the file and returns the video id,
 * checkIfProcessed asks YouTube about that id, and showSelectableNotification posts a tap-to-play
 * notice for it. upload and checkIfProcessed make blocking network calls through the given YouTube
 * client. Both notifications use one channel, which notificationManager creates before every use,
 * and they use separate ids so the ready notice does not replace the upload one.
 */
package com.welnonex.ashvattha.youtube;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a video to YouTube in resumable chunks with its progress in a notification, tells when
 * YouTube has processed it, and then offers it in a notification that opens the player.
 */
public class ResumableUpload {

    private static final String CHANNEL_ID = "channel-01";
    private static final int UPLOAD_NOTIFICATION_ID = 1001;
    private static final int PLAYBACK_NOTIFICATION_ID = 1002;

    /**
     * Returns the new video's id, or null when the upload fails. When the account must first
     * allow the upload, the consent screen is handed to YoutubeUploadActivity by local broadcast.
     */
    public static String upload(YouTube youtube, InputStream fileInputStream, long fileSize, Uri fileUri,
                                String path, Context context, String title, String description) {
        // Fetched first so the channel exists before any notification on it is posted.
        final NotificationManager manager = notificationManager(context);
        // Ongoing, so it cannot be swiped away while the upload runs; the thumbnail comes from the
        // file path, not the stream.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(title)
                .setContentText("Uploading video")
                .setLargeIcon(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND))
                .setOngoing(true);
        try {
            Video video = new Video();
            video.setSnippet(new VideoSnippet().setTitle(title).setDescription(description));
            video.setStatus(new VideoStatus().setPrivacyStatus("unlisted"));
            InputStreamContent content = new InputStreamContent("video/*", new BufferedInputStream(fileInputStream));
            // The known length lets the uploader report progress as a fraction of the file.
            content.setLength(fileSize);

            // snippet,status names the parts sent with the video and returned in the response.
            YouTube.Videos.Insert insert = youtube.videos().insert("snippet,status", video, content);
            MediaHttpUploader uploader = insert.getMediaHttpUploader();
            // Disabling direct upload makes the client send the file in resumable chunks, calling
            // the listener as they go.
            uploader.setDirectUploadEnabled(false);
            uploader.setProgressListener(u -> {
                if (u.getUploadState() == MediaHttpUploader.UploadState.MEDIA_IN_PROGRESS) {
                    // Scales the 0..1 fraction to the bar's 100 steps, so 0.42 gives 42; other
                    // states such as completion are handled after execute.
                    builder.setProgress(100, (int) (u.getProgress() * 100), false);
                    manager.notify(UPLOAD_NOTIFICATION_ID, builder.build());
                }
            });
            // Blocks until the whole file is sent; the returned Video carries the id YouTube
            // assigned.
            String videoId = insert.execute().getId();
            // A zero max removes the bar, and ending ongoing lets the user dismiss it.
            builder.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                    .setContentText("Upload complete")
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            manager.notify(UPLOAD_NOTIFICATION_ID, builder.build());
            return videoId;
        } catch (UserRecoverableAuthIOException e) {
            // Drops the ongoing notification so it is not left stuck with a partial bar.
            manager.cancel(UPLOAD_NOTIFICATION_ID);
            Intent request = new Intent(YoutubeUploadActivity.REQUEST_AUTHORIZATION_INTENT);
            // The exception's intent is the consent screen to show; the action and extra names are
            // YoutubeUploadActivity's.
            request.putExtra(YoutubeUploadActivity.REQUEST_AUTHORIZATION_INTENT_PARAM, e.getIntent());
            LocalBroadcastManager.getInstance(context).sendBroadcast(request);
            return null;
        } catch (IOException e) {
            // Any other I/O failure is logged and reported to the caller only as null.
            e.printStackTrace();
            manager.cancel(UPLOAD_NOTIFICATION_ID);
            return null;
        }
    }

    /**
     * True once YouTube reports the video's processing as succeeded; false while it is still
     * processing, when it failed, or when YouTube cannot be asked.
     */
    public static boolean checkIfProcessed(String videoId, YouTube youtube) {
        try {
            // Asks only for processingDetails, the one part the check reads.
            YouTube.Videos.List list = youtube.videos().list("processingDetails");
            list.setId(videoId);
            VideoListResponse response = list.execute();
            // An unknown id gives no items and so false; a status such as processing also gives
            // false until it reads succeeded.
            return response.getItems() != null && !response.getItems().isEmpty()
                    && response.getItems().get(0).getProcessingDetails() != null
                    && "succeeded".equals(response.getItems().get(0).getProcessingDetails().getProcessingStatus());
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tells that the video is ready; tapping the notification plays it.
     */
    public static void showSelectableNotification(String videoId, Context context) {
        Intent play = new Intent(context, PlayActivity.class);
        play.putExtra("youtubeId", videoId);
        // Needed to start an activity from a context that may not be an Activity.
        play.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call updates this same
        // PendingIntent, so its youtubeId becomes the newest video's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, play,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notice once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setContentTitle("Video ready")
                .setContentText("Tap to play the uploaded video")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager(context).notify(PLAYBACK_NOTIFICATION_ID, builder.build());
    }

    /**
     * Shared by every method that posts, so the channel is ensured before each notify.
     */
    private static NotificationManager notificationManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs its channel; creating it again does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "OurCampus", NotificationManager.IMPORTANCE_HIGH));
        }
        return manager;
    }
}
