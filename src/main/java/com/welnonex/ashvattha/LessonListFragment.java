/*
 * Shows a question bank filtered by cascading drop-downs: class and section (for non-students
 * only), then subject, then lesson, each backed by a string array whose slot 0 is "Select".
 * onCreateView wires the spinners, starts the subject fetch and, for non-students, the
 * class/section fetch. Choosing class, section or subject refetches lessons once the needed
 * choices are made, and choosing a lesson fetches its questions into the list. The fetched model
 * lists (classSectionModel, hwSubjects, mLessons) are kept so that spinner position p maps to
 * model index p - 1. Students skip class and section and take those ids from Utils.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.activity.AddQuestionActivity;
import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.QuestionAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.HWSubject;
import com.welnonex.ashvattha.model.Lesson;
import com.welnonex.ashvattha.model.Question;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LessonListFragment extends Fragment {

    /**
     * Set in onCreateView from the MainApplication and used by every fetch, so no fetch may run
     * before onCreateView has assigned it.
     */
    private ApiService restService;
    View view;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.subject_spinner)
    Spinner subjectSpinner;
    @BindView(R.id.lesson_spinner)
    Spinner lessonSpinner;
    @BindView(R.id.lessonList)
    ListView lessonList;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.classSectionlayout)
    LinearLayout classSectionlayout;
    @BindView(R.id.addQuestion)
    FloatingActionButton addQuestion;

    /**
     * Shows the questions of the selected lesson; getLessonList empties it when the filter becomes
     * incomplete.
     */
    private QuestionAdapter adapter;
    /**
     * Set only by the class/section fetch; the non-student branches of getLessonDetails and
     * getQuestions read it, relying on the class and section spinners having been filled from it.
     */
    private ClassSectionModel classSectionModel;
    /**
     * Stays null until the subject fetch succeeds; getLessonDetails checks for that before
     * indexing it.
     */
    private ArrayList<HWSubject> hwSubjects;
    /**
     * Replaced on each successful lesson fetch; getQuestions indexes it with the lesson position
     * minus one.
     */
    private ArrayList<Lesson> mLessons;

    ClassAdapter classAdapter;
    ClassAdapter sectionAdapter;
    ClassAdapter subjectAdapter;
    ClassAdapter lessonAdapter;

    /**
     * Each list starts as just the placeholder so the spinners show "Select" before any fetch; the
     * callbacks replace these arrays and push them to the adapters.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    private String[] mSubjectList = {"Select"};
    private String[] mLessonList = {"Select"};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lesson_list, container, false);

        //Call Butterknife
        ButterKnife.bind(this, view);

        // The adapters are built on the one-entry arrays and later refreshed through updateList,
        // so each spinner keeps the same adapter object.
        classAdapter = new ClassAdapter(mClassList, getActivity());
        classSpinner.setAdapter(classAdapter);
        sectionAdapter = new ClassAdapter(mSectionList, getActivity());
        sectionSpinner.setAdapter(sectionAdapter);
        subjectAdapter = new ClassAdapter(mSubjectList, getActivity());
        subjectSpinner.setAdapter(subjectAdapter);
        lessonAdapter = new ClassAdapter(mLessonList, getActivity());
        lessonSpinner.setAdapter(lessonAdapter);

        adapter = new QuestionAdapter(getActivity());
        lessonList.setAdapter(adapter);
        // requireNonNull makes a fragment with no activity fail here with a NullPointerException
        // rather than at the first request.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();

        addQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddQuestionActivity.class));
            }
        });

        // A change to class, section or subject invalidates the current lesson choice, so these
        // three listeners all route to getLessonList.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getLessonList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getLessonList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getLessonList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only the lesson spinner leads to a question fetch; getQuestionList ignores the
        // placeholder at position 0.
        lessonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getQuestionList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The user type decides whether class and section come from the spinners or from Utils.
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {

            classSectionlayout.setVisibility(View.GONE);
            // The subject spinner is still at its placeholder position here, so getLessonDetails
            // returns early; lessons load once a subject is chosen.
            getLessonDetails();

        } else {

            classSectionlayout.setVisibility(View.VISIBLE);
            getClassSectionDetails();

        }

        // Needed by both user types; this request runs alongside the class/section fetch, and
        // their callbacks may arrive in either order.
        getSubjectDetails();

        return view;
    }

    /**
     * Decides between fetching lessons and clearing the lesson and question views. Example: a
     * teacher with subject at 2, class at 1 and section at 0 fails the check, so the lesson
     * spinner drops back to the placeholder and the question list is emptied.
     */
    private void getLessonList() {

        // Students have no class/section selection; their ids come from Utils
        boolean isStudent = "student".equalsIgnoreCase(Utils.getType(getActivity()));
        if (subjectSpinner.getSelectedItemPosition() > 0 && (isStudent || (classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0))) {

            getLessonDetails();

        } else {

            String lessonArray[] = {"Select"};
            lessonAdapter.updateList(lessonArray);
            adapter.updateQuestions(new ArrayList<Question>());

        }
    }

    /**
     * Position 0 is the placeholder, so nothing is fetched until a real lesson is chosen; the
     * questions already shown are left in place.
     */
    private void getQuestionList() {

        if (lessonSpinner.getSelectedItemPosition() > 0) {
            getQuestions();
        }
    }

    /**
     * Only toggles the progress wheel's visibility; no dialog is created.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
    }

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

    /*******************************************************************************
     * Class/Section list
     ******************************************************************************/

    private void getClassSectionDetails() {
        // Classes and sections arrive together in one response, requested with the academic year
        // from Utils.
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionData, Response response) {

                // Results are dropped unless the fragment is still added, attached, visible and
                // not being removed, since the spinners may belong to a view being torn down.
                if (LessonListFragment.this.isAdded() && !LessonListFragment.this.isDetached() && LessonListFragment.this.isVisible() && !LessonListFragment.this.isRemoving()) {

                    classSectionModel = classSectionData;

                    // Arrays are one longer than the model lists so slot 0 holds the placeholder;
                    // with three classes mClassList has four entries, and spinner position 2 shows
                    // classes.get(1).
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
                // Failures only show a toast; the spinners keep their previous entries and no
                // retry is made.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*******************************************************************************
     * Question list
     ******************************************************************************/

    private void getQuestions() {

        // The wheel is shown before the request and hidden again in both callbacks.
        showDialog();

        // Positions are shifted by one to skip the placeholder, which relies on both the subject
        // and lesson selections being past position 0.
        final String subjectID = hwSubjects.get(subjectSpinner.getSelectedItemPosition() - 1).getSubj_id().trim();
        final String lessonID = mLessons.get(lessonSpinner.getSelectedItemPosition() - 1).getId().trim();
        String classId, sectionID;

        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {

            classId = Utils.getClassId(getActivity());
            sectionID = Utils.getSectionId(getActivity());

        } else {

            // For non-students the ids are read from the model at the selected positions minus
            // one, matching the order used to build the spinner arrays.
            classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            sectionID = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();

        }


        restService.getQuestions("questionbanklist", Utils.getAcademicYear(getActivity()),
                classId, sectionID, subjectID, lessonID, new Callback<ArrayList<Question>>() {
                    @Override
                    public void success(ArrayList<Question> questions, Response response) {
                        if (LessonListFragment.this.isAdded() && !LessonListFragment.this.isDetached() && LessonListFragment.this.isVisible() && !LessonListFragment.this.isRemoving()) {
                            adapter.updateQuestions(questions);
                        }
                        // Runs even when the result is dropped, so the wheel does not stay visible
                        // once the request has ended.
                        hideDialog();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        }
                        hideDialog();
                    }
                });
    }

    /**
     * Fetches the lessons for the current subject and class/section, refills the lesson spinner,
     * then hands off to getQuestionList for whatever lesson position is selected.
     */
    private void getLessonDetails() {

        // Subjects may not have loaded or been selected yet
        if (hwSubjects == null || subjectSpinner.getSelectedItemPosition() <= 0) {
            return;
        }

        // Subject ids are trimmed before use, as lesson ids are in getQuestions.
        final String subjectID = hwSubjects.get(subjectSpinner.getSelectedItemPosition() - 1).getSubj_id().trim();

        String classId, sectionID;

        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {

            classId = Utils.getClassId(getActivity());
            sectionID = Utils.getSectionId(getActivity());

        } else {

            classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            sectionID = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();

        }

        restService.getLessonList("lessonlist", Utils.getAcademicYear(getActivity()), classId, sectionID, subjectID, new Callback<ArrayList<Lesson>>() {
            @Override
            public void success(ArrayList<Lesson> lessonModels, Response response) {
                if (LessonListFragment.this.isAdded() && !LessonListFragment.this.isDetached() && LessonListFragment.this.isVisible() && !LessonListFragment.this.isRemoving()) {

                    mLessons = lessonModels;

                    // Same placeholder-first layout as the other lists; an empty response leaves
                    // only "Select", so no question fetch can follow.
                    mLessonList = new String[mLessons.size() + 1];

                    mLessonList[0] = "Select";
                    for (int i = 1; i <= mLessons.size(); i++) {
                        mLessonList[i] = mLessons.get(i - 1).getName();
                    }
                    lessonAdapter.updateList(mLessonList);
                    // A position that stays in range fires no selection event, so fetch here.
                    if (lessonSpinner.getSelectedItemPosition() < mLessonList.length) {
                        getQuestionList();
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
            }


        });
    }

    /*******************************************************************************
     * Subject drop down
     ******************************************************************************/

    private void getSubjectDetails() {
        // The request carries only the action string, so students and teachers receive the same
        // subject list.
        restService.getHWSubjectDetails("subjectlist", new Callback<ArrayList<HWSubject>>() {
            @Override
            public void success(ArrayList<HWSubject> hwSubjectArrayList, Response response) {
                if (LessonListFragment.this.isAdded() && !LessonListFragment.this.isDetached() && LessonListFragment.this.isVisible() && !LessonListFragment.this.isRemoving()) {

                    // Kept for getLessonDetails and getQuestions, which map the subject position
                    // minus one into it.
                    hwSubjects = hwSubjectArrayList;

                    mSubjectList = new String[hwSubjects.size() + 1];
                    mSubjectList[0] = "Select";
                    for (int i = 1; i <= hwSubjects.size(); i++) {
                        mSubjectList[i] = hwSubjects.get(i - 1).getSubj_name();
                    }
                    subjectAdapter.updateList(mSubjectList);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
            }


        });
    }
}
