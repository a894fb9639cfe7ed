/*
 * Lets the user pick a class and section, loads that section's students into a list, and lets them
 * view or record defaulter entries for one student. When the view is created it binds the views
 * and wires the adapters and listeners. It then starts two independent server fetches: the class
 * and section lists, and the defaulter headers, which are split into conduct and positive groups.
 * Two static Handler.Callback fields let outside code pass a row index in Message.what. One opens
 * the entry dialog (showFeesDetails); the other fetches history and then shows it
 * (getDefaultersDetails, then showDefaulterDetails). Both dialogs read studentModelList and the
 * current spinner selections, so a student list must be loaded before either is triggered.
 */
package com.welnonex.ashvattha;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.DefaulterDetailAdapter;
import com.welnonex.ashvattha.adapter.DefaultersAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Defaulters;
import com.welnonex.ashvattha.model.DefaultersDetail;
import com.welnonex.ashvattha.model.PaymentResult;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.MyCallBack;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the selection listener for both spinners and as the item-click listener of the student
 * list.
 */
public class DefaultersFragment extends Fragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Public and static so code with no reference to this fragment can reach the live instance.
     * Each holds the callback of the most recently created view, and the Message's what field is
     * used as a row index into studentModelList.
     */
    public static Handler.Callback callbackName, callbackRegno;
    /**
     * This instance's own callbacks are kept so onDestroyView clears the static fields only while
     * they still point here, not after a newer instance has replaced them.
     */
    private Handler.Callback ownCallbackName, ownCallbackRegno;
    /**
     * Filled by DefaultersFragment_ViewBinding through ButterKnife.bind, which assigns these
     * fields directly, so they must stay non-private.
     */
    @BindView(R.id.class_spinner)
    Spinner mClassSpinner;
    @BindView(R.id.master_layout)
    LinearLayout mMasterLayout;
    @BindView(R.id.second_text)
    TextView mSecondText;
    @BindView(R.id.section_spinner)
    Spinner mSectionSpinner;
    @BindView(R.id.students_list)
    ListView mStudentsList;
    @BindView(R.id.positive)
    RadioButton positive;
    @BindView(R.id.codeOfContuct)
    RadioButton codeOfContuct;
    ApiService restService;
    /**
     * Index 0 of every picker list is the "Select" placeholder, so a chosen position p maps to
     * item p - 1 of the matching server list.
     */
    String[] classList = {"Select"};
    String[] sectionList = {"Select"};
    String[] defaulterList = {"Select"};
    View view;
    private String[] mClassList = {"Select"}, mSectionList = {"Select"};
    private ClassAdapter classAdapter, sectionAdapter;
    private DefaultersAdapter defaultersAdapter;
    private List<StudentModel> studentModelList;
    private ClassSectionModel classSectionModel;
    /**
     * Filled by getDefaultersHeader and null until that call succeeds, which showFeesDetails
     * checks before building its dialog.
     */
    private List<Defaulters> defaultersPositiveList, defaultersConductList;
    /**
     * Holds the most recently opened dialog of either kind; each new dialog replaces this
     * reference.
     */
    Dialog showDetailsDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_defaulters, container, false);
        // Binding has to run before the adapter and listener setup below, since it fills the view
        // fields that setup uses.
        ButterKnife.bind(this, view);
        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());
        defaultersAdapter = new DefaultersAdapter(getActivity());
        mClassSpinner.setAdapter(classAdapter);
        mSectionSpinner.setAdapter(sectionAdapter);
        mStudentsList.setAdapter(defaultersAdapter);
        mClassSpinner.setOnItemSelectedListener(this);
        mSectionSpinner.setOnItemSelectedListener(this);
        mStudentsList.setOnItemClickListener(this);
        // requireNonNull makes view creation fail at once if the fragment is not attached to an
        // activity.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        getClassSectionDetails();
        getDefaultersHeader();
        // Publishing these callbacks makes this view the target of outside messages; returning
        // false from handleMessage reports the message as not consumed.
        callbackName = ownCallbackName = new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                showFeesDetails(msg.what);
                return false;
            }
        };
        callbackRegno = ownCallbackRegno = new Handler.Callback() {

            @Override
            public boolean handleMessage(@NonNull Message msg) {
                getDefaultersDetails(msg.what);
                return false;
            }
        };
        return view;
    }

    /**
     * Fetches classes and sections for the current academic year and rebuilds both picker lists
     * with "Select" in front. For example, three classes give a four-item array with the names at
     * positions 1 to 3.
     */
    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel model, Response response) {
                // Kept so later spinner positions can be mapped back to class and section ids and
                // names.
                classSectionModel = model;
                mClassList = new String[model.getClasses().size() + 1];
                mClassList[0] = "Select";
                for (int i = 1; i <= model.getClasses().size(); i++) {
                    mClassList[i] = model.getClasses().get(i - 1).getClassname();
                }
                classAdapter.updateList(mClassList);
                mSectionList = new String[model.getSection().size() + 1];
                mSectionList[0] = "Select";
                for (int i = 1; i <= model.getSection().size(); i++) {
                    mSectionList[i] = model.getSection().get(i - 1).getSecname();
                }
                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError e) {
                // The reply may arrive after the fragment has left its activity, so the toast is
                // skipped then; the log line runs either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                Log.d("ERROR", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callbackName == ownCallbackName) callbackName = null;
        if (callbackRegno == ownCallbackRegno) callbackRegno = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Fetches only when both spinners are past the placeholder; the first test checks the
        // position of whichever spinner fired.
        if (position > 0 && mClassSpinner.getSelectedItemPosition() > 0 && mSectionSpinner.getSelectedItemPosition() > 0) {
            getStudentDetails();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Resolves the selected class id and section id from classSectionModel using each spinner
     * position minus one, then loads that section's students. It relies on classSectionModel
     * having been loaded already.
     */
    private void getStudentDetails() {
        restService.getStudentDetails("stdsecstudent", Utils.getAcademicYear(getActivity()),
                classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition() - 1).getClassid(),
                classSectionModel.getSection().get(mSectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                new Callback<List<StudentModel>>() {
                    @Override
                    public void success(List<StudentModel> studentModels, Response response) {
                        // The list and adapter are changed only while the fragment is added,
                        // visible and not being detached or removed.
                        if (DefaultersFragment.this.isAdded() && !DefaultersFragment.this.isDetached() && DefaultersFragment.this.isVisible() && !DefaultersFragment.this.isRemoving()) {
                            // On a null or empty reply, the loaded list and adapter are
                            // cleared.
                            if (studentModels != null && studentModels.size() > 0) {
                                DefaultersFragment.this.studentModelList = studentModels;
                                defaultersAdapter.updateStudents(studentModels);
                                defaultersAdapter.notifyDataSetChanged();
                            } else {
                                DefaultersFragment.this.studentModelList = new ArrayList<>();
                                defaultersAdapter.updateStudents(DefaultersFragment.this.studentModelList);
                                defaultersAdapter.notifyDataSetChanged();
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
     * A header whose trimmed default_type equals "0" goes to the conduct list; any other value,
     * including a blank one, goes to the positive list. Both lists are recreated on each success,
     * so a retry replaces earlier results.
     */
    private void getDefaultersHeader() {
        restService.getDefaultersHeader("defaulterheaders", Utils.getAcademicYear(getActivity()), new Callback<List<Defaulters>>() {
            @Override
            public void success(List<Defaulters> detail, Response response) {
                defaultersPositiveList = new ArrayList<>();
                defaultersConductList = new ArrayList<>();
                for (Defaulters defaulters : detail) {
                    if (defaulters.getDefault_type().trim().equalsIgnoreCase("0")) {
                        defaultersConductList.add(defaulters);
                    } else {
                        defaultersPositiveList.add(defaulters);
                    }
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

    /**
     * Looks up the student at the given row, fetches their recorded entries and opens the history
     * dialog. The row index handed to MyCallBack is read back with getPosition() in the reply, so
     * the dialog labels the row that was requested.
     */
    private void getDefaultersDetails(int position) {
        restService.getDefaultersDetails("defaulterstudent", Utils.getAcademicYear(getActivity()), studentModelList.get(position).getId(), new MyCallBack<List<DefaultersDetail>>(position) {
            @Override
            public void success(List<DefaultersDetail> detail, Response response) {
                if (getActivity() != null) {
                    showDefaulterDetails(detail, getPosition());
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

    private void showDefaulterDetails(List<DefaultersDetail> defaultersDetails, int pos) {
        showDetailsDialog = new Dialog(Objects.requireNonNull(getActivity()));
        // Captured locally so the OK button dismisses this dialog even if showDetailsDialog later
        // points to another one.
        final Dialog detailsDialog = showDetailsDialog;
        showDetailsDialog.setTitle("");
        // The no-title feature must be requested before setContentView, because the Android
        // framework rejects window features once content has been added.
        showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = Objects.requireNonNull(inflater).inflate(R.layout.defaulter_details_layout, null);
        // Minimum size is 90% of the width and 30% of the height of the activity's visible frame;
        // a 1080 by 1920 frame gives 972 by 576 pixels.
        v.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        v.setMinimumHeight((int) (displayRectangle.height() * 0.3f));
        TextView mNameTxt = v.findViewById(R.id.name);
        TextView mRegnoTxt = v.findViewById(R.id.roll_no);
        final ListView mDefaulterList = v.findViewById(R.id.defaulter_list);
        mNameTxt.setText(studentModelList.get(pos).getName());
        mRegnoTxt.setText(studentModelList.get(pos).getRegno());
        mDefaulterList.setAdapter(new DefaulterDetailAdapter(getActivity(), defaultersDetails, mDefaulterList));
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsDialog.dismiss();
            }
        });
        showDetailsDialog.setContentView(v);
        showDetailsDialog.show();
    }

    /**
     * Opens the entry dialog for the student at position. If the headers have not loaded yet, it
     * shows a toast, retries the header fetch and returns without a dialog, so the user must
     * trigger it again.
     */
    private void showFeesDetails(final int position) {
        if (defaultersPositiveList == null || defaultersConductList == null) {
            Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
            getDefaultersHeader();
            return;
        }
        showDetailsDialog = new Dialog(Objects.requireNonNull(getActivity()));
        showDetailsDialog.setTitle("");
        showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = Objects.requireNonNull(inflater).inflate(R.layout.defaulters_view, null);
        v.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        v.setMinimumHeight((int) (displayRectangle.height() * 0.3f));
        // The content is set and the dialog shown before the findViewById lookups below, which
        // search the dialog's content view.
        showDetailsDialog.setContentView(v);
        showDetailsDialog.show();
        // Final copy used by the network callbacks below, which can run after this method returns.
        final Dialog feesDialog = showDetailsDialog;
        TextView mNameTxt = showDetailsDialog.findViewById(R.id.name);
        TextView mRegnoTxt = showDetailsDialog.findViewById(R.id.roll_no);
        TextView mClassSect = showDetailsDialog.findViewById(R.id.class_section);
        mNameTxt.setText(studentModelList.get(position).getName());
        mRegnoTxt.setText(studentModelList.get(position).getRegno());
        // Spinner positions minus one give the class and section names, joined as "class -
        // section".
        mClassSect.setText(classSectionModel.getClasses().get(mClassSpinner.getSelectedItemPosition() - 1).getClassname() + " - " + classSectionModel.getSection().get(mSectionSpinner.getSelectedItemPosition() - 1).getSecname());
        final ProgressWheel progress_wheel = showDetailsDialog.findViewById(R.id.progress_wheel);
        progress_wheel.setVisibility(View.GONE);
        final Spinner feesList = showDetailsDialog.findViewById(R.id.defaulterSpinner);
        final EditText mRemarks = showDetailsDialog.findViewById(R.id.remarks);
        final Spinner remSpinner = showDetailsDialog.findViewById(R.id.remSpinner);
        // Index 0 is the placeholder; entries 1 to 4 are point values, sent to the server as
        // strings.
        final String[] remList = {"Select Rempoint", "2", "3", "5", "10"};
        // The radio button chooses which header group fills the header spinner. Rem points apply
        // only to conduct entries, so the points spinner is hidden for positive ones.
        if (positive.isChecked()) {
            defaulterList = new String[defaultersPositiveList.size() + 1];
            defaulterList[0] = "Select";
            for (int i = 1; i <= defaultersPositiveList.size(); i++) {
                defaulterList[i] = defaultersPositiveList.get(i - 1).getDefault_name();
            }
            remSpinner.setVisibility(View.GONE);
        } else {
            defaulterList = new String[defaultersConductList.size() + 1];
            defaulterList[0] = "Select";
            for (int i = 1; i <= defaultersConductList.size(); i++) {
                defaulterList[i] = defaultersConductList.get(i - 1).getDefault_name();
            }
            remSpinner.setVisibility(View.VISIBLE);
        }
        ClassAdapter adapterRemList = new ClassAdapter(defaulterList, getActivity());
        ClassAdapter remPointAdapter = new ClassAdapter(remList, getActivity());
        adapterRemList.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        remPointAdapter.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        feesList.setAdapter(adapterRemList);
        remSpinner.setAdapter(remPointAdapter);
        final TextView mDate = showDetailsDialog.findViewById(R.id.date);
        // Today's date in yyyy-MM-dd form, with a fixed locale so the digits stay ASCII whatever
        // the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = simpleDateFormat.format(new Date());
        mDate.setText(formattedDate);
        showDetailsDialog.findViewById(R.id.payNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: a header is chosen, then
                // points are chosen (conduct only), then remarks are non-blank.
                if (feesList.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please Select Defaulters Header", Toast.LENGTH_SHORT).show();
                } else if (!positive.isChecked() && remSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please Select Rempoint", Toast.LENGTH_SHORT).show();
                } else if (mRemarks.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Enter Remarks", Toast.LENGTH_SHORT).show();
                } else {
                    // Hiding the submit button while the request runs prevents a second submit
                    // until the reply restores it.
                    showDetailsDialog.findViewById(R.id.payNow).setVisibility(View.GONE);
                    progress_wheel.setVisibility(View.VISIBLE);
                    String defaulterId, remPoint;
                    // Positive entries always send "0" points. Conduct entries send the chosen
                    // text, so points position 3 sends "5". Header ids use the header spinner
                    // position minus one.
                    if (positive.isChecked()) {
                        defaulterId = defaultersPositiveList.get(feesList.getSelectedItemPosition() - 1).getDefault_id();
                        remPoint = "0";
                    } else {
                        remPoint = remList[remSpinner.getSelectedItemPosition()];
                        defaulterId = defaultersConductList.get(feesList.getSelectedItemPosition() - 1).getDefault_id();
                    }
                    restService.postDefaulters("defaulterscreate", Utils.getAcademicYear(getActivity()),
                            studentModelList.get(position).getId(),
                            defaulterId, mRemarks.getText().toString().trim(),
                            mDate.getText().toString().trim(), remPoint, new Callback<PaymentResult>() {
                                @Override
                                public void success(PaymentResult result, Response response) {
                                    // The dialog closes only when the result text contains
                                    // "success" in any letter case. Otherwise it stays open with
                                    // the message shown, and the button and progress wheel are
                                    // restored in both cases.
                                    if (result.getResult() != null && result.getResult().trim().toLowerCase().contains("success")) {
                                        feesDialog.dismiss();
                                    }
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), result.getResult(), Toast.LENGTH_SHORT).show();
                                    }
                                    feesDialog.findViewById(R.id.payNow).setVisibility(View.VISIBLE);
                                    progress_wheel.setVisibility(View.GONE);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    feesDialog.findViewById(R.id.payNow).setVisibility(View.VISIBLE);
                                    progress_wheel.setVisibility(View.GONE);
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Please check the internet connection", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                }
            }

        });
    }

    /**
     * Row clicks do nothing here; the dialogs open only through the static callbacks.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
