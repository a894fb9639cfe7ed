/*
 * Shows one vehicle's latest reading on a Google map. onCreate fills a reusable info-window view
 * from the static vehicleAndInboxData. When location permissions are granted and the map is ready,
 * it places a marker at the vehicle with that view as its info window. CityAsyncTask then
 * reverse-geocodes the position off the UI thread, retrying once. Meanwhile a GoogleApiClient
 * connects, marks the user's last location and starts low-power updates, and the first update
 * after the map is ready recentres the camera. The activity forwards MapView lifecycle calls, and
 * onDestroy stops updates and disconnects.
 */
package com.welnonex.ashvattha.tracking;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welnonex.ashvattha.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own GoogleApiClient connection and failure callbacks and as the fused-location
 * listener, so the client built in buildGoogleApiClient reports to onConnected and fixes arrive in
 * onLocationChanged.
 */
public class ShowOnMap extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMapClickListener {

    /**
     * Request code passed to startResolutionForResult when the settings check needs the user to
     * change location settings; the outcome comes back to this activity under this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1000;

    TextView lastSeen;
    TextView vehicleNo;
    TextView speed;
    TextView status;
    TextView igns;
    TextView petrol;
    TextView address;
    TextView lat_lon;
    Switch mapMode;
    /**
     * One-shot flag: once a fix has moved the camera, later fixes leave the view where the user
     * put it.
     */
    boolean isLocationSet = false;
    MapView mMapView;
    TextView vehicle;
    /**
     * Null until the getMapAsync callback in onCreate runs, and never set if permissions were
     * missing at that point; code that touches it either checks for null or catches the exception.
     */
    private GoogleMap googleMap;
    /**
     * Latest reverse-geocoding task; a retry replaces it with a fresh instance because an
     * AsyncTask can run only once.
     */
    CityAsyncTask cityAsyncTask;

    /**
     * Day-month-year, then 12-hour time with an AM/PM marker, in the default locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
    /**
     * At most two decimals, with trailing zeros dropped: 18.52 stays 18.52 and 37.0 prints as 37.
     */
    DecimalFormat dec = new DecimalFormat("#.##");


    /**
     * Static input that onCreate reads, so callers must set it before starting the activity. The
     * default instance has a null inbox, so each read throws, the catch leaves the info views
     * blank, and no vehicle marker is added.
     */
    public static VehicleAndInboxData vehicleAndInboxData = new VehicleAndInboxData();

    /**
     * One view reused as the vehicle marker's info window; onCreate fills its fields and
     * CityAsyncTask later fills its address line.
     */
    View infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mMapView = findViewById(R.id.mapView);
        buildGoogleApiClient();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // MapView needs its lifecycle forwarded by hand, starting here; the overrides below pass
        // on start, resume, pause, stop, destroy, low memory and saved state.
        mMapView.onCreate(savedInstanceState);
        // Inflated with no parent because the map, not a layout, displays it.
        infoView = getLayoutInflater().inflate(R.layout.info_window, null);
        lastSeen = infoView.findViewById(R.id.lastSeen);
        speed = infoView.findViewById(R.id.speed);
        status = infoView.findViewById(R.id.status);
        igns = infoView.findViewById(R.id.igns);
        petrol = infoView.findViewById(R.id.petrol);
        lat_lon = infoView.findViewById(R.id.lat_lon);
        address = infoView.findViewById(R.id.address);
        vehicleNo = infoView.findViewById(R.id.vehicleNo);
        // Unlike the fields above, the title view belongs to the activity layout, not to the info
        // window.
        vehicle = findViewById(R.id.toolbar_title);
        mapMode = (Switch) findViewById(R.id.mapMode);
        mapMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // googleMap is still null if the switch is flipped before the map is ready; the
                // catch swallows that, and the map callback applies the switch state once the map
                // arrives.
                try {
                    if (b)
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    else googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        try {
            // One try covers every field, so the first exception, such as a null inbox or null
            // vehicle details, leaves every later view unset.
            lastSeen.setText(format.format(new Date(vehicleAndInboxData.getInbox().getDateNTimeInLong())));
            // Raw speed is scaled by 1.852 and formatted: a reading of 10 becomes 18.52 and shows
            // as 18.52 kmph.
            speed.setText(String.format("%s kmph", dec.format(vehicleAndInboxData.getInbox().getSpeedOfVehicle() * 1.852)));
            vehicle.setText(vehicleAndInboxData.getVehicleDetails().getVehicleNo());
            // Online means the last reading is under 900000 ms (15 minutes) old. A reading 10
            // minutes old gives 600000 and shows Online; one 20 minutes old gives 1200000 and
            // shows Offline.
            if (((System.currentTimeMillis() - vehicleAndInboxData.getInbox().getDateNTimeInLong()) < 900000)) {
                status.setText("Online");
                status.setTextColor(Color.parseColor("#008000"));
            } else {
                status.setText("Offline");
                status.setTextColor(Color.parseColor("#FF0000"));
            }
            vehicleNo.setText(vehicleAndInboxData.getVehicleDetails().getVehicleNo());
            // The vehicle flag only decides whether ignition can be shown. The state itself is the
            // first character of devProb.
            if (vehicleAndInboxData.getVehicleDetails().getIgnitionStatus()) {

                // A devProb of 10 shows On. Any other first character, or an empty string, shows
                // Off, and a null devProb throws into the catch.
                if (vehicleAndInboxData.getInbox().getDevProb().startsWith("1")) {
                    igns.setText("On");
                    igns.setTextColor(Color.GREEN);
                } else {
                    igns.setTextColor(Color.RED);
                    igns.setText("Off");
                }
            } else {
                igns.setText("Not Available");
                igns.setTextColor(Color.parseColor("#FD8D15"));
            }
            // Only the exact string 1 shows Open. Anything else, including 0 or an empty value,
            // shows Close, and null throws into the catch.
            if (vehicleAndInboxData.getInbox().getFuelLevel().equals("1")) {
                petrol.setText("Open");
            } else {
                petrol.setText("Close");
            }

            lat_lon.setText(vehicleAndInboxData.getInbox().getLatitude() + "," + vehicleAndInboxData.getInbox().getLongitude());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both fine and coarse permission must already be granted; otherwise the map is never
        // requested, googleMap stays null and no vehicle marker appears. Nothing in this activity
        // requests the permissions.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {
                    googleMap = mMap;
                    // Applies a switch state that was chosen before the map was ready.
                    if (mapMode.isChecked())
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                    // Permitted here because the enclosing check confirmed both location
                    // permissions.
                    googleMap.setMyLocationEnabled(true);
                    // Bottom padding of 90 pixels shifts the map's controls and camera centre up
                    // from the bottom edge.
                    googleMap.setPadding(2, 2, 2, 90);
                    // Fixed starting camera at zoom 15; the animateCamera call below moves to the
                    // vehicle when its position can be read.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(20.593684, 78.96288), 15f));
                    // getInfoWindow returns a non-null view, so the map uses infoView as the whole
                    // window and does not consult getInfoContents.
                    googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                        @Override
                        public View getInfoWindow(Marker arg0) {
                            return infoView;
                        }

                        @Override
                        public View getInfoContents(Marker arg0) {
                            return infoView;
                        }

                    });
                    try {

                        // Throws when the inbox is null, which skips the marker and the address
                        // lookup and leaves the camera at the starting point.
                        LatLng point = new LatLng(vehicleAndInboxData.getInbox().getLatitude(), vehicleAndInboxData.getInbox().getLongitude());

                        MarkerOptions options = new MarkerOptions();
                        options.position(point);
                        BitmapDescriptor hue = BitmapDescriptorFactory
                                .defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
                        options.icon(hue);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(point));
                        Marker locationMarker = googleMap.addMarker(options);
                        // Shown at once with the fields set in onCreate; the address arrives later
                        // from CityAsyncTask, which shows the window again so it redraws.
                        locationMarker.showInfoWindow();
                        // Starts at attempt 1, so at most one retry follows. The thread-pool
                        // executor runs the lookup alongside other AsyncTasks instead of queuing
                        // it on the default serial executor.
                        cityAsyncTask = new CityAsyncTask(ShowOnMap.this, point.latitude, point.longitude, locationMarker, 1);
                        cityAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                    // Each tap toggles the window; returning false also lets the map run its
                    // default marker-click handling.
                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            if (marker.isInfoWindowShown()) {
                                marker.hideInfoWindow();
                            } else {
                                marker.showInfoWindow();
                            }

                            return false;
                        }
                    });

                }
            });


        }

    }

    /**
     * Fixes that arrive before the map is ready are ignored without setting the flag, so the first
     * fix after the map loads still moves the camera.
     */
    @Override
    public void onLocationChanged(Location location) {

        // Locate the user
        if (!isLocationSet && googleMap != null) {
            isLocationSet = true;
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            // Moves to the fix without changing zoom, then animates the zoom to 15.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(position));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15f));
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    private GoogleApiClient mGoogleApiClient;
    private Location mCurrentLocation;
    private LocationRequest mLocationRequest;

    /**
     * Builds a client with only the LocationServices API and this activity as its callbacks, then
     * connects; results arrive in onConnected or onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Must run before connect so that mLocationRequest exists when onConnected calls
        // startLocationUpdates.
        createLocationRequest();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {

            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }


    /**
     * Removes location updates and disconnects the client, which also cancels a pending connection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        stopLocationUpdates();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }


    /**
     * Builds the low-power request that startLocationUpdates later uses, and checks the device's
     * location settings against it.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());


        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // Only RESOLUTION_REQUIRED is acted on; success and unresolvable statuses pass
                // without any action.
                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.

                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(ShowOnMap.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onConnected(Bundle bundle) {
        // The return below fires only when both permissions are denied, so either one is enough to
        // read the last location.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                return;
            }
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        }
        // The My Location marker appears only if the map was already ready and a last location
        // existed; later updates do not move it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mCurrentLocation != null) {
            if (googleMap != null) {
                BitmapDescriptor hue = BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
                googleMap.addMarker(new MarkerOptions().position(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude())).icon(hue).title("My Location"));

            }
        }
        // Reached even when no last location exists, so updates still start; the permission check
        // is repeated inside.
        startLocationUpdates();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i("ERROR", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Registers this activity as the listener, so fixes land in onLocationChanged. It does nothing
     * if the client is not connected or both permissions are denied.
     */
    protected void startLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Does nothing unless the client is connected.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }
    }

    /**
     * Non-static inner class, so it writes directly to the activity's address view and
     * cityAsyncTask field; act is only passed on to retries.
     */
    @SuppressLint("StaticFieldLeak")
    public class CityAsyncTask extends AsyncTask<String, String, String> {

        Activity act;
        double latitude;
        double longitude;
        Marker markerOptions;
        /**
         * 1 for the first lookup. Only a task whose attempt is below 2 schedules another, so at
         * most two lookups run.
         */
        int attempt;
        /**
         * Starts empty and stays empty if geocoding throws, which onPostExecute treats as a
         * failure.
         */
        String addresses1 = "";

        public CityAsyncTask(Activity act, double latitude, double longitude, Marker markerOptions, int attempt) {
            this.act = act;
            this.latitude = latitude;
            this.longitude = longitude;
            this.markerOptions = markerOptions;
            this.attempt = attempt;
        }

        /**
         * Runs off the UI thread, asks for one result and keeps its first address line. A null or
         * empty result list throws inside the try and leaves addresses1 empty. Returns null; the
         * result travels in addresses1 instead.
         */
        @Override
        protected String doInBackground(String... strings) {
            List<Address> addresses = null;
            try {
                addresses = new Geocoder(ShowOnMap.this, Locale.getDefault()).getFromLocation(
                        latitude, longitude, 1);
                addresses1 = addresses.get(0).getAddressLine(0);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (addresses1 != null && !addresses1.isEmpty()) {
                    address.setText(addresses1);
                    markerOptions.showInfoWindow();
                } else {
                    // Retry the lookup with the next attempt number
                    if (attempt < 2) {
                        cityAsyncTask = new CityAsyncTask(act, this.latitude, this.longitude, markerOptions, attempt + 1);
                        cityAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (Exception e) {
                // An exception while updating the views triggers the same bounded retry.
                if (attempt < 2) {
                    cityAsyncTask = new CityAsyncTask(act, this.latitude, this.longitude, markerOptions, attempt + 1);
                    cityAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }


}
