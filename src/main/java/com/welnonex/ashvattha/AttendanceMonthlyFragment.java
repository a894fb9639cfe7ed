/*
 * Shows a month calendar of attendance for a student or staff member, and opens a detail dialog
 * when a day is tapped. When the Caldroid calendar reports a month change, decideType picks the
 * student or staff request from stored settings. A reply is kept in attendanceModel only if it
 * still matches currentMonth and currentYear, and updateView colors each day by its intime code. A
 * tap on a day of the shown month looks up the matching entry in attendanceModel: holiday codes
 * fetch holiday details from the server, and other codes except "a" show in and out times. The
 * dialog that was opened is held in showDetailsDialog so that onDestroyView can dismiss it.
 */
package com.welnonex.ashvattha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonex.ashvattha.model.Attendance;
import com.welnonex.ashvattha.model.AttendanceModel;
import com.welnonex.ashvattha.model.HolidayModel;
import com.welnonex.ashvattha.rest.ApiService;
import com.welnonex.ashvattha.utils.Utils;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttendanceMonthlyFragment extends Fragment {


    MainActivity myContext;
    View view;
    EventBus bus = EventBus.getDefault();
    @BindView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    /**
     * The most recently opened detail or holiday dialog. Each new dialog overwrites it, and
     * onDestroyView dismisses whichever one is current.
     */
    Dialog showDetailsDialog;
    private ApiService restService;
    /**
     * The last accepted server reply for the displayed month. It is null until the first reply
     * arrives, so taps before then do nothing.
     */
    AttendanceModel attendanceModel;

    private CaldroidFragment caldroidFragment;
    @BindView(R.id.calendar1)
    LinearLayout calendar1;
    /**
     * The 1-based month (January is 1) and the year that the calendar shows. They are set in
     * onCreateView and on every month change, and each reply is compared against them so that
     * stale replies are dropped.
     */
    private int currentMonth;
    private int currentYear;
    /**
     * Read once in onCreateView to seed currentMonth and currentYear.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Taken when the fragment is created and used as today in updateView. It is not refreshed
     * afterwards.
     */
    Calendar now = Calendar.getInstance();
    /**
     * Receives Caldroid events. It is attached to the calendar in onActivityCreated.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {

            // The grid also shows leading and trailing days of neighbouring months. Taps on those
            // days are ignored because entries hold only a day number within the current month.
            Calendar tapped = Calendar.getInstance();
            tapped.setTime(date);
            if (tapped.get(Calendar.MONTH) + 1 != currentMonth || tapped.get(Calendar.YEAR) != currentYear) {
                return;
            }

            if (attendanceModel != null && attendanceModel.getAttendance() != null) {
                for (int i = 0; i < attendanceModel.getAttendance().size(); i++) {

                    // Pads the day to two digits to match the entry's date string. For example,
                    // the 5th becomes "05" while the 12th stays "12".
                    String day = "" + date.getDate();
                    if (day.length() == 1) {
                        day = "0" + day;
                    }

                    // Entries coded "a" open nothing.
                    if (day.equals(attendanceModel.getAttendance().get(i).getDate()) && (!attendanceModel.getAttendance().get(i).getIntime().equalsIgnoreCase("a"))) {

                        // Codes h, ph and sh, in any case, fetch the holiday record for the date.
                        // Any other code shows the stored in and out times.
                        if (attendanceModel.getAttendance().get(i).getIntime().equalsIgnoreCase("h") || attendanceModel.getAttendance().get(i).getIntime().equalsIgnoreCase("ph") || attendanceModel.getAttendance().get(i).getIntime().equalsIgnoreCase("sh")) {

                            getHolidayDetails(date);

                        } else {
                            showMarkDetailsInDialog(attendanceModel.getAttendance().get(i));
                        }


                    }
                }
            }
        }

        @Override
        public void onChangeMonth(int month, int year) {

            // The month is assigned as it arrives, so it must be 1-based like the rest of
            // currentMonth's uses. It is stored before the fetch so that the callbacks' month
            // check compares the reply against it.
            currentYear = year;
            currentMonth = month;
            // decideType is called only here, so data loads only after the calendar reports a
            // month.
            decideType();
        }

        @Override
        public void onLongClickDate(Date date, View view) {

        }

        @Override
        public void onCaldroidViewCreated() {


        }

    };

    /**
     * Asks the server for holidays on one date and shows the first result. An empty or failed
     * reply gives the same toast. Locale.US keeps the yyyy-MM-dd digits ASCII, so day 5 of March
     * ends in "-03-05".
     */
    private void getHolidayDetails(Date date) {
        String datestr = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        restService.getHolidayDetails("holidaydate", Utils.getAcademicYear(getActivity()), datestr, new Callback<ArrayList<HolidayModel>>() {
            @Override
            public void success(ArrayList<HolidayModel> holidayModels, Response response) {
                // The reply can arrive after the fragment has left its activity, when
                // getActivity() would return null.
                if (!isAdded()) {
                    return;
                }
                if (holidayModels != null && holidayModels.size() > 0) {
                    showHolidayDialog(holidayModels.get(0));
                } else {
                    Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "No data available.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds a dialog from holiday_show_dialog showing the holiday's date and reason. Pressing OK
     * dismisses it.
     */
    private void showHolidayDialog(HolidayModel model) {
        showDetailsDialog = new Dialog(getActivity());
        showDetailsDialog.setTitle("");
        // requestWindowFeature must run before setContentView, or the platform throws.
        showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.holiday_show_dialog, null);


        // The minimum size is 90% of the visible width and 30% of the visible height. With a 1080
        // x 1920 frame that is 972 x 576 pixels, with the casts truncating any fraction.
        layout.setMinimumWidth((int) (rectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (rectangle.height() * 0.3f));

        showDetailsDialog.setContentView(layout);
        // The content view is already set at this point, so findViewById on the dialog can find
        // its text views.
        showDetailsDialog.show();
        ((TextView) showDetailsDialog.findViewById(R.id.date)).setText(model.getDate());

        ((TextView) showDetailsDialog.findViewById(R.id.reason)).setText(model.getReason());

        showDetailsDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailsDialog.dismiss();
            }
        });


    }

    /**
     * Inflates the layout, binds the calendar container and progress wheel, gets the REST client
     * from MainApplication, and seeds the month and year. Calendar.MONTH is 0-based, so the +1
     * makes currentMonth 1-based.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.monthly_attendance_fragment, container, false);
        ButterKnife.bind(this, view);
        restService = ((MainApplication) getActivity().getApplication()).getClientInterface();
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);

        return view;

    }

    /**
     * Picks which attendance request to send for currentYear and currentMonth. A stored fragment
     * id of 1 loads student data, and 4 or 5 load staff data. Any other id except -1 sends
     * nothing. With -1, the stored user type "student" or "staff" (any case) decides, and any
     * other type sends nothing.
     */
    private void decideType() {
        int type = Utils.getFragmentId(getActivity());
        if (type != -1) {
            switch (type) {
                case 1:
                    getStudentAttendanceDetails(currentYear, currentMonth);
                    break;
                case 4:
                    getStaffAttendanceDetails(currentYear, currentMonth);
                    break;
                case 5:
                    getStaffAttendanceDetails(currentYear, currentMonth);
                    break;
            }
        } else {
            if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
                getStudentAttendanceDetails(currentYear, currentMonth);
            } else if ("staff".equalsIgnoreCase(Utils.getType(getActivity()))) {
                getStaffAttendanceDetails(currentYear, currentMonth);
            }
        }

    }

    /**
     * Shows the person's name and id from attendanceModel with the tapped entry's in and out
     * times, sized like the holiday dialog. It is called only from onSelectDate, after
     * attendanceModel has been set.
     */
    private void showMarkDetailsInDialog(Attendance attendance) {
        showDetailsDialog = new Dialog(getActivity());
        showDetailsDialog.setTitle("");
        showDetailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.attendance_details_show_dialog, null);


        layout.setMinimumWidth((int) (rectangle.width() * 0.9f));
        layout.setMinimumHeight((int) (rectangle.height() * 0.3f));

        showDetailsDialog.setContentView(layout);
        showDetailsDialog.show();
        ((TextView) showDetailsDialog.findViewById(R.id.name)).setText(attendanceModel.getName());
        ((TextView) showDetailsDialog.findViewById(R.id.roll_no)).setText(attendanceModel.getId());
        ((TextView) showDetailsDialog.findViewById(R.id.in_time)).setText(attendance.getIntime());
        ((TextView) showDetailsDialog.findViewById(R.id.out_time)).setText(attendance.getOuttime());
        showDetailsDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailsDialog.dismiss();
            }
        });


    }

    /**
     * Loads one month of staff attendance. A staff user loads their own record; anyone else loads
     * the id stored as selected.
     */
    private void getStaffAttendanceDetails(int year, int month) {
        progressWheel.setVisibility(View.VISIBLE);
        String uid;
        if ("staff".equalsIgnoreCase(Utils.getType(getActivity()))) {
            uid = Utils.getUserId(getActivity());
        } else {
            uid = Utils.getSelectedId(getActivity());
        }
        // The callback captures year and month and compares them with the current values when the
        // reply arrives.
        restService.getStaffMonthlyAttendance("staffmonthatt", Utils.getAcademicYear(getActivity()), year, month, uid, new Callback<AttendanceModel>() {
            @Override
            public void success(AttendanceModel details, Response response) {
                Log.e("Error", "Success");
                // Skips the reply once the fragment is no longer added, is detached, is hidden, or
                // is being removed, since its views and activity may be gone.
                if (!AttendanceMonthlyFragment.this.isAdded() || AttendanceMonthlyFragment.this.isDetached() || !AttendanceMonthlyFragment.this.isVisible() || AttendanceMonthlyFragment.this.isRemoving()) {
                    return;
                }
                // Drops a reply for a month the user has already left. For example, a request for
                // month 3 answered after moving to month 4 sees currentMonth 4 and returns,
                // leaving the newer request to update the view.
                if (year != currentYear || month != currentMonth) {
                    return;
                }
                // updateView reads the reply through its parameter, so calling it before
                // attendanceModel is replaced is fine. Taps after this point see the new entries.
                updateView(details);
                attendanceModel = details;
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!AttendanceMonthlyFragment.this.isAdded() || AttendanceMonthlyFragment.this.isDetached() || !AttendanceMonthlyFragment.this.isVisible() || AttendanceMonthlyFragment.this.isRemoving()) {
                    return;
                }
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please check the internet connection.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Follows the same flow as the staff loader but for student attendance. A student user loads
     * their own record; anyone else loads the selected id.
     */
    private void getStudentAttendanceDetails(int year, int month) {
        progressWheel.setVisibility(View.VISIBLE);
        String uid;
        if ("student".equalsIgnoreCase(Utils.getType(getActivity()))) {
            uid = Utils.getUserId(getActivity());
        } else {
            uid = Utils.getSelectedId(getActivity());
        }
        restService.getStudentMonthAttendance("studentmonthatt", Utils.getAcademicYear(getActivity()), year, month, uid, new Callback<AttendanceModel>() {
            @Override
            public void success(AttendanceModel details, Response response) {
                Log.e("Error", "Success");
                if (!AttendanceMonthlyFragment.this.isAdded() || AttendanceMonthlyFragment.this.isDetached() || !AttendanceMonthlyFragment.this.isVisible() || AttendanceMonthlyFragment.this.isRemoving()) {
                    return;
                }
                if (year != currentYear || month != currentMonth) {
                    return;
                }
                updateView(details);
                attendanceModel = details;
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                if (!AttendanceMonthlyFragment.this.isAdded() || AttendanceMonthlyFragment.this.isDetached() || !AttendanceMonthlyFragment.this.isVisible() || AttendanceMonthlyFragment.this.isRemoving()) {
                    return;
                }
                progressWheel.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Please check the internet connection.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Turns each entry into a background drawable and a text color keyed by its date, then hands
     * both maps to Caldroid and redraws. Days up to today, in past months, or in past years get a
     * color for every code, with unlisted codes shown light green. Days after today are colored
     * only for h, ph and sh.
     */
    private void updateView(AttendanceModel attendanceModel) {
        HashMap<Date, Drawable> map = new HashMap<>();

        // Holds color resource ids, not resolved color values.
        final HashMap<Date, Integer> txtColors = new HashMap<Date, Integer>();

        for (int i = 0; i < attendanceModel.getAttendance().size(); i++) {
            Attendance attendance = attendanceModel.getAttendance().get(i);
            Calendar calendar = Calendar.getInstance();
            // Entry dates are day-of-month strings such as "05"; a non-numeric one throws
            // NumberFormatException. The month is set 0-based from currentMonth, so month 3
            // becomes index 2. The time of day stays that of the moment the Calendar was created.
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(attendance.getDate()));
            calendar.set(Calendar.MONTH, currentMonth - 1);
            calendar.set(Calendar.YEAR, currentYear);

            if (calendar.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
                if (attendance.getIntime().equalsIgnoreCase("h")) {
                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.fab_material_grey_500)));
                    txtColors.put(calendar.getTime(), R.color.fab_material_black);
                } else if (attendance.getIntime().equalsIgnoreCase("ph")) {
                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_one)));
                    txtColors.put(calendar.getTime(), R.color.fab_material_black);
                } else if (attendance.getIntime().equalsIgnoreCase("sh")) {
                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_two)));
                    txtColors.put(calendar.getTime(), R.color.fab_material_black);
                } else if (attendance.getIntime().equalsIgnoreCase("a")) {
                    txtColors.put(calendar.getTime(), R.color.white);
                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.material_red)));
                } else {

                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.light_green)));
                    txtColors.put(calendar.getTime(), R.color.caldroid_black);
                }
            } else if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                if (calendar.get(Calendar.MONTH) < now.get(Calendar.MONTH)) {
                    if (attendance.getIntime().equalsIgnoreCase("h")) {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.fab_material_grey_500)));
                        txtColors.put(calendar.getTime(), R.color.fab_material_black);
                    } else if (attendance.getIntime().equalsIgnoreCase("ph")) {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_one)));
                        txtColors.put(calendar.getTime(), R.color.fab_material_black);
                    } else if (attendance.getIntime().equalsIgnoreCase("sh")) {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_two)));
                        txtColors.put(calendar.getTime(), R.color.fab_material_black);
                    } else if (attendance.getIntime().equalsIgnoreCase("a")) {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.material_red)));
                        txtColors.put(calendar.getTime(), R.color.white);
                    } else {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.light_green)));
                        txtColors.put(calendar.getTime(), R.color.caldroid_black);
                    }
                } else if (calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {

                    // Example with now at the 15th of June: an entry for the 20th of June in the
                    // same year takes the after-today branch. There an intime such as a clock time
                    // leaves the day uncolored, while "h" turns it grey.
                    if (calendar.get(Calendar.DAY_OF_MONTH) <= now.get(Calendar.DAY_OF_MONTH)) {
                        if (attendance.getIntime().equalsIgnoreCase("h")) {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.fab_material_grey_500)));
                            txtColors.put(calendar.getTime(), R.color.fab_material_black);
                        } else if (attendance.getIntime().equalsIgnoreCase("ph")) {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_one)));
                            txtColors.put(calendar.getTime(), R.color.fab_material_black);
                        } else if (attendance.getIntime().equalsIgnoreCase("sh")) {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_two)));
                            txtColors.put(calendar.getTime(), R.color.fab_material_black);
                        } else if (attendance.getIntime().equalsIgnoreCase("a")) {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.material_red)));
                            txtColors.put(calendar.getTime(), R.color.white);
                        } else {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.light_green)));
                            txtColors.put(calendar.getTime(), R.color.caldroid_black);
                        }
                    } else {
                        if (attendance.getIntime().equalsIgnoreCase("h")) {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.fab_material_grey_500)));
                            txtColors.put(calendar.getTime(), R.color.fab_material_black);
                        } else if (attendance.getIntime().equalsIgnoreCase("ph")) {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_one)));
                            txtColors.put(calendar.getTime(), R.color.fab_material_black);
                        } else if (attendance.getIntime().equalsIgnoreCase("sh")) {
                            map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_two)));
                            txtColors.put(calendar.getTime(), R.color.fab_material_black);
                        }
                    }
                } else {

                    if (attendance.getIntime().equalsIgnoreCase("h")) {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.fab_material_grey_500)));
                        txtColors.put(calendar.getTime(), R.color.fab_material_black);
                    } else if (attendance.getIntime().equalsIgnoreCase("ph")) {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_one)));
                        txtColors.put(calendar.getTime(), R.color.fab_material_black);
                    } else if (attendance.getIntime().equalsIgnoreCase("sh")) {
                        map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_two)));
                        txtColors.put(calendar.getTime(), R.color.fab_material_black);
                    }

                }
            } else {


                if (attendance.getIntime().equalsIgnoreCase("h")) {
                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.fab_material_grey_500)));
                    txtColors.put(calendar.getTime(), R.color.fab_material_black);
                } else if (attendance.getIntime().equalsIgnoreCase("ph")) {
                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_one)));
                    txtColors.put(calendar.getTime(), R.color.fab_material_black);
                } else if (attendance.getIntime().equalsIgnoreCase("sh")) {
                    map.put(calendar.getTime(), new ColorDrawable(getResources().getColor(R.color.color_two)));
                    txtColors.put(calendar.getTime(), R.color.fab_material_black);
                }
            }

        }


        // refreshView redraws the grid so the new colors appear.
        caldroidFragment.setBackgroundDrawableForDates(map);
        caldroidFragment.setTextColorForDates(txtColors);
        caldroidFragment.refreshView();
    }

    /**
     * Saves Caldroid's state into the outgoing bundle under the key CALDROID_SAVED_STATE.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    /**
     * Casts the host to MainActivity; any other host throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (MainActivity) activity;

        super.onAttach(activity);
    }

    /**
     * Creates the calendar for the current month with a 1-based month argument. It marks the days
     * seven before and seven after today in green and violet with white text, then places the
     * calendar in its container. It also shows the progress wheel and registers the listener whose
     * month callback starts loading.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        caldroidFragment = new CaldroidFragment();

        Bundle args = new Bundle();
        Calendar cal = Calendar.getInstance();
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));

        caldroidFragment.setArguments(args);

        // The month and year from cal are already in the arguments, so moving cal back 7 days only
        // affects backDate.
        cal.add(Calendar.DATE, -7);
        final Date backDate = cal.getTime();
        Calendar cal1 = Calendar.getInstance();
        cal1.add(Calendar.DATE, 7);
        final Date nextDate = cal1.getTime();

        // Put the calendar into its container
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        if (caldroidFragment != null) {
            caldroidFragment.setBackgroundDrawableForDate(new ColorDrawable(getResources()
                    .getColor(R.color.material_green)), backDate);
            caldroidFragment.setBackgroundDrawableForDate(new ColorDrawable(getResources()
                    .getColor(R.color.violet_medium)), nextDate);
            caldroidFragment.setTextColorForDate(R.color.white, backDate);
            caldroidFragment.setTextColorForDate(R.color.white, nextDate);
        }
        // replace puts the calendar into the calendar1 container, and commit applies the change
        // asynchronously.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();


        // The wheel is hidden again only by a fetch reply.
        progressWheel.setVisibility(View.VISIBLE);

        caldroidFragment.setCaldroidListener(listener);
    }

    /**
     * Dismisses any open dialog so that it does not outlive the fragment's view and leak its
     * window.
     */
    @Override
    public void onDestroyView() {
        if (showDetailsDialog != null && showDetailsDialog.isShowing()) {
            showDetailsDialog.dismiss();
        }
        super.onDestroyView();
    }

}
