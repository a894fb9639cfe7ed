/*
 * Lists SMS approval entries for a from–to date range chosen by the user. Both date fields start
 * at today's date. Tapping one opens a date picker, and the shared listener writes the pick into
 * whichever field was tapped and reloads. getSmsDetails reads the two fields as text, asks the
 * server for that range and hands the result to a new SmsAdapter, together with the list view,
 * REST client and progress wheel. A reload also runs on every resume.
 */
package com.welnonex.ashvattha;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.SmsAdapter;
import com.welnonex.ashvattha.model.SmsModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SmsApprovalFragment extends Fragment {

    ListView smsApprovalList;
    SmsAdapter adapter;
    /**
     * Shared by both pickers and the date listener; each click resets it to now, so a picker
     * always opens on today rather than on the last picked day.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Gives a four-digit year, two-digit month and two-digit day joined by dashes; Locale.US keeps
     * the digits ASCII whatever the device locale, which matters because the field text is sent to
     * the server as is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Set by the tapped field before its picker opens; onDateSet reads it to choose which field to
     * update.
     */
    boolean isFromDate = false;
    /**
     * Never null after a response, since success swaps a null list for an empty one.
     */
    ArrayList<SmsModel> smsModels = new ArrayList<>();
    View view;
    TextView fromDate, toDate;
    ProgressWheel progressWheel;
    private ApiService restService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sms_approve, container, false);
        ButterKnife.bind(this, view);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        smsApprovalList = (ListView) view.findViewById(R.id.smsApprovalList);
        fromDate = (TextView) view.findViewById(R.id.fromDate);
        toDate = (TextView) view.findViewById(R.id.toDate);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = true;
                myCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = false;
                myCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        // Set here so both fields hold text before onResume calls getSmsDetails; the first load
        // therefore covers just today.
        fromDate.setText(sdf.format(myCalendar.getTime()));
        toDate.setText(sdf.format(myCalendar.getTime()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment returns to the front, so changes made on other screens
        // show up.
        getSmsDetails();
    }

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is set without
            // adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (isFromDate)
                fromDate.setText(sdf.format(myCalendar.getTime()));
            else
                toDate.setText(sdf.format(myCalendar.getTime()));
            // Each pick reloads at once, using the new value for one end of the range and the
            // current text of the other.
            getSmsDetails();
        }
    };

    private void getSmsDetails() {
        // Both callbacks hide the wheel again, except when the fragment has no activity.
        progressWheel.setVisibility(View.VISIBLE);
        restService.getSmsApproval("smsapprovaldetails", Utils.getAcademicYear(getActivity()), fromDate.getText().toString().trim(), toDate.getText().toString().trim(),
                new Callback<ArrayList<SmsModel>>() {
                    @Override
                    public void success(final ArrayList<SmsModel> smsModels, Response response) {
                        // The stored list is replaced before the detach check, so the field is
                        // updated even when no view is left to show it.
                        SmsApprovalFragment.this.smsModels = smsModels;
                        if (SmsApprovalFragment.this.smsModels == null) {
                            SmsApprovalFragment.this.smsModels = new ArrayList<>();
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // An empty result still goes to refillStatement, so rows from an earlier
                        // range are cleared.
                        if (SmsApprovalFragment.this.smsModels.size() == 0) {
                            Toast.makeText(getActivity(), "Nothing to show", Toast.LENGTH_SHORT).show();
                        }
                        refillStatement();
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Without an activity there is no context for the toast, so the callback
                        // stops here.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        progressWheel.setVisibility(View.GONE);
                    }
                });
    }

    /*sms approval*/
    private void refillStatement() {
        // A new adapter is built on every load instead of updating the old one; if construction
        // throws, the error is printed and the list keeps its previous adapter.
        try {
            adapter = new SmsAdapter(
                    getActivity(), smsModels, smsApprovalList, restService, progressWheel);
            smsApprovalList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
