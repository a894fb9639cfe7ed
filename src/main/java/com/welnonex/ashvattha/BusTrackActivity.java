/*
 * Shows the stop-by-stop status of a bus for a chosen date and for the morning or later trip,
 * fetched from a web endpoint and shown in a list. Users whose type is "principal" pick a bus from
 * a spinner filled from MenuActivity.BUSTRAX_ADMIN, and the request uses that bus's getBusimeino
 * value; other users are sent with MenuActivity.mImeiNo. The date picker, the morning switch, the
 * refresh button and a spinner selection each start a new task. Each task reads the switch and the
 * date text in its constructor on the UI thread, requests on the thread pool, then turns the JSON
 * "status" and "data" into StopWrapper rows for BusTrackAdapter. Both task classes share the
 * activity's mProgressDialog field, which each task constructor reassigns.
 */
package com.welnonex.ashvattha;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.BusTrackAdapter;
import com.welnonex.ashvattha.model.BustraxAdmin;
import com.welnonex.ashvattha.model.StopWrapper;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class BusTrackActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;
    /**
     * Holds the date picked in the dialog; it is replaced with a new instance each time the picker
     * opens.
     */
    Calendar calendar = Calendar.getInstance();
    @BindView(R.id.isMorning)
    Switch isMorning;
    @BindView(R.id.selectDate)
    TextView selectDate;
    @BindView(R.id.trackList)
    ListView trackList;
    @BindView(R.id.staffLayout)
    LinearLayout staffLayout;
    @BindView(R.id.spinner)
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_track_layout);
        ButterKnife.bind(this);
        setupWindowAnimations();

        // The "HH" pattern gives the hour as 0 to 23, so 9 checks the switch as morning and 14
        // leaves it unchecked. The switch listener is only attached further down, so this first
        // setChecked starts no request.
        int hourOfDay = Integer.parseInt(new SimpleDateFormat("HH", Locale.getDefault()).format(new Date()));
        isMorning.setChecked(hourOfDay < 12);
        findViewById(R.id.drawerIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });

        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A fresh Calendar makes the picker open on today rather than on the date picked
                // last time.
                calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(BusTrackActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        // DatePicker reports the month zero-based, as Calendar.MONTH expects, so
                        // it is stored unchanged.
                        calendar.set(Calendar.DATE, dayOfMonth);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        // The task constructors read the date from this text, so it must be set
                        // before a task is created.
                        selectDate.setText(sdf.format(calendar.getTime()));
                        if (Utils.getType(BusTrackActivity.this).equalsIgnoreCase("principal")) {
                            // GetAdminBusStatus indexes BUSTRAX_ADMIN by spinner position in its
                            // constructor, so an empty list is caught here with a toast instead.
                            if (MenuActivity.BUSTRAX_ADMIN.size() == 0)
                                Toast.makeText(BusTrackActivity.this, "No busses found", Toast.LENGTH_SHORT).show();
                            else
                                new GetAdminBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new GetBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.show();
            }
        });

        isMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Utils.getType(BusTrackActivity.this).equalsIgnoreCase("principal")) {
                    if (MenuActivity.BUSTRAX_ADMIN.size() == 0)
                        Toast.makeText(BusTrackActivity.this, "No busses found", Toast.LENGTH_SHORT).show();
                    else
                        new GetAdminBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        // Today's date is written before the first fetch below, because GetBusStatus takes its
        // date from this text.
        selectDate.setText(sdf.format(new Date()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Setting the adapter below normally makes the spinner report its first item as
                // selected once laid out, which gives principal users their first fetch.
                new GetAdminBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (Utils.getType(getApplicationContext()).equalsIgnoreCase("principal")) {
            staffLayout.setVisibility(View.VISIBLE);
            ArrayList<String> busTemp = new ArrayList<>();
            for (BustraxAdmin bustraxAdmin : MenuActivity.BUSTRAX_ADMIN) {
                // The label is the bus number joined directly to its IMEI with no separator.
                // Entries keep the order of BUSTRAX_ADMIN, so a spinner position is also an index
                // into that list.
                busTemp.add(bustraxAdmin.getBusno() + bustraxAdmin.getBusimeino());
            }
            if (busTemp.size() == 0) {
                Toast.makeText(BusTrackActivity.this, "No busses found", Toast.LENGTH_SHORT).show();
                // Returning here means the refresh button listener further down is not attached
                // for this case.
                return;
            }
            ArrayAdapter<String> busTempAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, busTemp);
            busTempAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(busTempAdapter);
        } else {
            staffLayout.setVisibility(View.GONE);
            // Non-principal users have no bus to choose, so the first fetch starts at once with
            // the device's own id.
            new GetBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getType(BusTrackActivity.this).equalsIgnoreCase("principal")) {
                    if (MenuActivity.BUSTRAX_ADMIN.size() == 0)
                        Toast.makeText(BusTrackActivity.this, "No busses found", Toast.LENGTH_SHORT).show();
                    else
                        new GetAdminBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetBusStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    public class GetBusStatus extends AsyncTask<String, String, String> {
        String response;
        boolean isChecked;
        String dateString;
        String path;

        /**
         * Runs on the thread that creates the task, which is the UI thread here, so it is where
         * the dialog is shown and the switch and date are read. doInBackground then works only
         * from these copies.
         */
        GetBusStatus() {
            mProgressDialog = ProgressDialog.show(BusTrackActivity.this, null, "Loading");
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            isChecked = isMorning.isChecked();
            dateString = selectDate.getText().toString().trim();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The base URL comes from the "bus_status_url" setting, with the built-in default as a
            // fallback. The query takes the device id, 1 or 0 for the switch and the yyyy-MM-dd
            // date text, for example "&isMorning=1&date=" followed by that text.
            path = Utils.getSetting(BusTrackActivity.this, "bus_status_url", "http://203.0.113.10:8080/SpotMe") + "/getBusStatus?device_id=" + MenuActivity.mImeiNo + "&isMorning=" + (isChecked ? 1 : 0) + "&date=" + dateString;
            response = new UtilService().processWebRequest(path);
            // The body is passed on through the response field, not through the return value,
            // which is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // A null body or one containing "connectionFailure" only closes the dialog. The list
            // keeps its last rows and no toast is shown.
            if (response != null && !response.contains("connectionFailure")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {

                        // The "data" value is read as a string and parsed by Gson as a JSON array
                        // of StopWrapper.
                        ArrayList<StopWrapper> stopWrappers = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<StopWrapper>>() {
                        }.getType());
                        // The adapter gets the switch state at the time of the reply, which can
                        // differ from the isChecked value used in the request.
                        BusTrackAdapter busTrackAdapter = new BusTrackAdapter(BusTrackActivity.this, stopWrappers, isMorning.isChecked());
                        trackList.setAdapter(busTrackAdapter);

                    } else {
                        ArrayList<StopWrapper> stopWrappers = new ArrayList<>();
                        BusTrackAdapter busTrackAdapter = new BusTrackAdapter(BusTrackActivity.this, stopWrappers, isMorning.isChecked());
                        trackList.setAdapter(busTrackAdapter);
                        Toast.makeText(BusTrackActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    trackList.setAdapter(new BusTrackAdapter(BusTrackActivity.this, new ArrayList<StopWrapper>(), isMorning.isChecked()));
                    Toast.makeText(BusTrackActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Does the same as GetBusStatus, but asks about the bus selected in the spinner rather than
     * this device.
     */
    public class GetAdminBusStatus extends AsyncTask<String, String, String> {
        String response;
        boolean isChecked;
        String dateString;
        String path;
        String IMEI;

        GetAdminBusStatus() {
            mProgressDialog = ProgressDialog.show(BusTrackActivity.this, null, "Loading");
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
            isChecked = isMorning.isChecked();
            dateString = selectDate.getText().toString().trim();
            // getSelectedItemPosition returns -1 when nothing is selected, and this get would then
            // throw, which is why callers first check that the list is not empty.
            IMEI = MenuActivity.BUSTRAX_ADMIN.get(spinner.getSelectedItemPosition()).getBusimeino();
        }

        @Override
        protected String doInBackground(String... strings) {


            // Builds the same query as GetBusStatus, with the selected bus's IMEI as device_id.
            path = Utils.getSetting(BusTrackActivity.this, "bus_status_url", "http://203.0.113.10:8080/SpotMe") + "/getBusStatus?device_id=" + IMEI + "&isMorning=" + (isChecked ? 1 : 0) + "&date=" + dateString;
            response = new UtilService().processWebRequest(path);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // As in GetBusStatus, a failed or missing reply leaves the current list shown.
            if (response != null && !response.contains("connectionFailure")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {

                        ArrayList<StopWrapper> stopWrappers = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<StopWrapper>>() {
                        }.getType());
                        BusTrackAdapter busTrackAdapter = new BusTrackAdapter(BusTrackActivity.this, stopWrappers, isMorning.isChecked());
                        trackList.setAdapter(busTrackAdapter);

                    } else {
                        ArrayList<StopWrapper> stopWrappers = new ArrayList<>();
                        BusTrackAdapter busTrackAdapter = new BusTrackAdapter(BusTrackActivity.this, stopWrappers, isMorning.isChecked());
                        trackList.setAdapter(busTrackAdapter);
                        Toast.makeText(BusTrackActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    trackList.setAdapter(new BusTrackAdapter(BusTrackActivity.this, new ArrayList<StopWrapper>(), isMorning.isChecked()));
                    Toast.makeText(BusTrackActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
