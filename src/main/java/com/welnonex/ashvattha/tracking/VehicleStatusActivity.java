/*
 * Loads a report of tracked vehicles from the tracking REST service and shows one table row per
 * vehicle, with status icons, last-seen time and an address. onCreate wires the views and posts
 * the first load. getReport calls the service, and a successful response is parsed into
 * userAndVehicleDetails before AddReportTableRows rebuilds the table. Rows whose packet status is
 * A or D start a CityAsyncTask that reverse-geocodes the position off the UI thread and fills that
 * row's address. The icons open map screens by placing the chosen entry in a static field on the
 * target class and then starting that activity.
 */
package com.welnonex.ashvattha.tracking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.rest.ApiServiceTrack;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is its own pull-to-refresh listener, so a swipe reaches getReport through
 * onRefresh.
 */
public class VehicleStatusActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Obtained from the application object in onCreate and used by every report request.
     */
    ApiServiceTrack restServiceTrack;
    SwipeRefreshLayout swipeRefreshLayout;
    TableLayout reportTable;
    FrameLayout optionButton;
    /**
     * Replaced on each successful fetch; AddReportTableRows reads it to build the rows.
     */
    UserAndVehicleDetails userAndVehicleDetails = new UserAndVehicleDetails();
    /**
     * The click listeners look up entries here by row index, so this list must keep the order in
     * which the rows were built.
     */
    List<VehicleAndInboxData> inboxDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_status);
        restServiceTrack = ((MainApplication) getApplication()).getTrackInterface();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reportTable = (TableLayout) findViewById(R.id.reportTable);
        optionButton = (FrameLayout) findViewById(R.id.optionButton);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Posting to the view queue defers the first load until the layout is attached, so the
        // refresh spinner is visible while it runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getReport();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void AddReportTableRows() {
        // Clearing first stops a refresh from appending a second copy of every row.
        reportTable.removeAllViews();
        if (userAndVehicleDetails != null && userAndVehicleDetails.getVehicleAndInboxDatas() != null && userAndVehicleDetails.getVehicleAndInboxDatas().size() > 0) {
            // The pattern gives day-month-year, then a line break, then a 12-hour time with an AM
            // or PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy \nhh:mm aa");

            inboxDatas = userAndVehicleDetails.getVehicleAndInboxDatas();
            // The list is sorted in place by plain string comparison of vehicle numbers, so "AB10"
            // comes before "AB9".
            Collections.sort(inboxDatas, new Comparator<VehicleAndInboxData>() {
                @Override
                public int compare(VehicleAndInboxData vehicleAndInboxData, VehicleAndInboxData t1) {
                    return vehicleAndInboxData.getVehicleDetails().getVehicleNo().compareTo(t1.getVehicleDetails().getVehicleNo());
                }
            });
            // Backgrounds alternate, starting with the half border on the first row and the full
            // border on the second.
            boolean oddRow = false;
            for (int i = 0; i < inboxDatas.size(); i++) {
                View row = LayoutInflater.from(getBaseContext()).inflate(R.layout.menu_items, null);

                if (oddRow) {
                    row.setBackgroundResource(R.drawable.border_bottom_full);
                    oddRow = false;
                } else {
                    row.setBackgroundResource(R.drawable.border_bottom_half);
                    oddRow = true;
                }

                TextView vehicleName = (TextView) row.findViewById(R.id.vehicleName);
                TextView lastSeen = (TextView) row.findViewById(R.id.lastSeen);
                TextView address = (TextView) row.findViewById(R.id.address);

                ImageView gsmImage = (ImageView) row.findViewById(R.id.gsm);
                ImageView ignitionImage = (ImageView) row.findViewById(R.id.ign);
                ImageView power = (ImageView) row.findViewById(R.id.power);
                ImageView report = (ImageView) row.findViewById(R.id.report);
                ImageView history = (ImageView) row.findViewById(R.id.history);
                ImageView live = (ImageView) row.findViewById(R.id.live);
                // One try covers the whole row. If any field throws, the remaining views keep
                // their layout defaults, but the row is still added below.
                try {
                    vehicleName.setText(inboxDatas.get(i).getVehicleDetails().getVehicleNo());
                    // Only the exact string "1" gives the green battery; any other value,
                    // including null, gives red.
                    if ("1".equals(inboxDatas.get(i).getInbox().getBateryInfo())) {
                        power.setImageResource(R.mipmap.green_battery);
                    } else {
                        power.setImageResource(R.mipmap.red_battery);
                    }
                    // The window is 15 minutes, or 900,000 ms. A packet 10 minutes old shows a
                    // green signal and one 20 minutes old shows red.
                    if (System.currentTimeMillis() - inboxDatas.get(i).getInbox().getDateNTimeInLong() < 15 * 60 * 1000) {
                        gsmImage.setImageResource(R.mipmap.signal_green);
                    } else {
                        gsmImage.setImageResource(R.mipmap.signal_red);
                    }
                    String packetStatus = inboxDatas.get(i).getInbox().getPacketStatus();
                    // Null is mapped to "" so the switch on a String cannot throw; "" falls to the
                    // default case and sets empty text.
                    switch (packetStatus == null ? "" : packetStatus) {
                        case "A":
                        case "D":
                            double lat = inboxDatas.get(i).getInbox().getLatitude();
                            double lng = inboxDatas.get(i).getInbox().getLongitude();
                            // Each lookup runs on the thread-pool executor, so rows geocode in
                            // parallel instead of queuing on the serial default executor.
                            new CityAsyncTask(VehicleStatusActivity.this, lat, lng, address, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            break;
                        case "N":
                            address.setText("Not available");
                            break;
                        default:
                            // Any other status code is shown as its raw text in place of an
                            // address.
                            address.setText( inboxDatas.get(i).getInbox().getPacketStatus());
                            break;
                    }

                    // When ignition status is true, the icon is green if the device string starts
                    // with "1" and red otherwise. When it is false, the icon is orange.
                    if (inboxDatas.get(i).getVehicleDetails().getIgnitionStatus()) {
                        if (inboxDatas.get(i).getInbox().getDevProb().startsWith("1")) {
                            ignitionImage.setImageResource(R.mipmap.green_car);
                        } else {
                            ignitionImage.setImageResource(R.mipmap.red_car);
                        }
                    } else {
                        ignitionImage.setImageResource(R.mipmap.orenge_car);
                    }
                    long dateTime = inboxDatas.get(i).getInbox().getDateNTimeInLong();
                    String tempDate = dateFormat.format(new Date(dateTime));
                    lastSeen.setText(tempDate);

                    // The one-hour threshold is 3,600,000 ms: the name turns green for a packet
                    // within the last hour and red after that.
                    if (System.currentTimeMillis() - inboxDatas.get(i).getInbox().getDateNTimeInLong() < 1 * 60 * 60 * 1000) {
                        vehicleName.setTextColor(Color.parseColor("#008000"));
                    } else {
                        vehicleName.setTextColor(Color.parseColor("#FF0000"));
                    }

                    // The view id carries the row index i, which each listener uses to fetch its
                    // entry from inboxDatas.
                    report.setId(i);
                    history.setId(i);
                    live.setId(i);

                    report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry is passed through a static field, not Intent extras, so it
                            // must be assigned before startActivity.
                            ShowOnMap.vehicleAndInboxData = inboxDatas.get(v.getId());
                            startActivity(new Intent(getBaseContext(), ShowOnMap.class));
                        }
                    });

                    history.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HistoryMapView.vehicleAndInboxData = inboxDatas.get(v.getId());
                            startActivity(new Intent(getBaseContext(), HistoryMapView.class));
                        }
                    });

                    live.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveMapView.vehicleAndInboxData = inboxDatas.get(v.getId());
                            startActivity(new Intent(getBaseContext(), LiveMapView.class));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The row is added even if binding threw, so the table keeps one row per vehicle.
                reportTable.addView(row);
            }
            // A trailing filler row is appended after the last vehicle.
            View row = LayoutInflater.from(getBaseContext()).inflate(R.layout.empty_items, null);

            reportTable.addView(row);
        } else {
            // Reached when the parsed details or their list are null or empty; the table has
            // already been cleared, so it stays empty.
            Toast.makeText(getBaseContext(), "Vehicle Details Not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks connectivity first and sends no request when offline. Every path, including failure,
     * stops the spinner that onCreate or the swipe started.
     */
    private void getReport() {
        if (new UtilService().isNetworkAvailable(getBaseContext())) {
            // Credentials come from Utils and are trimmed before sending, so stray spaces around
            // them are not sent.
            restServiceTrack.getReport(Utils.TRACKING_USERNAME.trim(), Utils.TRACKING_PASSWORD.trim(),
                    new Callback<TrackingVSWrapper>() {
                        @Override
                        public void success(TrackingVSWrapper trackVSW, Response response) {
                            // When the status flag is false, the previous table is left unchanged
                            // and only the spinner is stopped.
                            if (trackVSW.isStatus()) {
                                Gson gson = new Gson();
                                // The data payload is parsed by Gson into UserAndVehicleDetails
                                // through a TypeToken, and the result replaces the previous
                                // details.
                                userAndVehicleDetails = gson.fromJson(trackVSW.getData(), new TypeToken<UserAndVehicleDetails>() {
                                }.getType());
                                AddReportTableRows();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(VehicleStatusActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(VehicleStatusActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        getReport();
    }


    /**
     * Reverse-geocodes one latitude and longitude into the first address line, which it writes
     * into the given row TextView. An empty result or an exception triggers one more attempt.
     */
    public class CityAsyncTask extends AsyncTask<String, String, String> {
        Activity act;
        double latitude, longitude;
        TextView address;
        int attempt;
        /**
         * This holds the result across threads: doInBackground fills it and onPostExecute reads
         * it. It stays empty unless the geocoder returns a line.
         */
        String addresses1 = "";

        public CityAsyncTask(Activity act, double lat, double lng, TextView textView, int attempt) {
            this.act = act;
            this.latitude = lat;
            this.longitude = lng;
            this.address = textView;
            this.attempt = attempt;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Geocoder geocoder = new Geocoder(VehicleStatusActivity.this, Locale.getDefault());
                List<Address> addressList = null;

                // Asks for at most one match. An empty list makes get(0) throw, which is caught
                // here, so addresses1 stays empty and onPostExecute sees a failed lookup.
                addressList = geocoder.getFromLocation(this.latitude, this.longitude, 1);
                Address addressLocation = addressList.get(0);
                addresses1 = addressLocation.getAddressLine(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused, because the result travels through the addresses1 field.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // This runs on the UI thread, so the TextView can be updated directly.
                if (addresses1 != null && !addresses1.isEmpty()) {
                    address.setText(addresses1);
                } else {
                    // Retry the lookup a limited number of times
                    if (attempt < 2) {
                        // Trace: the first task has attempt 1 and starts a retry with attempt 2.
                        // If that retry also fails, 2 < 2 is false, so no more lookups run and the
                        // text is left untouched.
                        new CityAsyncTask(VehicleStatusActivity.this, latitude, longitude, address, attempt + 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (Exception e) {
                // An exception while setting the text leads to a retry under the same limit as an
                // empty result.
                if (attempt < 2) {
                    new CityAsyncTask(VehicleStatusActivity.this, latitude, longitude, address, attempt + 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
}
