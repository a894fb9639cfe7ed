/*
 * Each time the service is started, checks whether the clock is near the stored morning or evening
 * time and, if so, tells the user the driving distance and time between the stored location and
 * the bus. The work is a chain of callbacks: onStartCommand checks the window, the Retrofit
 * callback in getBusTraxCredentials starts CollectLiveTask, its onPostExecute starts
 * CollectDurationTask, and that task's onPostExecute calls showAlert. Network requests run on
 * background threads, while each onPostExecute runs on the main thread. Failures along the chain
 * are caught and logged or ignored, so the user sees one notification or none.
 */
package com.welnonex.ashvattha.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.model.BustraxCredentialsResponse;
import com.welnonex.ashvattha.model.DistanceWrapper;
import com.welnonex.ashvattha.model.LegsWrapper;
import com.welnonex.ashvattha.model.RoutesWrapper;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.tracking.VehicleAndInboxData;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationService extends Service {

    /**
     * These are written in onStartCommand before the request chain starts and read later by
     * CollectLiveTask as the route origin; a newer start overwrites them.
     */
    double latitude;
    double longitude;
    ApiService mApiService;

    /**
     * The format keeps only the time of day, so shifted times wrap past midnight instead of
     * changing the date.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Both stored times must be non-empty, otherwise nothing runs for this start.
            if (!Utils.getMorningTime(getBaseContext()).isEmpty() && !Utils.getEveningTime(getBaseContext()).isEmpty()) {
                Date morningStartTime = format.parse(Utils.getMorningTime(getBaseContext()));
                Date eveningStartTime = format.parse(Utils.getEveningTime(getBaseContext()));

                // Each window runs from 15 minutes before to 5 minutes after a stored time;
                // 07:30:00 gives 07:15:00 to 07:35:00.
                String mStartTimeMorning = getTimeString(morningStartTime, -15);
                String mEndTimeMorning = getTimeString(morningStartTime, 5);

                String mStartTimeEvening = getTimeString(eveningStartTime, -15);
                String mEndTimeEvening = getTimeString(eveningStartTime, 5);

                if (isTimeBetweenTwoTime(mStartTimeMorning, mEndTimeMorning, new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()))
                        || isTimeBetweenTwoTime(mStartTimeEvening, mEndTimeEvening, new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()))) {

                    try {
                        mApiService = ((MainApplication) getApplication()).getClientInterface();

                        // If this returns null, reading latitude throws and the catch below skips
                        // the lookup for this start.
                        LatLng mLatLng = Utils.getLocation(getBaseContext());

                        latitude = mLatLng.latitude;
                        longitude = mLatLng.longitude;

                        getBusTraxCredentials();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the system to recreate the service after it is killed; the intent is never read, so
        // a restart with a null intent runs the same checks.
        return Service.START_STICKY;
    }

    /**
     * Shifts a time of day by the given minutes and formats it back; 00:05:00 with -15 wraps to
     * 23:50:00, which isTimeBetweenTwoTime treats as a window crossing midnight.
     */
    private String getTimeString(Date morningStartTime, int minutes) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(morningStartTime);
        startTime.add(Calendar.MINUTE, minutes);
        return format.format(startTime.getTime());
    }

    private void getBusTraxCredentials() {

        // Only the first credentials entry is used; an empty list or a failed request ends the
        // chain without an alert.
        mApiService.getBusTraxCredentials("bustrax", Utils.getUserId(this),
                new Callback<List<BustraxCredentialsResponse>>() {
                    @Override
                    public void success(List<BustraxCredentialsResponse> mBusTraxResp, Response response) {
                        if (mBusTraxResp != null && mBusTraxResp.size() > 0) {
                            BustraxCredentialsResponse mCredentialsResponse = mBusTraxResp.get(0);
                            // The thread-pool executor lets this task run alongside other
                            // AsyncTasks instead of queuing behind them on the default serial
                            // executor.
                            new CollectLiveTask(mCredentialsResponse.getBusimeino()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Posts the arrival notification, ringing and vibrating only when the alert differs from the
     * last one stored.
     */
    private void showAlert(String distance, String duration) {
        String CHANNEL_ID = "default";
        NotificationManager mNotificationManager;
        try {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.notification_logo)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_linga_ic))
                            .setContentTitle("BusTrax")
                            .setStyle(new NotificationCompat.BigTextStyle().bigText("Hi, " + Utils.getName(this) + " Bus will arrive in less than " + duration + " and distance is " + distance))
                            .setContentText("Hi, " + Utils.getName(this) + " Bus will arrive in less than " + duration + " and distance is " + distance)
                            .setAutoCancel(true)
                            .setTicker("Hi, " + Utils.getName(this) + " Bus will arrive in less than " + duration + " and distance is " + distance)
                            .setLights(Color.RED, 3000, 3000);

            // The dedupe key combines the date, AM or PM, distance and duration, so the same
            // distance and duration again in the same half-day gives the same key and that alert
            // is silent.
            String mReceivedMessage = new SimpleDateFormat("dd-MM-yyyy a", Locale.getDefault()).format(new Date()) + "-"
                    + distance + "-" + duration;

            if (mReceivedMessage.equalsIgnoreCase(Utils.getAlert(this))) {
                mBuilder.setSound(null);
            } else {
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            // The key is stored on every call, silent or not, so the next alert compares against
            // this one.
            Utils.setAlert(this, mReceivedMessage);

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 0 makes each alert replace the previous notification instead of
            // stacking.
            Objects.requireNonNull(mNotificationManager).notify(0, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the current time lies in [start, end), with all three given as zero-padded
     * 24-hour HH:mm:ss strings; malformed input gives false. With start 23:50:00 and end 00:10:00,
     * current 00:05:00 is moved to the next day and falls inside, 23:55:00 stays put and falls
     * inside, and 12:00:00 is moved to the next day and falls after the end.
     */
    public static boolean isTimeBetweenTwoTime(String argStartTime,
                                               String argEndTime, String argCurrentTime) {
        boolean valid = false;
        try {
            // Strings such as 7:30:00 or 24:00:00 are rejected before parsing, so they return
            // false instead of throwing.
            if (!argStartTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
                return false;
            } else if (!argEndTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
                return false;
            } else if (!argCurrentTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
                return false;
            }
            //Start Time
            java.util.Date startTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(argStartTime);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startTime);

            //Current Time
            java.util.Date currentTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(argCurrentTime);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentTime);

            //End Time
            java.util.Date endTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(argEndTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endTime);

            //An end time earlier than the start time is taken to fall on the next day.
            if (argEndTime.compareTo(argStartTime) < 0) {
                endCalendar.add(Calendar.DATE, 1);
                // A current time before the start can only be inside the window after midnight, so
                // it moves to the next day as the end did.
                if (argCurrentTime.compareTo(argStartTime) < 0) {
                    currentCalendar.add(Calendar.DATE, 1);
                }
            }

            java.util.Date actualTime = currentCalendar.getTime();
            if ((actualTime.after(startCalendar.getTime()) || actualTime.compareTo(startCalendar.getTime()) == 0)
                    && actualTime.before(endCalendar.getTime())) {
                valid = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Fetches the live position of the bus with the given IMEI and, on success, starts the
     * distance lookup from the stored location to the bus.
     */
    public class CollectLiveTask extends AsyncTask<String, String, String> {
        String path, response;
        String mImeiNo;

        CollectLiveTask(String argImeiNo) {
            mImeiNo = argImeiNo;
        }

        @Override
        protected String doInBackground(String... params) {
            // The tracker base URL comes from the track_url setting, falling back to the built-in
            // address, and the IMEI is appended as the last query parameter.
            path = Utils.getSetting(LocationService.this, "track_url", "http://203.0.113.10:8080/gpstrackernew/mobile") + "/VehicleService?userName=admin&password=YOUR_PASSWORD&action=LIVE_TRACK&imeiNo=" + mImeiNo;
            response = new UtilService().processWebRequest(path);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null response, or one containing the connectionFailure marker, is treated as a
            // failed request and dropped silently.
            if (response != null && !response.contains("connectionFailure")) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean mStatus = object.getBoolean("status");
                    if (mStatus) {
                        Gson gson = new Gson();
                        // The payload nests as status, then data, then vehicleAndInboxData; any
                        // missing key throws and is caught below, so no alert follows.
                        String mData = object.getString("data");
                        JSONObject mDataObj = new JSONObject(mData);
                        String mLatLngObj = mDataObj.getString("vehicleAndInboxData");
                        VehicleAndInboxData mVIData = gson.fromJson(mLatLngObj, new TypeToken<VehicleAndInboxData>() {
                        }.getType());
                        if (mVIData != null) {

                            double busLatitude = Double.parseDouble(String.valueOf(mVIData.getInbox().getLatitude()));
                            double busLongitude = Double.parseDouble(String.valueOf(mVIData.getInbox().getLongitude()));

                            new CollectDurationTask(String.valueOf(latitude), String.valueOf(longitude),
                                    String.valueOf(busLatitude), String.valueOf(busLongitude))
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the directions service for a driving route between two points and raises the alert from
     * the first leg of that route.
     */
    public class CollectDurationTask extends AsyncTask<String, String, String> {
        String path, response;
        String fromLat, fromLon, toLat, toLon;

        CollectDurationTask(String fromLat, String fromLon, String toLat, String toLon) {
            this.fromLat = fromLat;
            this.fromLon = fromLon;
            this.toLat = toLat;
            this.toLon = toLon;
        }

        @Override
        protected String doInBackground(String... params) {
            // The directions_url setting can override the default endpoint; origin and destination
            // are each joined as latitude,longitude.
            path = Utils.getSetting(LocationService.this, "directions_url", "https://maps.googleapis.com/maps/api/directions/json") + "?origin=" + fromLat + "," + fromLon + "&destination=" + toLat + "," + toLon + "&mode=driving&sensor=false&key=YOUR_API_KEY";
            response = new UtilService().processWebRequest(path);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (response != null && !response.contains("connectionFailure")) {
                try {
                    // Get Time and Distance
                    Gson gson = new Gson();
                    DistanceWrapper distanceWrapper = gson.fromJson(response, new TypeToken<DistanceWrapper>() {
                    }.getType());
                    List<RoutesWrapper> routesWrapperList = distanceWrapper.getRoutes();

                    // Only the first route and its first leg are used; an empty list throws and is
                    // caught, so no alert is shown.
                    RoutesWrapper routesWrapper = routesWrapperList.get(0);

                    List<LegsWrapper> legsWrapperList = routesWrapper.getLegs();
                    LegsWrapper legsWrapper = legsWrapperList.get(0);

                    // The leg's distance value is in metres, so 2500 becomes 2.5 and is shown as
                    // 2.50 km; the duration is used as the service's ready-made text.
                    double mDistance = (double) Integer.parseInt(legsWrapper.getDistance().getValue()) / 1000;
                    String mDuration = legsWrapper.getDuration().getText();

                    // String.format uses the default locale, so the decimal separator can be a
                    // comma.
                    showAlert(String.format("%.2f km", mDistance), mDuration);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
