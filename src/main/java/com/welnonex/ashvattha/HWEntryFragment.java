/*
 * A homework publishing form: the user picks a class, one or more sections, a subject, a user
 * type, a date, an SMS option and a message, and submits it to the server. onCreateView binds the
 * views, registers for sticky EventBus events and fills each spinner with a lone "Select" entry.
 * It then starts two requests whose callbacks replace those entries with server names, keeping
 * "Select" at index 0 so spinner position p maps to model index p-1. The submit handler validates
 * every field before updateHomework turns positions into IDs and posts them. A successful publish
 * resets the form.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.DateSelectionModel;
import com.welnonex.ashvattha.model.HWSubject;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HWEntryFragment extends Fragment {
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    MultiSelectSpinner sectionSpinner;
    @BindView(R.id.subject_spinner)
    Spinner subjectSpinner;
    @BindView(R.id.date_selection)
    TextView dateSelection;
    @BindView(R.id.user_spinner)
    Spinner userSpinner;
    @BindView(R.id.with)
    RadioButton with;
    @BindView(R.id.without)
    RadioButton without;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    ClassAdapter classAdapter;
    ClassAdapter subjectAdapter;
    ClassAdapter userAdapter;
    View view;
    private ApiService restService;
    /**
     * Placeholder lists shown until the server data arrives; the rebuilt arrays keep "Select" at
     * index 0 as well.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    private String[] mSubjectList = {"Select"};
    /**
     * The sent user type is the position minus one, so Dayscholar gives "0", Hostel "1" and Common
     * "2"; position 3 (Common) is the default.
     */
    private String[] mUserTypeList = {"Select","Dayscholar", "Hostel", "Common"};
    private EventBus mEventBus = EventBus.getDefault();
    Calendar myCalendar = Calendar.getInstance();
    /**
     * sdf builds the yyyy-MM-dd value kept in selectedDate and sent to the server, while sdf1
     * builds the dd-MM-yyyy text shown in dateSelection; Locale.US keeps the sent digits
     * independent of the device locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    /**
     * Indices chosen in the section spinner, counted with "Select" at 0; the listener replaces the
     * whole list on each change.
     */
    List<Integer> SECTIONS = new ArrayList<>();
    private ClassSectionModel classSectionModel;
    private ArrayList<HWSubject> hwSubjects;
    private String selectedDate;

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so the picked values go straight into
     * myCalendar before both formats are refreshed.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            selectedDate = sdf.format(myCalendar.getTime());
            dateSelection.setText(sdf1.format(myCalendar.getTime()));
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hw_entry, container, false);
        ButterKnife.bind(this, view);
        // registerSticky at once delivers the last posted DateSelectionModel to onEvent; the
        // isRegistered check keeps the fragment from registering twice.
        if (!mEventBus.isRegistered(this))
            mEventBus.registerSticky(this);
        // Starts with the no-SMS option, the same state restored after a successful publish.
        without.setChecked(true);
        classAdapter = new ClassAdapter(mClassList, getActivity());
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setItems(mSectionList);
        sectionSpinner.setListener(new MultiSelectSpinner.OnMultipleItemsSelectedListener() {
            @Override
            public void selectedIndices(List<Integer> indices) {
                SECTIONS = indices;
            }

            @Override
            public void selectedStrings(List<String> strings) {

            }
        });

        subjectAdapter = new ClassAdapter(mSubjectList, getActivity());
        subjectSpinner.setAdapter(subjectAdapter);

        userAdapter = new ClassAdapter(mUserTypeList, getActivity());
        userSpinner.setAdapter(userAdapter);
        userSpinner.setSelection(3);

        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        myCalendar = Calendar.getInstance();
        // The date defaults to today, so a user who never opens the picker still submits a valid
        // date.
        selectedDate = sdf.format(myCalendar.getTime());
        dateSelection.setText(sdf1.format(myCalendar.getTime()));
        // Both requests run at the same time. Until they return, the spinners hold only "Select",
        // so the position-0 checks in the submit handler stop updateHomework from reading the
        // still-null classSectionModel and hwSubjects.
        getClassSectionDetails();
        getSubjectDetails();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do some validations and call services to process data
                if (classSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please select Class", Toast.LENGTH_SHORT).show();
                } else if (SECTIONS.size() == 0 || SECTIONS.get(0) == 0) {
                    Toast.makeText(getActivity(), "Please select Section", Toast.LENGTH_SHORT).show();
                } else if (subjectSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please select Subject", Toast.LENGTH_SHORT).show();
                } else if (userSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please select User type", Toast.LENGTH_SHORT).show();
                } else if (!with.isChecked() && !without.isChecked()) {
                    Toast.makeText(getActivity(), "Please select SMS status", Toast.LENGTH_SHORT).show();
                } else if (message.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter message", Toast.LENGTH_SHORT).show();
                } else {
                    updateHomework();
                }
            }
        });

        dateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the last picked date.
                myCalendar = Calendar.getInstance();
                new DatePickerDialog(getActivity(), date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)
                ).show();
            }
        });

        return view;
    }

    /**
     * Shows the progress wheel, maps the chosen positions to server IDs and posts the homework.
     * Class position p reads getClasses().get(p-1). Section indices [1, 3] give the secids of
     * model entries 0 and 2 joined as "id0,id2". Subject position p reads hwSubjects.get(p-1).
     */
    private void updateHomework() {
        showDialog();
        String userType = String.valueOf(userSpinner.getSelectedItemPosition() - 1);
        // "1" means the with-SMS option, "0" the without option.
        String smsStatus = without.isChecked() ? "0" : "1";
        String sectionIds = "";
        for (int i = 0; i < SECTIONS.size(); i++) {
            // Adds a comma only between IDs, so a single section sends no separator.
            if (!sectionIds.isEmpty())
                sectionIds += ",";
            sectionIds += classSectionModel.getSection().get(SECTIONS.get(i) - 1).getSecid();
        }
        restService.updateHomeWork("publishhomework", Utils.getAcademicYear(getActivity()), classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                sectionIds, selectedDate, userType, smsStatus, message.getText().toString().trim(), hwSubjects.get(subjectSpinner.getSelectedItemPosition() - 1).getSubj_id(), new Callback<ProfileResponse>() {
                    @Override
                    public void success(ProfileResponse response, Response response2) {
                        try {
                            // Restores the submit button before checking the result, whatever the
                            // outcome.
                            hideDialog();
                            // The result text is trimmed and compared without case, so " success "
                            // also counts as success.
                            if (response.getResult().trim().equalsIgnoreCase("Success")) {
                                Toast.makeText(getActivity(), "Home work published successfully", Toast.LENGTH_SHORT).show();
                                // Clears the form for the next entry but keeps selectedDate and
                                // its shown text.
                                classSpinner.setSelection(0);
                                sectionSpinner.setSelection(0);
                                SECTIONS.clear();
                                subjectSpinner.setSelection(0);
                                userSpinner.setSelection(3);
                                message.setText("");
                                without.setChecked(true);
                            } else {
                                Toast.makeText(getActivity(), "Failed to publish", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideDialog();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Failed to publish", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Hiding the submit button while a request is in flight stops a second submission.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * EventBus calls onEvent methods by parameter type. This one changes only the sent date, not
     * the dateSelection text.
     */
    public void onEvent(DateSelectionModel dateSelectionModel) {
        selectedDate = dateSelectionModel.getSeletedDate();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a recreated view can register again.
        mEventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Loads classes and sections for the current academic year and rebuilds both lists, each with
     * one more slot than the model for "Select".
     */
    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                // Drops the result if the fragment is not shown, leaving the placeholders and a
                // null classSectionModel.
                if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                    return;
                }
                HWEntryFragment.this.classSectionModel = classSectionModel;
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
                sectionSpinner.setItems(mSectionList);
                // Resets the section choice to index 0, which the submit check treats as no
                // section chosen.
                sectionSpinner.hasNoneOption(true);
                sectionSpinner.setSelection(new int[]{0});
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                // String.valueOf turns a null error message into "null" for the log call.
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * Loads the subject list and rebuilds the subject spinner with "Select" at position 0.
     */
    private void getSubjectDetails() {
        restService.getHWSubjectDetails("subjectlist", new Callback<ArrayList<HWSubject>>() {
            @Override
            public void success(ArrayList<HWSubject> hwSubjectArrayList, Response response) {
                if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                    return;
                }
                // Kept so updateHomework can map the spinner position back to a subject ID.
                hwSubjects = hwSubjectArrayList;
                mSubjectList = new String[hwSubjectArrayList.size() + 1];
                mSubjectList[0] = "Select";
                for (int i = 1; i <= hwSubjectArrayList.size(); i++) {
                    mSubjectList[i] = hwSubjectArrayList.get(i - 1).getSubj_name();
                }
                subjectAdapter.updateList(mSubjectList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }
}
