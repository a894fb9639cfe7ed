/*
 * Shows staff leave requests for a chosen date range with per-status totals, through its own
 * endpoint and adapter. Creating the view binds widgets, fills both dates with today and fetches;
 * each date pick and each message through refreshCallback fetches again. A successful fetch stores
 * leaveListModels, which setSort shows in the list and setCount sums into the labels, while an
 * empty result or a failure goes through clearList. Tapping the applied total flips isSort and
 * redisplays the stored list without a request.
 */
package com.welnonex.ashvattha;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.welnonex.ashvattha.adapter.LeaveListTeacherAdapter;
import com.welnonex.ashvattha.model.LeaveListModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LSTPrincipalFragment extends Fragment {

    @BindView(R.id.fromDate)
    TextView fromDate;
    @BindView(R.id.toDate)
    TextView toDate;
    @BindView(R.id.homework_list)
    ListView mHomeworkList;
    ApiService restService;
    /**
     * Reset to now before each dialog opens, so the picker starts on today; onDateSet then writes
     * the chosen day into it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Locale.US gives ASCII digits; the field text in this year-month-day pattern is what the
     * request sends.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Set by the click listener before its dialog shows, so onDateSet knows which field to fill.
     */
    boolean isFromDate = false;
    @BindView(R.id.applied)
    TextView applied;
    @BindView(R.id.approved)
    TextView approved;
    @BindView(R.id.rejected)
    TextView rejected;
    private LeaveListTeacherAdapter adapter;
    /**
     * Last server result in server order; null after a failure, and read again by setSort on every
     * toggle.
     */
    private ArrayList<LeaveListModel> leaveListModels;
    View view;

    private boolean isSort = false;
    /**
     * Static hook for other code to trigger a reload of the shown instance; each new view
     * overwrites it.
     */
    public static Handler.Callback refreshCallback;
    /**
     * Remembers which callback this instance published, so onDestroyView clears the static hook
     * only while it still points here and a newer instance's hook survives.
     */
    private Handler.Callback ownRefreshCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.leave_status_principal_fragment, container, false);
        ButterKnife.bind(this, view);

        // Throws if the fragment has no activity; the API client is taken from the application
        // object.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDate = true;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), onDateSetListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDate = false;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), onDateSetListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The fields must be filled before getLeaveReport reads them, so the first request covers
        // today to today.
        fromDate.setText(sdf.format(myCalendar.getTime()));
        toDate.setText(sdf.format(myCalendar.getTime()));
        getLeaveReport();

        applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSort = !isSort;
                setSort();
            }
        });
        refreshCallback = ownRefreshCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Reloads only while attached; returning false, when used as a Handler's callback,
                // lets the Handler's own handleMessage run as well.
                if (isAdded()) getLeaveReport();
                return false;
            }
        };
        return view;
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {

            myCalendar.set(Calendar.YEAR, i);
            myCalendar.set(Calendar.MONTH, i1);
            myCalendar.set(Calendar.DAY_OF_MONTH, i2);
            if (isFromDate)
                fromDate.setText(sdf.format(myCalendar.getTime()));
            else
                toDate.setText(sdf.format(myCalendar.getTime()));
            getLeaveReport();
        }
    };

    /**
     * Classifies each trimmed status ignoring case: Approved or Approve count as approved,
     * Rejected as rejected, and Pending or any other text as applied. Statuses Approve, Pending
     * and On hold give Applied 2, Approved 1, Rejected 0. Statuses must be non-null.
     */
    private void setCount(ArrayList<LeaveListModel> leaveListModels) {

        int Pending = 0, Approved = 0, Rejected = 0;
        for (int i = 0; i < leaveListModels.size(); i++) {
            if (!(leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Pending"))) {
                if ((leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Approved")) || (leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Approve"))) {
                    Approved++;
                    continue;
                } else if (leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Rejected")) {
                    Rejected++;
                    continue;
                }
            }
            Pending++;
        }
        applied.setText(String.format("Applied : %s", String.valueOf(Pending)));
        approved.setText(String.format("Approved : %s", String.valueOf(Approved)));
        rejected.setText(String.format("Rejected : %s", String.valueOf(Rejected)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares references, not contents, so a callback set by a newer view is left in place.
        if (refreshCallback == ownRefreshCallback) refreshCallback = null;
        ownRefreshCallback = null;
    }

    /**
     * Installs an adapter over a fresh empty list and zeroes the three totals; used for both an
     * empty result and a failure.
     */
    private void clearList() {
        adapter = new LeaveListTeacherAdapter(getActivity(), new ArrayList<LeaveListModel>(), restService);
        mHomeworkList.setAdapter(adapter);
        setCount(new ArrayList<LeaveListModel>());
    }

    /**
     * Leaves the current adapter untouched for a null or empty list. With sorting on, pending goes
     * first, then other statuses, then approved and rejected in server order; pending and others
     * are inserted at index 0 one by one, so each group comes out reversed, e.g. Pending P1,
     * Rejected R, Other X, Pending P2 becomes P2, P1, X, R.
     */
    private void setSort() {

        if (leaveListModels != null && leaveListModels.size() != 0) {
            if (isSort) {
                ArrayList<LeaveListModel> sortedList = new ArrayList<>();
                ArrayList<LeaveListModel> Pending = new ArrayList<>();
                ArrayList<LeaveListModel> others = new ArrayList<>();
                for (int i = 0; i < leaveListModels.size(); i++) {
                    if (leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Pending")) {
                        Pending.add(leaveListModels.get(i));
                        continue;
                    }
                    if ((leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Approved")) || (leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Approve"))) {
                        sortedList.add(leaveListModels.get(i));
                    } else if (leaveListModels.get(i).getStatus().trim().equalsIgnoreCase("Rejected")) {
                        sortedList.add(leaveListModels.get(i));
                    } else
                        others.add(leaveListModels.get(i));
                }

                for (LeaveListModel leaveListModel : others) {
                    sortedList.add(0, leaveListModel);
                }
                for (LeaveListModel leaveListModel : Pending) {
                    sortedList.add(0, leaveListModel);
                }
                adapter = new LeaveListTeacherAdapter(getActivity(), sortedList, restService);
                mHomeworkList.setAdapter(adapter);
            } else {
                // With sorting off the adapter wraps the stored list itself.
                adapter = new LeaveListTeacherAdapter(getActivity(), leaveListModels, restService);
                mHomeworkList.setAdapter(adapter);

            }

        }
    }

    private void getLeaveReport() {
        restService.getLeaveReportPrincipalTeacher("staffleavelist", Utils.getAcademicYear(getActivity()), fromDate.getText().toString().trim(),
                toDate.getText().toString().trim(), new Callback<ArrayList<LeaveListModel>>() {
                    @Override
                    public void success(ArrayList<LeaveListModel> list, Response response) {
                        // Responses that arrive after detaching are ignored, since the bound views
                        // and the activity may be gone.
                        if (!isAdded()) return;
                        leaveListModels = list;
                        if (leaveListModels != null && leaveListModels.size() > 0) {
                            setSort();
                            setCount(list);
                        } else {
                            clearList();
                            Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) return;
                        // A failed request clears the list and shows its own message.
                        leaveListModels = null;
                        clearList();
                        Toast.makeText(getActivity(), "Unable to load leave list.", Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
