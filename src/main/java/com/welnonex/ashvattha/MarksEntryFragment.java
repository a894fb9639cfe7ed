/*
 * The fragment lets a user pick an academic year, class, section, exam and subject from five
 * spinners, loads that group's students with any stored marks, and posts the edited marks back to
 * the server. Each REST callback fills a model list (academicYearModelList, classSectionModel,
 * examModelList, subjectList, markDetailsModelList) and a matching label array that starts with
 * "Select", so spinner position p maps to model index p - 1. Choosing a year loads its exams;
 * year, class, section and exam together load the subjects; picking a subject loads the students,
 * shown one row each in studentsList. Submit walks those rows in the same order as
 * markDetailsModelList, turns them into a JSON array and posts it. Any change on the year, class,
 * section or exam spinner clears the rows and resets the subject spinner.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.AcademicYearModel;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.ExamModel;
import com.welnonex.ashvattha.model.Mark;
import com.welnonex.ashvattha.model.MarkEntryModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.StudentMarkModel;
import com.welnonex.ashvattha.model.Subject;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.InputFilterMinMax;
import com.welnonex.ashvattha.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MarksEntryFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    View view;
    @BindView(R.id.second_text)
    TextView secondText;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.third_text)
    TextView thirdText;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.section_layout)
    LinearLayout sectionLayout;
    @BindView(R.id.fourth_text)
    TextView fourthText;
    @BindView(R.id.individual_spinner)
    Spinner individualSpinner;
    @BindView(R.id.exam_layout)
    LinearLayout examLayout;
    @BindView(R.id.students_list)
    LinearLayout studentsList;
    @BindView(R.id.year_spinner)
    Spinner yearSpinner;
    @BindView(R.id.subject_spinner)
    Spinner subSpinner;
    /**
     * Each label array starts with the "Select" placeholder at position 0, so a spinner at
     * position 0 means nothing is chosen and every lookup uses position - 1.
     */
    private String[] classList = {"Select"};
    private String[] sectionList = {"Select"};
    private String[] examList = {"Select"};
    String[] academicYearList;
    private String[] subList = {"Select"};
    /**
     * There is one ClassAdapter per spinner; updateList swaps in the labels that arrive from each
     * fetch.
     */
    private ClassAdapter classAdapter, sectionAdapter, examAdapter, yearsAdapter, subAdapter;
    private List<Subject> subjectList;
    /**
     * Students from the last fetch; entry i belongs to child row i of studentsList, and the submit
     * handler relies on that order.
     */
    private List<StudentMarkModel> markDetailsModelList;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.submitButton)
    Button submitButton;
    private ApiService restService;
    private ClassSectionModel classSectionModel;
    private List<ExamModel> examModelList;
    private List<AcademicYearModel> academicYearModelList;
    /**
     * Class and section labels from the server; classList and sectionList only hold the
     * placeholder that the adapters start with.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_marks_entry, container, false);
        ButterKnife.bind(this, view);

        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        examAdapter = new ClassAdapter(examList, getActivity());
        yearsAdapter = new ClassAdapter(examList, getActivity());
        subAdapter = new ClassAdapter(subList, getActivity());
        yearSpinner.setAdapter(yearsAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        individualSpinner.setAdapter(examAdapter);
        subSpinner.setAdapter(subAdapter);

        yearSpinner.setOnItemSelectedListener(this);
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        individualSpinner.setOnItemSelectedListener(this);

        // restService must be set before the three fetches below, which all use it.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();

        getAcademicYearDetails();
        getClassSectionDetails();
        // The year list has not arrived yet at this point, so this call normally sends nothing;
        // exams load once a year is selected and onItemSelected runs.
        getExamDetails(false);

        subSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // onItemSelected resets this spinner to 0, which lands here with position 0 and so
                // loads nothing.
                if (position > 0) getStudentMarkDetails();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row must have a mark; the first empty one stops the whole submission,
                // shows a toast naming that student and moves focus to the field.
                if (studentsList.getChildCount() > 0) {
                    boolean form = true;
                    ArrayList<MarkEntryModel> markEntryArrayList = new ArrayList<>();

                    for (int i = 0; i < studentsList.getChildCount(); i++) {
                        View view = studentsList.getChildAt(i);
                        TextView regNo = view.findViewById(R.id.reg_no);
                        TextView name = view.findViewById(R.id.name);
                        EditText mark = view.findViewById(R.id.mark);
                        if (mark.getText().toString().trim().isEmpty()) {
                            Toast.makeText(getActivity(), "Enter " + name.getText().toString() + "(" + regNo.getText().toString() + ") Mark Detail", Toast.LENGTH_SHORT).show();
                            mark.requestFocus();
                            form = false;
                            break;
                        }
                        MarkEntryModel markEntryModel = new MarkEntryModel();
                        // Row i is matched to markDetailsModelList.get(i), so rows must stay in
                        // the order addToStudentDetails added them.
                        markEntryModel.setStudent_id(markDetailsModelList.get(i).getStudentId());
                        markEntryModel.setMark(mark.getText().toString());
                        markEntryArrayList.add(markEntryModel);
                    }

                    if (form) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the list's element type, so Gson serializes it as a
                        // JSON array of MarkEntryModel objects.
                        JsonElement element = gson.toJsonTree(markEntryArrayList, new TypeToken<ArrayList<MarkEntryModel>>() {
                        }.getType());
                        postMarkDetails(element.toString());
                    }
                }
            }
        });

        // The screen starts with the progress wheel hidden and the submit button shown.
        hideDialog();

        return view;
    }

    /**
     * Fetches the academic years, fills the year spinner and then preselects the current academic
     * year, computed from the device clock.
     */
    private void getAcademicYearDetails() {
        restService.getAcademicYears("acayear", new Callback<List<AcademicYearModel>>() {
            @Override
            public void success(List<AcademicYearModel> academicYearModels, Response response) {
                academicYearModelList = academicYearModels;
                academicYearList = new String[academicYearModels.size() + 1];
                academicYearList[0] = "Select";
                for (int i = 0; i < academicYearModels.size(); i++) {
                    academicYearList[i + 1] = academicYearModels.get(i).getValue();
                }
                yearsAdapter.updateList(academicYearList);

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so month > 3 is true from index 4 on. With YEAR y
                // and month index 5 the label is "y-(y+1)"; with index 2 it is "(y-1)-y".
                int month = calendar.get(Calendar.MONTH);

                // From May onwards the current academic year is "year-(year+1)"
                String academicYear = "";
                if (month > 3)
                    academicYear = year + "-" + (year + 1);
                else
                    academicYear = (year - 1) + "-" + (year);
                // The server's value text must equal the computed label for it to be found; when
                // this changes the selection, onItemSelected runs and requests that year's exams.
                yearSpinner.setSelection(Arrays.asList(academicYearList).indexOf(academicYear));
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads classes and sections for the year that Utils.getAcademicYear returns, not the one in
     * the year spinner; classes and sections are separate lists, each put into its own spinner.
     */
    private void getClassSectionDetails() {

        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModels, Response response) {
                classSectionModel = classSectionModels;
                mClassList = new String[classSectionModels.getClasses().size() + 1];

                mClassList[0] = "Select";
                // Index i in the label array holds class i - 1, keeping the placeholder shift in
                // step with classSectionModel.getClasses().
                for (int i = 1; i <= classSectionModels.getClasses().size(); i++) {
                    mClassList[i] = classSectionModels.getClasses().get(i - 1).getClassname();
                }

                classAdapter.updateList(mClassList);

                mSectionList = new String[classSectionModels.getSection().size() + 1];
                mSectionList[0] = "Select";

                for (int i = 1; i <= classSectionModels.getSection().size(); i++) {
                    mSectionList[i] = classSectionModels.getSection().get(i - 1).getSecname();
                }

                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null)
                    Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    private void getExamDetails(final boolean yearChanged) {
        // Callers must have a real year selected (position > 0), since position - 1 indexes
        // academicYearModelList. With yearChanged, the subjects are fetched once the new year's
        // exams are in the exam spinner, if class, section and an exam of that list are chosen.
        if (academicYearList != null && yearSpinner.getSelectedItemPosition() > 0)
            restService.getExamDetails("exam", academicYearModelList.get(yearSpinner.getSelectedItemPosition() - 1).getId(), new Callback<List<ExamModel>>() {
                @Override
                public void success(List<ExamModel> examModels, Response response) {
                    // Responses that arrive after the fragment is gone or hidden are dropped, so
                    // no views or lists are touched then.
                    if ((isAdded()) && (!isDetached()) && (isVisible()) && (!isRemoving())) {
                        examModelList = examModels;
                        examList = new String[examModels.size() + 1];
                        examList[0] = "Select";

                        for (int i = 0; i < examModels.size(); i++) {
                            examList[i + 1] = examModels.get(i).getExamName();
                        }
                        examAdapter.updateList(examList);
                        // The upper bound check keeps the exam position from the old year valid in
                        // the new, possibly shorter, list before subjects are requested with it.
                        if (yearChanged && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0
                                && individualSpinner.getSelectedItemPosition() > 0 && individualSpinner.getSelectedItemPosition() <= examModels.size())
                            getSubjectDetails();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    Log.d("ERROR", String.valueOf(error.getMessage()));
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Shared by the year, class, section and exam spinners. Any selection change clears the
     * student rows and resets the subject, because both belong to the former choice.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        studentsList.removeAllViews();
        subSpinner.setSelection(0);
        if (position > 0) {
            // A new year has other exams, so its subjects wait for its exam list.
            if (parent != yearSpinner && yearSpinner.getSelectedItemPosition() > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0 && individualSpinner.getSelectedItemPosition() > 0)
                getSubjectDetails();
            // Exams are fetched again on every change while a year is chosen, even when only
            // class, section or exam changed; true is passed only when the year spinner fired.
            if (yearSpinner.getSelectedItemPosition() > 0)
                getExamDetails(parent == yearSpinner);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Precondition: year, class, section and exam spinners are all past position 0 and their model
     * lists are loaded, since each id is read at position - 1. The result fills the subject
     * spinner.
     */
    private void getSubjectDetails() {
        restService.getSubjectDetails("examsubject",
                academicYearModelList.get(yearSpinner.getSelectedItemPosition() - 1).getId(),
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                examModelList.get(individualSpinner.getSelectedItemPosition() - 1).getExamId(),
                new Callback<List<Subject>>() {
                    @Override
                    public void success(List<Subject> subject, Response response) {
                        if ((isAdded()) && (!isDetached()) && (isVisible()) && (!isRemoving())) {
                            // An empty or missing list leaves only the "Select" label, so no
                            // subject can be picked and no students load.
                            if (subject == null) subject = new ArrayList<>();
                            subjectList = subject;
                            if (subject == null || subject.size() == 0) {
                                Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                            }
                            subList = new String[subject.size() + 1];
                            subList[0] = "Select";
                            for (int i = 0; i < subject.size(); i++) {
                                subList[i + 1] = subject.get(i).getSubject_name();
                            }
                            subAdapter.updateList(subList);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        Log.d("Error", String.valueOf(error.getMessage()));
                    }
                });
    }

    /**
     * Sends the JSON mark array with the five selected ids. The progress wheel replaces the button
     * until either callback runs, and the outcome is then shown as the button's text.
     */
    private void postMarkDetails(String mark) {
        showDialog();
        restService.postMarkDetails("exammarksentry",
                academicYearModelList.get(yearSpinner.getSelectedItemPosition() - 1).getId(),
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                examModelList.get(individualSpinner.getSelectedItemPosition() - 1).getExamId(),
                subjectList.get(subSpinner.getSelectedItemPosition() - 1).getSubject_id(),
                mark,
                new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                        hideDialog();
                        submitButton.setText("Success");
                        Toast.makeText(getActivity(), "Student Mark Updated Successfully", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideDialog();
                        submitButton.setText("Failure");
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Unable to Update Mark", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Students are fetched without a subject id; addToStudentDetails later picks each student's
     * mark for the selected subject out of the returned marks.
     */
    private void getStudentMarkDetails() {
        restService.getMarkStudentDetails("exammarks",
                academicYearModelList.get(yearSpinner.getSelectedItemPosition() - 1).getId(),
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                examModelList.get(individualSpinner.getSelectedItemPosition() - 1).getExamId(),
                new Callback<List<StudentMarkModel>>() {
                    @Override
                    public void success(List<StudentMarkModel> studentMarkModels, Response response) {
                        if ((isAdded()) && (!isDetached()) && (isVisible()) && (!isRemoving())) {
                            if (studentMarkModels == null) studentMarkModels = new ArrayList<>();
                            markDetailsModelList = studentMarkModels;
                            if (studentMarkModels == null || studentMarkModels.size() == 0) {
                                Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                            }
                            addToStudentDetails();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        Log.d("Error", String.valueOf(error.getMessage()));
                    }
                });
    }

    /**
     * Rebuilds studentsList with one row per student. Each mark field accepts only values allowed
     * by InputFilterMinMax(0, 100) and is prefilled from the stored mark whose subject name equals
     * the selected one, ignoring case and surrounding spaces; the first match wins and students
     * without one get an empty field.
     */
    private void addToStudentDetails() {
        studentsList.removeAllViews();
        for (int i = 0; i < markDetailsModelList.size(); i++) {
            // With a null parent, the row root's layout attributes are not applied, and
            // studentsList gives the row its default layout params when added.
            View addedView = LayoutInflater.from(getActivity()).inflate(R.layout.marks_entry_item, null);
            TextView regNo = addedView.findViewById(R.id.reg_no);
            TextView name = addedView.findViewById(R.id.name);
            EditText mark = addedView.findViewById(R.id.mark);
            mark.setFilters(new InputFilter[]{new InputFilterMinMax(0, 100)});
            if (markDetailsModelList.get(i).getMarks() != null && markDetailsModelList.get(i).getMarks().size() > 0) {
                String subjectName = subjectList.get(subSpinner.getSelectedItemPosition() - 1).getSubject_name();
                for (int j = 0; j < markDetailsModelList.get(i).getMarks().size(); j++) {
                    if (markDetailsModelList.get(i).getMarks().get(j).getSubjectName().trim().equalsIgnoreCase(subjectName.trim())) {
                        mark.setText(markDetailsModelList.get(i).getMarks().get(j).getMarks());
                        break;
                    }
                }
            }
            regNo.setText(markDetailsModelList.get(i).getStudentRegNo());
            name.setText(markDetailsModelList.get(i).getStudentName());
            studentsList.addView(addedView);
        }
    }


    /**
     * The progress wheel and submit button are shown one at a time, which keeps a second submit
     * from starting while a post is in progress.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }
}
