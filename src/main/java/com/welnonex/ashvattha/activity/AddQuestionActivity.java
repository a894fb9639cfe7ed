/*
 * Builds one question-bank entry from a form and posts it to the server. The class, section,
 * subject and lesson dropdowns each start with a "Select" placeholder at position 0, so a dropdown
 * position n maps to item n-1 of the matching server list. Subjects, and for non-students classes
 * and sections, are loaded once at creation. Lessons are fetched again whenever class, section or
 * subject changes and every picker that is needed has a real choice. Submit runs the checks in a
 * fixed order, and only when all of them pass does updateQuestion gather the fields and send them,
 * closing the screen on HTTP 200.
 */
package com.welnonex.ashvattha.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.MainApplication;
import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.HWSubject;
import com.welnonex.ashvattha.model.Lesson;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddQuestionActivity extends AppCompatActivity {

    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.subject_spinner)
    Spinner subjectSpinner;
    @BindView(R.id.lesson_spinner)
    Spinner lessonSpinner;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.classSectionlayout)
    LinearLayout classSectionlayout;
    @BindView(R.id.questionType)
    Spinner questionType;
    @BindView(R.id.subLesson)
    EditText subLesson;
    @BindView(R.id.question)
    EditText question;
    @BindView(R.id.singleChoice)
    RadioGroup singleChoice;
    @BindView(R.id.trueValue)
    RadioButton trueValue;
    @BindView(R.id.falseValue)
    RadioButton falseValue;
    @BindView(R.id.multiChoice)
    LinearLayout multiChoice;
    @BindView(R.id.answer)
    EditText answer;
    @BindView(R.id.choice1)
    CheckBox choice1;
    @BindView(R.id.choice2)
    CheckBox choice2;
    @BindView(R.id.choice3)
    CheckBox choice3;
    @BindView(R.id.choice4)
    CheckBox choice4;
    @BindView(R.id.choice1Text)
    EditText choice1Text;
    @BindView(R.id.choice2Text)
    EditText choice2Text;
    @BindView(R.id.choice3Text)
    EditText choice3Text;
    @BindView(R.id.choice4Text)
    EditText choice4Text;
    @BindView(R.id.submitButton)
    Button submitButton;
    /**
     * Taken from the application object in onCreate; every network call on this screen goes
     * through it.
     */
    private ApiService restService;

    /**
     * Each list holds only the placeholder at first, so its adapter has a row to show before
     * server data arrives; the success callbacks replace the whole array.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    private String[] mSubjectList = {"Select"};
    private String[] mLessonList = {"Select"};
    /**
     * The chosen position drives both the visible answer panel and the checks: 1 is multi choice,
     * 2 is true/false, and 0, 3 and 4 use the free-text answer. The value sent is the position
     * minus one, so "Fill Up" at position 3 is sent as "2".
     */
    private String[] questionTypeList = {"Select","Multi choice","True or False","Fill Up", "Question and Answer"};
    ClassAdapter classAdapter;
    ClassAdapter sectionAdapter;
    ClassAdapter subjectAdapter;
    ClassAdapter lessonAdapter;
    ClassAdapter questionTypeAdapter;
    /**
     * Stays null until the class/section request succeeds; it is read only for non-student users,
     * who get this request at creation.
     */
    private ClassSectionModel classSectionModel;
    /**
     * Null until the subject list arrives; its order must match mSubjectList from index 1 on,
     * because selections are looked up as position minus one.
     */
    private ArrayList<HWSubject> hwSubjects;
    /**
     * Replaced with each lesson response, keeping it index-aligned with mLessonList minus the
     * placeholder.
     */
    private ArrayList<Lesson> mLessons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        // Binding has to run before any of the bound views below are touched, or they are still
        // null.
        ButterKnife.bind(this);
        setupWindowAnimations();
        restService = ((MainApplication) getApplication()).getClientInterface();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle("");
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Tints the standard back arrow white with SRC_ATOP so it shows on the toolbar.
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        drawable.setColorFilter(getResources().getColor(R.color.material_white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Each adapter starts from a placeholder array; later loads call updateList on the same
        // adapter instead of setting a new one.
        classAdapter = new ClassAdapter(mClassList,this);
        classSpinner.setAdapter(classAdapter);
        sectionAdapter = new ClassAdapter(mSectionList,this);
        sectionSpinner.setAdapter(sectionAdapter);
        subjectAdapter = new ClassAdapter(mSubjectList,this);
        subjectSpinner.setAdapter(subjectAdapter);
        lessonAdapter = new ClassAdapter(mLessonList,this);
        lessonSpinner.setAdapter(lessonAdapter);
        questionTypeAdapter = new ClassAdapter(questionTypeList,this);
        questionType.setAdapter(questionTypeAdapter);

        // Both choice panels start hidden; the question type listener below also sets them once
        // the spinner reports its first selection.
        singleChoice.setVisibility(View.GONE);
        multiChoice.setVisibility(View.GONE);

        // Class, section and subject changes all go through getLessonList, which either fetches
        // lessons or resets the list to the placeholder. For example, changing the class while no
        // subject is chosen leaves only "Select" in the lesson list.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getLessonList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getLessonList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getLessonList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        questionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 and every position above 2 ("Fill Up", "Question and Answer") show
                // only the free-text answer; 1 shows the four choices and 2 shows the true/false
                // radio group.
                if (i == 0) {
                    singleChoice.setVisibility(View.GONE);
                    multiChoice.setVisibility(View.GONE);
                    answer.setVisibility(View.VISIBLE);
                }else if (i == 1) {
                    singleChoice.setVisibility(View.GONE);
                    multiChoice.setVisibility(View.VISIBLE);
                    answer.setVisibility(View.GONE);
                }  else if (i == 2) {
                    singleChoice.setVisibility(View.VISIBLE);
                    multiChoice.setVisibility(View.GONE);
                    answer.setVisibility(View.GONE);
                }   else  {
                    singleChoice.setVisibility(View.GONE);
                    multiChoice.setVisibility(View.GONE);
                    answer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The user type is compared case-insensitively. Students have no class/section pickers, so
        // getLessonList can run at once with the stored ids, though it still needs a subject.
        // Other users first load the class and section options.
        if ("student".equalsIgnoreCase(Utils.getType(this))) {
            classSectionlayout.setVisibility(View.GONE);
            getLessonList();
        } else {
            classSectionlayout.setVisibility(View.VISIBLE);
            getClassSectionDetails();
        }
        // Subjects are requested for every user type, and no lesson fetch can happen until this
        // returns and one is picked.
        getSubjectDetails();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run top to bottom, and the first one that fails shows its toast and
                // stops. Class and section are required only for non-students. The four option
                // texts are required only for type 1, a true/false pick only for type 2, and the
                // typed answer for every other type.
                if (!"student".equalsIgnoreCase(Utils.getType(AddQuestionActivity.this)) &&
                        (classSpinner.getSelectedItemPosition() == 0 || sectionSpinner.getSelectedItemPosition() == 0)) {
                    Toast.makeText(AddQuestionActivity.this,"Please select class section",Toast.LENGTH_SHORT).show();
                } else if (subjectSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddQuestionActivity.this,"Please select subject",Toast.LENGTH_SHORT).show();
                } else if (lessonSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddQuestionActivity.this,"Please select lesson",Toast.LENGTH_SHORT).show();
                } else if (questionType.getSelectedItemPosition() == 0) {
                    Toast.makeText(AddQuestionActivity.this,"Please select question type",Toast.LENGTH_SHORT).show();
                } else if (subLesson.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddQuestionActivity.this,"Please enter sub lesson",Toast.LENGTH_SHORT).show();
                } else if (question.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddQuestionActivity.this,"Please enter question",Toast.LENGTH_SHORT).show();
                } else if (questionType.getSelectedItemPosition() == 1 &&
                        (choice1Text.getText().toString().trim().isEmpty() || choice2Text.getText().toString().trim().isEmpty() ||
                                choice3Text.getText().toString().trim().isEmpty() || choice4Text.getText().toString().trim().isEmpty())) {
                    Toast.makeText(AddQuestionActivity.this,"Please enter option",Toast.LENGTH_SHORT).show();
                } else if (questionType.getSelectedItemPosition() == 2 && !trueValue.isChecked() &&
                        !falseValue.isChecked()) {
                    Toast.makeText(AddQuestionActivity.this,"Please select true or false",Toast.LENGTH_SHORT).show();
                } else if (questionType.getSelectedItemPosition() != 1 && questionType.getSelectedItemPosition() != 2
                        && answer.getText().toString().trim().isEmpty()) {
                    // the answer field is hidden for multi choice and true/false questions
                    Toast.makeText(AddQuestionActivity.this,"Please enter answer",Toast.LENGTH_SHORT).show();
                } else {
                    // Runs only when every earlier check has passed, so each picker used below is
                    // at a position of 1 or more.
                    updateQuestion();
                }
            }
        });
    }

    /**
     * Shows the progress wheel, turns picker positions into server ids and sends the entry. The
     * progress wheel is hidden again in both callbacks.
     */
    private void updateQuestion() {
        showDialog();
        // Position minus one skips the placeholder row: subject position 3 reads
        // hwSubjects.get(2).
        String sub = hwSubjects.get(subjectSpinner.getSelectedItemPosition() - 1).getSubj_id().trim();
        String lesson = mLessons.get(lessonSpinner.getSelectedItemPosition() - 1).getId().trim();
        String classId, sectionId;
        // Students send the class and section ids stored by Utils; others send the ids of the
        // picked class and section.
        if ("student".equalsIgnoreCase(Utils.getType(this))) {
            classId = Utils.getClassId(this);
            sectionId = Utils.getSectionId(this);
        } else {
            classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            sectionId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }
        String subLessonText = subLesson.getText().toString().trim();
        // Built by string concatenation, so position 4 ("Question and Answer") is sent as "3".
        String questionTypeNo = ""+(questionType.getSelectedItemPosition()-1);
        String q = question.getText().toString().trim();
        // Options stay empty for the free-text types, and ans keeps the typed answer unless one of
        // the branches below replaces it.
        String c1="",c2="",c3="",c4="";
        String ans = answer.getText().toString().trim();
        if (questionType.getSelectedItemPosition() == 1) {
            c1 = choice1Text.getText().toString().trim();
            c2 = choice2Text.getText().toString().trim();
            c3 = choice3Text.getText().toString().trim();
            c4 = choice4Text.getText().toString().trim();
            // answer is built from the checked choices, comma separated
            ans = "";
            if (choice1.isChecked()) {
                ans = choice1Text.getText().toString().trim();
            }
            if (choice2.isChecked()) {
                if (!ans.isEmpty()) {
                    ans = ans+",";
                }
                ans = ans+choice2Text.getText().toString().trim();
            }
            if (choice3.isChecked()) {
                if (!ans.isEmpty()) {
                    ans = ans+",";
                }
                ans = ans+choice3Text.getText().toString().trim();
            }
            if (choice4.isChecked()) {
                if (!ans.isEmpty()) {
                    ans = ans+",";
                }
                ans = ans+choice4Text.getText().toString().trim();
            }
        } else if (questionType.getSelectedItemPosition() == 2) {
            // True/false sends fixed option labels. ans falls back to "False" unless trueValue is
            // checked; the checks above make sure one of the two is checked.
            c1 = "True";
            c2 = "False";
            c3 = "";
            c4 = "";
            ans = "False";
            if (trueValue.isChecked()) {
                ans = "True";
            }
        }

        // The first argument names the server action, and the academic year comes from Utils, as
        // in the other requests on this screen.
        restService.addQuestions("questionbankentry", Utils.getAcademicYear(this), classId, sectionId, sub, lesson,
                subLessonText, "", questionTypeNo, q, ans,
                c1, c2, c3, c4, new Callback<ProfileResponse>() {
            @Override
            public void success(ProfileResponse profileResponse, Response response) {
                hideDialog();
                // A success callback with a status other than 200 keeps the screen open with the
                // form still filled in, so the user can submit again.
                if (response.getStatus() == 200) {
                    Toast.makeText(AddQuestionActivity.this, "Question Added Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddQuestionActivity.this, "Unable to add, try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP error the form also stays as filled in and the progress
                // wheel is cleared.
                hideDialog();
                Toast.makeText(AddQuestionActivity.this, "Unable to add, try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupWindowAnimations() {
        // Called from onCreate, so the enter animation applies to this screen's opening
        // transition.
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar up arrow is handled: the screen closes with the reverse animation, and
        // the item still goes on to the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        }

        return super.onOptionsItemSelected(item);
    }
    /** handle back button */
    @Override
    public void onBackPressed() {

        // The same reverse animation as the up arrow, applied after the default back handling
        // finishes the activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    private void getLessonList() {
        // Fetches lessons only when the user is a student or both class and section are chosen,
        // and a subject is chosen too. Otherwise the list is reset to the placeholder, so no
        // lesson from an earlier selection stays pickable.
        if (("student".equalsIgnoreCase(Utils.getType(this)) ||
                (classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0)) &&
                subjectSpinner.getSelectedItemPosition() > 0) {
            getLessonDetails();
        } else {
            String[] l = {"Select"};
            lessonAdapter.updateList(l);
        }
    }

    /**
     * The progress wheel shows that a request is running; only updateQuestion turns it on and off.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
    }
    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
    }

    /**
     * Classes and sections come back in one response and fill two separate arrays, each with the
     * placeholder first. For example, 3 classes give an array of length 4, with names at indexes 1
     * to 3.
     */
    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(this), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                // Saved so that position-to-id lookups in updateQuestion and getLessonDetails use
                // the same lists shown in the spinners.
                AddQuestionActivity.this.classSectionModel = classSectionModel;
                mClassList = new String[classSectionModel.getClasses().size() + 1];
                mClassList[0] = "Select";
                for (int i=1;i<=classSectionModel.getClasses().size();i++) {
                    mClassList[i] = classSectionModel.getClasses().get(i-1).getClassname();
                }
                classAdapter.updateList(mClassList);
                mSectionList = new String[classSectionModel.getSection().size() + 1];
                mSectionList[0] = "Select";
                for (int i=1;i<=classSectionModel.getSection().size();i++) {
                    mSectionList[i] = classSectionModel.getSection().get(i-1).getSecname();
                }
                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the pickers keep only "Select", so a non-student can't get past the
                // class and section check.
                Toast.makeText(AddQuestionActivity.this, "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called only from getLessonList after its checks, so the subject, class and section positions
     * are at least 1 and the minus-one lookups land on real items.
     */
    private void getLessonDetails() {
        String sub = hwSubjects.get(subjectSpinner.getSelectedItemPosition() - 1).getSubj_id().trim();
        String classId, sectionId;
        if ("student".equalsIgnoreCase(Utils.getType(this))) {
            classId = Utils.getClassId(this);
            sectionId = Utils.getSectionId(this);
        } else {
            classId = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            sectionId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }
        restService.getLessonList("lessonlist", Utils.getAcademicYear(this), classId, sectionId, sub, new Callback<ArrayList<Lesson>>() {
            @Override
            public void success(ArrayList<Lesson> lessons, Response response) {
                // Kept in step with the names array so that updateQuestion can map lesson position
                // n to mLessons.get(n-1).
                mLessons = lessons;
                mLessonList = new String[lessons.size() + 1];
                mLessonList[0] = "Select";
                for (int i=1;i<=lessons.size();i++) {
                    mLessonList[i] = lessons.get(i-1).getName();
                }
                lessonAdapter.updateList(mLessonList);
            }

            @Override
            public void failure(RetrofitError error) {
                // The lesson list keeps whatever it held before, because only a success replaces
                // it.
                Toast.makeText(AddQuestionActivity.this, "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getSubjectDetails() {
        // The subject request takes no year, class or section; the same list is used for every
        // selection.
        restService.getHWSubjectDetails("subjectlist", new Callback<ArrayList<HWSubject>>() {
            @Override
            public void success(ArrayList<HWSubject> hwSubjectsL, Response response) {
                // Must be set before any subject-dependent lookup runs; getLessonList can't reach
                // getLessonDetails until a subject position above 0 exists.
                hwSubjects = hwSubjectsL;
                mSubjectList = new String[hwSubjectsL.size() + 1];
                mSubjectList[0] = "Select";
                for (int i=1;i<=hwSubjectsL.size();i++) {
                    mSubjectList[i] = hwSubjectsL.get(i-1).getSubj_name();
                }
                subjectAdapter.updateList(mSubjectList);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(AddQuestionActivity.this, "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
