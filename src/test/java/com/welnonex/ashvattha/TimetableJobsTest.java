/*
 * Opens the app's screens as named users under Robolectric and checks the text each one shows. It
 * covers a section's teachers and the calls their numbers start, class and staff timetables, the
 * events list and an event's dialog, lesson plans and a change of a plan's percentage, and the
 * toasts shown for empty lists. Each check waits until the expected text appears before asserting
 * on the whole screen.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My teachers, class and staff timetables, events, lesson plans. */
public class TimetableJobsTest extends AppTest {

    /** Taps a phone number and answers the call it started, if any. */
    private Intent call(MainActivity main, View number) {
        number.performClick();
        // getNextStartedActivity gives null when the tap started nothing, and a teacher without a
        // number relies on that. It also takes the intent off the queue, so each call sees only
        // its own tap.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The teachers-list row at the position, scrolled to. */
    private View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.teachers_list_view);
        list.setSelection(position);
        settle();
        // Child indexes count from the first visible row: for position 5 with row 2 at the top,
        // the row is child 3. Without the setSelection and settle above, a row below the screen
        // has no child and this gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void teachersOfASectionAreCalledByTappingTheirNumber() {
        // The call asserted below is an ACTION_CALL, which needs the CALL_PHONE permission on
        // Android, so the permission is granted on the shadow application first.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = open("principal", R.id.myTeacher);
        pick(main, R.id.class_spinner, 1);
        pick(main, R.id.section_spinner, 2);
        waitFor(() -> texts(main).contains("Class teacher\nRavi Kumar\n9840000012\nEnglish\nAnita Joseph\n9840000011\n"));
        Intent intent = call(main, main.findViewById(R.id.class_teacher_no));
        assertEquals(Intent.ACTION_CALL + " tel:9840000012", intent.getAction() + " " + intent.getData());
        View science = row(main, 2);
        assertEquals("Science\nPriya Nair\n9840000013\n", texts(science));
        assertEquals("tel:9840000013", call(main, science.findViewById(R.id.number)).getDataString());
    }

    @Test
    public void classTimetableShowsTheDaysAndPeriodsTheAnswerGives() {
        MainActivity main = open("tara", R.id.timeTable);
        waitFor(() -> texts(main).contains("Fri\nMathematics\n"));
        // This section's grid is nine periods wide, so the header reads 1 to 9 before the Monday
        // row; the second section below has eight periods and also a Saturday row.
        assertTrue(texts(main).contains("Day\n1\n2\n3\n4\n5\n6\n7\n8\n9\nMon\nSocial Studies\nComputer Science\n"
                + "Physical Education\nEnglish\nMathematics\nScience\nSocial Studies\nComputer Science\n"
                + "Physical Education\nTue\n"));
        assertTrue(texts(main).endsWith("Fri\nMathematics\nScience\nSocial Studies\nComputer Science\n"
                + "Physical Education\nEnglish\nMathematics\nScience\nSocial Studies\n"));

        MainActivity week = open("principal", R.id.timeTable);
        pick(week, R.id.class_spinner, 1);
        pick(week, R.id.section_spinner, 1);
        waitFor(() -> texts(week).contains("\nSat\nPhysical Education\nEnglish\nMathematics\nScience\n"
                + "Social Studies\nComputer Science\nPhysical Education\nEnglish\n"));
        assertTrue(texts(week).contains("Day\n1\n2\n3\n4\n5\n6\n7\n8\nMon\nEnglish\n"));
    }

    @Test
    public void principalPicksAStaffMembersTimetableWithFreePeriodsPerDay() {
        MainActivity main = open("principal", R.id.timeTable);
        main.findViewById(R.id.teacherTimeTable).performClick();
        StaffTimeTableActivity staff = next(main, StaffTimeTableActivity.class);
        // The first name's timetable comes with the list; its answer must not overtake the pick.
        waitFor(() -> texts(staff).matches("(?s).*\nFree\n.*\n\\d\n"));
        pick(staff, R.id.staffSpinner, 1);
        waitFor(() -> texts(staff).contains("Ravi Kumar\nPeriod\nMon\nTue\nWed\nThu\nFri\nSat\n1\nVI B\nVI A\n"));
        assertEquals("VII B", ((TextView) staff.findViewById(R.id.wed9)).getText().toString());
        // After the period-9 row comes the Free row, with one count per day from Monday to
        // Saturday: 3, 4, 4, 4, 3, 4.
        assertTrue(texts(staff).endsWith("9\nVII B\nFree\nMon\nTue\nWed\nThu\nFri\nSat\n3\n4\n4\n4\n3\n4\n"));
    }

    @Test
    public void eventsListAndAnEventsDetails() {
        MainActivity main = open("meera", R.id.event);
        ListView list = main.findViewById(R.id.homework_list);
        // Waiting on the child count rather than on text makes sure all three rows are laid out
        // before their texts are read.
        waitFor(() -> list.getChildCount() == 3);
        // Each [-0-9]{10} stands for a date of ten digits and dashes, so the check holds whatever
        // day the events are dated to.
        assertTrue(texts(list).matches("[-0-9]{10}\nScience Exhibition\n[-0-9]{10}\nAnnual Sports Day\n"
                + "[-0-9]{10}\nChristmas Celebration\n"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(dialogTexts().matches("Annual Sports Day\n"
                + "[-0-9]{10}\nTrack and field events from 8 AM on the main ground. Parents are welcome.\nOK\n"));
    }

    @Test
    public void staffSetAPlansPercentageCompletedAndTheSectionSeesIt() {
        MainActivity main = open("ravi", R.id.lessonPlan);
        ListView list = main.findViewById(R.id.lessonPlanList);
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).matches("Mathematics\n[-0-9]{10}\nChapter 7: Decimals - place value\nRavi Kumar\n"
                + "In progress\n40%\n"));
        list.getChildAt(0).findViewById(R.id.progressBar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 7 is chosen; the 70% awaited below, up from 40%, shows that this item stands for
        // 70%.
        dialog.getListView().performItemClick(null, 7, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(list).endsWith("In progress\n70%\n"));

        // Opening the screen as meera checks that the 70% comes back from the server for another
        // user, with the Science plan following it.
        MainActivity own = open("meera", R.id.lessonPlan);
        waitFor(() -> texts(own).contains("Ravi Kumar\nIn progress\n70%\nScience\n"));
    }

    @Test
    public void aTeacherWithoutANumberIsNotCalled() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = open("meera", R.id.myTeacher);
        waitFor(() -> texts(main).contains("Anita Joseph"));
        View pe = row(main, 5);
        assertEquals("Physical Education\nVikram Singh\n", texts(pe));
        // The Physical Education row has no number line, so its tap starts no activity and the
        // call helper gives null.
        assertNull(call(main, pe.findViewById(R.id.number)));
    }

    @Test
    public void emptyListsAreToldSo() {
        // The server builds a section's teacher list from its timetable, so removing institute
        // 144's stored timetable also leaves My teachers without staff. It then shows the same
        // toast as the emptied events list.
        server.store("144").remove("timetable");
        server.store("144").remove("events");
        open("meera", R.id.myTeacher);
        waitForToast("No data available");
        // Clearing the recorded toasts keeps an earlier screen's toast from satisfying the next
        // wait.
        ShadowToast.reset();
        open("meera", R.id.timeTable);
        waitForToast("Nothing to show.");
        ShadowToast.reset();
        open("meera", R.id.event);
        waitForToast("No data available");
        ShadowToast.reset();
        open("suresh", R.id.lessonPlan);
        waitForToast("No data available.");
    }
}
