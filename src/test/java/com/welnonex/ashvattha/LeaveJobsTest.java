/*
 * Drives the leave screens through the AppTest helpers. Students and staff apply through their own
 * forms, then see counts and rows on the leave apply card. Staff and the principal filter student
 * leave by class, section and start date, and set each request's status. A status change is
 * checked twice: on the reviewer's list, and on the applicant's own list after a fresh login. Rows
 * are found by their text and tapped, and each tap opens a status dialog whose radio button and
 * submit button make the change.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import de.greenrobot.event.EventBus;

/** Leave: students and staff apply and see their leave, staff and the principal review it. */
@Config(qualifiers = "h2000dp")
public class LeaveJobsTest extends AppTest {

    /**
     * LocalDate.toString gives the ISO year-month-day form the rows show; the value is taken once,
     * when the class loads.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** Taps the list row that shows the text; answers the status dialog it opens. */
    private static View tapRow(View page, String row) {
        ListView list = page.findViewById(R.id.homework_list);
        // Only laid-out children are searched, and every matching row is clicked, so with several
        // matches the returned view belongs to the last dialog shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(row)) {
                list.getChildAt(i).performClick();
            }
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void setStatus(View page, String row, int status) {
        View dialog = tapRow(page, row);
        dialog.findViewById(status).performClick();
        dialog.findViewById(R.id.submitButton).performClick();
        // Waits for the success toast before the caller reads the list again.
        waitForToast("Status updated successfully");
    }

    /** The leave list a student or staff member sees from the leave apply card. */
    private String ownLeaves(String user) {
        // Test passwords are the user name plus "123", so only the name is passed.
        MainActivity main = open(login(user, user + "123"), R.id.leaveApply);
        // "Type : " heads each leave row, so its presence means at least one row has loaded.
        waitFor(() -> texts(main).contains("Type : "));
        return texts(main);
    }

    @Test
    public void studentAppliesForLeaveAndSeesItApplied() {
        MenuActivity menu = login("meera", "meera123");
        MainActivity main = open(menu, R.id.leaveApply);
        waitFor(() -> texts(main).contains("Type : OD\n"));
        // Before applying, the student has one rejected request and none applied or approved.
        assertTrue(texts(main).contains("Applied : 0\nApproved : 0\nRejected : 1\n"));
        main.findViewById(R.id.applyButton).performClick();
        LeaveApplyActivity apply = next(main, LeaveApplyActivity.class);
        // Only the end date is picked, two days ahead; the start date stays today, as the expected
        // row shows.
        pickDate(apply.findViewById(R.id.toDate), LocalDate.now().plusDays(2));
        type(apply, R.id.message, "Cousin's wedding");
        apply.findViewById(R.id.approve).performClick();
        // The form closes itself once the request is accepted.
        waitFor(apply::isFinishing);
        assertEquals("Leave applied successfully", toast());

        // Clears the menu's record of started screens, so opening the card again yields the new
        // screen rather than the earlier one.
        shadowOf(menu).clearNextStartedActivities();
        MainActivity again = open(menu, R.id.leaveApply);
        waitFor(() -> texts(again).contains("Cousin's wedding"));
        // The applied count rises to one, and the new row gives type, date applied, reason, date
        // range and status.
        assertTrue(texts(again), texts(again).contains("Applied : 1\nApproved : 0\nRejected : 1\n"
                + "Type : Leave\n" + TODAY + "\nCousin's wedding\nFrom : " + TODAY + "\nTo : "
                + LocalDate.now().plusDays(2) + "\nApplied\n"));
    }

    @Test
    public void staffMemberAppliesForOwnLeaveAndSeesIt() {
        MenuActivity menu = login("ravi", "ravi123");
        MainActivity main = open(menu, R.id.leaveApply);
        waitFor(() -> texts(main).contains("Personal work"));
        main.findViewById(R.id.applyButton).performClick();
        LeaveApplyTeacherActivity apply = next(main, LeaveApplyTeacherActivity.class);
        ((Spinner) apply.findViewById(R.id.typeSpinner)).setSelection(2);
        type(apply, R.id.message, "Eye surgery");
        apply.findViewById(R.id.approve).performClick();
        waitFor(apply::isFinishing);
        assertEquals("Leave applied successfully", toast());

        shadowOf(menu).clearNextStartedActivities();
        MainActivity again = open(menu, R.id.leaveApply);
        waitFor(() -> texts(again).contains("Eye surgery"));
        assertTrue(texts(again), texts(again).contains("Applied : 1\nApproved : 1\nRejected : 0\n"
                + "Type : Medical Leave\n" + TODAY + "\nEye surgery\n"));
    }

    @Test
    public void staffReviewStudentLeaveOfAClassAndTheStudentSeesTheStatus() {
        MainActivity main = open(login("anita", "anita123"), R.id.leaveStatus);
        Spinner classes = main.findViewById(R.id.class_spinner);
        // Waits for all three class entries before picking.
        waitFor(() -> classes.getCount() == 3);
        quiet();
        classes.setSelection(1);
        ((Spinner) main.findViewById(R.id.section_spinner)).setSelection(1);
        waitFor(() -> texts(main).contains("Family function"));
        // The default start date hides older requests, such as the fever leave dated four days
        // ago.
        assertFalse(texts(main).contains("Fever"));
        // Moving the start date back seven days brings in the requests from four and five days
        // ago.
        pickDate(main.findViewById(R.id.fromDate), LocalDate.now().minusDays(7));
        waitFor(() -> texts(main).contains("Inter-school dance competition"));
        assertTrue(texts(main), texts(main).contains("Arjun Menon\n" + LocalDate.now().minusDays(4)
                + "\n101\nVI A\nType : Medical Leave\nFever\n"));

        View screen = main.getWindow().getDecorView();
        // Submitting the status dialog with no status picked is refused. The dialog is then
        // dismissed so the next tap's dialog is the latest one.
        tapRow(screen, "Fever").findViewById(R.id.submitButton).performClick();
        assertEquals("Please select status", toast());
        ShadowDialog.getLatestDialog().dismiss();
        setStatus(screen, "Inter-school dance competition", R.id.approved);
        waitFor(() -> texts(main).contains("Inter-school dance competition\nFrom : "
                + LocalDate.now().minusDays(5) + "\nTo : " + LocalDate.now().minusDays(5) + "\nApproved\n"));

        // The student whose request was approved sees it counted after a fresh login.
        assertTrue(ownLeaves("meera").contains("Applied : 0\nApproved : 1\nRejected : 0\n"));
    }

    @Test
    public void principalReviewsStudentAndStaffLeaveOnTwoTabs() {
        MainActivity main = open(login("principal", "principal123"), R.id.leaveStatus);
        // Both tabs' fragments are looked up at once, so both pages exist side by side.
        View students = page(main, LSSPrincipalFragment.class);
        View staff = page(main, LSTPrincipalFragment.class);
        waitFor(() -> texts(students).contains("Travelling to native place")
                && texts(staff).contains("Dental surgery"));
        // Before the date change, two requests are waiting and none is approved.
        assertTrue(texts(students).contains("Applied : 2\nApproved : 0\nRejected : 0\n"));
        assertFalse(texts(students).contains("Fever"));
        pickDate(students.findViewById(R.id.fromDate), LocalDate.now().minusDays(4));
        waitFor(() -> texts(students).contains("Fever"));
        // The fever leave brought in is already approved, which raises the approved count to one.
        assertTrue(texts(students).contains("Applied : 2\nApproved : 1\nRejected : 0\n"));

        setStatus(students, "Travelling to native place", R.id.rejected);
        // Rejecting one request moves it from applied to rejected.
        waitFor(() -> texts(students).contains("Applied : 1\nApproved : 1\nRejected : 1\n"));
        setStatus(staff, "Dental surgery", R.id.approved);
        waitFor(() -> texts(staff).contains("Applied : 0\nApproved : 1\nRejected : 0\n"));
        assertTrue(texts(staff).contains("Priya Nair\n" + TODAY + "\n13\n \nType : Medical Leave\nDental surgery\n"));
        // Opened again over another screen, as a push does: both pages show their rows again.
        EventBus.getDefault().post(15);
        // Settles between the two posts so the first is handled before the second arrives.
        settle();
        EventBus.getDefault().post(27);
        waitFor(() -> texts(main).contains("Travelling to native place") && texts(main).contains("Dental surgery"));

        // The staff member sees the approval on their own list, for tomorrow through the day
        // after.
        assertTrue(ownLeaves("priya").contains("Dental surgery\nFrom : " + LocalDate.now().plusDays(1)
                + "\nTo : " + LocalDate.now().plusDays(2) + "\nApproved\n"));
    }

    /**
     * Fails at once, naming the missing fragment class, rather than waiting for the fragment.
     */
    private static View page(MainActivity main, Class<? extends Fragment> kind) {
        Fragment fragment = find(main.getSupportFragmentManager(), kind);
        if (fragment == null) {
            throw new AssertionError("no " + kind.getSimpleName());
        }
        return fragment.getView();
    }

    @Test
    public void leaveFormNeedsATypeAndAReason() {
        MainActivity main = open(login("tara", "tara123"), R.id.leaveApply);
        main.findViewById(R.id.applyButton).performClick();
        LeaveApplyActivity apply = next(main, LeaveApplyActivity.class);
        ((Spinner) apply.findViewById(R.id.typeSpinner)).setSelection(0);
        type(apply, R.id.message, "Fever");
        apply.findViewById(R.id.approve).performClick();
        assertEquals("Please Select Leave Type", toast());
        ((Spinner) apply.findViewById(R.id.typeSpinner)).setSelection(1);
        // A reason of only spaces counts as empty.
        type(apply, R.id.message, "  ");
        apply.findViewById(R.id.approve).performClick();
        assertEquals("Please Enter Reason", toast());
        settle();
        // After both refusals the form stays open.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void emptyLeaveListsSayThereIsNoData() {
        open(login("rahul", "rahul123"), R.id.leaveApply);
        // An account with no leave gets the toast on the apply card.
        waitForToast("No data available");

        MainActivity main = open(login("suresh", "suresh123"), R.id.leaveStatus);
        Spinner classes = main.findViewById(R.id.class_spinner);
        waitFor(() -> classes.getCount() == 3);
        quiet();
        // Class 2, section 2 has no student leave, so the review list toasts instead.
        classes.setSelection(2);
        ((Spinner) main.findViewById(R.id.section_spinner)).setSelection(2);
        waitForToast("No data available.");
    }
}
