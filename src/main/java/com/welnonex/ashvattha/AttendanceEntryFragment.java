/*
 * Lets a user pick a class and section, loads that roster's attendance for the chosen date, and
 * submits which students are absent in two steps. onCreateView wires the spinners and the submit
 * button, then requests the class and section lists. Picking real entries in both spinners calls
 * getStudentAttendance, whose result becomes staffAttendanceModelList, the list that every count
 * and submission reads. Submitting sends the ids of rows counted absent through updateAttendance;
 * a successful reply opens showConfirmDialog, whose OK button runs confirmAttendance, and that
 * reloads the roster on success. A sticky DateSelectionModel event replaces the stored date, and
 * the static callback lets other code ask for the present and absent counts to be recomputed.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.AttendanceConfirmAdapter;
import com.welnonex.ashvattha.adapter.AttendanceEntryAdapter;
import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.DateSelectionModel;
import com.welnonex.ashvattha.model.ProfileResponse;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.model.StaffAttendanceModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttendanceEntryFragment extends Fragment {

    private EventBus mEventBus;
    private ApiService restService;
    /**
     * Static so code outside the fragment can reach it. It points at the latest view's mCallback
     * and is cleared in onDestroyView only while it still refers to this instance's callback.
     */
    public static Handler.Callback callback;
    private Handler.Callback mCallback;
    View mView;
    private AlertDialog alertDialog;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.student_layout)
    LinearLayout studentLayout;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.details_list_view)
    ListView detailsListView;
    @BindView(R.id.sortStatus)
    TextView sortStatus;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.user)
    TextView user;
    @BindView(R.id.present)
    TextView present;
    @BindView(R.id.absent)
    TextView absent;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;

    private AttendanceEntryAdapter adapter;
    ClassAdapter classAdapter;
    ClassAdapter sectionAdapter;
    /**
     * Year-month-day string, month 1-based and not zero-padded, sent with every request; onEvent
     * replaces it.
     */
    private String selectedDate;
    /**
     * Set by getClassSectionDetails. Spinner position p maps to index p - 1 of its class or
     * section list, because position 0 is the placeholder.
     */
    private ClassSectionModel classSectionModel;
    /**
     * Spinner labels with the "Select" placeholder at index 0; rebuilt once the class and section
     * lists arrive.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    /**
     * Rows from the last roster load. Until a load succeeds it is empty, so counting and
     * submission see nothing.
     */
    private List<StaffAttendanceModel> staffAttendanceModelList = new ArrayList<>();

    public AttendanceEntryFragment() {
        // The default bus instance; registration happens per view in onCreateView and is undone in
        // onDestroyView.
        mEventBus = EventBus.getDefault();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_attendance_entry, container, false);
        ButterKnife.bind(this, mView);
        // Guarded so a recreated view does not register the same fragment twice. registerSticky
        // also delivers the last DateSelectionModel posted, if there is one.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.registerSticky(this);
        }
        classAdapter = new ClassAdapter(mClassList, getActivity());
        classSpinner.setAdapter(classAdapter);
        sectionAdapter = new ClassAdapter(mSectionList, getActivity());
        sectionSpinner.setAdapter(sectionAdapter);
        adapter = new AttendanceEntryAdapter(getActivity());
        detailsListView.setAdapter(adapter);
        // requireNonNull throws if the fragment has no activity at this point.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the + 1; this year-month-day form is the one sent to
        // the server.
        selectedDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        // A local that shadows the field, in day-month-year order, used only for the label below.
        String selectedDate = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        date.setText(String.format("Date : %s", selectedDate));
        user.setText(String.format("User : %s", Utils.getName(getActivity())));
        // Asynchronous; until it succeeds the spinners hold only the placeholder, so no roster can
        // be requested.
        getClassSectionDetails();
        studentLayout.setVisibility(View.VISIBLE);
        ((FrameLayout) submitButton.getParent()).setVisibility(View.GONE);
        present.setTextColor(Color.parseColor("#217310"));
        absent.setTextColor(Color.RED);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder. getStudentAttendance also returns early unless
                // the other spinner has a real choice.
                if (position != 0) {
                    getStudentAttendance();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    getStudentAttendance();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs at least one row whose intime is empty or "a" and which is
                // checked; otherwise only a toast is shown and nothing is sent.
                boolean isChecked = false;
                for (StaffAttendanceModel studentAttendanceModel : staffAttendanceModelList) {
                    if ((TextUtils.isEmpty(studentAttendanceModel.getIntime()) || studentAttendanceModel.getIntime().equalsIgnoreCase("a")) && studentAttendanceModel.isChecked()) {
                        isChecked = true;
                        break;
                    }
                }
                if (!isChecked) {
                    Toast.makeText(getActivity(), "Select Attendance", Toast.LENGTH_SHORT).show();
                } else {
                    // Collects the ids of rows counted absent: intime empty or "a" and not
                    // checked. Ids 4 and 9 yield "4,9"; with none the string stays empty and is
                    // still sent.
                    String ids = "";
                    for (StaffAttendanceModel studentAttendanceModel : staffAttendanceModelList) {
                        if ((TextUtils.isEmpty(studentAttendanceModel.getIntime()) || studentAttendanceModel.getIntime().equalsIgnoreCase("a")) && !studentAttendanceModel.isChecked()) {
                            StringBuilder idBuilder = new StringBuilder();
                            if (!ids.isEmpty()) {
                                ids += ",";
                            }
                            idBuilder.append(ids).append(studentAttendanceModel.getId());
                            ids = idBuilder.toString();
                        }
                    }
                    updateAttendance(ids);
                }
            }
        });

        // Recomputes the labels from staffAttendanceModelList. Returning false lets a Handler
        // holding this callback go on to its own handleMessage.
        callback = mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setPresentAbsent();
                return false;
            }
        };

        return mView;
    }

    /**
     * First step of submission: sends the academic year, the selected class and section ids, the
     * stored date and the absent ids. A reply whose trimmed result equals "Success" in any case
     * opens the confirmation dialog.
     */
    private void updateAttendance(String studentIds) {
        showDialog();
        // Spinner position minus one indexes classSectionModel, matching how the label arrays were
        // built; this needs classSectionModel loaded and both spinners past the placeholder.
        restService.updateAttendanceStatus("attendstatus", Utils.getAcademicYear(getActivity()), classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid()
                , classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(), selectedDate, studentIds,
                new Callback<ProfileResponse>() {
                    @Override
                    public void success(ProfileResponse profileResponse, Response response) {
                        // Any exception here, such as from a null result, is only printed, so the
                        // wheel may already be hidden with no message shown.
                        try {
                            hideDialog();
                            if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                                showConfirmDialog();
                            } else {
                                Toast.makeText(getActivity(), "Failed to update", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideDialog();
                        // A detached fragment has no context for the toast.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Failed to update", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows the counts under the same absent rule as setPresentAbsent and lists only the absent
     * rows. OK sends the confirmation; Cancel just closes the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.dialog_attendance_confirm, null, false);
        TextView confirmPresent = (TextView) customView.findViewById(R.id.present);
        TextView confirmAbsent = (TextView) customView.findViewById(R.id.absent);
        // These locals shadow the fragment's present and absent views.
        int present = 0;
        int absent = 0;
        ArrayList<StaffAttendanceModel> list = new ArrayList<>();
        for (StaffAttendanceModel studentAttendanceModel : staffAttendanceModelList) {
            if ((TextUtils.isEmpty(studentAttendanceModel.getIntime()) || studentAttendanceModel.getIntime().equalsIgnoreCase("a")) && !studentAttendanceModel.isChecked()) {
                list.add(studentAttendanceModel);
                absent++;
            } else {
                present++;
            }
        }
        confirmPresent.setText(String.format("Present : %s", String.valueOf(present)));
        confirmAbsent.setText(String.format("Absent : %s", String.valueOf(absent)));
        confirmPresent.setTextColor(Color.parseColor("#217310"));
        confirmAbsent.setTextColor(Color.RED);
        ListView listView = (ListView) customView.findViewById(R.id.details_list_view);
        AttendanceConfirmAdapter adapter = new AttendanceConfirmAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        View okButton = customView.findViewById(R.id.submitButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned below before show, so it already holds this dialog by
                // the time a button can be tapped.
                alertDialog.cancel();
                confirmAttendance();
            }
        });
        View cancelButton = customView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        builder.setView(customView);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Second step: asks the server to confirm the date's attendance for the selected class and
     * section. On success it reloads the roster, whose confirm flag then decides whether the
     * submit area stays visible.
     */
    private void confirmAttendance() {
        showDialog();
        restService.confirmAttendanceStatus("confirmattendstatus", Utils.getAcademicYear(getActivity()), classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid()
                , classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(), selectedDate,
                new Callback<ProfileResponse>() {
                    @Override
                    public void success(ProfileResponse profileResponse, Response response) {
                        try {
                            hideDialog();
                            if (profileResponse.getResult().trim().equalsIgnoreCase("Success")) {
                                Toast.makeText(getActivity(), "Update successfull", Toast.LENGTH_SHORT).show();
                                getStudentAttendance();
                            } else {
                                Toast.makeText(getActivity(), "Failed to confirm", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideDialog();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Failed to confirm", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Not a dialog: it swaps the submit button for the progress wheel while a request runs, and
     * hideDialog reverses it.
     */
    private void showDialog() {
        progressWheel.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
    }

    private void hideDialog() {
        progressWheel.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The stored date and its label change, and the roster is reloaded once a class and section
     * are chosen.
     */
    public void onEvent(DateSelectionModel dateSelectionModel) {
        // Expected as year-month-day. valueOf turns a null into "null", so split cannot throw.
        selectedDate = dateSelectionModel.getSeletedDate();
        String[] parts = String.valueOf(selectedDate).split("-");
        // Three parts are reversed for the label, so y-m-d reads d-m-y; any other shape is shown
        // as received.
        date.setText(String.format("Date : %s", parts.length == 3 ? parts[2] + "-" + parts[1] + "-" + parts[0] : selectedDate));
        // Without both choices there is no roster to reload, and the new date is used by the next
        // load.
        if (classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0) {
            ((FrameLayout) submitButton.getParent()).setVisibility(View.GONE);
            getStudentAttendance();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView so the next view can register again.
        mEventBus.unregister(this);
        // A newer view may already have replaced the static callback, so only this view's own
        // callback is cleared.
        if (callback == mCallback) {
            callback = null;
        }
        mCallback = null;
        super.onDestroyView();
    }

    private void getClassSectionDetails() {
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionModel, Response response) {
                // A reply that arrives after the view is gone or hidden is dropped, and the lists
                // stay unchanged.
                if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                    return;
                }
                AttendanceEntryFragment.this.classSectionModel = classSectionModel;
                // One slot more than there are classes, for the placeholder: 3 classes give a
                // 4-entry array, with class i at index i.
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

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                // valueOf keeps a null error message loggable as "null".
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });
    }

    /**
     * Loads the roster for the stored date and both selected entries. The result replaces
     * staffAttendanceModelList and the adapter contents and refreshes the counts; the submit area
     * is shown only while the first row's confirm field reads "0".
     */
    private void getStudentAttendance() {
        // Keeps the position - 1 lookups below from reaching index -1.
        if (classSpinner.getSelectedItemPosition() == 0 || sectionSpinner.getSelectedItemPosition() == 0) {
            return;
        }
        restService.getStudentsAttendance("studattend", Utils.getAcademicYear(getActivity()), selectedDate,
                classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid()
                , classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid(),
                new Callback<List<StaffAttendanceModel>>() {
                    @Override
                    public void success(List<StaffAttendanceModel> staffAttendanceModelList, Response response) {
                        // The list and adapter are replaced only while the fragment is shown. The
                        // counts and button visibility below are skipped otherwise.
                        if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                            return;
                        }
                        AttendanceEntryFragment.this.staffAttendanceModelList = staffAttendanceModelList;
                        adapter.updateResult(staffAttendanceModelList);
                        if (staffAttendanceModelList.size() > 0) {
                            setPresentAbsent();
                            // The first row's flag stands for the whole roster: "0" means not yet
                            // confirmed, so submission is offered, and any other value hides it.
                            if (staffAttendanceModelList.get(0).getConfirm().trim().equalsIgnoreCase("0")) {
                                ((FrameLayout) submitButton.getParent()).setVisibility(View.VISIBLE);
                            } else {
                                ((FrameLayout) submitButton.getParent()).setVisibility(View.GONE);
                            }
                        } else {
                            // An empty list has still replaced the previous rows and adapter
                            // contents above, so the old rows disappear while the count labels
                            // keep their last values.
                            Toast.makeText(getActivity(), "Nothing to display", Toast.LENGTH_SHORT).show();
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

    /**
     * A row counts absent when its intime is null, empty or "a" in any case and it is unchecked;
     * every other row counts present. Three rows with intimes "", "A" and "09:10", where only the
     * second is checked, give Present 2 and Absent 1.
     */
    private void setPresentAbsent() {
        int present = 0;
        int absent = 0;
        for (StaffAttendanceModel studentAttendanceModel : staffAttendanceModelList) {
            if ((TextUtils.isEmpty(studentAttendanceModel.getIntime()) || studentAttendanceModel.getIntime().equalsIgnoreCase("a")) && !studentAttendanceModel.isChecked()) {
                absent++;
            } else {
                present++;
            }
        }
        this.present.setText(String.format("Present : %s", String.valueOf(present)));
        this.absent.setText(String.format("Absent : %s", String.valueOf(absent)));
    }

}
