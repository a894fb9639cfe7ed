/*
 * Lets a user pick a class and a section from two spinners and shows that section's students in a
 * list, along with an entry date. On view creation it fills both spinners with a "Select"
 * placeholder, passes today's date to the list adapter and requests the class and section
 * catalogue, which refills the spinners when it arrives. Once both spinners are past the
 * placeholder, the students for that pair are requested, and a counter drops any reply that a
 * newer selection has replaced. Picking a date updates only the shown date and the adapter's date;
 * it does not fetch students again.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.MonitorViewAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.StudentModel;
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

public class MonitoringViewFragment extends Fragment {

    private MonitorViewAdapter adapter;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.details_list_view)
    ListView detailsListView;
    @BindView(R.id.student_layout)
    LinearLayout studentLayout;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.entryDate)
    TextView entryDate;
    /**
     * Both lists start with only the placeholder, so the spinners offer nothing real to select
     * until the class and section reply replaces them.
     */
    private String[] mClassList = new String[]{"Select"};
    private String[] mSectionList = new String[]{"Select"};
    View view;
    private ApiService restService;
    /**
     * Stays null until the class and section reply is stored; the spinner listeners read it only
     * for positions above 0, and those exist only after that reply has filled the lists.
     */
    private ClassSectionModel classSectionModel;
    private List<StudentModel> studentModelList;
    /**
     * Raised once per student request; each success callback compares its own number with this to
     * tell whether it is still the latest request.
     */
    private int studentRequestCount;
    ClassAdapter classAdapter, sectionAdapter;

    public MonitoringViewFragment() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_monitoring_view, container, false);
        ButterKnife.bind(this, view);
        classAdapter = new ClassAdapter(mClassList, getActivity());
        classSpinner.setAdapter(classAdapter);
        sectionAdapter = new ClassAdapter(mSectionList, getActivity());
        sectionSpinner.setAdapter(sectionAdapter);
        adapter = new MonitorViewAdapter(getActivity());
        detailsListView.setAdapter(adapter);
        // Re-reads the current time so the first date shown and handed to the adapter is today, in
        // yyyy-MM-dd form.
        myCalendar = Calendar.getInstance();
        adapter.updateResult(sdf.format(myCalendar.getTime()));
        entryDate.setText(sdf.format(myCalendar.getTime()));
        // The REST client comes from the application object, and it must be set before
        // getClassSectionDetails below uses it; requireNonNull fails at once if the fragment has
        // no activity.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();

        getClassSectionDetails();
        studentLayout.setVisibility(View.VISIBLE);

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder
                if (classSpinner.getSelectedItemPosition() != 0 && sectionSpinner.getSelectedItemPosition() != 0) {
                    // Spinner position p maps to model index p - 1 because position 0 is the
                    // placeholder, so position 2 selects the second class.
                    getStudentDetails(classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                            classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the class listener, so a request goes out whichever spinner is changed last, as
        // long as both are past the placeholder.
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (classSpinner.getSelectedItemPosition() != 0 && sectionSpinner.getSelectedItemPosition() != 0) {
                    getStudentDetails(classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                            classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        entryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog always opens on today, not on a date picked earlier, because the
                // calendar is reset here before its fields are read.
                myCalendar = Calendar.getInstance();
                DatePickerDialog datePicker = new DatePickerDialog(Objects.requireNonNull(getActivity()), dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });

        return view;
    }

    /**
     * Field initializers run at construction, so these fields exist before onCreateView runs even
     * though they are declared below it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Locale.US keeps the formatted date in ASCII digits whatever the device locale is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picker reports months from 0, as Calendar.MONTH does, so the value is stored as
            // is; month 2 is March and formats as 03.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            entryDate.setText(sdf.format(myCalendar.getTime()));
            adapter.updateResult(sdf.format(myCalendar.getTime()));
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

    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModels, Response response) {
                // The reply can arrive after the user has left the screen, and then it is
                // discarded without being stored or shown.
                if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                    return; // Fragment not attached; no need to update UI
                }
                classSectionModel = classSectionModels;
                // One extra slot holds the placeholder at index 0; with three classes the array
                // has length 4, and slot i takes the name of class i - 1.
                mClassList = new String[classSectionModel.getClasses().size() + 1];
                mClassList[0] = "Select";
                for (int i = 1; i <= classSectionModel.getClasses().size(); i++) {
                    mClassList[i] = classSectionModel.getClasses().get(i - 1).getClassname();
                }
                classAdapter.updateList(mClassList);
                // Sections follow the same layout, so a section spinner position also maps to
                // model index position - 1.
                mSectionList = new String[classSectionModel.getSection().size() + 1];
                mSectionList[0] = "Select";
                for (int i = 1; i <= classSectionModel.getSection().size(); i++) {
                    mSectionList[i] = classSectionModel.getSection().get(i - 1).getSecname();
                }
                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getStudentDetails(String classId, String sectionId) {
        // Numbering each request lets the callback ignore stale replies: if request 1 is slow and
        // request 2 has already been sent for another pair, studentRequestCount is 2, so reply 1
        // is dropped.
        final int requestNo = ++studentRequestCount;
        restService.getStudentDetails("stdsecstudent", Utils.getAcademicYear(getActivity()),
                classId,sectionId , new Callback<List<StudentModel>>() {
                    @Override
                    public void success(List<StudentModel> model, Response response) {
                        if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                            return; // Fragment not attached; no need to update UI
                        }
                        if (requestNo != studentRequestCount) {
                            return; // A newer selection has been requested since
                        }
                        // A null or empty result clears the previously shown students from the
                        // list and shows a message.
                        if (model != null && model.size() > 0) {
                            studentModelList =model;
                            adapter.updateResult(studentModelList);
                        } else {
                            studentModelList = new ArrayList<StudentModel>();
                            adapter.updateResult(studentModelList);
                            Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                });


    }


}
