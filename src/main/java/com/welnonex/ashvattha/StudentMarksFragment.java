/*
 * Shows one student's marks for an exam picked from a spinner. onCreateView binds the views,
 * attaches the spinner and list adapters, gets the ApiService from the application and then
 * requests the exams for the current academic year. When the exams arrive, their names are placed
 * after a "Select" placeholder and pushed to the spinner adapter. Picking any position above zero
 * is mapped back to an exam by subtracting one, and that exam's marks are fetched and handed to
 * the list adapter. Both callbacks drop their results unless the fragment is still added, visible
 * and not being removed.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.MarkSingleStudentAdapter;
import com.welnonex.ashvattha.model.ExamModel;
import com.welnonex.ashvattha.model.StudentMarkModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StudentMarksFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    View view;
    @BindView(R.id.exam_spinner)
    Spinner mExamSpinner;
    @BindView(R.id.marks_list)
    ListView mMarksList;
    private MarkSingleStudentAdapter mAdapter;
    private ApiService restService;
    private List<ExamModel> mExamModelList;
    /**
     * The spinner starts with only the placeholder, and position 0 never triggers a fetch, so
     * mExamModelList is always filled before a marks request indexes into it.
     */
    private String[] examList = {"Select"};
    private ClassAdapter examAdapter;

    public StudentMarksFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.marks_single_student, container, false);
        ButterKnife.bind(this,view);
        mAdapter = new MarkSingleStudentAdapter(getActivity());
        examAdapter = new ClassAdapter(examList,getActivity());
        mExamSpinner.setAdapter(examAdapter);
        mMarksList.setAdapter(mAdapter);
        mExamSpinner.setOnItemSelectedListener(this);
        // The cast requires the application to be MainApplication, and restService must be set
        // before getExamDetails runs on the next line.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        getExamDetails();
        return view;
    }

    private void getMarkDetails() {
        // Spinner position 0 is the "Select" placeholder, so exam entries are offset by one
        restService.getStudentMarkDetails("exammarksstudent", Utils.getAcademicYear(getActivity()), mExamModelList.get(mExamSpinner.getSelectedItemPosition()-1).getExamId(), new Callback<List<StudentMarkModel>>() {
            @Override
            public void success(List<StudentMarkModel> studentMarkModels, Response response) {
                // A response that arrives after the user has left the screen is ignored, so the
                // adapter and toasts are never touched on a fragment that is gone.
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()){
                    // Only the first StudentMarkModel is used, and a null or empty list, or a
                    // first record with no marks, falls through to the toast; for example, one
                    // record with three marks and a total of 450 gives the adapter those three
                    // marks and "450".
                    if (studentMarkModels!=null && studentMarkModels.size()>0 && studentMarkModels.get(0).getMarks()!=null && studentMarkModels.get(0).getMarks().size()>0){
                        mAdapter.updateMarks(studentMarkModels.get(0).getMarks(),""+studentMarkModels.get(0).getStudentTotal());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(getActivity(), "No marks to show", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("Error", "" + error.getMessage());
                // The Toast needs getActivity(), which is only available while the fragment is
                // added.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Could not load marks", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



        private void getExamDetails(){
            restService.getExamDetails("exam",Utils.getAcademicYear(getActivity()),new Callback<List<ExamModel>>() {
                @Override
                public void success(List<ExamModel> examModels, Response response) {
                    if (isAdded() && !isDetached() && isVisible() && !isRemoving()){
                        // The list is kept so that spinner positions can later be turned back into
                        // exam ids.
                        mExamModelList = examModels;
                        // One extra slot is kept for the placeholder; for example, 3 exams give an
                        // array of 4, with "Select" at index 0 and exam i at index i+1.
                        examList = new String[mExamModelList.size()+1];
                        examList[0] = "Select";
                        for (int i = 0; i < mExamModelList.size();i++){
                            examList[i+1] = mExamModelList.get(i).getExamName();
                        }
                        examAdapter.updateList(examList);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e("Error", "" + error.getMessage());
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Could not load exams", Toast.LENGTH_SHORT).show();
                    }
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // A Spinner also reports its initial selection, which is the placeholder at 0, so the
        // check stops a fetch both then and whenever the user picks "Select" again.
        if (pos>0) {
            getMarkDetails();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
