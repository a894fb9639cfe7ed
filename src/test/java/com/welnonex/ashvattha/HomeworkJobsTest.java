/*
 * Drives the homework screens end to end through the AppTest helpers. A staff account publishes
 * homework from the entry form, and the new row is then looked for on the staff list, the day view
 * and a student's list. Other tests mark homework done, pick past dates, open the dialog of
 * students who finished, and walk the form's checks one failure at a time. Each page is reached by
 * logging in, opening a menu card and finding the fragment by class. Lists are read through their
 * adapters, so rows off screen count too.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welnonex.ashvattha.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Publish homework, a student's list and marking one done, who completed it, a day's homework. */
public class HomeworkJobsTest extends AppTest {

    @Test
    public void publishedHomeworkShowsInTheThreeLists() {
        MenuActivity menu = login("anita", "anita123");
        View form = page(open(menu, R.id.hwEntry), HWEntryFragment.class);
        // Waits until both spinners have loaded past the positions chosen below: subject position
        // 3 needs at least four entries, and class position 1 needs at least two.
        waitFor(() -> spinner(form, R.id.subject_spinner).getCount() > 3 && spinner(form, R.id.class_spinner).getCount() > 1);
        quiet();
        spinner(form, R.id.class_spinner).setSelection(1);
        // Ticks sections 1 and 2 in the checklist dialog, so the homework goes to two sections at
        // once.
        pickSections(form, 1, 2);
        spinner(form, R.id.subject_spinner).setSelection(3);
        ((TextView) form.findViewById(R.id.message)).setText("Collect five leaves.");
        form.findViewById(R.id.submitButton).performClick();
        waitForToast("Home work published successfully");
        // A successful publish resets the form: the message is emptied and the class spinner goes
        // back to its first entry.
        assertEquals("", ((TextView) form.findViewById(R.id.message)).getText().toString());
        assertEquals(0, spinner(form, R.id.class_spinner).getSelectedItemPosition());
        // Class and subject are picked again but the section dialog is not reopened, and the
        // submit is refused at the section check, so the earlier section ticks do not carry over.
        spinner(form, R.id.class_spinner).setSelection(2);
        spinner(form, R.id.subject_spinner).setSelection(3);
        ((TextView) form.findViewById(R.id.message)).setText("Read chapter two.");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("Please select Section", toast());

        MainActivity main = open(menu, R.id.homeWork);
        View given = page(main, HWListStaffFragment.class);
        choose(given, 1, 2);
        // Class 1, section 2 shows the new row with none of its one student done yet.
        waitFor(() -> rows(given).contains("Science\nCollect five leaves.\n0 of 1 completed"));
        View day = page(main, HomeWorkFragment.class);
        choose(day, 1, 1);
        waitFor(() -> rows(day).contains("Science\nCollect five leaves."));

        // Clears the saved session before signing in as the student.
        Utils.clearPreference(context); // as logging out leaves it
        View list = page(open(login("meera", "meera123"), R.id.homeWork), HWListFragment.class);
        waitFor(() -> rows(list).contains("Science\nCollect five leaves."));
    }

    @Test
    public void studentMarksHomeworkDoneAndItLeavesTheList() {
        MenuActivity menu = login("meera", "meera123");
        View list = page(open(menu, R.id.homeWork), HWListFragment.class);
        waitFor(() -> rows(list).contains("Draw and label a plant cell."));
        // Splitting on the label and subtracting one counts the rows that still offer the button,
        // two before the tap.
        assertEquals(2, rows(list).split("Mark completed").length - 1); // the essay is done already
        // Child 1 is the second laid-out row, the science homework whose button is tapped.
        ViewGroup science = (ViewGroup) ((ListView) list.findViewById(R.id.hw_list)).getChildAt(1);
        labelled(science, "Mark completed").performClick();
        waitForToast("Home work status updated");
        // The marked row leaves the list at once, without a reload.
        assertFalse(rows(list).contains("Draw and label a plant cell."));

        // Reopening loads the list afresh: the row is back, but only one row still offers the
        // button, so the mark was kept.
        View again = page(open(menu, R.id.homeWork), HWListFragment.class);
        waitFor(() -> rows(again).contains("Draw and label a plant cell."));
        assertEquals(1, rows(again).split("Mark completed").length - 1);
    }

    @Test
    public void staffSeeWhoCompletedTheHomeworkOfADate() {
        MainActivity main = open(login("anita", "anita123"), R.id.homeWork);
        View given = page(main, HWListStaffFragment.class);
        choose(given, 1, 1);
        // With no date picked, the list shows the science homework with one of two students done.
        waitFor(() -> rows(given).contains("Science\nDraw and label a plant cell.\n1 of 2 completed"));
        pickDate(main, given, 1);
        // Moving the date back one day replaces the list with just the English essay.
        waitFor(() -> rows(given).equals("English\nWrite an essay on your favourite festival (200 words).\n1 of 2 completed\n"));
        // The "Students" button of the first row opens a dialog whose list holds each student who
        // completed the homework.
        labelled(((ListView) given.findViewById(R.id.hw_list)).getChildAt(0), "Students").performClick();
        assertEquals("GV2021002\nMeera Iyer\n", rows(ShadowDialog.getLatestDialog().findViewById(R.id.infoList)));
    }

    @Test
    public void homeworkOfADayForAClassAndSection() {
        MainActivity main = open(login("principal", "principal123"), R.id.homeWork);
        View day = page(main, HomeWorkFragment.class);
        choose(day, 2, 2);
        pickDate(main, day, 1);
        waitFor(() -> rows(day).equals("Computer Science\nType a short note on computer viruses.\n"));
    }

    /**
     * Each tap on submit stops at the first unfilled field and toasts for it, so the fields are
     * filled one by one in this order: class, section, subject, user type, SMS status, message.
     */
    @Test
    public void publishFormChecksEachFieldInOrder() {
        View form = page(open(login("anita", "anita123"), R.id.hwEntry), HWEntryFragment.class);
        waitFor(() -> spinner(form, R.id.subject_spinner).getCount() > 1 && spinner(form, R.id.class_spinner).getCount() > 1);
        View submit = form.findViewById(R.id.submitButton);
        submit.performClick();
        assertEquals("Please select Class", toast());
        spinner(form, R.id.class_spinner).setSelection(1);
        submit.performClick();
        assertEquals("Please select Section", toast());
        pickSections(form, 2);
        submit.performClick();
        assertEquals("Please select Subject", toast());
        spinner(form, R.id.subject_spinner).setSelection(1);
        // Position 0 of the user spinner counts as no user type.
        spinner(form, R.id.user_spinner).setSelection(0);
        submit.performClick();
        assertEquals("Please select User type", toast());
        spinner(form, R.id.user_spinner).setSelection(1);
        ((RadioButton) form.findViewById(R.id.without)).setChecked(false);
        submit.performClick();
        assertEquals("Please select SMS status", toast());
        // Tapping "with" satisfies the SMS check, which leaves only the empty message.
        form.findViewById(R.id.with).performClick();
        submit.performClick();
        assertEquals("Please enter message", toast());
    }

    @Test
    public void emptyListsSayNothingToShow() {
        open(login("rahul", "rahul123"), R.id.homeWork);
        // An account with no homework gets both empty-list toasts.
        waitFor(() -> ShadowToast.showedToast("No data available.") && ShadowToast.showedToast("Nothing to show."));
    }

    private static Spinner spinner(View page, int id) {
        return page.findViewById(id);
    }

    /** Picks class and section (spinner positions) on a page with the two spinners. */
    private void choose(View page, int classPosition, int sectionPosition) {
        // Waits until the section spinner holds the wanted position before selecting it.
        waitFor(() -> spinner(page, R.id.section_spinner).getCount() > sectionPosition);
        quiet();
        // Class is set before section.
        spinner(page, R.id.class_spinner).setSelection(classPosition);
        spinner(page, R.id.section_spinner).setSelection(sectionPosition);
        settle();
    }

    /** Ticks the sections (positions) in the section spinner's dialog. */
    private void pickSections(View form, int... positions) {
        // Clicking the section spinner opens a checklist dialog, which is then taken as the latest
        // dialog.
        form.findViewById(R.id.section_spinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int position : positions) {
            // The position doubles as the item id, and no row view is passed.
            dialog.getListView().performItemClick(null, position, position);
        }
        // The positive button confirms the ticks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Picks the day the given number of days ago in the page's date picker. */
    private void pickDate(MainActivity main, View page, int daysAgo) {
        settle();
        page.findViewById(R.id.date_selection).performClick();
        settle();
        // The picker lives on the activity's platform fragment manager, not the support one, under
        // the tag "Hello".
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Hello");
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls across month and year borders, so one day back from the 1st of March
        // gives the last day of February.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Selecting a day only marks it; the OK button confirms it.
        picker.getView().findViewById(R.id.mdtp_ok).performClick();
        settle();
    }

    /** The texts of every row of the list (or the page's list), on screen or not. */
    private static String rows(View page) {
        // Accepts either a ListView or a page that uses one of two list ids; hw_list wins when
        // both could match.
        ListView list = page instanceof ListView ? (ListView) page : page.findViewById(page.findViewById(R.id.hw_list) != null ? R.id.hw_list : R.id.homework_list);
        StringBuilder out = new StringBuilder();
        // Each row is built fresh from the adapter with no view to reuse, so rows beyond the
        // screen are read as well; a list with no adapter yet gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** The view of the page (a fragment anywhere in the screen) of the given class. */
    private View page(MainActivity main, Class<? extends Fragment> type) {
        // Waits until the fragment is attached somewhere in the activity before reading its view.
        waitFor(() -> find(main.getSupportFragmentManager(), type) != null);
        View view = find(main.getSupportFragmentManager(), type).getView();
        settle();
        return view;
    }
}
