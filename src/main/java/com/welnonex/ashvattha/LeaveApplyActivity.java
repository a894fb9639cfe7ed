/*
 * A student leave-application form: it shows the user's name, class and section, then collects a
 * leave type, a from and to date and a reason, and posts them to the server. Both date fields open
 * a DatePickerDialog that shares one listener, and the isFromDate flag set by whichever field was
 * tapped tells that listener which field to fill. The submit button checks the type and reason,
 * then applyLeave checks the network, swaps the button for a progress wheel, maps the spinner
 * position to a server code and sends the request. The callbacks restore the button, then either
 * close the screen or show a toast.
 */
package com.welnonex.ashvattha;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaveApplyActivity extends AppCompatActivity {
    private ApiService restService;

    Spinner typeSpinner;
    EditText message;
    ProgressWheel progressWheel;
    ClassAdapter typeAdapter;
    TextView name, fromDate, toDate;
    /**
     * Set to true by a tap on fromDate and to false by a tap on toDate; dateSetListener reads it
     * to choose which field receives the picked date.
     */
    boolean isFromDate = false;
    /**
     * Holds the creation time at first, which gives both fields their initial text; each
     * date-field tap replaces it with the current time, so a picker always opens on today rather
     * than on the last picked date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Locale.US keeps the digits ASCII whatever the device locale, and this same text is sent to
     * the server as the from and to dates.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Index 0 is a placeholder that the submit handler rejects; indexes 1 to 3 are turned into
     * server codes in applyLeave, so reordering this array changes the codes sent.
     */
    private String[] leaveType={"Select","Medical Leave","OD","Leave"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_apply);

        MainApplication mainApplication = (MainApplication) getApplication();
        restService = mainApplication.getClientInterface();

        setupWindowAnimations();

        progressWheel = findViewById(R.id.progress);
        typeSpinner = findViewById(R.id.typeSpinner);
        message = findViewById(R.id.message);
        name = findViewById(R.id.name);
        fromDate = findViewById(R.id.fromDate);
        toDate = findViewById(R.id.toDate);

        name.setText(String.format("%s  %s-%s", Utils.getName(this), Utils.getClassName(this), Utils.getSectionName(this)));

        typeAdapter = new ClassAdapter(leaveType, this);
        typeSpinner.setAdapter(typeAdapter);
        // Index 3 ("Leave") is preselected, so the type check passes unless the user picks
        // "Select".
        typeSpinner.setSelection(3);

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDate = true;
                myCalendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects.
                new DatePickerDialog(LeaveApplyActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDate = false;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(LeaveApplyActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Both fields start with the same date, so a submit without picking sends a one-day range.
        fromDate.setText(sdf.format(myCalendar.getTime()));
        toDate.setText(sdf.format(myCalendar.getTime()));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the closing animation matches the one in onBackPressed.
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });

        findViewById(R.id.approve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getBaseContext(), "Please Select Leave Type", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A reason made only of spaces counts as empty; the reason is trimmed again before
                // it is sent.
                if (message.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please Enter Reason", Toast.LENGTH_SHORT).show();
                    return;
                }
                applyLeave();
            }
        });

    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // The picker supplies a zero-based month, which Calendar.MONTH takes unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            if (isFromDate)
                fromDate.setText(sdf.format(myCalendar.getTime()));
            else
                toDate.setText(sdf.format(myCalendar.getTime()));

        }

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    /**
     * Set the transition animations as you want
     */
    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    private void applyLeave() {

        // The network is checked before showDialog, so the button stays visible when offline.
        if (!new UtilService().isNetworkAvailable(getBaseContext())) {
            Toast.makeText(getBaseContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            // Hides the approve button while the request runs, so it can't be sent twice; both
            // callbacks call hideDialog to bring it back.
            showDialog();
            String msg=message.getText().toString().trim();
            // Spinner positions map to codes: 1 (Medical Leave) to "2", 2 (OD) to "5", 3 (Leave)
            // to "8". These numbers are the positions of the same names in
            // LeaveApplyTeacherActivity's list, which sends its positions directly. Position 0
            // never gets here because of the submit check.
            String type="";
            if(typeSpinner.getSelectedItemPosition()==1){
                type="2";
            }else if(typeSpinner.getSelectedItemPosition()==2){
                type="5";
            } else if(typeSpinner.getSelectedItemPosition()==3){
                type="8";
            }
            // The first argument names the server action; the remaining values are the academic
            // year, user id, type code, reason, from date and to date.
            restService.applyLeave("publishstudentleave", Utils.getAcademicYear(getBaseContext()),
                    Utils.getUserId(getBaseContext()),type,msg,
                    fromDate.getText().toString().trim(),toDate.getText().toString().trim(), new Callback<ProfileResponse>() {
                        @Override
                        public void success(ProfileResponse profileResponse, Response response) {


                            // Runs before the result check, so the button comes back even if the
                            // check below throws.
                            hideDialog();
                            try {

                                // A trimmed, case-insensitive "Success" counts as success; a null
                                // result or any other text shows the failure toast. If
                                // profileResponse itself is null, the exception is caught below
                                // and no toast appears.
                                if (profileResponse.getResult() != null && profileResponse.getResult().trim().equalsIgnoreCase("Success")) {

                                    Toast.makeText(getBaseContext(), "Leave applied successfully", Toast.LENGTH_SHORT).show();

                                    // Closes the form; LeaveApplyFragment, which opens it, reloads
                                    // its list in onResume.
                                    finish();

                                } else {
                                    Toast.makeText(getBaseContext(), "Unable to apply, try again", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideDialog();
                            // Every RetrofitError, including server-side errors, shows this same
                            // connectivity message.
                            Toast.makeText(getBaseContext(), "Check your internet connection", Toast.LENGTH_SHORT).show();

                        }

                    });
        }
    }

    /**
     * Toggles visibility only: the progress wheel and the approve button are never shown together.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        findViewById(R.id.approve).setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        findViewById(R.id.approve).setVisibility(View.VISIBLE);
    }


}
