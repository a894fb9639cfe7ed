/*
 * Shows a weekly period-by-period timetable for one staff member, along with a per-day count of
 * free periods. On create, the activity checks the stored user type. A staff user's own timetable
 * is fetched directly. Any other user first gets a spinner of teaching staff; picking a name
 * fetches that person's timetable through the parallel id array. Each timetable response goes to
 * updateUI, which sizes the grid from the model's hour and day limits, fills the cells day by day,
 * and writes each day's free count.
 */
package com.welnonex.ashvattha;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.adapter.ClassAdapter;
import com.welnonex.ashvattha.model.StaffTimeTableModel;
import com.welnonex.ashvattha.model.StudentModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.rest.UtilService;
import com.welnonex.ashvattha.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds one bound TextView per day and period, plus a few layout toggles. The cell fields are
 * named by weekday and period number, so mTue3 is Tuesday's third period. All of them are filled
 * from a single StaffTimeTableModel in updateUI.
 */
public class StaffTimeTableActivity extends AppCompatActivity {

    /**
     * Grid cells for periods one to eight, Monday to Saturday. Their text is replaced on every
     * successful timetable load.
     */
    @BindView(R.id.mon1)
    TextView mMon1;
    @BindView(R.id.mon2)
    TextView mMon2;
    @BindView(R.id.mon3)
    TextView mMon3;
    @BindView(R.id.mon4)
    TextView mMon4;
    @BindView(R.id.mon5)
    TextView mMon5;
    @BindView(R.id.mon6)
    TextView mMon6;
    @BindView(R.id.mon7)
    TextView mMon7;
    @BindView(R.id.mon8)
    TextView mMon8;
    @BindView(R.id.tue1)
    TextView mTue1;
    @BindView(R.id.tue2)
    TextView mTue2;
    @BindView(R.id.tue3)
    TextView mTue3;
    @BindView(R.id.tue4)
    TextView mTue4;
    @BindView(R.id.tue5)
    TextView mTue5;
    @BindView(R.id.tue6)
    TextView mTue6;
    @BindView(R.id.tue7)
    TextView mTue7;
    @BindView(R.id.tue8)
    TextView mTue8;
    @BindView(R.id.wed1)
    TextView mWed1;
    @BindView(R.id.wed2)
    TextView mWed2;
    @BindView(R.id.wed3)
    TextView mWed3;
    @BindView(R.id.wed4)
    TextView mWed4;
    @BindView(R.id.wed5)
    TextView mWed5;
    @BindView(R.id.wed6)
    TextView mWed6;
    @BindView(R.id.wed7)
    TextView mWed7;
    @BindView(R.id.wed8)
    TextView mWed8;
    @BindView(R.id.thu1)
    TextView mThu1;
    @BindView(R.id.thu2)
    TextView mThu2;
    @BindView(R.id.thu3)
    TextView mThu3;
    @BindView(R.id.thu4)
    TextView mThu4;
    @BindView(R.id.thu5)
    TextView mThu5;
    @BindView(R.id.thu6)
    TextView mThu6;
    @BindView(R.id.thu7)
    TextView mThu7;
    @BindView(R.id.thu8)
    TextView mThu8;
    @BindView(R.id.fri1)
    TextView mFri1;
    @BindView(R.id.fri2)
    TextView mFri2;
    @BindView(R.id.fri3)
    TextView mFri3;
    @BindView(R.id.fri4)
    TextView mFri4;
    @BindView(R.id.fri5)
    TextView mFri5;
    @BindView(R.id.fri6)
    TextView mFri6;
    @BindView(R.id.fri7)
    TextView mFri7;
    @BindView(R.id.fri8)
    TextView mFri8;
    @BindView(R.id.sat1)
    TextView mSat1;
    @BindView(R.id.sat2)
    TextView mSat2;
    @BindView(R.id.sat3)
    TextView mSat3;
    @BindView(R.id.sat4)
    TextView mSat4;
    @BindView(R.id.sat5)
    TextView mSat5;
    @BindView(R.id.sat6)
    TextView mSat6;
    @BindView(R.id.sat7)
    TextView mSat7;
    @BindView(R.id.sat8)
    TextView mSat8;
    /**
     * Retrofit client taken from MainApplication in onCreate. Both fetch methods use it, so it
     * must be assigned before either one runs.
     */
    ApiService restService;

    /**
     * Ninth-period cells start out visible and stay that way until updateUI runs. updateUI shows
     * or hides them as a group, depending on whether the model reports nine hours.
     */
    @BindView(R.id.mon9)
    TextView mMon9;
    @BindView(R.id.tue9)
    TextView mTue9;
    @BindView(R.id.wed9)
    TextView mWed9;
    @BindView(R.id.thu9)
    TextView mThu9;
    @BindView(R.id.fri9)
    TextView mFri9;
    @BindView(R.id.sat9)
    TextView mSat9;
    /**
     * Header label for the ninth period. onCreate hides it, and updateUI shows it only for
     * nine-hour timetables.
     */
    @BindView(R.id.nine)
    TextView period9;
    /**
     * Row holding the staff picker. It is hidden for staff users, who can only see their own
     * timetable.
     */
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;

    /**
     * Created only in the non-staff branch of onCreate, so it stays null when the signed-in user
     * is staff.
     */
    private ClassAdapter staffAdapter;
    @BindView(R.id.staffSpinner)
    Spinner staffSpinner;
    /**
     * Parallel arrays of names and ids, index for index. The spinner position picks the id, so
     * both arrays must be rebuilt together with the same length. They start empty until the staff
     * list arrives.
     */
    private String[] mStaffList = {};
    private String[] mStaffId = {};
    /**
     * Saturday column header. It is hidden at startup and shown only when the model reports six
     * working days.
     */
    @BindView(R.id.satuday_linear)
    LinearLayout mSaturdayHeader;

    /**
     * Free-period counters, one per day. Each shows the number of that day's cells that were blank
     * or "-" in the last load.
     */
    @BindView(R.id.fMon)
    TextView fMon;
    @BindView(R.id.fTue)
    TextView fTue;
    @BindView(R.id.fWed)
    TextView fWed;
    @BindView(R.id.fThu)
    TextView fThu;
    @BindView(R.id.fFri)
    TextView fFri;
    @BindView(R.id.fSat)
    TextView fSat;
    /**
     * Only its visibility is changed, together with fSat. No text is ever set on it here.
     */
    @BindView(R.id.fSat1)
    TextView fSat1;

    /**
     * Divider shown with the staff picker. For staff users it is made INVISIBLE rather than GONE,
     * so it still takes up space.
     */
    @BindView(R.id.dividerLine)
    View dividerLine;

    /**
     * Sets up the screen and chooses one of two load paths from the stored user type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_timetable);
        // Must run after setContentView, because binding looks up each @BindView id in the
        // inflated layout. Touching any field before this would hit a null.
        ButterKnife.bind(this);
        // Applies the entrance animation right after the content view is set.
        setupWindowAnimations();
        restService = ((MainApplication) getApplication()).getClientInterface();
        // The back arrow finishes the activity with the same exit animation as the system back
        // button.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffTimeTableActivity.this.finish();
                StaffTimeTableActivity.this.overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
            }
        });
        // The Saturday column and ninth-period header start hidden. updateUI shows them only when
        // the model asks for six days or nine hours.
        mSaturdayHeader.setVisibility(View.GONE);

        period9.setVisibility(View.GONE);
        // The comparison ignores case, so "Staff" or "STAFF" also take this branch. Any other
        // value, including a missing type, takes the picker branch.
        if ("staff".equalsIgnoreCase(Utils.getType(this))) {
            nameLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.INVISIBLE);
            getStaffTimeTable(Utils.getUserId(this));
        } else {
            nameLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            // The adapter is built over the empty starting array. getTeachingStaffDetails later
            // swaps in the real names with updateList.
            staffAdapter = new ClassAdapter(mStaffList, this);
            staffSpinner.setAdapter(staffAdapter);
            getTeachingStaffDetails();
            // Android's Spinner usually reports its first selection through this listener once it
            // has items, so the first staff member's timetable tends to load without a tap. The
            // position is used directly as an index into mStaffId.
            staffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getStaffTimeTable(mStaffId[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Uses the animation_enter and animation_leave resources for the opening transition.
     */
    private void setupWindowAnimations() {
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    /**
     * The transition override comes after super.onBackPressed, which starts the finish, so the
     * exit uses the custom animations.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_f_enter, R.anim.animation_f_leave);
    }

    /**
     * Fetches the teaching staff list and loads it into the spinner. Nothing is sent when there is
     * no network; only a toast is shown.
     */
    private void getTeachingStaffDetails() {
        if (new UtilService().isNetworkAvailable(getBaseContext())) {
            // "teachstaffdata" is passed as the request's first argument. The response is read as
            // a list of StudentModel, using only its name and id.
            restService.getTeachersDetails("teachstaffdata", new Callback<List<StudentModel>>() {
                @Override
                public void success(List<StudentModel> studentModels, Response response) {
                    if (studentModels != null && studentModels.size() > 0) {

                        // Both arrays are sized from the same list, so a name and its id share an
                        // index. For example, three models give indices 0 to 2 in each array.
                        mStaffList = new String[studentModels.size()];
                        mStaffId = new String[studentModels.size()];
                        for (int i = 0; i < studentModels.size(); i++) {
                            mStaffList[i] = studentModels.get(i).getName();
                            mStaffId[i] = studentModels.get(i).getId();
                        }
                        // The adapter is given the new names and then told to redraw. The
                        // spinner's items and mStaffId then line up position for position.
                        staffAdapter.updateList(mStaffList);
                        staffAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(StaffTimeTableActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(StaffTimeTableActivity.this, "Could not load staff list. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the timetable for one staff id in the current academic year and passes it to
     * updateUI. Nothing is sent without a network connection.
     */
    private void getStaffTimeTable(String staffId) {
        if (new UtilService().isNetworkAvailable(getBaseContext())) {
            restService.getStaffTimeTable("stafftimetable", Utils.getAcademicYear(this), staffId, new Callback<List<StaffTimeTableModel>>() {
                @Override
                public void success(List<StaffTimeTableModel> staffTimeTableModels, Response response) {
                    // Only the first element of the list is used. Any further entries in the
                    // response are ignored.
                    if (staffTimeTableModels != null && staffTimeTableModels.size() > 0) {
                        updateUI(staffTimeTableModels.get(0));
                    } else {
                        Toast.makeText(StaffTimeTableActivity.this, "Nothing to show.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(StaffTimeTableActivity.this, "Could not load timetable. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the grid from one model, in three stages: size the grid, fill each day and count its
     * free periods, then ask every cell to lay out again.
     */
    private void updateUI(StaffTimeTableModel staffTimeTableModel) {
        // Set from the model's maximum hours. It decides whether each day also reads, shows and
        // counts its ninth period.
        boolean nineHours = false;
        // Per-day count of free periods (blank or "-")
        int monEmpty = 0;
        int tueEmpty = 0;
        int wedEmpty = 0;
        int thuEmpty = 0;
        int friEmpty = 0;
        int satEmpty = 0;
        // Only a trimmed "9" turns on the ninth column; any other value hides it. When hidden, the
        // ninth cells are not written, so they keep any text from an earlier load. These two
        // checks are not inside a try, so an exception here ends updateUI before any cell is
        // written.
        if (staffTimeTableModel.getMaximumhours().trim().equalsIgnoreCase("9")) {
            nineHours = true;
            period9.setVisibility(View.VISIBLE);
            mMon9.setVisibility(View.VISIBLE);
            mTue9.setVisibility(View.VISIBLE);
            mWed9.setVisibility(View.VISIBLE);
            mThu9.setVisibility(View.VISIBLE);
            mFri9.setVisibility(View.VISIBLE);
            mSat9.setVisibility(View.VISIBLE);
        } else {
            nineHours = false;
            period9.setVisibility(View.GONE);
            mMon9.setVisibility(View.GONE);
            mTue9.setVisibility(View.GONE);
            mWed9.setVisibility(View.GONE);
            mThu9.setVisibility(View.GONE);
            mFri9.setVisibility(View.GONE);
            mSat9.setVisibility(View.GONE);
        }

        // Only a trimmed "6" shows the Saturday header and its counter cells; any other value
        // hides them. The Saturday cells are still filled and counted further down either way.
        if (staffTimeTableModel.getMaximumdays().trim().equalsIgnoreCase("6")) {
            mSaturdayHeader.setVisibility(View.VISIBLE);
            fSat.setVisibility(View.VISIBLE);
            fSat1.setVisibility(View.VISIBLE);
        } else {
            mSaturdayHeader.setVisibility(View.GONE);
            fSat.setVisibility(View.GONE);
            fSat1.setVisibility(View.GONE);
        }
        // Each day has its own try block. If one period value throws, for example when trim is
        // called on null, that day stops early and its counter is not updated. The other days
        // still fill normally.
        try {
            mMon1.setText(staffTimeTableModel.getMondayone());
            mMon2.setText(staffTimeTableModel.getMondaytwo());
            mMon3.setText(staffTimeTableModel.getMondaythr());
            mMon4.setText(staffTimeTableModel.getMondayfour());
            mMon5.setText(staffTimeTableModel.getMondayfive());
            mMon6.setText(staffTimeTableModel.getMondaysix());
            mMon7.setText(staffTimeTableModel.getMondayseven());
            mMon8.setText(staffTimeTableModel.getMondayeight());

            // A period counts as free when its trimmed value is empty or exactly "-". For example,
            // "Maths", "-", " ", "Physics", "-", "Chem", "", "Bio" gives monEmpty 4. With nine
            // hours and a ninth value of "-", it becomes 5.
            if (staffTimeTableModel.getMondayone().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondayone().trim().isEmpty()) {
                monEmpty += 1;
            }
            if (staffTimeTableModel.getMondaytwo().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondaytwo().trim().isEmpty()) {
                monEmpty += 1;
            }
            if (staffTimeTableModel.getMondaythr().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondaythr().trim().isEmpty()) {
                monEmpty += 1;
            }
            if (staffTimeTableModel.getMondayfour().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondayfour().trim().isEmpty()) {
                monEmpty += 1;
            }
            if (staffTimeTableModel.getMondayfive().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondayfive().trim().isEmpty()) {
                monEmpty += 1;
            }
            if (staffTimeTableModel.getMondaysix().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondaysix().trim().isEmpty()) {
                monEmpty += 1;
            }
            if (staffTimeTableModel.getMondayseven().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondayseven().trim().isEmpty()) {
                monEmpty += 1;
            }
            if (staffTimeTableModel.getMondayeight().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondayeight().trim().isEmpty()) {
                monEmpty += 1;
            }
            // Monday sets the ninth cell's text before counting it, while the other days count
            // first. This matters only if the ninth value throws: Monday's cell is written first,
            // the others are not.
            if (nineHours) {
                mMon9.setText(staffTimeTableModel.getMondaynine());
                if (staffTimeTableModel.getMondaynine().trim().equalsIgnoreCase("-") || staffTimeTableModel.getMondaynine().trim().isEmpty()) {
                    monEmpty += 1;
                }
            }
            // The count is written only after all of Monday's periods have been checked, so fMon
            // never shows a partial total.
            fMon.setText(String.valueOf(monEmpty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tuesday repeats Monday's steps: fill periods one to eight, count the blank or "-" ones,
        // then handle the ninth period only in nine-hour mode.
        try {
            mTue1.setText(staffTimeTableModel.getTuedayone());
            mTue2.setText(staffTimeTableModel.getTuedaytwo());
            mTue3.setText(staffTimeTableModel.getTuedaythr());
            mTue4.setText(staffTimeTableModel.getTuedayfour());
            mTue5.setText(staffTimeTableModel.getTuedayfive());
            mTue6.setText(staffTimeTableModel.getTuedaysix());
            mTue7.setText(staffTimeTableModel.getTuedayseven());
            mTue8.setText(staffTimeTableModel.getTuedayeight());

            if (staffTimeTableModel.getTuedayone().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedayone().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (staffTimeTableModel.getTuedaytwo().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedaytwo().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (staffTimeTableModel.getTuedaythr().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedaythr().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (staffTimeTableModel.getTuedayfour().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedayfour().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (staffTimeTableModel.getTuedayfive().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedayfive().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (staffTimeTableModel.getTuedaysix().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedaysix().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (staffTimeTableModel.getTuedayseven().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedayseven().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (staffTimeTableModel.getTuedayeight().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedayeight().trim().isEmpty()) {
                tueEmpty += 1;
            }
            if (nineHours) {
                if (staffTimeTableModel.getTuedaynine().trim().equalsIgnoreCase("-") || staffTimeTableModel.getTuedaynine().trim().isEmpty()) {
                    tueEmpty += 1;
                }
                mTue9.setText(staffTimeTableModel.getTuedaynine());
            }
            fTue.setText(String.valueOf(tueEmpty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wednesday uses the same fill and count rules, with its own try so a failure stays within
        // this day.
        try {
            mWed1.setText(staffTimeTableModel.getWeddayone());
            mWed2.setText(staffTimeTableModel.getWeddaytwo());
            mWed3.setText(staffTimeTableModel.getWeddaythr());
            mWed4.setText(staffTimeTableModel.getWeddayfour());
            mWed5.setText(staffTimeTableModel.getWeddayfive());
            mWed6.setText(staffTimeTableModel.getWeddaysix());
            mWed7.setText(staffTimeTableModel.getWeddayseven());
            mWed8.setText(staffTimeTableModel.getWeddayeight());
            if (staffTimeTableModel.getWeddayone().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddayone().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (staffTimeTableModel.getWeddaytwo().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddaytwo().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (staffTimeTableModel.getWeddaythr().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddaythr().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (staffTimeTableModel.getWeddayfour().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddayfour().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (staffTimeTableModel.getWeddayfive().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddayfive().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (staffTimeTableModel.getWeddaysix().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddaysix().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (staffTimeTableModel.getWeddayseven().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddayseven().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (staffTimeTableModel.getWeddayeight().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddayeight().trim().isEmpty()) {
                wedEmpty += 1;
            }
            if (nineHours) {
                if (staffTimeTableModel.getWeddaynine().trim().equalsIgnoreCase("-") || staffTimeTableModel.getWeddaynine().trim().isEmpty()) {
                    wedEmpty += 1;
                }
                mWed9.setText(staffTimeTableModel.getWeddaynine());
            }
            fWed.setText(String.valueOf(wedEmpty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Thursday uses the same fill and count rules as the other days.
        try {
            mThu1.setText(staffTimeTableModel.getThudayone());
            mThu2.setText(staffTimeTableModel.getThudaytwo());
            mThu3.setText(staffTimeTableModel.getThudaythr());
            mThu4.setText(staffTimeTableModel.getThudayfour());
            mThu5.setText(staffTimeTableModel.getThudayfive());
            mThu6.setText(staffTimeTableModel.getThudaysix());
            mThu7.setText(staffTimeTableModel.getThudayseven());
            mThu8.setText(staffTimeTableModel.getThudayeight());

            if (staffTimeTableModel.getThudayone().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudayone().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (staffTimeTableModel.getThudaytwo().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudaytwo().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (staffTimeTableModel.getThudaythr().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudaythr().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (staffTimeTableModel.getThudayfour().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudayfour().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (staffTimeTableModel.getThudayfive().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudayfive().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (staffTimeTableModel.getThudaysix().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudaysix().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (staffTimeTableModel.getThudayseven().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudayseven().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (staffTimeTableModel.getThudayeight().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudayeight().trim().isEmpty()) {
                thuEmpty += 1;
            }
            if (nineHours) {
                if (staffTimeTableModel.getThudaynine().trim().equalsIgnoreCase("-") || staffTimeTableModel.getThudaynine().trim().isEmpty()) {
                    thuEmpty += 1;
                }
                mThu9.setText(staffTimeTableModel.getThudaynine());
            }
            fThu.setText(String.valueOf(thuEmpty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Friday uses the same fill and count rules as the other days.
        try {
            mFri1.setText(staffTimeTableModel.getFridayone());
            mFri2.setText(staffTimeTableModel.getFridaytwo());
            mFri3.setText(staffTimeTableModel.getFridaythr());
            mFri4.setText(staffTimeTableModel.getFridayfour());
            mFri5.setText(staffTimeTableModel.getFridayfive());
            mFri6.setText(staffTimeTableModel.getFridaysix());
            mFri7.setText(staffTimeTableModel.getFridayseven());
            mFri8.setText(staffTimeTableModel.getFridayeight());

            if (staffTimeTableModel.getFridayone().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridayone().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (staffTimeTableModel.getFridaytwo().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridaytwo().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (staffTimeTableModel.getFridaythr().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridaythr().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (staffTimeTableModel.getFridayfour().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridayfour().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (staffTimeTableModel.getFridayfive().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridayfive().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (staffTimeTableModel.getFridaysix().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridaysix().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (staffTimeTableModel.getFridayseven().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridayseven().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (staffTimeTableModel.getFridayeight().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridayeight().trim().isEmpty()) {
                friEmpty += 1;
            }
            if (nineHours) {
                if (staffTimeTableModel.getFridaynine().trim().equalsIgnoreCase("-") || staffTimeTableModel.getFridaynine().trim().isEmpty()) {
                    friEmpty += 1;
                }
                mFri9.setText(staffTimeTableModel.getFridaynine());
            }
            fFri.setText(String.valueOf(friEmpty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saturday is filled and counted whatever the maximum days is. Whether its header and
        // counter are visible was decided earlier from that value.
        try {
            mSat1.setText(staffTimeTableModel.getSatdayone());
            mSat2.setText(staffTimeTableModel.getSatdaytwo());
            mSat3.setText(staffTimeTableModel.getSatdaythr());
            mSat4.setText(staffTimeTableModel.getSatdayfour());
            mSat5.setText(staffTimeTableModel.getSatdayfive());
            mSat6.setText(staffTimeTableModel.getSatdaysix());
            mSat7.setText(staffTimeTableModel.getSatdayseven());
            mSat8.setText(staffTimeTableModel.getSatdayeight());

            if (staffTimeTableModel.getSatdayone().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdayone().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (staffTimeTableModel.getSatdaytwo().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdaytwo().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (staffTimeTableModel.getSatdaythr().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdaythr().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (staffTimeTableModel.getSatdayfour().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdayfour().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (staffTimeTableModel.getSatdayfive().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdayfive().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (staffTimeTableModel.getSatdaysix().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdaysix().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (staffTimeTableModel.getSatdayseven().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdayseven().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (staffTimeTableModel.getSatdayeight().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdayeight().trim().isEmpty()) {
                satEmpty += 1;
            }
            if (nineHours) {
                if (staffTimeTableModel.getSatdaynine().trim().equalsIgnoreCase("-") || staffTimeTableModel.getSatdaynine().trim().isEmpty()) {
                    satEmpty += 1;
                }
                mSat9.setText(staffTimeTableModel.getSatdaynine());
            }
            // Only fSat gets the Saturday count. fSat1 was only shown or hidden above.
            fSat.setText(String.valueOf(satEmpty));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks every cell, ninth-period ones included, to be measured again now that their text
        // has changed. This runs after all the try blocks, so it happens even if a day stopped
        // early.
        mMon1.requestLayout();
        mMon2.requestLayout();
        mMon3.requestLayout();
        mMon4.requestLayout();
        mMon5.requestLayout();
        mMon6.requestLayout();
        mMon7.requestLayout();
        mMon8.requestLayout();
        mMon9.requestLayout();
        mTue1.requestLayout();
        mTue2.requestLayout();
        mTue3.requestLayout();
        mTue4.requestLayout();
        mTue5.requestLayout();
        mTue6.requestLayout();
        mTue7.requestLayout();
        mTue8.requestLayout();
        mTue9.requestLayout();
        mWed1.requestLayout();
        mWed2.requestLayout();
        mWed3.requestLayout();
        mWed4.requestLayout();
        mWed5.requestLayout();
        mWed6.requestLayout();
        mWed7.requestLayout();
        mWed8.requestLayout();
        mWed9.requestLayout();
        mThu1.requestLayout();
        mThu2.requestLayout();
        mThu3.requestLayout();
        mThu4.requestLayout();
        mThu5.requestLayout();
        mThu6.requestLayout();
        mThu7.requestLayout();
        mThu8.requestLayout();
        mThu9.requestLayout();
        mFri1.requestLayout();
        mFri2.requestLayout();
        mFri3.requestLayout();
        mFri4.requestLayout();
        mFri5.requestLayout();
        mFri6.requestLayout();
        mFri7.requestLayout();
        mFri8.requestLayout();
        mFri9.requestLayout();
        mSat1.requestLayout();
        mSat2.requestLayout();
        mSat3.requestLayout();
        mSat4.requestLayout();
        mSat5.requestLayout();
        mSat6.requestLayout();
        mSat7.requestLayout();
        mSat8.requestLayout();
        mSat9.requestLayout();
    }

}
