/*
 * Drives the attendance screens end to end under Robolectric: a person's month calendar, the
 * principal's day overview with its counts, and attendance entry by a class teacher. Helpers walk
 * the fragment tree of MainActivity down to the Caldroid calendar to find a day's cell, read its
 * colour, tap it and read the dialog it opens. Some tests log out and sign in as another account
 * in the middle, so later checks see what earlier steps sent to the stub server. Sticky EventBus
 * events are cleared before every test, because the entry screen takes a posted date as the day it
 * records.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welnonex.ashvattha.model.DateSelectionModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import hirondelle.date4j.DateTime;

public class AttendanceJobsTest extends AppTest {

    /**
     * JUnit makes a new instance for each test, so every test counts its relative days (one, four,
     * five or eight back) from the moment it runs.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void noDatePicked() {
        // As in a fresh process: no date that an earlier test picked on the overview.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The screen that ActivitiesFragment shows in MainActivity. */
    private static Fragment screen(MainActivity main) {
        // The lookup has two levels: the activities fragment sits in the activity's main
        // container, and the current screen sits in that fragment's own child manager.
        Fragment activities = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return activities.getChildFragmentManager().findFragmentById(R.id.activity_container);
    }

    /**
     * Adds the root and then every descendant in depth-first pre-order to the given list and
     * returns that same list, so callers pass in a fresh ArrayList; a root that is not a group
     * gives a one-element list.
     */
    private static List<View> views(View root, List<View> into) {
        into.add(root);
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast is tried.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), into);
        }
        return into;
    }

    private void loaded(MainActivity main) {
        // A GONE progress wheel is taken as the sign that the screen's data has arrived; INVISIBLE
        // would not meet the condition.
        waitFor(() -> screen(main).getView().findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
    }

    /** Caldroid's cell for the day, the calendar turned back to its month as a user does it. */
    private View day(MainActivity main, LocalDate day) {
        CaldroidFragment calendar = (CaldroidFragment) screen(main).getChildFragmentManager().findFragmentById(R.id.calendar1);
        loaded(main);
        // Steps back one month per click and compares only the month number, so the day is
        // expected to lie in the shown month or an earlier one; each step waits for the reload
        // before the month is checked again.
        while (calendar.getMonth() != day.getMonthValue()) {
            calendar.getLeftArrowButton().performClick();
            loaded(main);
        }
        // The %4 maps the pager's virtual position onto Caldroid's four month fragments, so
        // position 1001, for example, gives fragment 1, the page on show.
        GridView grid = calendar.getFragments().get(calendar.getCurrentVirtualPosition() % 4).getGridView();
        // indexOf compares with equals, so the time fields must be zero to match the adapter's
        // entries; a day the page lacks gives -1, and getChildAt then returns null.
        DateTime date = new DateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0);
        return grid.getChildAt(((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(date));
    }

    private int colour(View cell) {
        // Works only when the cell's background is a plain ColorDrawable; any other drawable makes
        // the cast throw and fails the test.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    /** Taps the cell and answers the texts of the dialog it opens. */
    private String tap(View cell) {
        GridView grid = (GridView) cell.getParent();
        // performItemClick needs the adapter position, which getPositionForView works out from the
        // cell; the id passed is 0.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        // Checking isShowing rules out an earlier dialog that has been closed but is still the
        // latest one recorded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The texts are read before OK is pressed, which is why the expected strings end with the
        // button's own OK label.
        String shown = dialogTexts();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return shown;
    }

    /** The overview calendar's day labels on show (later days of the month are hidden). */
    private List<View> days(MainActivity main) {
        List<View> shown = new ArrayList<>();
        for (View v : views(main.findViewById(R.id.calendarView), new ArrayList<>())) {
            Rect onScreen = new Rect();
            // getGlobalVisibleRect fills onScreen with the clipped visible part, so a label cut
            // off at an edge has a narrower rectangle than its width and is left out.
            if (v instanceof CheckedTextView && v.isShown() && v.getGlobalVisibleRect(onScreen) && onScreen.width() == v.getWidth()) {
                shown.add(v);
            }
        }
        // The labels are in tree order, so the last one is the latest day on show.
        return shown;
    }

    private String rows(MainActivity main) {
        return texts(main.findViewById(R.id.details_list_view));
    }

    private void pickClass(MainActivity main, int classPosition, int sectionPosition) {
        // Class before section, by position rather than label, so the picks depend on the order of
        // the loaded lists.
        pick(main, R.id.class_spinner, classPosition);
        pick(main, R.id.section_spinner, sectionPosition);
    }

    private MenuActivity signIn(LoginActivity login, String user) {
        type(login, R.id.usernameEditText, user);
        // The stub accounts use the user name followed by 123 as the password, as the login calls
        // in these tests also show.
        type(login, R.id.passwordEditText, user + "123");
        login.findViewById(R.id.loginButton).performClick();
        return next(login, MenuActivity.class);
    }

    /** Logs out from the menu as a user does it and signs in as another on the login screen it opens. */
    private MenuActivity switchTo(MenuActivity menu, String user) {
        // Logging out asks for confirmation, and the positive button gives it.
        menu.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The menu must be finishing before its started login screen is taken from the shadow's
        // queue and signed in.
        waitFor(menu::isFinishing);
        return signIn(loginScreen(shadowOf(menu).getNextStartedActivity()), user);
    }

    @Test
    public void ownMonthShowsPresentAbsentAndHolidayDays() {
        MenuActivity menu = login("meera", "meera123");
        MainActivity main = open(menu, R.id.attendance);
        // Yesterday is a present day: light green, and its dialog shows the name, a number and the
        // in and out times.
        assertEquals(context.getColor(R.color.light_green), colour(day(main, today.minusDays(1))));
        assertEquals("Meera Iyer\n102\nIn time\n08:50:00\nOut time\n15:40:00\nOK\n", tap(day(main, today.minusDays(1))));
        // Five days back is an absent day in red; eight days back is a holiday whose dialog
        // carries the reason.
        assertEquals(context.getColor(R.color.material_red), colour(day(main, today.minusDays(5))));
        assertEquals(context.getColor(R.color.color_two), colour(day(main, today.minusDays(8))));
        assertTrue(tap(day(main, today.minusDays(8))).contains("Heavy rain"));

        // The same test goes on as a second account, so the attendance screen is built fresh for
        // that user.
        main = open(switchTo(menu, "ravi"), R.id.attendance);
        assertEquals(context.getColor(R.color.light_green), colour(day(main, today)));
        // With no out time recorded, the dialog shows the Out time label with nothing after it.
        assertEquals("Ravi Kumar\n12\nIn time\n08:30:00\nOut time\nOK\n", tap(day(main, today)));
        assertEquals(context.getColor(R.color.material_red), colour(day(main, today.minusDays(4))));
    }

    private String label(View v) {
        return ((TextView) v).getText().toString();
    }

    private String counts(MainActivity main, int present, int absent, int total) {
        return label(main.findViewById(present)) + " " + label(main.findViewById(absent)) + " " + label(main.findViewById(total));
    }

    /** Taps the list row that shows the text. */
    private void tapRow(MainActivity main, String text) {
        ListView list = main.findViewById(R.id.details_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, 0);
            }
        }
        settle();
    }

    @Test
    public void overviewForADateDownToAPersonsMonth() {
        MainActivity main = open(login("principal", "principal123"), R.id.attendance);
        MaterialCalendarView calendar = main.findViewById(R.id.calendarView);
        // The teaching total stays empty until the counts arrive, so it gates the first read.
        waitFor(() -> !label(main.findViewById(R.id.teaching_total)).isEmpty());
        List<View> days = days(main);
        // The last label on show is today's day and forward navigation is off, so days after today
        // cannot be reached.
        assertEquals("" + today.getDayOfMonth(), label(days.get(days.size() - 1)));
        assertFalse(calendar.canGoForward());
        LocalDate day = today.minusDays(4);
        // Four days back can fall in the month before, for example on the 2nd of a month, so the
        // calendar is moved back a month first.
        if (day.getMonthValue() != today.getMonthValue()) {
            calendar.goToPrevious();
            settle();
        }
        for (View v : days(main)) {
            if (label(v).equals("" + day.getDayOfMonth())) {
                v.performClick();
            }
        }
        // Waiting for the absent count to read 1 makes sure the counts belong to the picked day
        // rather than to today.
        waitFor(() -> "1".equals(label(main.findViewById(R.id.teaching_absent))));
        // Each string reads present, absent, total, e.g. 5 + 1 = 6 teaching staff.
        assertEquals("5 1 6", counts(main, R.id.teacher_present, R.id.teaching_absent, R.id.teaching_total));
        assertEquals("2 0 2", counts(main, R.id.non_teaching_present, R.id.non_teaching_absent, R.id.non_teaching_total));
        assertEquals("7 0 7", counts(main, R.id.student_present, R.id.student_absent, R.id.student_total));

        // The teaching card lists the staff for the picked day; tapping a row then opens that
        // person's month, where the day shows red.
        main.findViewById(R.id.teaching_layout).performClick();
        waitFor(() -> rows(main).contains("Ravi Kumar"));
        assertTrue(rows(main), rows(main).contains("11\nAnita Joseph\n08:30:00\n16:10:00\n12\nRavi Kumar\nA\n13\n"));
        tapRow(main, "Ravi Kumar");
        assertEquals(context.getColor(R.color.material_red), colour(day(main, day)));
    }

    @Test
    public void takenAttendanceShowsInTheOverviewAndTheMonth() {
        MenuActivity menu = login("anita", "anita123");
        MainActivity entry = open(menu, R.id.attendanceEntry);
        pickClass(entry, 1, 1);
        waitFor(() -> rows(entry).contains("Meera Iyer"));
        // Before anything is ticked, both students of the class count as absent.
        assertTrue(texts(entry).contains("Present : 0\nAbsent : 2\n"));
        ListView list = entry.findViewById(R.id.details_list_view);
        ((CheckBox) views(list.getChildAt(1), new ArrayList<>()).stream().filter(v -> v instanceof CheckBox).findFirst().get()).performClick();
        settle();
        // Ticking the second row's checkbox moves one student over to present.
        assertTrue(texts(entry).contains("Present : 1\nAbsent : 1\n"));
        entry.findViewById(R.id.submitButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        settle();
        // The confirm dialog repeats the counts and lists the student left unticked.
        assertEquals("Present : 1\nAbsent : 1\n101\nArjun Menon\nCancel\nConfirm\n", dialogTexts());
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        waitForToast("Update successfull");
        settle();
        // Once the success toast has shown, the submit button is no longer on show.
        assertFalse(entry.findViewById(R.id.submitButton).isShown());

        MainActivity main = open(switchTo(menu, "principal"), R.id.attendance);
        waitFor(() -> !label(main.findViewById(R.id.student_total)).isEmpty());
        // One present out of seven shows that the submission reached the data the overview reads.
        assertEquals("1 6 7", counts(main, R.id.student_present, R.id.student_absent, R.id.student_total));
        main.findViewById(R.id.student_layout).performClick();
        settle();
        pickClass(main, 1, 1);
        main.findViewById(R.id.date_selection).performClick();
        settle();
        // The picker lives in the platform fragment manager, not the support one, and is found by
        // the tag it was shown with.
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Hello");
        // isOutOfRange takes a zero-based month, hence getMonthValue() - 1; the day after today
        // must lie out of range.
        assertTrue(picker.isOutOfRange(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth() + 1));
        // Pressing OK without changing anything accepts the date the picker opened with.
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        waitFor(() -> rows(main).contains("Arjun Menon"));
        assertTrue(rows(main), rows(main).startsWith("101\nArjun Menon\nA\n102\nMeera Iyer\n"));
        tapRow(main, "Arjun Menon");
        assertEquals(context.getColor(R.color.material_red), colour(day(main, today)));
    }

    @Test
    public void aDatePickedOverALoadedRosterTakesThatDaysAttendance() {
        // A past day not yet confirmed for VI A; the date arrives as the overview posts it.
        LocalDate day = today.minusDays(3);
        // Taking this key out of the stub store is what leaves the day unconfirmed; the key ends
        // with the date in the yyyy-MM-dd form that LocalDate.toString gives.
        server.store("144").getAsJsonObject("confirmed").remove("6|1|" + day);
        MainActivity entry = open("anita", R.id.attendanceEntry);
        pickClass(entry, 1, 1);
        // Today's roster loads first with both students absent, so a later change in the counts
        // shows that the posted date was taken up.
        waitFor(() -> texts(entry).contains("Present : 0\nAbsent : 2\n"));
        DateSelectionModel picked = new DateSelectionModel();
        picked.setSeletedDate(day.toString());
        // postSticky keeps the event for subscribers that register later as well; the removal in
        // noDatePicked stops it reaching other tests.
        EventBus.getDefault().postSticky(picked);
        settle();
        // The screen shows the date as dd-MM-yyyy, while the event carries the ISO form.
        assertTrue(texts(entry), texts(entry).contains("Date : " + day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "\n"));
        assertTrue(texts(entry).contains("Present : 1\nAbsent : 1\n"));
        ListView list = entry.findViewById(R.id.details_list_view);
        ((CheckBox) views(list.getChildAt(0), new ArrayList<>()).stream().filter(v -> v instanceof CheckBox).findFirst().get()).performClick();
        entry.findViewById(R.id.submitButton).performClick();
        // The test waits for the confirm dialog's own submit button, since that is the button
        // clicked next.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submitButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
        waitForToast("Update successfull");
        settle();
        // The stub store then holds the first row's in and out times for that day, joined by a bar
        // and keyed by the row's number and the date.
        assertEquals("08:50:00|15:40:00", server.store("144").getAsJsonObject("att").get("102|" + day).getAsString());
    }

    @Test
    public void entryRefusesAnEmptyClassAndNoStudentTicked() {
        // Choosing the second academic year before signing in gives the year in which the first
        // class and section have nothing to show.
        LoginActivity login = loginScreen(null);
        ((Spinner) login.findViewById(R.id.academic_year_spinner)).setSelection(1);
        settle();
        MainActivity main = open(signIn(login, "anita"), R.id.attendanceEntry);
        pickClass(main, 1, 1);
        waitForToast("Nothing to display");
        pickClass(main, 2, 1);
        waitFor(() -> rows(main).contains("Nikhil Rao"));
        // Submitting with no student ticked is refused with a toast.
        main.findViewById(R.id.submitButton).performClick();
        assertEquals("Select Attendance", toast());
    }
}
