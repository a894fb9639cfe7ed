/*
 * Shows a school timetable as a grid of up to six days by nine periods, filled from a server
 * response. Students get their own timetable right away, fetched with the class and section ids
 * stored for them. Other users get a class spinner, a section spinner and a button that opens the
 * staff timetable screen, and the spinner lists are loaded from the server first. Picking a real
 * entry in both spinners requests that timetable. The first record of the reply is stored in
 * timeTableModel and drawn by updateUI, and replies that arrive while the fragment is not visible
 * are dropped.
 */
package com.welnonex.ashvattha;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.autofit.AutofitTextView;
import com.welnonex.ashvattha.model.ClassSectionModel;
import com.welnonex.ashvattha.model.Days;
import com.welnonex.ashvattha.model.TimeTableModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the item-selected listener for both spinners, so one handler sees changes from either
 * and checks both current positions.
 */
public class TimeTableFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Root of the inflated layout; ButterKnife binds every annotated field below against it in
     * onCreateView.
     */
    View view;
    /**
     * Grid cells are named by day and period 1 to 9. updateUI fills period n from index n-1 of
     * that day's list. The ninth cell of each day is hidden unless the timetable has nine hours.
     */
    @BindView(R.id.fri1)
    AutofitTextView mFri1;
    @BindView(R.id.fri2)
    AutofitTextView mFri2;
    @BindView(R.id.fri3)
    AutofitTextView mFri3;
    @BindView(R.id.fri4)
    AutofitTextView mFri4;
    @BindView(R.id.fri5)
    AutofitTextView mFri5;
    @BindView(R.id.fri6)
    AutofitTextView mFri6;
    @BindView(R.id.fri7)
    AutofitTextView mFri7;
    @BindView(R.id.fri8)
    AutofitTextView mFri8;
    @BindView(R.id.fri9)
    AutofitTextView mFri9;
    @BindView(R.id.mon1)
    AutofitTextView mMon1;
    @BindView(R.id.mon2)
    AutofitTextView mMon2;
    @BindView(R.id.mon3)
    AutofitTextView mMon3;
    @BindView(R.id.mon4)
    AutofitTextView mMon4;
    @BindView(R.id.mon5)
    AutofitTextView mMon5;
    @BindView(R.id.mon6)
    AutofitTextView mMon6;
    @BindView(R.id.mon7)
    AutofitTextView mMon7;
    @BindView(R.id.mon8)
    AutofitTextView mMon8;
    @BindView(R.id.mon9)
    AutofitTextView mMon9;
    @BindView(R.id.sat1)
    AutofitTextView mSat1;
    @BindView(R.id.sat2)
    AutofitTextView mSat2;
    @BindView(R.id.sat3)
    AutofitTextView mSat3;
    @BindView(R.id.sat4)
    AutofitTextView mSat4;
    @BindView(R.id.sat5)
    AutofitTextView mSat5;
    @BindView(R.id.sat6)
    AutofitTextView mSat6;
    @BindView(R.id.sat7)
    AutofitTextView mSat7;
    @BindView(R.id.sat8)
    AutofitTextView mSat8;
    @BindView(R.id.sat9)
    AutofitTextView mSat9;
    @BindView(R.id.thu1)
    AutofitTextView mThu1;
    @BindView(R.id.thu2)
    AutofitTextView mThu2;
    @BindView(R.id.thu3)
    AutofitTextView mThu3;
    @BindView(R.id.thu4)
    AutofitTextView mThu4;
    @BindView(R.id.thu5)
    AutofitTextView mThu5;
    @BindView(R.id.thu6)
    AutofitTextView mThu6;
    @BindView(R.id.thu7)
    AutofitTextView mThu7;
    @BindView(R.id.thu8)
    AutofitTextView mThu8;
    @BindView(R.id.thu9)
    AutofitTextView mThu9;
    @BindView(R.id.tue1)
    AutofitTextView mTue1;
    @BindView(R.id.tue2)
    AutofitTextView mTue2;
    @BindView(R.id.tue3)
    AutofitTextView mTue3;
    @BindView(R.id.tue4)
    AutofitTextView mTue4;
    @BindView(R.id.tue5)
    AutofitTextView mTue5;
    @BindView(R.id.tue6)
    AutofitTextView mTue6;
    @BindView(R.id.tue7)
    AutofitTextView mTue7;
    @BindView(R.id.tue8)
    AutofitTextView mTue8;
    @BindView(R.id.tue9)
    AutofitTextView mTue9;
    @BindView(R.id.wed1)
    AutofitTextView mWed1;
    @BindView(R.id.wed2)
    AutofitTextView mWed2;
    @BindView(R.id.wed3)
    AutofitTextView mWed3;
    @BindView(R.id.wed4)
    AutofitTextView mWed4;
    @BindView(R.id.wed5)
    AutofitTextView mWed5;
    @BindView(R.id.wed6)
    AutofitTextView mWed6;
    @BindView(R.id.wed7)
    AutofitTextView mWed7;
    @BindView(R.id.wed8)
    AutofitTextView mWed8;
    @BindView(R.id.wed9)
    AutofitTextView mWed9;
    /**
     * Position 0 holds the "Select" placeholder, so a real class is at position 1 or higher and
     * maps to classSectionModel's class list at position minus one.
     */
    @BindView(R.id.class_spinner)
    Spinner classSpinner;
    @BindView(R.id.section_spinner)
    Spinner sectionSpinner;
    /**
     * Row holding the Saturday cells; shown only when the timetable reports six days.
     */
    @BindView(R.id.satuday_linear)
    LinearLayout mSatudayLinear;
    /**
     * Set INVISIBLE rather than GONE for students, so the spinner area is hidden but still takes
     * up space.
     */
    @BindView(R.id.class_section_divider)
    LinearLayout mClassSectionDivider;

    @BindView(R.id.second_text)
    TextView secondText;
    /**
     * Header for the ninth period, toggled together with the ninth cell of every day.
     */
    @BindView(R.id.nine)
    TextView mNine;
    /**
     * First element of the latest timetable reply; updateUI reads only this field.
     */
    private TimeTableModel timeTableModel;
    ApiService restService;
    /**
     * Last class and section reply; onItemSelected turns spinner positions into ids through it, so
     * its lists must stay in the same order as the spinner arrays built from them.
     */
    private ClassSectionModel classSectionModel;
    private ClassAdapter classAdapter, sectionAdapter;
    /**
     * Starting arrays with only the placeholder, so the spinners show "Select" until the class and
     * section reply arrives.
     */
    private String[] classList = {"Select"}, sectionList = {"Select"};
    @BindView(R.id.teacherTimeTable)
    Button teacherTimeTable;


    // Storing class and section's array lists
    private String mClassList[] = {"Select"}, mSectionList[] = {"Select"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be inflated and bound before any field below is used, since every annotated
        // field stays null until bind runs.
        view = inflater.inflate(R.layout.time_table_activity, container, false);
        ButterKnife.bind(this, view);

        classAdapter = new ClassAdapter(classList, getActivity());
        sectionAdapter = new ClassAdapter(sectionList, getActivity());

        // Listeners are attached right after the adapters. The spinner's first selection at
        // position 0 reaches onItemSelected, and its position check ignores it.
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);
        classSpinner.setOnItemSelectedListener(this);
        sectionSpinner.setOnItemSelectedListener(this);

        // requireNonNull throws if the fragment is no longer attached to an activity. The client
        // taken from the application is used by both request methods.
        restService = ((MainApplication) Objects.requireNonNull(getActivity()).getApplication()).getClientInterface();

        // The button starts hidden and is shown only on the non-student branch, so students never
        // see it.
        teacherTimeTable.setVisibility(View.GONE);
        // if student's time table has to display.
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            getTimeTable(Utils.getClassId(getActivity()), Utils.getSectionId(getActivity()));
            mClassSectionDivider.setVisibility(View.INVISIBLE);
        } else {
            teacherTimeTable.setVisibility(View.VISIBLE);
            // Opens the staff timetable screen as a separate activity; the grid in this fragment
            // is not changed.
            teacherTimeTable.setOnClickListener(view ->
                    startActivity(new Intent(getActivity(), StaffTimeTableActivity.class)));
            getClassSectionDetails();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Requires the firing spinner and both current positions to be past the placeholder. For
        // example, class at position 2 and section at position 1 use getClasses().get(1) and
        // getSection().get(0). Changing either spinner after both are set sends a new request.
        if (position > 0 && classSpinner.getSelectedItemPosition() > 0 && sectionSpinner.getSelectedItemPosition() > 0)
            getTimeTable(classSectionModel.getClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassid(), classSectionModel.getSection().get(sectionSpinner.getSelectedItemPosition() - 1).getSecid());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /***
     * Get time table Api hits
     */
    private void getTimeTable(String classId, String secId) {


        // Asynchronous request keyed by the academic year plus the given class and section ids.
        // Each call stands alone, so a quick change of selection can have two replies in flight,
        // and whichever success runs last sets the grid.
        restService.getTimeTable("timetable", Utils.getAcademicYear(getActivity()), classId, secId, new Callback<List<TimeTableModel>>() {
            @Override
            public void success(List<TimeTableModel> timetableArray, Response response) {
                // Drops the reply when the fragment is not added, is detached, is hidden or is
                // being removed, so no view or Toast work runs after the user has left the screen.
                if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                    return;
                }

                // A null or empty list shows the message and leaves timeTableModel and the grid as
                // they were.
                if (timetableArray == null || timetableArray.size() == 0) {
                    Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Any records after the first are ignored.
                timeTableModel = timetableArray.get(0);
                updateUI();
            }

            @Override
            public void failure(RetrofitError error) {
                // getActivity() is null once the fragment is detached, and the Toast needs a
                // context, so the message is skipped then while the log line still runs.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Could not load the timetable. Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                // String.valueOf turns a null message into the text "null", so the log call always
                // gets a string.
                Log.e("Error", String.valueOf(error.getMessage()));
            }
        });
    }


    /**
     * Configures the grid shape and then fills it. Exactly 9 hours shows the ninth column and any
     * other value hides it. Exactly 6 days shows Saturday and any other value hides that row.
     * Filling is gated on Monday's list: if Monday is null or empty, the cells are not cleared, no
     * day is filled, and the earlier contents stay on screen behind the message.
     */
    private void updateUI() {
        boolean isNineHours = false;
        // Only the value 9 counts. A value of 10 also hides the ninth column, and no cell past the
        // ninth exists.
        if (timeTableModel.getMaximumhours() == 9) {
            isNineHours = true;
            mNine.setVisibility(View.VISIBLE);
            mMon9.setVisibility(View.VISIBLE);
            mTue9.setVisibility(View.VISIBLE);
            mWed9.setVisibility(View.VISIBLE);
            mThu9.setVisibility(View.VISIBLE);
            mFri9.setVisibility(View.VISIBLE);
            mSat9.setVisibility(View.VISIBLE);
        } else {
            mNine.setVisibility(View.GONE);
            mMon9.setVisibility(View.GONE);
            mTue9.setVisibility(View.GONE);
            mWed9.setVisibility(View.GONE);
            mThu9.setVisibility(View.GONE);
            mFri9.setVisibility(View.GONE);
            mSat9.setVisibility(View.GONE);
        }

        // The Saturday row is hidden unless the value is exactly 6, but the Saturday cells are
        // still filled below, so its data reappears if a later reply reports six days.
        if (timeTableModel.getMaximumdays() == 6) {
            mSatudayLinear.setVisibility(View.VISIBLE);
        } else {
            mSatudayLinear.setVisibility(View.GONE);
        }

        List<Days> daysList = timeTableModel.getMonday();
        if (daysList != null && daysList.size() > 0) {
            // Blanks all 54 cells, six days by nine periods, before refilling, so a class with
            // fewer periods does not keep subjects from the previous selection.
            clearCells(mMon1, mMon2, mMon3, mMon4, mMon5, mMon6, mMon7, mMon8, mMon9,
                    mTue1, mTue2, mTue3, mTue4, mTue5, mTue6, mTue7, mTue8, mTue9,
                    mWed1, mWed2, mWed3, mWed4, mWed5, mWed6, mWed7, mWed8, mWed9,
                    mThu1, mThu2, mThu3, mThu4, mThu5, mThu6, mThu7, mThu8, mThu9,
                    mFri1, mFri2, mFri3, mFri4, mFri5, mFri6, mFri7, mFri8, mFri9,
                    mSat1, mSat2, mSat3, mSat4, mSat5, mSat6, mSat7, mSat8, mSat9);
            // A day with fewer than 8 entries, or fewer than 9 when nine hours are shown, throws
            // IndexOutOfBoundsException partway through. The cells set before that index keep the
            // new subjects, and later cells stay blank. Each day has its own
            // try, so one short day does not stop the following days from being filled.
            try {

                mMon1.setText(daysList.get(0).getSubject());
                mMon2.setText(daysList.get(1).getSubject());
                mMon3.setText(daysList.get(2).getSubject());
                mMon4.setText(daysList.get(3).getSubject());
                mMon5.setText(daysList.get(4).getSubject());
                mMon6.setText(daysList.get(5).getSubject());
                mMon7.setText(daysList.get(6).getSubject());
                mMon8.setText(daysList.get(7).getSubject());

                // With eight hours the ninth index is never read, so an eight-entry day fills
                // completely without throwing.
                if (isNineHours) {
                    mMon9.setText(daysList.get(8).getSubject());
                    mMon9.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tuesday through Saturday are filled only inside the Monday branch, and each is
            // skipped on its own when its list is null or empty, leaving that day's cells blank
            // after the clear.
            daysList = timeTableModel.getTuesday();
            if (daysList != null && daysList.size() > 0) {
                try {
                    mTue1.setText(daysList.get(0).getSubject());
                    mTue2.setText(daysList.get(1).getSubject());
                    mTue3.setText(daysList.get(2).getSubject());
                    mTue4.setText(daysList.get(3).getSubject());
                    mTue5.setText(daysList.get(4).getSubject());
                    mTue6.setText(daysList.get(5).getSubject());
                    mTue7.setText(daysList.get(6).getSubject());
                    mTue8.setText(daysList.get(7).getSubject());
                    if (isNineHours) {
                        mTue9.setText(daysList.get(8).getSubject());
                        mTue9.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            daysList = timeTableModel.getWednesday();

            if (daysList != null && daysList.size() > 0) {
                try {
                    mWed1.setText(daysList.get(0).getSubject());
                    mWed2.setText(daysList.get(1).getSubject());
                    mWed3.setText(daysList.get(2).getSubject());
                    mWed4.setText(daysList.get(3).getSubject());
                    mWed5.setText(daysList.get(4).getSubject());
                    mWed6.setText(daysList.get(5).getSubject());
                    mWed7.setText(daysList.get(6).getSubject());
                    mWed8.setText(daysList.get(7).getSubject());
                    if (isNineHours) {
                        mWed9.setText(daysList.get(8).getSubject());
                        mWed9.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            daysList = timeTableModel.getThursday();
            if (daysList != null && daysList.size() > 0) {
                try {
                    mThu1.setText(daysList.get(0).getSubject());
                    mThu2.setText(daysList.get(1).getSubject());
                    mThu3.setText(daysList.get(2).getSubject());
                    mThu4.setText(daysList.get(3).getSubject());
                    mThu5.setText(daysList.get(4).getSubject());
                    mThu6.setText(daysList.get(5).getSubject());
                    mThu7.setText(daysList.get(6).getSubject());
                    mThu8.setText(daysList.get(7).getSubject());
                    if (isNineHours) {
                        mThu9.setText(daysList.get(8).getSubject());
                        mThu9.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            daysList = timeTableModel.getFriday();
            if (daysList != null && daysList.size() > 0) {
                try {
                    mFri1.setText(daysList.get(0).getSubject());
                    mFri2.setText(daysList.get(1).getSubject());
                    mFri3.setText(daysList.get(2).getSubject());
                    mFri4.setText(daysList.get(3).getSubject());
                    mFri5.setText(daysList.get(4).getSubject());
                    mFri6.setText(daysList.get(5).getSubject());
                    mFri7.setText(daysList.get(6).getSubject());
                    mFri8.setText(daysList.get(7).getSubject());
                    if (isNineHours) {
                        mFri9.setText(daysList.get(8).getSubject());
                        mFri9.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            daysList = timeTableModel.getSaturday();
            if (daysList != null && daysList.size() > 0) {
                try {
                    mSat1.setText(daysList.get(0).getSubject());
                    mSat2.setText(daysList.get(1).getSubject());
                    mSat3.setText(daysList.get(2).getSubject());
                    mSat4.setText(daysList.get(3).getSubject());
                    mSat5.setText(daysList.get(4).getSubject());
                    mSat6.setText(daysList.get(5).getSubject());
                    mSat7.setText(daysList.get(6).getSubject());
                    mSat8.setText(daysList.get(7).getSubject());
                    if (isNineHours) {
                        mSat9.setText(daysList.get(8).getSubject());
                        mSat9.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Reached when Monday's list is null or empty, even if other days have entries.
            Toast.makeText(getActivity(), "Nothing to show.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets each given cell to the empty string; the varargs call above passes every cell of the
     * grid.
     */
    private void clearCells(AutofitTextView... cells) {
        for (AutofitTextView cell : cells) {
            cell.setText("");
        }
    }

    /***
     * get class and section list
     */
    private void getClassSectionDetails() {
        // Loads every class and section for the academic year in one reply. The two lists are
        // independent, so any section can be paired with any class in the picker.
        restService.getClassSectionDetails("classec", Utils.getAcademicYear(getActivity()), new Callback<ClassSectionModel>() {
            @Override
            public void success(ClassSectionModel classSectionList, Response response) {
                // Same visibility guard as the timetable reply, so classSectionModel and the
                // adapters are updated only while the fragment is on screen.
                if (!isAdded() || isDetached() || !isVisible() || isRemoving()) {
                    return;
                }
                // Stored before the arrays are built, since onItemSelected indexes into this model
                // once the spinners hold real entries.
                classSectionModel = classSectionList;

                // One extra slot keeps the placeholder at index 0. For three classes the array
                // becomes Select followed by the three names, so spinner position p matches
                // getClasses().get(p - 1).
                mClassList = new String[classSectionList.getClasses().size() + 1];
                mClassList[0] = "Select";

                for (int i = 1; i <= classSectionList.getClasses().size(); i++) {
                    mClassList[i] = classSectionList.getClasses().get(i - 1).getClassname();
                }

                // Passes the new array to the existing adapter instead of making a new one, so the
                // spinner keeps the same adapter and listener.
                classAdapter.updateList(mClassList);

                // Built the same way as the class array, with the placeholder first and each
                // section name shifted up by one.
                mSectionList = new String[classSectionList.getSection().size() + 1];
                mSectionList[0] = "Select";
                for (int j = 1; j <= classSectionList.getSection().size(); j++) {
                    mSectionList[j] = classSectionList.getSection().get(j - 1).getSecname();
                }

                sectionAdapter.updateList(mSectionList);
            }

            @Override
            public void failure(RetrofitError error) {
                // The Toast uses the application context, and the null check skips it once the
                // fragment has left its activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please check the internet connection..", Toast.LENGTH_SHORT).show();
                }
                Log.d("ERROR", String.valueOf(error.getMessage()));
            }
        });

    }

}
