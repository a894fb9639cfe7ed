/*
 * Lets the user choose an academic year, class, section and exam from four spinners, then loads
 * every student's marks for that choice into a list; tapping a student shows that student's marks
 * in a dialog. onCreateView makes this fragment the listener of all four spinners and the list,
 * then starts the year and class/section requests. Entry 0 of each spinner is the "Select"
 * placeholder, so a selected position p maps to index p - 1 of academicYearModelList, the class or
 * section list of classSectionModel, or examModelList. onItemSelected re-requests the exam list
 * and, once all four spinners are past the placeholder, the marks. The last marks result is kept
 * in markDetailsModelList, which feeds the list adapter and is read again by position when a row
 * is tapped.
 */
package com.welnonex.ashvattha;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.MarkSingleStudentAdapter;
import com.welnonex.ashvattha.adapter.MarksAdapter;
import com.welnonex.ashvattha.model.AcademicYearModel;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.ExamModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.StudentMarkModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MarksSectionSelectionFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {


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
    ListView studentsList;
    /**
     * Root view inflated in onCreateView and returned as the fragment's view.
     */
    View view;
    @BindView(R.id.year_spinner)
    Spinner yearSpinner;
    /**
     * Stays null until the year request succeeds, and getExamDetails uses that null as its "no
     * years loaded yet" guard.
     */
    String[] academicYearList;
    Dialog showDetailsDialog;
    private List<AcademicYearModel> academicYearModelList;
    /**
     * Last marks response; onItemClick reads its entries by the row position that was tapped.
     */
    private List<StudentMarkModel> markDetailsModelList;
    private List<ExamModel> examModelList;
    /**
     * All four adapters start with a single "Select" entry, and the responses later replace their
     * contents through updateList.
     */
    private String[] classList = {"Select"};
    private String[] sectionList = {"Select"};
    private String[] examList = {"Select"};
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    private ClassAdapter classAdapter, sectionAdapter, examAdapter, yearsAdapter;
    private MarksAdapter marksAdapter;
    /**
     * Holds the class and section lists whose positions match the class and section spinners,
     * minus the placeholder.
     */
    private ClassSectionModel classSectionModel;

    private ApiService restService;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_marks_selection_section, container, false);
        // The inflated view must be bound before the spinner and list fields below are used.
        ButterKnife.bind(this, view);

        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        examAdapter = new ClassAdapter(examList, getActivity());
        yearsAdapter = new ClassAdapter(examList, getActivity());
        marksAdapter = new MarksAdapter(getActivity());

        yearSpinner.setAdapter(yearsAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        individualSpinner.setAdapter(examAdapter);


        yearSpinner.setOnItemSelectedListener(this);
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        individualSpinner.setOnItemSelectedListener(this);

        studentsList.setAdapter(marksAdapter);
        studentsList.setOnItemClickListener(this);

        // The service must be set before the requests below run.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        getAcademicYearDetails();
        getClassSectionDetails();
        // Nothing is requested here unless academicYearList is already set; on a first load the
        // years arrive later, and the exams are then loaded from onItemSelected.
        getExamDetails(false);


        return view;
    }


    private void getAcademicYearDetails() {

        restService.getAcademicYears("acayear", new Callback<List<AcademicYearModel>>() {
            @Override
            public void success(List<AcademicYearModel> academicYears, Response response) {
                academicYearModelList = academicYears;
                // One extra slot for the placeholder, e.g. two years from the server give
                // ["Select", first year, second year].
                academicYearList = new String[academicYears.size() + 1];
                academicYearList[0] = "Select";
                for (int i = 0; i < academicYears.size(); i++) {

                    academicYearList[i + 1] = academicYears.get(i).getValue();
                }
                yearsAdapter.updateList(academicYearList);

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // From May (month index 4) on, the current academic year starts this calendar year
                String now = calendar.get(Calendar.MONTH) > 3 ? year + "-" + (year + 1) : year - 1 + "-" + year;
                // Selecting the current year fires onItemSelected, which then requests that year's
                // exams.
                yearSpinner.setSelection(Arrays.asList(academicYearList).indexOf(now));

            }

            // A failed year request shows nothing and leaves the year spinner at its placeholder.
            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    private void getClassSectionDetails() {

        // Classes and sections use the academic year stored by Utils, not the year chosen in the
        // spinner.
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                // Kept so getStudentMarkDetails can turn spinner positions into class and section
                // ids.
                MarksSectionSelectionFragment.this.classSectionModel = classSectionModel;
                mClassList = new String[classSectionModel.getClasses().size() + 1];
                mClassList[0] = "Select";
                // Runs from 1 to size, so slot i holds class i - 1 and slot 0 keeps the
                // placeholder.
                for (int i = 1; i <= classSectionModel.getClasses().size(); i++) {
                    mClassList[i] = classSectionModel.getClasses().get(i - 1).getClassname();
                }
                classAdapter.updateList(mClassList);

                // Sections are a separate list from classes, so any section can be picked with any
                // class.
                mSectionList = new String[classSectionModel.getSection().size() + 1];
                mSectionList[0] = "Select";
                for (int i = 1; i <= classSectionModel.getSection().size(); i++) {
                    mSectionList[i] = classSectionModel.getSection().get(i - 1).getSecname();
                }
                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                // getActivity() returns null once the fragment is detached, so the toast is
                // skipped in that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * With yearChanged, the marks are fetched once the new year's exams are in the exam spinner,
     * if class, section and an exam of that list are chosen.
     */
    private void getExamDetails(final boolean yearChanged) {
        if (academicYearList != null) {
            // The year id comes from the selected year position minus one, the placeholder.
            restService.getExamDetails("exam", academicYearModelList.get(yearSpinner.getSelectedItemPosition() - 1).getId(), new Callback<List<ExamModel>>() {
                @Override
                public void success(List<ExamModel> examModels, Response response) {

                    // Responses arriving after the fragment has left the screen are dropped, so no
                    // view is touched.
                    if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                        examModelList = examModels;
                        examList = new String[examModels.size() + 1];
                        examList[0] = "Select";
                        for (int i = 0; i < examModels.size(); i++) {
                            examList[i + 1] = examModels.get(i).getExamName();
                        }
                        examAdapter.updateList(examList);
                        // The exam spinner keeps its old position after updateList. The size check
                        // makes sure that position exists in the new list, e.g. position 4 from a
                        // year with five exams is skipped when the new year has three.
                        if (yearChanged && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0
                                && individualSpinner.getSelectedItemPosition() > 0 && individualSpinner.getSelectedItemPosition() <= examModels.size()) {
                            getStudentMarkDetails();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                    }
                    Log.d("ERROR", String.valueOf(error.getMessage()));
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder. Choosing it starts no request and leaves the marks
        // already shown.
        if (position > 0) {
            // Marks are fetched with the current exam list, before the exam list is refreshed
            // below. A new year has other exams, so its marks wait for its exam list.
            if (parent != yearSpinner && yearSpinner.getSelectedItemPosition() > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0 && individualSpinner.getSelectedItemPosition() > 0) {
                getStudentMarkDetails();
            }
            // This runs after any real selection while a year is chosen, so a class, section or
            // exam pick also reloads the exam list.
            if (yearSpinner.getSelectedItemPosition() > 0) {
                getExamDetails(parent == yearSpinner);
            }
        }
    }

    private void getStudentMarkDetails() {

        // Each id is read at its spinner position minus one: the year, class, section and exam, in
        // that order.
        restService.getMarkStudentDetails("exammarks", academicYearModelList.get(yearSpinner.getSelectedItemPosition() - 1).getId(),
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(), examModelList.get(individualSpinner.getSelectedItemPosition() - 1).getExamId(), new Callback<List<StudentMarkModel>>() {
                    @Override
                    public void success(List<StudentMarkModel> studentModels, Response response) {


                        if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                            markDetailsModelList = studentModels;
                            // The toast only reports an empty result; the adapter is still given
                            // the result on the next line.
                            if (markDetailsModelList == null || markDetailsModelList.size() == 0) {
                                Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                            }
                            marksAdapter.updateMarksList(markDetailsModelList);

                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("Error", String.valueOf(error.getMessage()));
                    }
                });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A new dialog is built for each tap and stored in showDetailsDialog for the OK handler.
        showDetailsDialog = new Dialog(getActivity());
        showDetailsDialog.setTitle("");
        showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        // The visible display frame is the window area not covered by system bars, and the dialog
        // is sized from it.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.mark_single, null);

        // Example: a 1080 x 1920 frame gives a minimum of 972 x 576 pixels.
        convertView.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        convertView.setMinimumHeight((int) (displayRectangle.height() * 0.3f));

        showDetailsDialog.setContentView(convertView);

        ((TextView) showDetailsDialog.findViewById(R.id.name)).setText(markDetailsModelList.get(position).getStudentName());
        ((TextView) showDetailsDialog.findViewById(R.id.roll_no)).setText(markDetailsModelList.get(position).getStudentRegNo());

        ListView markList = (ListView) showDetailsDialog.findViewById(R.id.marks_list);

        MarkSingleStudentAdapter adapter = new MarkSingleStudentAdapter(getActivity());
        markList.setAdapter(adapter);

        // The dialog is shown only when the student has marks; otherwise a toast is shown and the
        // dialog stays hidden.
        if (markDetailsModelList.get(position).getMarks() != null && markDetailsModelList.get(position).getMarks().size() > 0) {
            // The student total is passed as text by joining it to an empty string.
            adapter.updateMarks(markDetailsModelList.get(position).getMarks(), "" + markDetailsModelList.get(position).getStudentTotal());
            adapter.notifyDataSetChanged();
            showDetailsDialog.show();
        } else {
            Toast.makeText(getActivity(), "No Marks to show", Toast.LENGTH_SHORT).show();
        }
        // The OK button closes the dialog stored in the field, which is the one built by this tap.
        showDetailsDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailsDialog.dismiss();
            }
        });
    }
}
