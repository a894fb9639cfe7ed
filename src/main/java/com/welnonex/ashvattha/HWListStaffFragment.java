/*
 * Shows homework entries for a class, section and date that staff pick on screen. On view creation
 * both spinners hold only a "Select" placeholder. After that, a posted task fetches the academic
 * year's classes and sections and rebuilds both spinner arrays, keeping the placeholder at index
 * 0. Once both spinners point past the placeholder, any spinner change or a date picked in the
 * dialog requests the homework list for that class, section and date, and puts in a new list
 * adapter. The date is kept twice: as a yyyy-MM-dd string sent with the request and as a dd MMM
 * yyyy label on screen.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.adapter.HWStaffListAdapter;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.HWListModel;
import com.welnonex.ashvattha.model.Section;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HWListStaffFragment extends Fragment implements AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {

    /**
     * Root view inflated in onCreateView; the bound fields below are looked up inside it.
     */
    View view;
    @BindView(R.id.hw_list)
    ListView hWList;
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    @BindView(R.id.date_selection)
    TextView dateSelection;
    /**
     * Date sent with the homework request, always formatted yyyy-MM-dd with Locale.US, so its
     * digits and order do not depend on the device locale.
     */
    private String selectedDate;
    /**
     * Display-only format using the device locale, so the month abbreviation in the label follows
     * the user's language.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    ApiService restService;
    private ClassAdapter sectionAdapter;
    private ClassAdapter classAdapter;
    /**
     * Spinner contents; index 0 is always the "Select" placeholder, so spinner position p maps to
     * entry p - 1 of the loaded class or section list.
     */
    private String[] mClassList = {"Select"};
    private String[] mSectionList = {"Select"};
    /**
     * Result of the class/section request; null until it succeeds, and getHWList reads ids from it
     * by spinner position.
     */
    private ClassSectionModel classSectionModel;

    private HWStaffListAdapter adapter;
    private ArrayList<HWListModel> hwListModels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.hw_staff_list_layout, container, false);
        ButterKnife.bind(this, view);
        // getClientInterface is reached through the host activity's application, and
        // requireNonNull throws if the fragment has no activity at this point.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();
        classAdapter = new ClassAdapter(mClassList, getActivity());
        sectionAdapter = new ClassAdapter(mSectionList, getActivity());
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);
        // Posting to the list view runs the class/section request from the message queue, after
        // onCreateView has returned.
        hWList.post(new Runnable() {
            @Override
            public void run() {
                getClassSectionDetails();
            }
        });
        dateSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today, and setMaxDate(now) blocks any later day.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        HWListStaffFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Initial day selection
                );
                //Disable future dates
                dpd.setMaxDate(now);
                // The picker is shown through the activity's framework fragment manager, not this
                // fragment's child or support manager.
                dpd.show(getActivity().getFragmentManager(), "Hello");
            }
        });
        // Starts on today, matching the label set on the next line.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        dateSelection.setText(format.format(new Date()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the check reads both current positions; position 0
        // on either is the placeholder. Nothing is fetched until both are past it, which also
        // covers the initial position-0 selection callbacks at setup.
        if (position > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0)
            getHWList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Until this succeeds each spinner holds only the placeholder, so no selection can reach
     * getHWList before classSectionModel is set.
     */
    private void getClassSectionDetails() {
        progressWheel.setVisibility(View.VISIBLE);
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel clss, Response response) {
                progressWheel.setVisibility(View.GONE);
                // The response can arrive after the fragment left the screen; the wheel is hidden
                // regardless, but views and adapters are touched only while the fragment is added,
                // attached, visible and not being removed.
                if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                    classSectionModel = clss;
                    // One extra slot for the placeholder: 3 classes give {"Select", c0, c1, c2},
                    // with list item i - 1 stored at index i.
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
                progressWheel.setVisibility(View.GONE);
                // The failure path only needs the fragment added so getActivity gives a context
                // for the toast.
                if (isAdded())
                    Toast.makeText(getActivity(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps spinner positions back to ids by subtracting 1 for the placeholder; class position 2
     * reads getClasses().get(1). Both callers check that the positions are above 0, so the index
     * is never negative.
     */
    private void getHWList() {
        String classid = classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid();
        String secid = classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid();
        progressWheel.setVisibility(View.VISIBLE);
        restService.getHWStaffList("studenthomework", Utils.getAcademicYear(getActivity()), classid, secid,
                selectedDate,
                new Callback<ArrayList<HWListModel>>() {
                    @Override
                    public void success(ArrayList<HWListModel> list, Response response) {
                        progressWheel.setVisibility(View.GONE);
                        if (isAdded() && !isDetached() && isVisible() && !isRemoving()) {
                            hwListModels = list;
                            // A null or empty result still installs an empty adapter, so rows from
                            // an earlier class, section or date are cleared before the toast.
                            if (hwListModels != null && hwListModels.size() > 0) {
                                adapter = new HWStaffListAdapter(getActivity(), hwListModels);
                                hWList.setAdapter(adapter);
                            } else {
                                adapter = new HWStaffListAdapter(getActivity(), new ArrayList<HWListModel>());
                                hWList.setAdapter(adapter);
                                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressWheel.setVisibility(View.GONE);
                        // A failure shows the same text as an empty result but leaves the previous
                        // adapter and its rows in place.
                        if (isAdded())
                            Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current time; only year, month and day are replaced, and monthOfYear is
        // zero-based like Calendar.MONTH.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        dateSelection.setText(format.format(calendar.getTime()));
        // A new date triggers a request only if a class and a section are already chosen;
        // otherwise it is kept for the next spinner selection.
        if (classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0) {
            getHWList();
        }
    }
}
