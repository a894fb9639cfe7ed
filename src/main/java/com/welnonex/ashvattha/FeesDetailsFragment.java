/*
 * Lets a user pick a class and section, lists that section's students, and shows a dialog with the
 * fees of a tapped student. onCreateView wires both spinners and the student list to this
 * fragment, then asks for the class and section names. When both spinners hold a real choice, a
 * student request fills FeesAdapter and studentModelList. A row tap asks for that student's fees,
 * and showFeesDetails presents them in a new dialog. Position 0 of each spinner is the "Select"
 * placeholder, so position p maps to model index p-1. classSectionModel must be set by its reply
 * before any of these lookups.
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

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.FeesAdapter;
import com.welnonex.ashvattha.adapter.FeesListAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.FeesModel;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class FeesDetailsFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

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
     * Placeholder-only arrays keep the spinners showing "Select" until the class/section reply
     * arrives.
     */
    String [] classList = {"Select"};
    String [] sectionList = {"Select"};
    ApiService restService;
    private ClassAdapter classAdapter, sectionAdapter;
    private FeesAdapter feesAdapter;
    /**
     * Null until the class/section reply. It is read for request ids, and again for the dialog's
     * class and section label.
     */
    private ClassSectionModel classSectionModel;
    /**
     * Rebuilt on each class/section reply, with "Select" at index 0 and the names after it.
     */
    private String [] mClassList = {"Select"};
    private String [] mSectionList = {"Select"};
    /**
     * Replaced by a new Dialog each time fee details are shown; each dialog's OK button dismisses
     * that dialog.
     */
    Dialog showDetailsDialog;
    /**
     * Set from each student reply, empty when it has no students. Row positions in mStudentsList index into this
     * list.
     */
    private List<StudentModel> studentModelList;

    public FeesDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fees_selection, container, false);
        ButterKnife.bind(this, view);
        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        feesAdapter = new FeesAdapter(getActivity());
        mClassSpinner.setAdapter(classAdapter);
        mSectionSpinner.setAdapter(sectionAdapter);
        mStudentsList.setAdapter(feesAdapter);
        mClassSpinner.setOnItemSelectedListener(this);
        mSectionSpinner.setOnItemSelectedListener(this);
        mStudentsList.setOnItemClickListener(this);
        // The REST client is held by the application object, so every request in this fragment
        // goes through it.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        getClassSectionDetails();
        return view;
    }

    private void getClassSectionDetails(){
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSecModel, Response response) {
                classSectionModel = classSecModel;
                // One extra slot keeps "Select" first: sections for classes 1, 2 and 3 give
                // {"Select", "1", "2", "3"}.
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
                if (getActivity() != null) {
                    // The toast uses the application context, so it does not depend on this
                    // activity's window.
                    Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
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
        // Both spinners must be past the placeholder, and so must the one that just changed. With
        // class 2 and section 0, no request is made.
        if (position > 0 && mClassSpinner.getSelectedItemPosition() > 0 && mSectionSpinner.getSelectedItemPosition() > 0){
            getStudentDetails();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getStudentDetails(){
        // Each spinner position is shifted down by one to index classSectionModel: class position
        // 1 and section position 2 send getClasses().get(0) and getSection().get(1) ids.
        restService.getStudentDetails("stdsecstudent",  Utils.getAcademicYear(getActivity()), classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition()-1).getClassid(), classSectionModel.getSection().get(mSectionSpinner.getSelectedItemPosition()-1).getSecid(), new Callback<List<StudentModel>>() {
            @Override
            public void success(List<StudentModel> students, Response response) {
                // A late reply, arriving after the fragment has been hidden or removed, is
                // ignored, and the current rows stay.
                if (isAdded()  && !isDetached() && isVisible() && !isRemoving()){
                    if (students != null && students.size() > 0) {
                        // Assigned together with the adapter update, so the shown rows and this
                        // list always match for click lookups. An empty reply clears both.
                        studentModelList = students;
                        feesAdapter.updateFeesModel(students);
                        feesAdapter.notifyDataSetChanged();
                    } else {
                        // A new empty list is used instead of null, so the adapter shows zero rows
                        // and no row of the previous section can be clicked.
                        studentModelList = new ArrayList<StudentModel>();
                        feesAdapter.updateFeesModel(studentModelList);
                        feesAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * position is a row of mStudentsList, so it indexes studentModelList. It is final so the
     * callback can pass it to the dialog.
     */
    private void getFeesDetails(final int position){
        restService.getFeesDetails("feesdetails",  Utils.getAcademicYear(getActivity()), studentModelList.get(position).getId(), new Callback<List<FeesModel>>() {
            @Override
            public void success(List<FeesModel> fees, Response response) {
                // Fees arriving after the fragment has left the screen open no dialog.
                if (isAdded()  && !isDetached() && isVisible() && !isRemoving()){
                    showFeesDetails(fees, position);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showFeesDetails(List<FeesModel> feesModelList, int pos){
        // A new Dialog is built on every call, and the field points at the newest one.
        showDetailsDialog = new Dialog(getActivity());
        showDetailsDialog.setTitle("");
        showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        // The activity's visible frame sets the content's minimum size, 90% of the width and 30%
        // of the height: a 1080x1920 frame gives 972x576.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.fees_userview, null);
        v.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
        v.setMinimumHeight((int)(displayRectangle.height() * 0.3f));
        showDetailsDialog.setContentView(v);
        showDetailsDialog.show();
        ((TextView)showDetailsDialog.findViewById(R.id.name)).setText(studentModelList.get(pos).getName());
        ((TextView)showDetailsDialog.findViewById(R.id.roll_no)).setText(studentModelList.get(pos).getRegno());
        ((TextView)showDetailsDialog.findViewById(R.id.class_section)).setText(classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition()-1).getClassname() + " - " + classSectionModel.getSection() .get(mSectionSpinner.getSelectedItemPosition() - 1).getSecname());

        ListView feesListView = showDetailsDialog.findViewById(R.id.fees_list);
        FeesListAdapter feesListAdapter = new FeesListAdapter(getActivity());
        feesListView.setAdapter(feesListAdapter);
        feesListAdapter.updateFeesList(feesModelList);
        feesListAdapter.notifyDataSetChanged();
        ((AppCompatButton)showDetailsDialog.findViewById(R.id.payNow)).setText("OK");
        // A local copy lets the listener close this dialog even after showDetailsDialog has been
        // replaced by a newer one.
        final Dialog dialog = showDetailsDialog;
        showDetailsDialog.findViewById(R.id.payNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The tapped row position is passed on unchanged as the studentModelList index.
        getFeesDetails(pos);
    }
}
