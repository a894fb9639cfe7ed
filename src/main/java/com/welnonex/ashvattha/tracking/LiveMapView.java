/*
 * Shows a vehicle's latest position and status, refreshing it on a timer only while the screen is
 * in the foreground. onCreate first shows the packet handed in through vehicleAndInboxData.
 * onResume starts a Runnable that fetches at once and then schedules itself again every 30
 * seconds, and onPause removes it. Each successful answer replaces liveData, and showLive then
 * redraws the figures and, once the map is ready, a single marker. showLive is also called from
 * onMapReady, so the map is filled whichever of the map and the data comes last.
 */
package com.welnonex.ashvattha.tracking;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.rest.ApiServiceTrack;
import com.welnonex.ashvattha.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One vehicle's live position ("getLiveReport", asked again every 30 seconds while shown): the last
 * packet's figures in text and a marker on the map. The vehicle comes from the static
 * vehicleAndInboxData, whose packet is shown until the first answer.
 */
public class LiveMapView extends AppCompatActivity {

    /**
     * Static and read in onCreate, so VehicleStatusActivity fills it before starting this activity.
     */
    public static VehicleAndInboxData vehicleAndInboxData = new VehicleAndInboxData();

    /**
     * In milliseconds: 30000 is 30 seconds between requests.
     */
    private static final long REFRESH_INTERVAL = 30000;

    ApiServiceTrack restServiceTrack;
    MapView mMapView;
    private GoogleMap googleMap;
    TextView lastSeen, speed, status, lat_lon;
    /**
     * Starts as the static packet and is replaced by each successful answer; showLive reads only
     * this object.
     */
    VehicleAndInboxData liveData;
    /**
     * Tied to the main looper, so the refresh Runnable runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A 12-hour time with an AM or PM marker, using the default locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
    DecimalFormat dec = new DecimalFormat("#.##");

    /**
     * Fetches and then posts itself again, so the chain keeps going until removeCallbacks runs in
     * onPause.
     */
    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            getLiveReport();
            // Scheduled as soon as the request is sent, not when its answer comes, so a slow
            // answer can overlap the next request.
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_map);
        restServiceTrack = ((MainApplication) getApplication()).getTrackInterface();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lastSeen = findViewById(R.id.lastSeen);
        speed = findViewById(R.id.speed);
        status = findViewById(R.id.status);
        lat_lon = findViewById(R.id.lat_lon);
        // Shows the passed-in packet before any request, so the screen has figures even if every
        // fetch fails.
        liveData = vehicleAndInboxData;
        showLive();

        // MapView needs each lifecycle call forwarded to it. Without Play services the map stays
        // blank and onMapReady never comes; the figures still show.
        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // The map may come after the data; calling showLive here places the marker as soon
                // as the map exists.
                showLive();
            }
        });
    }

    private void getLiveReport() {
        // The IMEI is read from the static object each time, not from liveData, so every refresh
        // asks about the vehicle the screen was opened for.
        String imeiNo = vehicleAndInboxData.getInbox() == null ? "" : vehicleAndInboxData.getInbox().getImeiNo();
        restServiceTrack.getLiveReport(Utils.TRACKING_USERNAME.trim(), Utils.TRACKING_PASSWORD.trim(), "LIVE_TRACK", imeiNo,
                new Callback<TrackingVSWrapper>() {
                    @Override
                    public void success(TrackingVSWrapper trackVSW, Response response) {
                        if (trackVSW.isStatus()) {
                            UserAndVehicleDetails details = new Gson().fromJson(trackVSW.getData(), UserAndVehicleDetails.class);
                            // Replaces the whole object, including the vehicleDetails used for the
                            // title and the marker.
                            liveData = details.getVehicleAndInboxData();
                            showLive();
                        } else {
                            // A false status keeps the figures and marker from the last answer.
                            Toast.makeText(LiveMapView.this, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(LiveMapView.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the figures from liveData and moves the marker there. One try covers every field, as in
     * ShowOnMap.
     */
    private void showLive() {
        // Any missing part throws into the catch, leaving the fields that come after it unchanged.
        try {
            ((TextView) findViewById(R.id.toolbar_title)).setText(liveData.getVehicleDetails().getVehicleNo());
            // The packet time is in epoch milliseconds.
            lastSeen.setText(format.format(new Date(liveData.getInbox().getDateNTimeInLong())));
            // The factor 1.852 converts knots to km/h.
            speed.setText(String.format("%s kmph", dec.format(liveData.getInbox().getSpeedOfVehicle() * 1.852)));
            // A packet under 15 minutes old counts as online.
            if (System.currentTimeMillis() - liveData.getInbox().getDateNTimeInLong() < 900000) {
                // For example, a packet 600000 ms old (10 minutes) shows Online, and one 1200000
                // ms old (20 minutes) shows Offline.
                status.setText("Online");
                status.setTextColor(Color.parseColor("#008000"));
            } else {
                status.setText("Offline");
                status.setTextColor(Color.parseColor("#FF0000"));
            }
            // Joins the two numbers with a comma as Java prints them, without rounding.
            lat_lon.setText(liveData.getInbox().getLatitude() + "," + liveData.getInbox().getLongitude());
            if (googleMap != null) {
                LatLng point = new LatLng(liveData.getInbox().getLatitude(), liveData.getInbox().getLongitude());
                // Clears the previous marker, so each refresh leaves only one marker.
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(point).title(liveData.getVehicleDetails().getVehicleNo()));
                // Recentres at zoom 15 on every refresh, undoing any pan or zoom the user made.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Restarts the chain on each resume; the first fetch runs right away.
        handler.post(refresh);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the chain so no new request is sent while the screen is hidden; an answer already
        // on its way can still arrive.
        handler.removeCallbacks(refresh);
        mMapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
