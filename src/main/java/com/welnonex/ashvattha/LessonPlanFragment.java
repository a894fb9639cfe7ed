/*
 * Lists lesson plans between two dates and reloads them whenever either date changes. Both date
 * fields start at today. Tapping a field records in isFromDate which end is being set and opens a
 * DatePickerDialog, whose listener writes the chosen date as yyyy-MM-dd and calls
 * getLessonPlanDetails. That method reads both dates back from the fields and calls the student
 * query (class and section) or the staff query (user id). Both queries feed one callback, which
 * hands the result to LessonPlanAdapter.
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

import com.welnonex.ashvattha.adapter.LessonPlanAdapter;
import com.welnonex.ashvattha.model.LessonPlanModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lesson plans in a from/to date range: a student sees the plans of the own class and section,
 * staff and principals the plans they sent, and can set how far each is completed (in the
 * adapter).
 */
public class LessonPlanFragment extends Fragment {

    View view;
    ApiService restService;
    TextView fromDate;
    TextView toDate;
    ListView mLessonPlanList;
    LessonPlanAdapter adapter;
    /**
     * Shared by showDatePicker and the date listener; showDatePicker replaces it before each
     * dialog.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Locale.US keeps ASCII digits whatever the device locale is, because the server receives this
     * exact text.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Tells the date listener which field gets the picked date; each field's tap sets it before
     * the dialog opens.
     */
    boolean isFromDate = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lesson_plan, container, false);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        fromDate = view.findViewById(R.id.fromDate);
        toDate = view.findViewById(R.id.toDate);
        mLessonPlanList = view.findViewById(R.id.lessonPlanList);
        // The adapter is given restService as well as the context.
        adapter = new LessonPlanAdapter(getActivity(), restService);
        mLessonPlanList.setAdapter(adapter);

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = true;
                showDatePicker();
            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDate = false;
                showDatePicker();
            }
        });
        // Both ends start at today, as on the other date-range screens.
        fromDate.setText(sdf.format(myCalendar.getTime()));
        toDate.setText(sdf.format(myCalendar.getTime()));
        getLessonPlanDetails();
        return view;
    }

    private void showDatePicker() {
        // A fresh calendar each time, so the dialog opens on today rather than on the date picked
        // last.
        myCalendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), onDateSetListener, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Only year, month and day are set; the time of day does not matter to the yyyy-MM-dd
            // format.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            if (isFromDate) {
                fromDate.setText(sdf.format(myCalendar.getTime()));
            } else {
                toDate.setText(sdf.format(myCalendar.getTime()));
            }
            // Reloads after every pick, using the text of both fields.
            getLessonPlanDetails();
        }
    };

    private void getLessonPlanDetails() {
        Callback<List<LessonPlanModel>> callback = new Callback<List<LessonPlanModel>>() {
            @Override
            public void success(List<LessonPlanModel> lessonPlanModels, Response response) {
                // Answers that arrive after the fragment has left are dropped, because getActivity
                // would then be null.
                if (!isAdded())
                    return;
                // An empty result toasts but is still passed on, null included, to the adapter.
                if (lessonPlanModels == null || lessonPlanModels.size() == 0) {
                    Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                }
                adapter.updateLessonPlans(lessonPlanModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        };
        // The query uses exactly the dates shown on screen.
        String from = fromDate.getText().toString().trim();
        String to = toDate.getText().toString().trim();
        // The literal comes first in the comparison, so a null user type counts as staff.
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            restService.getLessionPlanDetails("lessonplan", Utils.getAcademicYear(getActivity()),
                    Utils.getClassId(getActivity()), Utils.getSectionId(getActivity()), from, to, callback);
        } else {
            restService.getLessionPlanDetailsStaff("lessonplanstaff", Utils.getAcademicYear(getActivity()),
                    from, to, Utils.getUserId(getActivity()), callback);
        }
    }
}
