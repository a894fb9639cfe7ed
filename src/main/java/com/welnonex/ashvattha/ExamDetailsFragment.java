/*
 * Shows the exam timetable for one exam, picked from a list of exams fetched when the view is
 * created. "student" users get their class and section ids from Utils and see only the exam
 * spinner; other users also get class and section spinners, filled from a second request. Each
 * spinner uses this fragment as its selection listener. Once every spinner that applies has a real
 * choice, the fragment asks for the timetable and puts the rows in ExamTimeTableAdapter. Position
 * 0 in each spinner is the "Select" placeholder, so spinner position p maps to index p-1 in the
 * matching model list.
 */
package com.welnonex.ashvattha;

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

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.ExamTimeTableAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.ExamModel;
import com.welnonex.ashvattha.model.ExamTimeTableModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class ExamDetailsFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Lists exam names; a position p above 0 maps to examModelList index p-1.
     */
    @BindView(R.id.individual_spinner)
    Spinner individualSpinner;
    @BindView(R.id.border)
    View border;

    @BindView(R.id.class_spinner)
    Spinner mClassSpinner;

    @BindView(R.id.second_text)
    TextView mSecondText;

    @BindView(R.id.section_spinner)
    Spinner mSectionSpinner;

    @BindView(R.id.master_layout)
    LinearLayout mMasterLayout;

    @BindView(R.id.students_list)
    ListView mStudentsList;
    View view;
    /**
     * The spinners show only the "Select" placeholder until the replies replace these arrays
     * through updateList.
     */
    String [] classList = {"Select"};
    String [] sectionList = {"Select"};
    ApiService restService;
    private ClassAdapter classAdapter, sectionAdapter, examAdapter;
    private ExamTimeTableAdapter examTimeTableAdapter;
    /**
     * Set by the class/section reply and read to turn spinner positions into ids; it stays null
     * until that reply, and for student users it is never set.
     */
    private ClassSectionModel classSectionModel;
    /**
     * Null until the exam reply arrives; it is replaced together with examList, so spinner entry
     * i+1 names element i.
     */
    private List<ExamModel> examModelList;
    private String [] mClassList = {"Select"};
    private String [] mSectionList = {"Select"};
    private String [] examList = {"Select"};

    public ExamDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exam_selection, container, false);
        ButterKnife.bind(this, view);
        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        examTimeTableAdapter = new ExamTimeTableAdapter(getActivity());
        examAdapter = new ClassAdapter(examList, getActivity());
        mClassSpinner.setAdapter(classAdapter);
        mSectionSpinner.setAdapter(sectionAdapter);
        mStudentsList.setAdapter(examTimeTableAdapter);
        mClassSpinner.setOnItemSelectedListener(this);
        mSectionSpinner.setOnItemSelectedListener(this);
        individualSpinner.setAdapter(examAdapter);
        individualSpinner.setOnItemSelectedListener(this);
        // requireNonNull throws at once if the fragment has no activity, instead of failing later
        // inside the cast.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        // The exam list is requested for every user type; the class/section request below is made
        // only for non-students.
        getExamDetails();
        // The user type is compared case-insensitively. A student's class and section come from
        // stored values, so the selector row and its border are hidden.
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))){
            mMasterLayout.setVisibility(View.GONE);
            border.setVisibility(View.GONE);
        }else {
            getClassSectionDetails();
        }
        return view;
    }

    private void getClassSectionDetails(){
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSecModel, Response response) {
                classSectionModel = classSecModel;
                // The array is one longer than the reply so the placeholder stays at index 0:
                // classes A, B and C give {"Select", "A", "B", "C"}.
                mClassList = new String [classSecModel.getClasses().size()+1];
                mClassList [0] = "Select";
                for (int i = 1; i<= classSecModel.getClasses().size(); i++){
                    mClassList [i] = classSecModel.getClasses() .get(i-1).getClassname();
                }
                classAdapter.updateList(mClassList);
                mSectionList = new String [classSecModel.getSection().size()+1];
                mSectionList [0] = "Select";
                for (int i = 1; i<= classSecModel.getSection().size(); i++){
                    mSectionList [i] = classSecModel.getSection() .get(i-1).getSecname();
                }
                sectionAdapter.updateList(mSectionList);

            }

            @Override
            public void failure(RetrofitError error) {
                // The toast needs an attached activity, but the error is logged in either case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!"student".equalsIgnoreCase(Utils.getType(getActivity()))) {
                // All three spinners must hold a real choice, and so must the one that changed.
                // With class 2, section 1 and exam 0, nothing is requested until an exam is
                // picked.
                if (position > 0 && mClassSpinner.getSelectedItemPosition() > 0 && mSectionSpinner.getSelectedItemPosition() > 0 && individualSpinner.getSelectedItemPosition() > 0) {
                    getExamDetailsDetails();
                }
            }else {
                // Students choose only the exam, so one real choice there is enough.
                if (individualSpinner.getSelectedItemPosition() > 0){
                    getExamDetailsDetails();
                }
            }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getExamDetailsDetails(){
        String classId ;
        String secId;
        String examId;
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))){
            classId = Utils.getClassId(getActivity());
            secId = Utils.getSectionId(getActivity());
            // The placeholder offsets each index by one: exam spinner position 2 reads
            // examModelList.get(1).
            examId = examModelList.get(individualSpinner.getSelectedItemPosition()-1).getExamId();
        }else {
            // Spinner positions become server ids through classSectionModel; class position 3
            // reads getClasses().get(2).getClassid().
            classId = classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition()-1).getClassid();
            secId = classSectionModel.getSection().get(mSectionSpinner.getSelectedItemPosition()-1).getSecid();
            examId = examModelList.get(individualSpinner.getSelectedItemPosition()-1).getExamId();
        }
        restService.getExamDetails("examtimestudentdetails",  Utils.getAcademicYear(getActivity()), classId, secId, examId, new Callback<List<ExamTimeTableModel>>() {
            @Override
            public void success(List<ExamTimeTableModel> timetable, Response response) {
                // A reply that arrives after the fragment has been hidden, removed or detached is
                // dropped without touching the adapter.
                if (isAdded()  && !isDetached() && isVisible() && !isRemoving()){
                    // A null or empty reply clears the rows of the previous selection and shows a
                    // toast.
                    examTimeTableAdapter.updateExamTimeTable(timetable);
                    examTimeTableAdapter.notifyDataSetChanged();
                    if (timetable == null || timetable.size() == 0) {
                        Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike the other failure handlers, this one only shows a toast and writes
                // nothing to the log.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void getExamDetails(){
        restService.getExamDetails("exam",  Utils.getAcademicYear(getActivity()), new Callback<List<ExamModel>>() {
            @Override
            public void success(List<ExamModel> exams, Response response) {
                // A null reply, or one that arrives while the fragment is not visible, leaves the
                // spinner with its current entries.
                if (exams != null && isAdded()  && !isDetached() && isVisible() && !isRemoving()){
                    examModelList = exams;
                    // Exams X and Y give {"Select", "X", "Y"}, so spinner position 1 selects
                    // examModelList.get(0).
                    examList = new String [exams.size()+1];
                    examList [0] = "Select";
                    for (int i = 0; i<exams.size(); i++){
                        examList [i+1] = exams.get(i).getExamName();
                    }
                    examAdapter.updateList(examList);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }
}
