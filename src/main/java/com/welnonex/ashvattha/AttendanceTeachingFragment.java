/*
 * Lists attendance records for one date and one group, chosen by the numeric id stored through
 * Utils. For 4 and 5 it fetches staff attendance with that id. For 1 it loads class and section
 * names into two spinners for student attendance. The date comes from a sticky DateSelectionModel
 * delivered when onCreateView registers with the bus, and the date picker can change it, which
 * refetches for the current group. Fetched rows are kept in staffAttendanceModelList, which three
 * sort buttons reorder in place and item clicks index by position. One ProgressDialog is shown
 * before requests and dismissed in their callbacks.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.ProfessionResultAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.DateSelectionModel;
import com.welnonex.ashvattha.model.StaffAttendanceModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Constants;
import com.welnonex.ashvattha.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the picker's date callback and the list's item-click callback, so both arrive on this
 * instance.
 */
public class AttendanceTeachingFragment extends Fragment implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemClickListener {

    View view;
    @BindView(R.id.date_selection)
    TextView dateSelection;
    @BindView(R.id.details_list_view)
    ListView detailsListView;
    /**
     * EventBus.getDefault() returns one shared instance, so bus, used for posting, and mEventBus,
     * used for registration, are the same object.
     */
    EventBus bus = EventBus.getDefault();
    ClassAdapter classAdapter;
    ClassAdapter sectionAdapter;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;

    @BindView(R.id.sortIn)
    TextView sortIn;
    @BindView(R.id.sortOut)
    TextView sortOut;
    @BindView(R.id.sortReg)
    TextView sortReg;

    /**
     * Both spinners start with only the "Select" placeholder at index 0. After loading, real
     * entries begin at index 1, which is why getStudentAttendance treats position 0 as no choice
     * and subtracts one from the other positions.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};

    /**
     * Holds the "yyyy-MM-dd" date from the sticky event, or the date built in onDateSet. It is
     * sent as the date of both attendance requests. If no event arrived it is null, and
     * onCreateView then shows today.
     */
    private String selectedDate;
    private ProfessionResultAdapter adapter;
    private ClassSectionModel classSectionModel;
    private ApiService restService;
    private MainActivity mContext;

    private ProgressDialog mDialog;
    /**
     * Null until the first successful response, then replaced whole by each later one.
     */
    private List<StaffAttendanceModel> staffAttendanceModelList;

    @BindView(R.id.student_layout)
    LinearLayout studentLayout;
    private EventBus mEventBus = EventBus.getDefault();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profession_date_selection, container, false);
        ButterKnife.bind(this, view);
        // Registering a subscriber twice makes EventBus throw. The check allows the view to be
        // recreated while this instance lives, since unregistering happens only in onDestroy.
        // registerSticky delivers the last sticky DateSelectionModel during this call, so
        // selectedDate is set before it is parsed below.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.registerSticky(this);
        }
        // The adapters start from the placeholder arrays. getClassSectionDetails later replaces
        // their contents through updateList.
        classAdapter = new ClassAdapter(mClassList, getActivity());
        classSpinner.setAdapter(classAdapter);

        sectionAdapter = new ClassAdapter(mSectionList, getActivity());
        sectionSpinner.setAdapter(sectionAdapter);

        adapter = new ProfessionResultAdapter(getActivity());
        detailsListView.setAdapter(adapter);
        detailsListView.setOnItemClickListener(this);

        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();

        // parse ignores the letter count for numeric fields, so an unpadded value built in
        // onDateSet parses too. An empty date or a parse failure leaves cal at today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(selectedDate))
            try {
                cal.setTime(sdf.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        // Calendar.MONTH is zero-based, which is the form showSelectedDate and getSelectedMonth
        // expect.
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        showSelectedDate(mYear, mMonth, mDay);
        // The first fetch uses the date just shown. For students it only loads the class and
        // section lists.
        decideType();

        sortIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort changes staffAttendanceModelList itself, so onItemClick positions
                // follow the new order.
                if (staffAttendanceModelList != null && staffAttendanceModelList.size() > 0) {
                    // The times compare as text, in reverse order. Empty strings compare lowest,
                    // so rows without an in-time end up last.
                    Collections.sort(staffAttendanceModelList, new Comparator<StaffAttendanceModel>() {
                        @Override
                        public int compare(StaffAttendanceModel model, StaffAttendanceModel t1) {
                            // Sorts newest in-time first, since t1 is compared to model. A missing
                            // in-time sorts as empty.
                            return (t1.getIntime() == null ? "" : t1.getIntime()).compareTo(model.getIntime() == null ? "" : model.getIntime());
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
            }
        });

        sortOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staffAttendanceModelList != null && staffAttendanceModelList.size() > 0) {
                    Collections.sort(staffAttendanceModelList, new Comparator<StaffAttendanceModel>() {
                        @Override
                        public int compare(StaffAttendanceModel model, StaffAttendanceModel t1) {
                            // Newest out-time first. A missing out-time sorts as empty.
                            return (t1.getOuttime() == null ? "" : t1.getOuttime()).compareTo(model.getOuttime() == null ? "" : model.getOuttime());
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
            }
        });

        sortReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (staffAttendanceModelList != null && staffAttendanceModelList.size() > 0) {
                    // Ascending by each id's natural order, the opposite direction to the two time
                    // sorts.
                    Collections.sort(staffAttendanceModelList, new Comparator<StaffAttendanceModel>() {
                        @Override
                        public int compare(StaffAttendanceModel model, StaffAttendanceModel t1) {
                            return model.getId().compareTo(t1.getId());
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return view;
    }

    /**
     * Creates the dialog once and reuses it. The isShowing check avoids a second show.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setMessage("Please wait.");
        }
        if (!mDialog.isShowing())
            mDialog.show();
    }

    /**
     * Reads the group id that AttendanceSectionSelectionFragment.onClick stored. For 1, no
     * attendance is fetched until a date is set and both spinners have a choice. The returned id
     * repeats the case taken, and is 0 for any other value.
     */
    private int decideType() {
        showDialog();
        mDialog.show();
        int id = 0;
        switch (Utils.getFragmentId(getActivity())) {
            case 4:
                getStaffAttendance(4);
                studentLayout.setVisibility(View.GONE);
                id = 4;
                break;
            case 5:
                getStaffAttendance(5);
                studentLayout.setVisibility(View.GONE);
                id = 5;
                break;
            case 1:
                getClassSectionDetails();
                studentLayout.setVisibility(View.VISIBLE);
                id = 1;
                break;
            default:
                break;
        }
        return id;
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * EventBus calls this for each DateSelectionModel post, including the sticky one at
     * registration. It only records the date and starts no fetch.
     */
    public void onEvent(DateSelectionModel selectionModel) {
        selectedDate = selectionModel.getSeletedDate();
    }


    @Override
    public void onAttach(Activity activity) {
        // The cast means this fragment can only attach to a MainActivity. Any other host throws
        // ClassCastException.
        mContext = (MainActivity) activity;
        super.onAttach(activity);
    }


    @OnClick(R.id.date_selection)
    public void showCalenderView() {
        // The picker opens on today, not on selectedDate, and setMaxDate keeps future dates from
        // being chosen.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AttendanceTeachingFragment.this,
                mYear, mMonth, mDay);
        datePickerDialog.setMaxDate(mcurrentDate);
        datePickerDialog.show(mContext.getFragmentManager(), "Hello");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded registration in onCreateView, so the subscription lasts for the
        // whole life of the instance.
        mEventBus.unregister(this);
        super.onDestroy();
    }

    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                // The dialog is dismissed before the guard, so it closes even if the result is
                // discarded.
                dismissDialog();
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    AttendanceTeachingFragment.this.classSectionModel = classSectionModel;
                    // One extra slot holds the placeholder, so index i gets the class at i-1. For
                    // example, three classes give an array of length 4.
                    mClassList = new String[classSectionModel.getClasses().size() + 1];
                    mClassList[0] = "Select";
                    for (int i = 1; i <= classSectionModel.getClasses().size(); i++) {
                        mClassList[i] = classSectionModel.getClasses().get(i - 1).getClassname();
                    }
                    classAdapter.updateList(mClassList);
                    mSectionList = new String[classSectionModel.getSection().size() + 1];
                    mSectionList[0] = "Select";
                    for (int i = 1; i <= classSectionModel.getSection().size(); i++) {
                        mSectionList[i] = classSectionModel.getSection().get(i - 1).getSecname();
                    }
                    sectionAdapter.updateList(mSectionList);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                // The Toast is shown only while an activity is attached, and it uses the
                // application context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The id, 4 or 5, is sent with the request to pick the staff group. The dialog is dismissed
     * after the guard whether or not the rows were applied.
     */
    private void getStaffAttendance(int id) {
        restService.getTeachersAttendance("staffattend",
                Utils.getAcademicYear(getActivity()), selectedDate, id,
                new Callback<List<StaffAttendanceModel>>() {
                    @Override
                    public void success(List<StaffAttendanceModel> staffAttendanceModels, Response response) {
                        if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                            staffAttendanceModelList = staffAttendanceModels;
                            adapter.updateResult(staffAttendanceModels);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissDialog();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getStudentAttendance() {
        // A request needs the class and section lists loaded and both spinners past the
        // placeholder. Otherwise this dismisses the dialog onDateSet showed and returns without a
        // request.
        if (classSectionModel == null || classSpinner.getSelectedItemPosition() < 1
                || sectionSpinner.getSelectedItemPosition() < 1) {
            dismissDialog();
            return;
        }
        // Subtracting one maps a spinner row to the model list. For example, row 1 reads get(0).
        restService.getStudentsAttendance("studattend",
                Utils.getAcademicYear(getActivity()), selectedDate,
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                new Callback<List<StaffAttendanceModel>>() {
                    @Override
                    public void success(List<StaffAttendanceModel> staffAttendanceModels, Response response) {
                        dismissDialog();
                        if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                            staffAttendanceModelList = staffAttendanceModels;
                            adapter.updateResult(staffAttendanceModels);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        dismissDialog();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker reports a zero-based month, so index 2 becomes 3 in the date string sent with
        // the requests.
        monthOfYear = monthOfYear + 1;
        selectedDate = year + "-" + monthOfYear + "-" + dayOfMonth;
        showDialog();
        // Refetches for the current group using the new date.
        switch (Utils.getFragmentId(getActivity())) {
            case 4:
                getStaffAttendance(4);
                break;
            case 5:
                getStaffAttendance(5);
                break;
            case 1:
                getStudentAttendance();
                break;
        }
        // showSelectedDate expects a zero-based month
        showSelectedDate(year, monthOfYear - 1, dayOfMonth);
    }

    private void showSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        // Builds "day month-abbreviation year". For example, day 7 with month index 2 shows as "7
        // Mar" followed by the year.
        StringBuilder sb = new StringBuilder(dayOfMonth + "");
        sb.append(" " + getSelectedMonth(monthOfYear) + " " + year);
        dateSelection.setText(sb.toString());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped row's id is stored before the post, so a subscriber that reads it during the
        // post finds it set.
        Utils.setSelectedId(getActivity(), staffAttendanceModelList.get(i).getId());
        bus.post(Constants.ATTENDANCE_MONTHLY);
    }

    private String getSelectedMonth(int monthOfYear) {
        // Maps month indexes 0 to 11 to short names. Any other value returns "YYY".
        String selectedMonth = "YYY";
        switch (monthOfYear) {
            case 0:
                selectedMonth = "Jan";
                break;
            case 1:
                selectedMonth = "Feb";
                break;
            case 2:
                selectedMonth = "Mar";
                break;
            case 3:
                selectedMonth = "Apr";
                break;
            case 4:
                selectedMonth = "May";
                break;
            case 5:
                selectedMonth = "Jun";
                break;
            case 6:
                selectedMonth = "Jul";
                break;
            case 7:
                selectedMonth = "Aug";
                break;
            case 8:
                selectedMonth = "Sep";
                break;
            case 9:
                selectedMonth = "Oct";
                break;
            case 10:
                selectedMonth = "Nov";
                break;
            case 11:
                selectedMonth = "Dec";
                break;
        }
        return selectedMonth;
    }
}
