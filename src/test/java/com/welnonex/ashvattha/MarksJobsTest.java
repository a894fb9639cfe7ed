/*
 * Drives the marks screens end to end from a logged-in menu. A student reads their own marks and
 * total for an exam. Staff pick class, section and exam to browse a section's marks and open one
 * student's subject marks in a dialog. A teacher's entered marks are then read back from both of
 * those views. The helpers chain spinner picks in the order the screens expect: class, then
 * section, then exam, and the subject only after them. Other tests cover the exam timetable with
 * its portion screen, and the daily assessment reached through a date picker.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** Marks (own, a section's, entry), the exam timetable with portions and the daily assessment. */
public class MarksJobsTest extends AppTest {

    /** Picks class, section and exam (positions past "Select") on a staff screen. */
    private void pickSection(Activity main, int classPos, int sectionPos, int exam) {
        // Each later spinner is picked only after the one before it is set, and the tests pass
        // positions past Select such as 1, 1, 2.
        pick(main, R.id.class_spinner, classPos);
        pick(main, R.id.section_spinner, sectionPos);
        pick(main, R.id.individual_spinner, exam);
    }

    /**
     * Picks a year with the one selection event that a user's pick sends (pick's setSelection gets
     * a second from the host).
     */
    private void pickYear(Activity main, int position) {
        // Unlike pick, this calls setSelection with animation off, after quiet(), so the screen
        // sees the year change as one pick.
        quiet();
        ((Spinner) main.findViewById(R.id.year_spinner)).setSelection(position, false);
    }

    /** Opens the assessment's date picker and confirms the date it offers. */
    private void confirmTheDate(MainActivity main) {
        main.findViewById(R.id.date_selection).performClick();
        settle();
        // The date picker is shown as a fragment tagged "Hello", so this lookup finds the open
        // dialog; whatever date it already offers is the one confirmed.
        DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag("Hello");
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
    }

    /** Mark entry's rows for VI A, exam 2 and the subject, once both students are listed. */
    private LinearLayout entryRows(MainActivity main, int subject) {
        pickSection(main, 1, 1, 2);
        pick(main, R.id.subject_spinner, subject);
        LinearLayout rows = main.findViewById(R.id.students_list);
        // The wait ends at exactly two rows, one per student of the section, so callers can
        // address the rows as 0 and 1.
        waitFor(() -> rows.getChildCount() == 2);
        return rows;
    }

    /** Taps a student row of the section's marks and answers the texts of the dialog it opens. */
    private String tapStudent(MainActivity main, String name, int row) {
        ListView list = main.findViewById(R.id.students_list);
        // The list fills asynchronously, so the tap waits until the name shows; row is that
        // student's position, 0 or 1 in these tests.
        waitFor(() -> texts(list).contains(name));
        // performItemClick goes through the list's item click listener as a tap would, and settle
        // lets the dialog open before its texts are read.
        list.performItemClick(list.getChildAt(row), row, 0);
        settle();
        return dialogTexts();
    }

    /** The texts of the marks list scrolled to its end, as a user scrolls to the total. */
    private String lastRows(MainActivity main) {
        ListView list = main.findViewById(R.id.marks_list);
        // A ListView has child views only for rows on screen, so the last position is selected
        // first; without it the total at the end would not be read.
        list.setSelection(list.getCount() - 1);
        settle();
        return texts(list);
    }

    @Test
    public void studentSeesOwnMarksForAnExamWithTheTotal() {
        MainActivity main = open(login("meera", "meera123"), R.id.marks);
        pick(main, R.id.exam_spinner, 1);
        waitFor(() -> texts(main).contains("English\n91\nMathematics\n67\n"));
        // The final number is the sum of all subject marks, so 467 follows the last subject's 85.
        assertTrue(lastRows(main).endsWith("Physical Education\n85\n467\n"));
    }

    @Test
    public void staffBrowseASectionsMarksAndOneStudentsSubjectMarks() {
        MainActivity main = open(login("principal", "principal123"), R.id.marks);
        pickSection(main, 1, 1, 2);
        // The dialog lists name, register number, then each subject with its mark, then the total:
        // 81 plus 88 gives 169.
        assertEquals("Arjun Menon\nGV2021001\nEnglish\n81\nMathematics\n88\n169\nOK\n", tapStudent(main, "Arjun Menon", 0));
    }

    @Test
    public void changingTheYearShowsTheMarksOfThatYearsExam() {
        MainActivity main = open(login("principal", "principal123"), R.id.marks);
        pickSection(main, 2, 1, 1);
        waitFor(() -> texts(main.findViewById(R.id.students_list)).contains("Diya Menon"));
        // Year position 1 keeps the class, section and exam but switches to another year, so a
        // student of that year is listed instead.
        pickYear(main, 1);
        String marks = tapStudent(main, "Nikhil Rao", 0);
        assertTrue(marks, marks.startsWith("Nikhil Rao\nGV2019008\nEnglish\n70\n"));
    }

    @Test
    public void enteredMarksShowInTheSectionsMarksAndTheStudentsOwn() {
        MenuActivity menu = login("anita", "anita123");
        MainActivity main = open(menu, R.id.markEntry);
        LinearLayout rows = entryRows(main, 3);
        ((EditText) rows.getChildAt(0).findViewById(R.id.mark)).setText("64");
        ((EditText) rows.getChildAt(1).findViewById(R.id.mark)).setText("93");
        main.findViewById(R.id.submitButton).performClick();
        // Only after this toast confirms the save are the marks read back, first from the staff
        // view and then from the student's own.
        waitForToast("Student Mark Updated Successfully");

        main = open(menu, R.id.marks);
        pickSection(main, 1, 1, 2);
        // The second row's dialog shows the typed 93 under Science, and a total of 250 that
        // includes it.
        assertTrue(tapStudent(main, "Meera Iyer", 1).contains("Mathematics\n71\nScience\n93\n250\n"));

        MainActivity own = open(login("meera", "meera123"), R.id.marks);
        pick(own, R.id.exam_spinner, 2);
        waitFor(() -> texts(own).contains("Science\n93\n250\n"));
    }

    @Test
    public void markEntryRefusesABlankMarkAndAMarkOver100() {
        MainActivity main = open(login("anita", "anita123"), R.id.markEntry);
        LinearLayout rows = entryRows(main, 3);
        EditText arjun = rows.getChildAt(0).findViewById(R.id.mark);
        // A mark over 100 is refused as it is typed, so the field is left empty rather than
        // holding 150.
        arjun.setText("150");
        assertEquals("", arjun.getText().toString());
        main.findViewById(R.id.submitButton).performClick();
        // A blank field stops the submit, and the toast names the first student with no mark,
        // register number in brackets.
        assertEquals("Enter Arjun Menon(GV2021001) Mark Detail", toast());
        arjun.setText("100");
        settle();
        main.findViewById(R.id.submitButton).performClick();
        // Once the first field holds 100, the next blank is the second student's; the screen names
        // that student and moves focus to that field.
        assertEquals("Enter Meera Iyer(GV2021002) Mark Detail", toast());
        assertTrue(rows.getChildAt(1).findViewById(R.id.mark).hasFocus());
    }

    @Test
    public void changingTheExamDropsTheTypedMarks() {
        MainActivity main = open(login("anita", "anita123"), R.id.markEntry);
        LinearLayout rows = entryRows(main, 2);
        ((EditText) rows.getChildAt(0).findViewById(R.id.mark)).setText("40");
        ((EditText) rows.getChildAt(1).findViewById(R.id.mark)).setText("45");
        // Picking another exam clears the rows, so the submit saves nothing; the student's exam 1
        // marks checked below are the ones the first test reads.
        pick(main, R.id.individual_spinner, 1);
        main.findViewById(R.id.submitButton).performClick();
        settle();
        assertEquals(0, rows.getChildCount());

        MainActivity own = open(login("meera", "meera123"), R.id.marks);
        pick(own, R.id.exam_spinner, 1);
        waitFor(() -> texts(own).contains("English\n91\nMathematics\n67\n"));
    }

    @Test
    public void markEntryForAnotherYearListsTheSubjectsOfThatYearsExam() {
        MainActivity main = open(login("anita", "anita123"), R.id.markEntry);
        pickSection(main, 1, 1, 1);
        Spinner subjects = main.findViewById(R.id.subject_spinner);
        // The subject list follows the year: 3 entries for this year's exam, 7 once the earlier
        // year is picked.
        waitFor(() -> subjects.getCount() == 3);
        pickYear(main, 1);
        waitFor(() -> subjects.getCount() == 7);
    }

    @Test
    public void aStudentWithNoMarksIsToldSo() {
        MainActivity own = open(login("rahul", "rahul123"), R.id.marks);
        pick(own, R.id.exam_spinner, 2);
        // The student's own view shows this toast; the staff dialog below uses a differently
        // capitalised text.
        waitForToast("No marks to show");

        MainActivity main = open(login("principal", "principal123"), R.id.marks);
        pickSection(main, 1, 2, 2);
        tapStudent(main, "Rahul Sharma", 0);
        assertEquals("No Marks to show", toast());
    }

    @Test
    public void examTimetableOfAClassAndItsPortions() {
        MainActivity main = open(login("principal", "principal123"), R.id.examTimeTable);
        pickSection(main, 1, 1, 2);
        ListView list = main.findViewById(R.id.students_list);
        // Three rows are the exam's papers; the first row's portion button opens the portion
        // screen for that paper.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(texts(list).contains("09:30 AM - 12:30 PM\nMathematics\n"));
        list.getChildAt(0).findViewById(R.id.portion).performClick();
        PortionActivity portion = next(main, PortionActivity.class);
        // The date is matched as digits and dashes, so the check does not depend on the day the
        // test runs.
        assertTrue(texts(portion).matches("Portions\nEnglish\n[-0-9]+\n09:30 AM - 12:30 PM\nUnits 1-4, grammar\n"));
    }

    @Test
    public void anEmptyExamTimetableShowsNothingToShow() {
        MainActivity main = open(login("principal", "principal123"), R.id.examTimeTable);
        pickSection(main, 2, 1, 2);
        ListView list = main.findViewById(R.id.students_list);
        // Exam 2 lists two papers here; exam 1 has none, so picking it empties the list and shows
        // the toast.
        waitFor(() -> list.getChildCount() == 2);
        pick(main, R.id.individual_spinner, 1);
        waitForToast("Nothing to show.");
        assertEquals(0, list.getCount());
    }

    @Test
    public void dailyAssessmentOfADateClassAndSection() {
        MenuActivity menu = login("principal", "principal123");
        // The assessment screen is opened by an intent carrying TITLE and GO_TO extras, not
        // through a menu button.
        MainActivity main = start(MainActivity.class, new Intent(menu, MainActivity.class)
                .putExtra("TITLE", "Assessment").putExtra("GO_TO", 8));
        pick(main, R.id.class_spinner, 1);
        pick(main, R.id.section_spinner, 1);
        confirmTheDate(main);
        waitFor(() -> texts(main).contains("Mathematics\nChapter 7: Decimals - place value\nRavi Kumar\nIn progress\n"));
        assertTrue(texts(main).contains("Science\nChapter 6: Changes around us\nPriya Nair\nNot started\n"));

        // Another section on the same date has no assessment, so the toast shows and the first
        // section's chapters are gone.
        pick(main, R.id.section_spinner, 2);
        confirmTheDate(main);
        waitForToast("No data available.");
        assertFalse(texts(main).contains("Chapter 7"));
    }
}
