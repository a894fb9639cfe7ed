/*
 * Turns Firebase data messages into system notifications that open a chosen section of the app,
 * and reports new push tokens to the server. Both paths only act when a user id is stored.
 * onMessageReceived hands the data map to showNotification. That method raises the launcher badge
 * count kept in default shared preferences, reads the subject and type from the payload, and may
 * ping an open fragment's main-thread callback. It then builds a back-stack intent for
 * MainActivity and posts the notification on "channel-01".
 */
package com.welnonex.ashvattha.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.welnonex.ashvattha.HomeWorkFragment;
import com.welnonex.ashvattha.MainActivity;
import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.NBMessageFragment;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.shortcutbadger.ShortcutBadger;
import com.welnonex.ashvattha.utils.Constants;
import com.welnonex.ashvattha.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FcmMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A stored user id is taken as a signed-in user; messages that arrive with no user id are
        // dropped without any notification or badge change.
        if (!TextUtils.isEmpty(Utils.getUserId(getBaseContext()))) {
            showNotification(remoteMessage.getData(), getBaseContext());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SharedPreferences shPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        try {
            // The new token is sent only when it differs from the one saved under
            // "registration_id" and a user is signed in. Any exception here, including a null from
            // requireNonNull, is printed and swallowed.
            if (!Objects.requireNonNull(shPrefs.getString("registration_id", "")).equals(s) && !TextUtils.isEmpty(Utils.getUserId(getBaseContext()))) {
                sendRegId(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the token with the current user id and user type under the "storeRegId" action; both
     * callbacks are empty, so success and failure are ignored.
     */
    private void sendRegId(String regId) {
        ((MainApplication) getApplication()).getClientInterface().updateDeviceId("storeRegId", regId, Utils.getUserId(getApplicationContext()), Utils.getType(getApplicationContext()), new Callback<JsonObject>() {
            @Override
            public void success(JsonObject responseString, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void showNotification(Map<String, String> messageData, Context applicationContext) {
        // The badge count is read, raised by one and written back, so it grows with each shown
        // message until other code resets the key. A launcher that rejects the badge call does not
        // stop the count from being saved.
        int badges = PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt("BADGE_COUNT", 0) + 1;
        try {
            ShortcutBadger.applyCount(applicationContext, badges);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putInt("BADGE_COUNT", badges).apply();
        // Yields 0 to 999 from the clock, for example 1700000012345 ms gives 345. It is used as
        // both the notification id and the PendingIntent request code.
        int id = (int) (System.currentTimeMillis() % 1000);

        String subject_msg = messageData.get("message_subject");
        String content = messageData.get("message_content");
        // The subject may carry the notification type after a "##" separator
        String[] str = Objects.requireNonNull(subject_msg).split("##", -1);
        String type = "1";
        if (subject_msg.contains("##")) {
            subject_msg = str[0];
            type = str[1];
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(applicationContext.getResources(), R.mipmap.ic_launcher_our_campus);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, "channel-01")
                .setSmallIcon(R.drawable.notification_logo)
                .setLargeIcon(largeIcon)
                .setContentTitle("OurCampus - " + subject_msg)
                .setTicker(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentText(content)
                .setChannelId("channel-01")
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        // Covers a subject that ends in "##", which leaves an empty or blank type.
        if (type == null || type.trim().isEmpty()) {
            type = "1";
        }
        // These extras are the defaults for any type not matched below, so an unknown type opens
        // the notice board like type 1.
        Intent mainIntent = new Intent(applicationContext, MainActivity.class);
        mainIntent.putExtra("GO_TO", -1);
        mainIntent.putExtra("TITLE", "Notice Board");

        if (type.equalsIgnoreCase("4")) {
            try {
                // The host calls this on a worker thread without a Looper: the open list is
                // refreshed on the main thread.
                Handler refreshFragPage = new Handler(Looper.getMainLooper(), HomeWorkFragment.callback);
                refreshFragPage.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mainIntent.putExtra("TITLE", "Home Work");
            mainIntent.putExtra("GO_TO", Constants.HOME_WORK_SELECTION);
        } else if (type.equalsIgnoreCase("7")) {
            // For non-principals, type 7 returns before any notification is posted. The badge
            // count has already been raised and saved at that point.
            String userType = Utils.getType(getBaseContext());
            if (!userType.equalsIgnoreCase("principal"))
                return;
            mainIntent.putExtra("TITLE", "SMS Approval");
            mainIntent.putExtra("GO_TO", Constants.SMS_APPROVAL);
        } else if (type.equalsIgnoreCase("1")) {
            try {
                // Same main-thread refresh as type 4, but it targets the notice board fragment's
                // callback.
                Handler refreshFragPage = new Handler(Looper.getMainLooper(), NBMessageFragment.callback);
                refreshFragPage.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mainIntent.putExtra("TITLE", "Notice Board");
            mainIntent.putExtra("GO_TO", -1);
        } else if (type.equalsIgnoreCase("2")) {
            mainIntent.putExtra("TITLE", "Marks");
            mainIntent.putExtra("GO_TO", Constants.MARK_SECTION_SELECTION);
        } else if (type.equalsIgnoreCase("3")) {
            mainIntent.putExtra("TITLE", "Attendance");
            mainIntent.putExtra("GO_TO", Constants.ATTENDANCE_SECTION_SELECTION);
        } else if (type.equalsIgnoreCase("5")) {
            mainIntent.putExtra("TITLE", "Events");
            mainIntent.putExtra("GO_TO", Constants.EVENT_SELECTION);
        } else if (type.equalsIgnoreCase("6")) {
            mainIntent.putExtra("TITLE", "Fees Details");
            mainIntent.putExtra("GO_TO", Constants.FEES_SECTION_SELECTION);
        } else if (type.equalsIgnoreCase("8")) {
            mainIntent.putExtra("TITLE", "Timetable");
            mainIntent.putExtra("GO_TO", Constants.TIME_TABLE);
        } else if (type.equalsIgnoreCase("9")) {
            mainIntent.putExtra("TITLE", "NB Approval");
            mainIntent.putExtra("GO_TO", Constants.NB_APPROVE);
        } else if (type.equalsIgnoreCase("10")) {
            mainIntent.putExtra("TITLE", "Defaulters");
            // Types 10, 12 and 17 choose the destination by the stored user type, and the title
            // stays the same either way.
            if ("student".equalsIgnoreCase(Utils.getType(applicationContext)))
                mainIntent.putExtra("GO_TO", Constants.DEFAULTERS_STUDENT);
            else
                mainIntent.putExtra("GO_TO", Constants.DEFAULTERS);
        } else if (type.equalsIgnoreCase("11")) {
            mainIntent.putExtra("TITLE", "Leave Apply");
            mainIntent.putExtra("GO_TO", Constants.LEAVE_APPLY);
        } else if (type.equalsIgnoreCase("12")) {
            mainIntent.putExtra("TITLE", "Leave Status");
            if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal"))
                mainIntent.putExtra("GO_TO", Constants.LEAVE_STATUS_PRINCIPAL);
            else
                mainIntent.putExtra("GO_TO", Constants.LEAVE_STATUS);
        } else if (type.equalsIgnoreCase("13")) {
            mainIntent.putExtra("TITLE", "NB Approval");
            mainIntent.putExtra("GO_TO", Constants.NB_APPROVE);
        } else if (type.equalsIgnoreCase("17")) {
            mainIntent.putExtra("TITLE", "Monitor View");
            if (Utils.getType(getApplicationContext()).equalsIgnoreCase("student"))
                mainIntent.putExtra("GO_TO", Constants.MONITOR_VIEW_STUDENT);
            else
                mainIntent.putExtra("GO_TO", Constants.MONITOR_VIEW);
        }
        // The parent stack of MainActivity is placed under the intent, so Back from the opened
        // screen follows the declared parent chain rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(applicationContext);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(mainIntent);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code. Two messages whose ids match modulo 1000 then share the newest
        // destination.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(resultPendingIntent);
        NotificationManager nm = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later the channel must exist before notify, or the notification is not
        // shown. Creating it on every message is harmless because re-creating an existing channel
        // id keeps the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel-01", "OurCampus", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);
        }
        // Reusing an id replaces a notification still on screen, so with only 1000 ids a later
        // message can overwrite an earlier one.
        nm.notify(id, notificationBuilder.build());
    }
}
