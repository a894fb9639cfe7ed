/*
 * An activity where the user picks a place and a morning and evening time, then turns an alert on
 * or off. Every choice is saved through Utils. Switching the alert on schedules a repeating alarm
 * that starts LocationService once a minute, and switching it off cancels that alarm. onCreate
 * restores the saved state and reattaches the alarm if the alert was left on but the service is
 * not running. The place picker sends its answer back through onActivityResult under request code
 * 1111. Every PendingIntent for the service uses request code 1 and the same Intent, so scheduling
 * replaces an earlier alarm and cancelling finds it.
 */
package com.welnonex.ashvattha;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.utils.LocationService;
import com.welnonex.ashvattha.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BusAlertFragment extends AppCompatActivity {
    @BindView(R.id.alert) Switch aSwitch;
    @BindView(R.id.pickLocation) TextView pickLocation;
    @BindView(R.id.morningTime) TextView morningTime;
    @BindView(R.id.eveningTime) TextView eveningTime;

    /**
     * Shared by both time pickers. Each click and each picked time replaces it with a fresh
     * Calendar, so a value from an earlier pick never leaks into the next one.
     */
    Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_alert_layout);
        // Must follow setContentView: the one-argument binding searches the window's decor view
        // for the @BindView ids.
        ButterKnife.bind(this);
        setupWindowAnimations();

        findViewById(R.id.drawerIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });

        // The saved state is applied before the change listener is attached further down, so
        // restoring a checked switch does not re-run the validation or scheduling code.
        if (Utils.isAlertStarted(this)) {
            aSwitch.setChecked(true);
            if (!isMyServiceRunning(LocationService.class)) {
                // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this Intent and
                // request code and creates a new one, so the alarm below never points at a stale
                // one.
                PendingIntent pendingIntent = PendingIntent.getService(this, 1, new Intent(this, LocationService.class), PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP takes an absolute wall-clock time in milliseconds since the epoch, so
                // a trigger of 5000 is already past and the first run happens right away. After
                // that it repeats every 1000 * 60 = 60000 ms, which is one minute.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, 5000, 1000 * 60, pendingIntent);
            }
        }
        else
            aSwitch.setChecked(false);

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A latitude of exactly 0 is read as "no location saved yet".
                    if (Utils.getLocation(BusAlertFragment.this).latitude == 0) {
                        Toast.makeText(BusAlertFragment.this, "Please select location", Toast.LENGTH_LONG).show();
                        // Unchecking from inside the listener calls it again with isChecked false,
                        // which runs the else branch: the alert is marked stopped and any alarm is
                        // cancelled.
                        aSwitch.setChecked(false);
                    } else if (Utils.getMorningTime(BusAlertFragment.this).isEmpty()) {
                        Toast.makeText(BusAlertFragment.this, "Please select morning time", Toast.LENGTH_LONG).show();
                        aSwitch.setChecked(false);
                    } else if (Utils.getEveningTime(BusAlertFragment.this).isEmpty()) {
                        Toast.makeText(BusAlertFragment.this, "Please select evening time", Toast.LENGTH_LONG).show();
                        aSwitch.setChecked(false);
                    } else {
                        Utils.setAlertStarted(BusAlertFragment.this, true);
                        Intent intent1 = new Intent(BusAlertFragment.this, LocationService.class);
                        PendingIntent pendingIntent = PendingIntent.getService(BusAlertFragment.this, 1, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarm.setRepeating(AlarmManager.RTC_WAKEUP, 5000, 1000 * 60, pendingIntent);
                    }
                } else {
                    Utils.setAlertStarted(BusAlertFragment.this, false);
                    Intent myIntent = new Intent(BusAlertFragment.this, LocationService.class);
                    // must match the service PendingIntent the alarm was scheduled with
                    PendingIntent pendingIntent = PendingIntent.getService(BusAlertFragment.this, 1, myIntent, 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                }
            }
        });

        pickLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    Intent intent = builder.build(BusAlertFragment.this);
                    // Request code 1111 is the one onActivityResult checks to recognise the
                    // picker's answer.
                    startActivityForResult(intent, 1111);
                } catch (GooglePlayServicesRepairableException e) {
                    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                    // The error dialog uses request code 0, and onActivityResult does not handle
                    // that code.
                    googleApiAvailability.getErrorDialog(BusAlertFragment.this, e.getConnectionStatusCode(), 0).show();
                } catch (GooglePlayServicesNotAvailableException e) {
                    Toast.makeText(BusAlertFragment.this, "Google Play Services is not available.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Runs on the view's message queue after onCreate returns. It fills the labels from the
        // saved values and shows a placeholder wherever the saved string is empty.
        pickLocation.post(new Runnable() {
            public void run() {
                if (Utils.getAddress(BusAlertFragment.this).isEmpty())
                    pickLocation.setText("Choose Your Location");
                else pickLocation.setText(Utils.getAddress(BusAlertFragment.this));
                pickLocation.setSelected(true);

                if(Utils.getMorningTime(BusAlertFragment.this).isEmpty())
                    morningTime.setText("Morning Time");
                else morningTime.setText(Utils.getMorningTime(BusAlertFragment.this));

                if(Utils.getEveningTime(BusAlertFragment.this).isEmpty())
                    eveningTime.setText("Evening Time");
                else eveningTime.setText(Utils.getEveningTime(BusAlertFragment.this));
            }
        });

        morningTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time. The final false argument gives a 12-hour
                // clock with AM/PM.
                calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(BusAlertFragment.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int min) {
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hours);
                        calendar.set(Calendar.MINUTE, min);

                        // The time is stored as 24-hour HH:mm with ":00" added. For example, 7:05
                        // PM becomes "19:05:00". The label and the saved value always match.
                        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
                        morningTime.setText(time + ":00");
                        Utils.setMorningTime(BusAlertFragment.this, time + ":00");
                    }
                }, hour, minute, false);
                timePickerDialog.setTitle("Select Morning Time");
                timePickerDialog.show();
            }
        });

        eveningTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(BusAlertFragment.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hours, int min) {
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, hours);
                        calendar.set(Calendar.MINUTE, min);

                        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
                        eveningTime.setText(time + ":00");
                        Utils.setEveningTime(BusAlertFragment.this, time + ":00");
                    }
                }, hour, minute, false);
                timePickerDialog.setTitle("Select Evening Time");
                timePickerDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Behaves like the toolbar icon: it closes the screen and plays the exit animation.
        finish();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    private void setupWindowAnimations() {
        // Called right after the content is set in onCreate, so the enter animation applies to the
        // transition that opened this screen.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                // The address is saved as "name, address", for example "Park" and "1 Main St" give
                // "Park, 1 Main St". The latitude and longitude are saved too. The label is then
                // read back from Utils, so it shows exactly what was stored.
                Place place = PlacePicker.getPlace(this, data);
                Utils.setAddress(this, place.getName() + ", " + place.getAddress());
                Utils.setLocation(this, place.getLatLng().latitude, place.getLatLng().longitude);
                if (Utils.getAddress(this).isEmpty())
                    pickLocation.setText("Choose Your Location");
                else pickLocation.setText(Utils.getAddress(this));
                pickLocation.setSelected(true);
            }
        }
    }

    /**
     * Compares fully qualified class names, so a service with the same simple name in another
     * package does not count. Integer.MAX_VALUE asks for the whole running-service list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        return false;
    }
}
