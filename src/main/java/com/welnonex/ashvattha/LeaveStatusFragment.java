/*
 * Lists student leave records for one class and section between two dates. onCreateView gives both
 * spinners a single "Select" entry, sets both date fields to today and requests the class and
 * section names, which replace the spinner lists when they arrive. getLeaveReport runs when a
 * spinner selection changes, when a date is picked, or when a message reaches the static
 * refreshCallback. It sends nothing while either spinner is on position 0. Its reply either
 * installs a new LeaveListAdapter or clears the list.
 */
package com.welnonex.ashvattha;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.LeaveListAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.LeaveListModel;
import com.welnonex.ashvattha.model.Section;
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

public class LeaveStatusFragment extends Fragment
        implements AdapterView.OnItemSelectedListener {
    View view;
    private Unbinder unbinder;
    /**
     * This instance's own callback is kept so that onDestroyView can tell whether the static field
     * still points to it.
     */
    private Handler.Callback ownRefreshCallback;
    @BindView(R.id.homework_list)
    ListView mHomeworkList;
    @BindView(R.id.fromDate)
    TextView fromDate;
    @BindView(R.id.toDate)
    TextView toDate;
    @BindView(R.id.class_spinner)
    Spinner mClassSpinner;
    @BindView(R.id.section_spinner)
    Spinner mSectionSpinner;
    // Leave list adapter
    private LeaveListAdapter adapter;
    private ClassAdapter classAdapter,sectionAdapter;
    ApiService restService;
    /**
     * Stored from the class-section reply; getLeaveReport maps spinner positions back into its
     * lists.
     */
    private ClassSectionModel classSectionModel;
    private ArrayList<LeaveListModel> leaveListModels;
    /**
     * Index 0 stays "Select" in every rebuilt array and means that nothing is chosen.
     */
    private String[] mClassList = {"Select"};

    private String[] mSectionList = {"Select"};

    /**
     * Both date pickers share this calendar. It is reset to now before each dialog opens, so the
     * dialog starts at today rather than at the previous pick.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * The text of the date fields is sent unchanged in the report request, so it must stay in this
     * yyyy-MM-dd form.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    // Whether the date picker fills the from date or the to date
    boolean isFromDate = false;

    public LeaveStatusFragment() {
        // Required empty public constructor
    }

    /**
     * The handler callback is static, so it refers to the most recently created instance until
     * that instance's view is destroyed.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    public static Handler.Callback refreshCallback;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.deliver_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this,view);

        classAdapter = new ClassAdapter(mClassList, getActivity());
        sectionAdapter = new ClassAdapter(mSectionList,getActivity());
        mClassSpinner.setAdapter(classAdapter);
        mSectionSpinner.setAdapter(sectionAdapter);
        // Both spinners share one listener. A selection event at position 0 reaches getLeaveReport
        // and returns there without a request.
        mClassSpinner.setOnItemSelectedListener(this);
        mSectionSpinner.setOnItemSelectedListener(this);

        // Initialize api service
        restService =((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();

        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the shared onDateSetListener which field to write.
                isFromDate = true;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), onDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromDate = false;
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), onDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Both fields start at today's date, so the first report uses the same from and to date.
        fromDate.setText(sdf.format(myCalendar.getTime()));
        toDate.setText(sdf.format(myCalendar.getTime()));

        // Get the class and section lists
        getClassSectionDetails();

        // The report is requested only while the fragment is added; isAdded guards against a
        // message that arrives after it has been detached.
        ownRefreshCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Get leave report
                if (isAdded()) getLeaveReport();
                return false;
            }
        };
        // Overwrites any earlier instance's callback, so only the newest view responds to refresh
        // messages.
        refreshCallback = ownRefreshCallback;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field is cleared only if it still holds this instance's callback, so a newer
        // instance's callback is left in place.
        if (refreshCallback == ownRefreshCallback) refreshCallback = null;
        unbinder.unbind();
        view = null;
    }

    private void getClassSectionDetails() {
        // Get class section details
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSections, Response response) {
                classSectionModel = classSections;
                // The array is one longer than the class list. For 3 classes, the length is 4:
                // index 0 holds "Select" and index i holds class i-1.
                mClassList = new String[classSections.getClasses().size() + 1];
                mClassList[0] = "Select";
                for (int i = 1; i <= classSections.getClasses().size(); i++) {
                    mClassList[i] = classSections.getClasses().get(i - 1).getClassname();
                }
                // classSectionModel is assigned before the spinner lists change, so any selection
                // made afterwards can be indexed into it.
                classAdapter.updateList(mClassList);

                mSectionList = new String[classSections.getSection().size() + 1];
                mSectionList[0] = "Select";
                for (int i = 1; i <= classSections.getSection().size(); i++) {
                    mSectionList[i] = classSections.getSection().get(i - 1).getSecname();
                }
                sectionAdapter.updateList(mSectionList);

            }

            @Override
            public void failure(RetrofitError error) {
                // The toast needs an attached activity, but the error is logged either way.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        getLeaveReport();
    }

    private void getLeaveReport() {
        // Position 0 is "Select". Before the class list arrives, each spinner holds only that
        // entry, so classSectionModel is not read while it is still null.
        if (mClassSpinner.getSelectedItemPosition() == 0 || mSectionSpinner.getSelectedItemPosition() == 0)
            return;
        // The spinner position minus one skips the "Select" entry. Position 2, for example, reads
        // classes.get(1).
        String classId = classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition() - 1).getClassid();
        String secId = classSectionModel.getSection().get(mSectionSpinner.getSelectedItemPosition() - 1).getSecid();
        restService.getLeaveReport("studentleavelist", Utils.getAcademicYear(getActivity()), classId, secId, fromDate.getText().toString().trim(), toDate.getText().toString().trim(), new Callback<ArrayList<LeaveListModel>>() {
            @Override
            public void success(ArrayList<LeaveListModel> data, Response response) {
                // After onDestroyView the bound list is null, so a late reply is dropped.
                if (getActivity() == null || getView() == null) return;
                leaveListModels = data;
                // A new adapter is built for every non-empty reply. An empty reply clears the
                // previous list.
                if (leaveListModels != null && leaveListModels.size() > 0) {
                    // A new adapter is built on every non-empty reply rather than updating the old
                    // one.
                    adapter = new LeaveListAdapter(getActivity(), leaveListModels,restService);
                    mHomeworkList.setAdapter(adapter);
                } else {
                    mHomeworkList.setAdapter(null);
                    Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null || getView() == null) return;
                // Clearing on failure keeps results from the previous filters off the screen.
                mHomeworkList.setAdapter(null);
                Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Nothing is reloaded when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * The picker's month is zero-based, like Calendar.MONTH, so it is stored without adjustment.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener = (DatePicker picker, int year, int monthOfYear, int dayOfMonth) -> {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (isFromDate) {
            fromDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            toDate.setText(sdf.format(myCalendar.getTime()));
        }
        // Get leave report
        getLeaveReport();
    };
}
