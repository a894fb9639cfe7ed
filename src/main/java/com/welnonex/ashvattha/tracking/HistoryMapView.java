/*
 * Fetches a vehicle's track for a date range and shows it both as text figures and as a blue line
 * with Start and End markers on a Google map. onCreate sets the range to today from midnight to
 * now and sends the request at once, while the map loads in the background. Both the map callback
 * and the network answer call drawHistory, which draws only when the map and the points are both
 * there, so it does not matter which arrives first. Picking a date for either end of the range
 * resets that end and fetches again.
 */
package com.welnonex.ashvattha.tracking;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One vehicle's track between two times ("collectHistory"): the report figures in text and the
 * route on the map. The vehicle comes from the static vehicleAndInboxData.
 */
public class HistoryMapView extends AppCompatActivity {

    /**
     * Static and read in onCreate, so VehicleStatusActivity fills it before starting this activity.
     */
    public static VehicleAndInboxData vehicleAndInboxData = new VehicleAndInboxData();

    /**
     * Taken from the application object in onCreate; every tracking request on this screen goes
     * through it.
     */
    ApiServiceTrack restServiceTrack;
    MapView mMapView;
    private GoogleMap googleMap;
    TextView fromTime, toTime, distance, maxSpeed, runTime, idleTime;
    /**
     * Replaced rather than cleared on each answer; drawHistory reads whichever list is current.
     */
    List<LatLng> points = new ArrayList<>();
    /**
     * The from and to times are sent in this form, the whole of a picked day for the range.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Up to two decimals with trailing zeros dropped; for example, 12.5 stays "12.5" and 3.14159
     * gives "3.14".
     */
    DecimalFormat dec = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_map);
        // The application object must be a MainApplication, or this cast throws.
        restServiceTrack = ((MainApplication) getApplication()).getTrackInterface();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fromTime = findViewById(R.id.fromTime);
        toTime = findViewById(R.id.toTime);
        distance = findViewById(R.id.distance);
        maxSpeed = findViewById(R.id.maxSpeed);
        runTime = findViewById(R.id.runTime);
        idleTime = findViewById(R.id.idleTime);
        // If reading the vehicle number fails, for example because vehicleDetails is missing, the
        // title is left unchanged and onCreate carries on.
        try {
            ((TextView) findViewById(R.id.toolbar_title)).setText(vehicleAndInboxData.getVehicleDetails().getVehicleNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The range starts as today up to now.
        Calendar calendar = Calendar.getInstance();
        // Now is formatted before startOfDay changes this same Calendar, so the order matters;
        // swapping these two lines would put midnight at both ends of the range.
        toTime.setText(sdf.format(calendar.getTime()));
        fromTime.setText(sdf.format(startOfDay(calendar).getTime()));
        // Both range fields open a date picker. The picker always opens on today, not on the date
        // the field shows.
        fromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(true);
            }
        });
        toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(false);
            }
        });

        // MapView needs each lifecycle call forwarded to it. Without Play services the map stays
        // blank and onMapReady never comes; the figures still show.
        mMapView = findViewById(R.id.mapView);
        // Passes the saved state so the map can restore itself; this call has to come before the
        // other MapView calls.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // The fetch may already have finished; drawing here covers the case where the
                // points arrived before the map.
                drawHistory();
            }
        });
        // Sent before the map is ready. If the answer comes first, drawHistory returns early and
        // the route is drawn later from onMapReady.
        collectHistory();
    }

    private Calendar startOfDay(Calendar calendar) {
        // Milliseconds are not reset, but the sdf pattern has no millisecond field, so the text
        // shows exact midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private void showDatePicker(final boolean isFromTime) {
        // Used only to open the picker on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so the month passes
                // straight through. The time of day is kept from now until startOfDay clears it.
                picked.set(year, month, day);
                startOfDay(picked);
                if (isFromTime) {
                    fromTime.setText(sdf.format(picked.getTime()));
                } else {
                    // Midnight of the next day minus one second ends the picked day; for example,
                    // picking the 5th gives the 5th at 23:59:59.
                    picked.add(Calendar.DATE, 1);
                    picked.add(Calendar.SECOND, -1);
                    toTime.setText(sdf.format(picked.getTime()));
                }
                // Each pick fetches at once with both fields as they stand, even if the from date
                // is later than the to date.
                collectHistory();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void collectHistory() {
        // With no inbox, an empty IMEI is sent instead of failing here.
        String imeiNo = vehicleAndInboxData.getInbox() == null ? "" : vehicleAndInboxData.getInbox().getImeiNo();
        // The credentials are trimmed before sending, and the times are sent as the text shown in
        // the fields, in the sdf pattern.
        restServiceTrack.collectHistory(Utils.TRACKING_USERNAME.trim(), Utils.TRACKING_PASSWORD.trim(), "HISTORY", imeiNo,
                fromTime.getText().toString(), toTime.getText().toString(), new Callback<TrackingHMWrapper>() {
                    @Override
                    public void success(TrackingHMWrapper trackHMW, Response response) {
                        // When the status is false, the route and points are cleared and a toast
                        // is shown, but the text figures keep their earlier values.
                        if (trackHMW.isStatus()) {
                            // The data field is parsed again with Gson into UserAndHistoryDetails
                            // before it is shown.
                            UserAndHistoryDetails details = new Gson().fromJson(trackHMW.getData(), UserAndHistoryDetails.class);
                            showHistory(details.getVehicleAndHistoryData());
                        } else {
                            points = new ArrayList<>();
                            drawHistory();
                            Toast.makeText(HistoryMapView.this, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A request failure leaves the previous route and figures in place.
                        Toast.makeText(HistoryMapView.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showHistory(VehicleAndHistoryData data) {
        // One try covers the route and every figure, as in ShowOnMap: a missing one stops those
        // after it.
        try {
            // A fresh list, so a history with no entries clears the previous route when
            // drawHistory runs.
            points = new ArrayList<>();
            if (data.getHistory() != null) {
                for (Inbox inbox : data.getHistory()) {
                    // Each history entry adds one point in the order the list gives them; that
                    // order sets the line's path and decides which points are Start and End.
                    points.add(new LatLng(inbox.getLatitude(), inbox.getLongitude()));
                }
            }
            drawHistory();
            // If the report is null, the exception is caught after the route has been drawn, and
            // no figure is updated.
            VehicleReport report = data.getVehicleReport();
            distance.setText(String.format("Distance : %s km", dec.format(report.getTotalRunKms())));
            // Speeds come in knots like the packets' speedOfVehicle; 1.852 converts them to km/h.
            maxSpeed.setText(String.format("Max speed : %s kmph", dec.format(report.getMaxSpeedAchived() * 1.852)));
            // Times arrive in milliseconds and are turned into hours and minutes by duration.
            runTime.setText(String.format("Running time : %s", duration(report.getTotalRunTimeMilliSeconds())));
            idleTime.setText(String.format("Idle time : %s", duration(report.getTotalIdleTimeMilliSeconds())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hours and minutes, e.g. 5400000 ms gives "1 h 30 min".
     */
    private String duration(long milliSeconds) {
        // Integer division drops seconds, so 119999 ms gives 1 minute. Hours have no cap, so 26
        // hours show as "26 h 0 min".
        long minutes = milliSeconds / 60000;
        return String.format(Locale.getDefault(), "%d h %d min", minutes / 60, minutes % 60);
    }

    /**
     * Draws the route once both the map and the points are there; a second call redraws it.
     */
    private void drawHistory() {
        if (googleMap == null)
            return;
        // Clears the map before checking the points, so an empty result leaves a blank map.
        googleMap.clear();
        if (points.size() == 0)
            return;
        // A width of 6 is in screen pixels.
        googleMap.addPolyline(new PolylineOptions().addAll(points).color(Color.BLUE).width(6f));
        googleMap.addMarker(new MarkerOptions().position(points.get(0)).title("Start"));
        googleMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title("End"));
        // Centres on the start of the route, not the whole route, so at zoom 15 a long route can
        // run off the screen.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 15f));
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
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // Lets the map add its own state to the bundle that onCreate later passes back to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }
}
