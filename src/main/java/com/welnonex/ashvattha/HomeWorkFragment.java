/*
 * Shows homework for one class, section and date in two modes, chosen by the user type from Utils.
 * For a "student" user the class and section picker is hidden, and the request uses the stored
 * class and section ids. Any other user picks these from spinners filled by a class/section
 * request, with a "Select" placeholder at index 0. Changing the date, or moving both spinners past
 * the placeholder, reloads the list into one HomeWorkAdapter kept for the life of the view.
 * Non-student views also publish a static Handler.Callback so other code can ask for a reload, and
 * withdraw it when their view is destroyed.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.HomeWorkAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.HomeWorkResponse;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeWorkFragment extends Fragment implements DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {
    View view;
    @BindView(R.id.second_text)
    TextView secondText;
    @BindView(R.id.master_layout)
    LinearLayout mMasterLayout;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.homework_list)
    ListView homeworkList;
    @BindView(R.id.date_selection)
    TextView dateSelection;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    ApiService restService;
    /**
     * One-entry arrays handed to the adapters at creation; loaded names go into mClassList and
     * mSectionList and reach the adapters through updateList.
     */
    String[] classList = {"Select"};
    String[] sectionList = {"Select"};
    private ClassAdapter classAdapter;
    private ClassAdapter sectionAdapter;
    /**
     * Request date in yyyy-MM-dd; set at creation and then kept in step with the label by
     * showSelectedDate.
     */
    private String selectedDate;
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    /**
     * Null until the class/section request succeeds; getHomeworkDetails reads ids from it for
     * non-student users.
     */
    private ClassSectionModel classSectionModel;
    private HomeWorkAdapter homeworkAdapter;
    @BindView(R.id.subject_header)
    TextView mSubjectHeader;
    @BindView(R.id.homework_header)
    TextView mHomeworkHeader;
    /**
     * Host activity, cast in onAttach; used to reach the fragment manager for the date picker.
     */
    private MainActivity mContext;
    /**
     * Shared static hook: handling a message through it reloads homework for whichever fragment
     * last set it, and it is null when that fragment's view is gone.
     */
    public static Handler.Callback callback;
    /**
     * This instance's own callback, so onDestroyView can tell whether the static hook still
     * belongs to it.
     */
    private Handler.Callback refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_work_fragment, container, false);
        ButterKnife.bind(this, view);
        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        homeworkAdapter = new HomeWorkAdapter(getActivity());
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        homeworkList.setAdapter(homeworkAdapter);
        mHomeworkHeader.setTypeface(null, Typeface.BOLD);
        mSubjectHeader.setTypeface(null, Typeface.BOLD);
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        // Set here, then written again by showSelectedDate on the next line from the same day.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        showSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The comparison ignores case; a null type goes to the staff branch because
        // equalsIgnoreCase(null) is false.
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            mMasterLayout.setVisibility(View.GONE);
            // Students need no selection, so their list loads at once.
            getHomeworkDetails();
        } else {
            getClassSectionDetails();
            // Returning false means the message is not treated as handled, so the Handler's own
            // handleMessage also runs.
            callback = refresh = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    getHomeworkDetails();
                    return false;
                }
            };
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is any activity other than MainActivity.
        mContext = (MainActivity) activity;
        super.onAttach(activity);
    }

    @OnClick(R.id.date_selection)
    public void showCalenderView() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                HomeWorkFragment.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH) // Initial day selection
        );
        //Disable future dates
        dpd.setMaxDate(now);
        // Uses the framework fragment manager of the host activity, not this fragment's child
        // manager.
        dpd.show(mContext.getFragmentManager(), "Hello");
    }

    @Override
    public void onDestroyView() {
        // A newer HomeWorkFragment may have replaced the static hook; the identity check keeps
        // this view from clearing that instance's callback.
        if (callback == refresh)
            callback = null;
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Same rule as the spinner listener elsewhere: position 0 on either spinner is the
        // placeholder, and a non-empty request date is also required.
        if (position > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0 && !TextUtils.isEmpty(selectedDate))
            getHomeworkDetails();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fills both spinners with a "Select" placeholder first, so position p maps to list entry p -
     * 1; this version shows no progress indicator.
     */
    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel clss, Response response) {
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    classSectionModel = clss;
                    mClassList = new String[clss.getClasses().size() + 1];
                    mClassList[0] = "Select";
                    for (int i = 1; i <= clss.getClasses().size(); i++) {
                        mClassList[i] = clss.getClasses().get(i - 1).getClassname();
                    }
                    classAdapter.updateList(mClassList);
                    mSectionList = new String[clss.getSection().size() + 1];
                    mSectionList[0] = "Select";
                    for (int i = 1; i <= clss.getSection().size(); i++) {
                        mSectionList[i] = clss.getSection().get(i - 1).getSecname();
                    }
                    sectionAdapter.updateList(mSectionList);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                // String.valueOf turns a null error message into "null" for the log call.
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * Chooses ids by user type; for staff it reads classSectionModel at spinner position minus 1,
     * so both positions must be above 0 and the class/section data loaded.
     */
    private void getHomeworkDetails() {
        String classid;
        String secId;
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            classid = Utils.getClassId(getActivity());
            secId = Utils.getSectionId(getActivity());
        } else {
            classid = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            secId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }

        restService.getHomeworkDetails("homework", Utils.getAcademicYear(getActivity()), classid, secId, selectedDate, new Callback<List<HomeWorkResponse>>() {
            @Override
            public void success(List<HomeWorkResponse> homeWorks, Response response) {
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    // An empty or null result shows a toast but is still passed to the adapter and
                    // followed by notifyDataSetChanged, so the adapter decides what an empty
                    // result displays.
                    if (homeWorks == null || homeWorks.size() == 0) {
                        Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                    }
                    homeworkAdapter.updateHomeworkResponse(homeWorks);
                    homeworkAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        showSelectedDate(year, monthOfYear, dayOfMonth);
        // Students reload on any date change; other users reload only once both spinners are past
        // the placeholder.
        if (!"student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            if (classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0) {
                getHomeworkDetails();
            }
        } else {
            getHomeworkDetails();
        }
    }

    /**
     * Builds a label as day, month abbreviation and year, with no zero padding: date 7 and month 0
     * give "7 Jan " followed by the year. The month is raised by one and lowered again, so the
     * Date receives the zero-based month, and year - 1900 is needed because that Date constructor
     * counts years from 1900.
     */
    private void showSelectedDate(int year, int month, int date) {
        StringBuilder selectdDate = new StringBuilder("" + date).append(" ");
        selectdDate.append(getSelectedMonth(month) + " " + year);
        dateSelection.setText(selectdDate.toString());
        month = month + 1;
        Date now = new Date(year - 1900, month - 1, date);
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
    }

    /**
     * Maps a zero-based month index to a fixed English abbreviation, regardless of the device
     * locale; any value outside 0 to 11 gives "YYY".
     */
    private String getSelectedMonth(int month) {
        switch (month) {
            case 0:
                return "Jan";
            case 1:
                return "Feb";
            case 2:
                return "Mar";
            case 3:
                return "Apr";
            case 4:
                return "May";
            case 5:
                return "Jun";
            case 6:
                return "Jul";
            case 7:
                return "Aug";
            case 8:
                return "Sep";
            case 9:
                return "Oct";
            case 10:
                return "Nov";
            case 11:
                return "Dec";
            default:
                return "YYY";
        }
    }
}
