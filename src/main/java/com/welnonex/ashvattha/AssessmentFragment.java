/*
 * Lists assessments for a chosen date. For a student, the class and section pickers are hidden,
 * the stored class and section ids are used, and the list loads at once. For any other type, the
 * class and section spinners are filled from the server, and assessments load only after a date is
 * picked with both spinners past "Select". showSelectedDate writes selectedDate and
 * getAssessmentDetails reads it, so onCreateView calls showSelectedDate before any fetch.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.os.Bundle;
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

import com.welnonex.ashvattha.adapter.AssessmentAdapter;
import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.AssessmentModel;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AssessmentFragment extends Fragment implements AdapterView.OnItemSelectedListener, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener {

    View view;
    ApiService restService;
    /**
     * One-entry arrays let both spinners show "Select" before the class and section reply arrives.
     */
    String[] classList = {"Select"};
    String[] sectionList = {"Select"};
    private ClassAdapter classAdapter;
    private ClassAdapter sectionAdapter;
    private AssessmentAdapter assessmentAdapter;
    private ClassSectionModel classSectionModel;
    private String selectedDate;

    @BindView(R.id.class_spinner)
    Spinner mClassSpinner;

    @BindView(R.id.second_text)
    TextView mSecondText;

    @BindView(R.id.master_layout)
    LinearLayout mMasterLayout;

    @BindView(R.id.section_spinner)
    Spinner mSectionSpinner;

    @BindView(R.id.date_selection)
    TextView mDateSelection;

    @BindView(R.id.homework_list)
    ListView mHomeworkList;

    /**
     * Replaced in full on each successful class and section reply; index 0 always holds "Select".
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};

    /**
     * Set in onAttach; showCalenderView uses it for the dialog's fragment manager.
     */
    private MainActivity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.assessment_fragment_layout, container, false);
        ButterKnife.bind(this, view);

        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        mClassSpinner.setAdapter(classAdapter);
        mSectionSpinner.setAdapter(sectionAdapter);

        assessmentAdapter = new AssessmentAdapter(getActivity());
        mHomeworkList.setAdapter(assessmentAdapter);
        mClassSpinner.setOnItemSelectedListener(this);
        mSectionSpinner.setOnItemSelectedListener(this);
        // restService must be set before either fetch below runs.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        Calendar calendar = Calendar.getInstance();
        // Seeds the label and selectedDate with today, so the first student fetch has a date.
        showSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        if ("student".equalsIgnoreCase((Utils.getType(getActivity())))) {
            mMasterLayout.setVisibility(View.GONE);
            getAssessmentDetails();
        } else {
            getClassSectionDetails();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be MainActivity, or attaching throws ClassCastException.
        mContext = (MainActivity) activity;
        super.onAttach(activity);
    }

    @OnClick(R.id.date_selection)
    public void showCalenderView() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today, and this fragment receives the chosen date in onDateSet.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog = DatePickerDialog.newInstance(AssessmentFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // Capping the range at today stops future dates from being picked.
        dialog.setMaxDate(calendar);
        dialog.show(mContext.getFragmentManager(), "Hello");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                AssessmentFragment.this.classSectionModel = classSectionModel;
                // Each list gets one extra slot for "Select", so spinner position p maps to model
                // index p - 1. For example, three classes give a four-entry array, and position 2
                // shows getClasses().get(1).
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

            @Override
            public void failure(RetrofitError error) {
                // The reply can arrive after the fragment is detached, when getActivity() returns
                // null, so the toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    private void getAssessmentDetails() {
        String classId = null;
        String sectionId = null;
        if ("student".equalsIgnoreCase((Utils.getType(getActivity())))) {
            classId = Utils.getClassId(getActivity());
            sectionId = Utils.getSectionId(getActivity());
        } else {
            // Uses the p - 1 mapping, so both spinners must be past position 0 (the onDateSet
            // check guarantees this before calling).
            classId = classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition() - 1).getClassid();
            sectionId = classSectionModel.getSection().get(mSectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }
        // selectedDate is sent in yyyy-MM-dd form, as built by showSelectedDate.
        restService.getAssessmentDetails("assessment", Utils.getAcademicYear(getActivity()), selectedDate,
                classId, sectionId, new Callback<List<AssessmentModel>>() {
                    @Override
                    public void success(List<AssessmentModel> assessmentModels, Response response) {
                        // A null or empty result clears the rows of the previous selection and
                        // shows a toast.
                        assessmentAdapter.updateAssessmentModelList(assessmentModels);
                        assessmentAdapter.notifyDataSetChanged();
                        if (assessmentModels == null || assessmentModels.size() == 0) {
                            Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Choosing a class or section loads nothing by itself; loading waits for a date pick in
     * onDateSet.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        showSelectedDate(year, monthOfYear, dayOfMonth);
        // Spinner positions are read even for a student, but for a student they only ever hold
        // "Select" because getClassSectionDetails never runs. The second check therefore fails,
        // and only one request goes out.
        if (Utils.getType(getActivity()).equalsIgnoreCase("student")) {
            getAssessmentDetails();
        }
        if (mClassSpinner.getSelectedItemPosition() > 0 && mSectionSpinner.getSelectedItemPosition() > 0) {
            getAssessmentDetails();
        }
    }

    private void showSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        String month = getSelectedMonth(monthOfYear);
        // Label reads day, short month, year; for example, day 5 with month index 2 shows "5 Mar"
        // followed by the year.
        StringBuilder stringBuilder = new StringBuilder(dayOfMonth + "")
                .append(" " + month + " " + year);
        mDateSelection.setText(stringBuilder.toString());
        // The deprecated Date constructor counts years from 1900 and months from 0, matching the
        // 0-based Calendar.MONTH passed in.
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        // Locale.US keeps Latin digits in the request string whatever the device locale is.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        selectedDate = formatter.format(date);
    }


    /**
     * Maps the 0-based month index to a short English name; indexes outside 0 to 11 return "YYY".
     */
    private String getSelectedMonth(int monthOfYear) {
        switch (monthOfYear) {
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
