/*
 * Drives a chain of dropdowns (class, section, subject, lesson) whose choices lead to REST
 * requests, first for a lesson list and then for a question-bank list shown in the list view.
 * Every spinner keeps "Select" at position 0, so a chosen position n maps to element n-1 of the
 * matching fetched list. Users whose type is "student" have class and section hidden and take
 * those ids from Utils, while others pick them from lists loaded from the server. Each success
 * callback stores its result in a field (classSectionModel, hwSubjects, mLessons) that later
 * requests index into, so each step works only after the step before it has loaded.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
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

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.QuestionAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.HWSubject;
import com.welnonex.ashvattha.model.Lesson;
import com.welnonex.ashvattha.model.Question;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class QuestionFragment extends Fragment {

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
    View view;
    ClassAdapter classAdapter, sectionAdapter, subjectAdapter, lessonAdapter;
    @BindView(R.id.classSectionlayout)
    LinearLayout classSectionlayout;
    /**
     * Each spinner starts with only the "Select" placeholder, so its selected position is 0 until
     * a fetched list replaces the array.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    private String[] mSubjectList = {"Select"};
    private String[] mLessonList = {"Select"};
    private QuestionAdapter adapter;
    /**
     * Stays null until the subject request succeeds; getLessonDetails checks this before indexing
     * into it.
     */
    private ArrayList<HWSubject> hwSubjects;
    private ArrayList<Lesson> mLessons;
    private ApiService restService;
    /**
     * Only set for non-student users, once the class/section request succeeds; it is read only
     * when class and section positions are above 0, which needs this data to have filled those
     * spinners.
     */
    private ClassSectionModel classSectionModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hw_entry, container, false);
        ButterKnife.bind(this, view);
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
        // requireNonNull makes this throw at once if the fragment has no activity, instead of
        // failing later on a null activity.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A change in class, section or subject re-checks whether all the inputs for a
                // lesson request are chosen.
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
        lessonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a change of lesson leads to a question request; the earlier spinners affect
                // the questions only by reloading the lesson list.
                getQuestionList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The user type picks the flow: students get no class/section choice, and everyone else
        // needs the class/section lists loaded first.
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            classSectionlayout.setVisibility(View.GONE);
            getLessonDetails();
        } else {
            classSectionlayout.setVisibility(View.VISIBLE);
            getClassSectionDetails();
        }
        // The subject list is requested for both user types, because both lesson and question
        // requests need a subject id.
        getSubjectDetails();
        return view;
    }

    /**
     * Either requests lessons or resets the lesson spinner to just "Select". For example, a
     * teacher with class 2, section 1 and subject 3 selected gets a request; moving section back
     * to 0 empties the lesson choices.
     */
    private void getLessonList() {
        // Students have their class and section fixed, so only the subject has to be chosen
        boolean classSectionChosen = "student".equalsIgnoreCase(Utils.getType(getActivity()))
                || (classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0);
        if (classSectionChosen && subjectSpinner.getSelectedItemPosition() > 0) {
            getLessonDetails();
        } else {
            // This local array shadows the field of the same name, so mLessonList and mLessons
            // keep their last fetched values while the spinner shows only the placeholder.
            String[] mLessonList = {"Select"};
            lessonAdapter.updateList(mLessonList);
        }
    }

    private void getQuestionList() {
        // Position 0 is the placeholder, so picking "Select" fetches nothing and leaves the shown
        // questions as they were.
        if (lessonSpinner.getSelectedItemPosition() > 0) {
            getQuestions();
        }
    }

    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
    }

    public QuestionFragment() {
        // Required empty public constructor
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


    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModels, Response response) {
                // Results that arrive after the fragment is gone, hidden or being removed are
                // dropped without retry, so no view or adapter is touched then.
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    classSectionModel = classSectionModels;
                    // The array is one longer than the data to hold the placeholder: with 3
                    // classes it becomes {"Select", c1, c2, c3}, and position 2 later maps to
                    // getClasses().get(1).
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
                // The toast is shown only while the fragment is added, since it needs the activity
                // as its context.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    private void getQuestions() {
        // Subtracting 1 undoes the placeholder offset. This relies on hwSubjects and mLessons
        // still matching what the spinners show.
        String subjectId = hwSubjects.get(subjectSpinner.getSelectedItemPosition() - 1).getSubj_id().trim();
        String lessonId = mLessons.get(lessonSpinner.getSelectedItemPosition() - 1).getId().trim();
        String classId, secId;
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            classId = Utils.getClassId(getActivity());
            secId = Utils.getSectionId(getActivity());
        } else {
            // For non-students the ids come from the same model that filled the class and section
            // spinners, using the same minus-one mapping.
            classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            secId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }
        restService.getQuestions("questionbanklist", Utils.getAcademicYear(getActivity()),
                classId, secId, subjectId, lessonId, new Callback<ArrayList<Question>>() {
                    @Override
                    public void success(ArrayList<Question> questions, Response response) {
                        if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                            // The whole list in the adapter is replaced by the new result rather
                            // than added to.
                            adapter.updateQuestions(questions);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    private void getLessonDetails() {
        // Subjects are loaded asynchronously; nothing to fetch until one is chosen
        if (hwSubjects == null || subjectSpinner.getSelectedItemPosition() <= 0) {
            return;
        }
        String subjectId = hwSubjects.get(subjectSpinner.getSelectedItemPosition() - 1).getSubj_id().trim();
        String classId, secId;
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            classId = Utils.getClassId(getActivity());
            secId = Utils.getSectionId(getActivity());
        } else {
            classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            secId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }
        restService.getLessonList("lessonlist", Utils.getAcademicYear(getActivity()),
                classId, secId, subjectId, new Callback<ArrayList<Lesson>>() {
                    @Override
                    public void success(ArrayList<Lesson> lessons, Response response) {
                        if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                            // Replaced together with the spinner array so that lesson positions in
                            // getQuestions index the list that is shown.
                            mLessons = lessons;
                            mLessonList = new String[mLessons.size() + 1];
                            mLessonList[0] = "Select";
                            for (int i = 1; i <= mLessons.size(); i++) {
                                mLessonList[i] = mLessons.get(i - 1).getName();
                            }
                            lessonAdapter.updateList(mLessonList);

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getSubjectDetails() {
        // Unlike the other requests, this one sends neither academic year nor class or section.
        restService.getHWSubjectDetails("subjectlist", new Callback<ArrayList<HWSubject>>() {
            @Override
            public void success(ArrayList<HWSubject> hwSubjects1, Response response) {
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    // Only after this assignment can getLessonDetails go past its null check.
                    hwSubjects = hwSubjects1;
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
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }
}
