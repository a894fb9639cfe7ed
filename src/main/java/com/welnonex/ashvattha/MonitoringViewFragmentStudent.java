/*
 * Shows the monitoring records for the signed-in user on one date, starting with today.
 * onCreateView binds the views, sets DATE_STRING to today and only then calls getMonitorDetails,
 * because the request reads that field. Choosing a date in the picker updates the label and
 * DATE_STRING and fetches again, so the list follows the shown date. An empty or missing reply
 * clears the list and shows a message, and a failed request shows a connection message.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.MonitorAdapter;
import com.welnonex.ashvattha.model.MonitorView;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MonitoringViewFragmentStudent extends Fragment {

    private MonitorAdapter adapter;
    @BindView(R.id.details_list_view)
    ListView detailsListView;
    @BindView(R.id.entryDate)
    TextView entryDate;
    View view;
    private ApiService restService;

    public MonitoringViewFragmentStudent() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_monitoring_view_student, container, false);
        ButterKnife.bind(this, view);

        adapter = new MonitorAdapter(getActivity());
        detailsListView.setAdapter(adapter);
        myCalendar = Calendar.getInstance();
        entryDate.setText(sdf.format(myCalendar.getTime()));
        // Must be set before the getMonitorDetails call below, which sends this string as the
        // date.
        DATE_STRING = sdf.format(myCalendar.getTime());
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();

        entryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today each time because the calendar is reset before its
                // fields are read.
                myCalendar = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(Objects.requireNonNull(getActivity()), dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });

        getMonitorDetails();
        return view;
    }

    /**
     * Date sent with each request, in yyyy-MM-dd form; it is null until onCreateView sets it.
     */
    String DATE_STRING;
    Calendar myCalendar = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            entryDate.setText(sdf.format(myCalendar.getTime()));
            // DATE_STRING is updated before the new request, so that request carries the picked
            // date.
            DATE_STRING = sdf.format(myCalendar.getTime());
            getMonitorDetails();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getMonitorDetails() {
        restService.getMonitorDetails("monitoringstudent", Utils.getAcademicYear(getActivity()),
                Utils.getUserId(getActivity()), DATE_STRING,
                new Callback<List<MonitorView>>() {
                    @Override
                    public void success(List<MonitorView> monitoring, Response response) {
                        // A null activity means the fragment is no longer attached, so the reply
                        // is dropped before it reaches the adapter or shows a toast.
                        if (getActivity() == null) {
                            return;
                        }
                        if (monitoring == null || monitoring.size() == 0) {
                            // A missing reply becomes an empty list, so the adapter clears the old
                            // rows instead of receiving null.
                            monitoring = new ArrayList<>();
                            Toast.makeText(getActivity(), "No data found", Toast.LENGTH_SHORT).show();
                        }
                        adapter.updateResult(monitoring);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
