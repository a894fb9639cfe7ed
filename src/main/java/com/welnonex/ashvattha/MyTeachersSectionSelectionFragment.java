/*
 * Shows the teachers of one class section. For a student, it fetches them at once using the class
 * and section stored for that user, and hides the selection layout. For anyone else, it first
 * loads the class and section names into two spinners, each with a "Select" placeholder at
 * position 0. It fetches teachers only once both spinners hold a real choice. A reply fills the
 * teachers list and the class teacher's name and number. The reply is also kept in mTeachersModel,
 * so tapping the number can start a phone call to it.
 */
package com.welnonex.ashvattha;

import android.content.Intent;
import android.net.Uri;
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
import com.welnonex.ashvattha.adapter.MyTeachersAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.TeachersModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyTeachersSectionSelectionFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    View view;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.student_layout)
    LinearLayout studentLayout;
    @BindView(R.id.teachers_list_view)
    ListView teachersListView;
    ApiService restService;

    @BindView(R.id.class_teacher_name)
    TextView mClassTeacherName;

    @BindView(R.id.class_teacher_no)
    TextView mClassTeacherNo;

    /**
     * Starting contents for the two adapters: only the placeholder, until getClassSectionDetails
     * passes in the real names through updateList.
     */
    String[] classList = {"Select"};
    String[] sectionList = {"Select"};

    private ClassAdapter classAdapter;
    private ClassAdapter sectionAdapter;
    private MyTeachersAdapter teachersAdapter;

    /**
     * Set by the class/section reply. getTeachers indexes its lists by spinner position minus one,
     * so for non-students it must be loaded before a fetch.
     */
    private ClassSectionModel classSectionModel;
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};

    /**
     * Last reply that had staff. clearTeachers resets it to null, so the call handler never dials
     * a number from an earlier section.
     */
    private TeachersModel mTeachersModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myteachers_section_selection, container, false);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, view);
        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        teachersAdapter = new MyTeachersAdapter(getActivity());
        classSpinner.setAdapter(classAdapter);
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setAdapter(sectionAdapter);

        teachersListView.setAdapter(teachersAdapter);

        // Taken before either fetch below, because both requests go through this service.
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();

        // The user type decides the flow. Students skip selection, and only non-students get the
        // tap-to-call handler.
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            getTeachers();
            studentLayout.setVisibility(View.GONE);
        }else {
            getClassSectionDetails();
            mClassTeacherNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard makes a tap before any successful reply, or after clearTeachers,
                    // do nothing.
                    if (mTeachersModel != null && mTeachersModel.getClasteacherno() != null) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mTeachersModel.getClasteacherno()));
                        startActivity(intent);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Shared by both spinners; i is the position in whichever spinner fired. Fetching needs both
     * spinners past the placeholder, so choosing a class while the section still reads "Select"
     * sends nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i>0 && classSpinner.getSelectedItemPosition()>0 && sectionSpinner.getSelectedItemPosition()>0){
            getTeachers();
        }
    }


    /**
     * Picks the ids from stored user data or from the spinners, then requests the teachers for the
     * current academic year.
     */
    private void getTeachers(){
        String classId, sectionId;
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))){
            classId = Utils.getClassId(getActivity());
            sectionId = Utils.getSectionId(getActivity());
        }else {
            // Spinner positions are one ahead of list indexes because of the placeholder: class
            // position 2 and section position 1 read classes index 1 and section index 0.
            classId =  classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
            sectionId = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        }
        restService.getClassTeachers("myteachers", Utils.getAcademicYear(getActivity()), classId, sectionId, new Callback<List<TeachersModel>>() {
            @Override
            public void success(List<TeachersModel> teachersModels, Response response) {
                // The reply may arrive after the fragment has left the screen, so views are
                // touched only while it is added, visible and not being removed.
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    if (teachersModels != null && teachersModels.size() > 0) {
                        // Only the first model in the reply is used; its staff list feeds the list
                        // adapter.
                        TeachersModel classModel = teachersModels.get(0);
                        if (classModel.getStaffs() != null && classModel.getStaffs().size() > 0) {
                            teachersListView.setVisibility(View.VISIBLE);
                            teachersAdapter.updateTeachersModel(classModel);
                            mTeachersModel = classModel;
                            teachersAdapter.notifyDataSetChanged();
                            mClassTeacherName.setText(classModel.getClassteach());
                            if (classModel.getClasteacherno() != null) {
                                // Concatenating with an empty string makes the argument a String,
                                // so the text overload of setText is used.
                                mClassTeacherNo.setText("" + classModel.getClasteacherno());
                            }
                        } else {
                            // An empty staff list is handled like an empty reply: previous data is
                            // cleared and a toast is shown.
                            clearTeachers();
                            Toast.makeText(getActivity(), R.string.no_teachers_data, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        clearTeachers();
                        Toast.makeText(getActivity(), R.string.no_teachers_data, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the activity is checked here, so a toast can still appear while the
                // fragment is hidden.
                if (error != null) {
                    Log.d("ERROR", error.toString());
                }
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the list and blanks the class teacher fields, together with the kept model.
     */
    private void clearTeachers() {
        mTeachersModel = null;
        mClassTeacherName.setText("");
        mClassTeacherNo.setText("");
        teachersListView.setVisibility(View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds each display array one longer than its list, with "Select" at index 0 and item k at
     * index k+1. For example, three classes give a four-entry array.
     */
    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                // The qualified name is needed because the callback parameter has the same name as
                // the field.
                MyTeachersSectionSelectionFragment.this.classSectionModel = classSectionModel;
                mClassList = new String[classSectionModel.getClasses().size() + 1];
                mClassList[0] = "Select";
                for (int index = 1; index <= classSectionModel.getClasses().size(); index++) {
                    mClassList[index] = classSectionModel.getClasses().get(index - 1).getClassname();
                }
                classAdapter.updateList(mClassList);

                mSectionList = new String[classSectionModel.getSection().size() + 1];
                mSectionList[0] = "Select";
                for (int index = 1; index <= classSectionModel.getSection().size(); index++) {
                    mSectionList[index] = classSectionModel.getSection().get(index - 1).getSecname();
                }
                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                // String.valueOf keeps a null message from failing the log call.
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
