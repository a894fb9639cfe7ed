/*
 * Shows a calendar capped at today and, for the chosen date, fetches present, absent and total
 * attendance counts for teaching staff, non-teaching staff and students, then writes them into
 * three summary panels. onStart selects today and requests its counts. Each calendar selection
 * formats the date and requests again, and both paths leave selectedDate holding the last date
 * requested. Tapping a panel stores a group id through Utils, then posts a sticky
 * DateSelectionModel carrying selectedDate, then posts Constants.ATTENDANCE_TEACHING on the
 * EventBus. The sticky post comes first, so a subscriber that registers with registerSticky after
 * the second post still receives the date.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.model.DateSelectionModel;
import com.welnonex.ashvattha.model.MainAttendanceModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Constants;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements both listener interfaces, so panel taps arrive in onClick and calendar picks arrive
 * in onDateSelected on this same instance.
 */
public class AttendanceSectionSelectionFragment extends Fragment implements View.OnClickListener, OnDateSelectedListener {
    View view;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.teaching_layout)
    LinearLayout teachingLayout;
    @BindView(R.id.non_teaching_layout)
    LinearLayout nonTeachingLayout;
    @BindView(R.id.student_layout)
    LinearLayout studentLayout;

    /**
     * EventBus.getDefault() returns the one process-wide bus, so these posts reach subscribers
     * registered elsewhere on getDefault(), such as AttendanceTeachingFragment.
     */
    EventBus bus = EventBus.getDefault();

    FragmentManager manager;

    /**
     * The last requested date as "yyyy-MM-dd". onClick forwards it, so a panel tap passes on the
     * date whose counts were last requested.
     */
    private String selectedDate;

    @BindView(R.id.teacher_present)
    TextView teacherPresent;
    @BindView(R.id.teaching_total)
    TextView teachingTotal;

    @BindView(R.id.non_teaching_present)
    TextView nonTeachingPresent;
    @BindView(R.id.non_teaching_absent)
    TextView nonTeachingAbsent;
    @BindView(R.id.non_teaching_total)
    TextView nonTeachingTotal;

    @BindView(R.id.student_present)
    TextView studentPresent;
    @BindView(R.id.student_absent)
    TextView studentAbsent;
    @BindView(R.id.student_total)
    TextView studentTotal;

    @BindView(R.id.teaching_absent)
    TextView teachingAbsent;

    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    ApiService restService;

    @BindView(R.id.choose_layout)
    LinearLayout chooseLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attendance_section_selection, container, false);
        // The @BindView fields stay null until this bind runs, so it must come before any listener
        // is set on them.
        ButterKnife.bind(this, view);
        teachingLayout.setOnClickListener(this);
        nonTeachingLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        manager = getChildFragmentManager();
        calendarView.setOnDateChangedListener(this);
        // requestMainAttendanceDetails needs restService. onStart follows onCreateView in the
        // fragment lifecycle, so it is set before the first request.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart resets the selection to today and overwrites selectedDate, so returning to
        // this fragment discards an earlier pick.
        calendarView.setSelectedDate(Calendar.getInstance());
        // Capping the calendar at today keeps future dates from being chosen.
        calendarView.state().edit().setMaximumDate(Calendar.getInstance()).commit();
        Date date = new Date();
        // "yyyy-MM-dd" zero-pads month and day. The same format is used in onDateSelected, so both
        // paths send the server one shape.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        selectedDate = dateFormat.format(date);
        requestMainAttendanceDetails(selectedDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        calendarView.destroyDrawingCache();
    }

    @Override
    public void onClick(View v) {
        // The ids written here are 4 for teaching, 5 for non-teaching and 1 for students.
        // AttendanceTeachingFragment.decideType and onDateSet read them back to choose which
        // request to make.
        switch (v.getId()) {
            case R.id.teaching_layout:
                Utils.setFragmentId(getActivity(), 4);
                break;
            case R.id.non_teaching_layout:
                Utils.setFragmentId(getActivity(), 5);
                break;
            case R.id.student_layout:
                Utils.setFragmentId(getActivity(), 1);
                break;
        }
        // This runs for every click after the switch, so the date is forwarded even for a view id
        // the switch does not handle.
        DateSelectionModel selectionModel = new DateSelectionModel();
        selectionModel.setSeletedDate(selectedDate);
        bus.postSticky(selectionModel);
        bus.post(Constants.ATTENDANCE_TEACHING);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        selectedDate = formatter.format(date.getDate());
        requestMainAttendanceDetails(selectedDate);
    }

    private void requestMainAttendanceDetails(String date){
        // The wheel is hidden again only inside the callbacks' guard. If the fragment is no longer
        // visible when the response arrives, it is not touched.
        progressWheel.setVisibility(View.VISIBLE);
        restService.getAttendanceMain(Utils.getAcademicYear(getActivity()),date,"attendmain", new Callback<List<MainAttendanceModel>>() {
            @Override
            public void success(List<MainAttendanceModel> mainAttendanceModelList, Response response) {
                // The response may arrive after the fragment was removed or hidden. The guard
                // keeps the callback from touching views that are no longer on screen.
                if (isAdded() && isVisible() && !isDetached()) {
                    progressWheel.setVisibility(View.GONE);
                    updateList(mainAttendanceModelList);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded() && isVisible() && !isDetached()) {
                    Toast.makeText(getActivity(),
                            "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    progressWheel.setVisibility(View.GONE);
                    Log.d("ERROR",String.valueOf(error.getMessage()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Matches each row's type string exactly against three labels. Rows with any other type are
     * ignored, and a group missing from the response keeps the numbers it showed before.
     */
    private void updateList(List<MainAttendanceModel> mainAttendanceModelList) {
        for (int i = 0; i < mainAttendanceModelList.size(); i++) {
            switch (mainAttendanceModelList.get(i).getType()) {
                case "Teaching Staff":
                    // The "" + prefix always hands setText a String, so a numeric count is shown
                    // as its digits and is never taken for a resource id.
                    teachingAbsent.setText(""+mainAttendanceModelList.get(i).getAbsent());
                    teacherPresent.setText("" + mainAttendanceModelList.get(i).getPresent());
                    teachingTotal.setText("" + mainAttendanceModelList.get(i).getTotal());
                    break;
                case "Non - Teaching Staff":
                    nonTeachingAbsent.setText("" + mainAttendanceModelList.get(i).getAbsent());
                    nonTeachingPresent.setText("" + mainAttendanceModelList.get(i).getPresent());
                    nonTeachingTotal.setText("" + mainAttendanceModelList.get(i).getTotal());
                    break;
                case "Student":
                    studentAbsent.setText("" + mainAttendanceModelList.get(i).getAbsent());
                    studentPresent.setText("" + mainAttendanceModelList.get(i).getPresent());
                    studentTotal.setText("" + mainAttendanceModelList.get(i).getTotal());
                    break;
            }
        }
    }
}
