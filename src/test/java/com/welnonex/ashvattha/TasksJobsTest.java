/*
 * Drives the question bank, task and monitoring screens end to end under Robolectric, logging in
 * as different users and checking the texts, ticks, card colours and toasts each screen shows.
 * Inherited helpers such as login, next, settle, waitFor, pick, type, texts and toast carry each
 * test from one started activity to the next. The private helpers here add opening a menu card,
 * entering monitoring through a push intent, answering dialogs and sending a form repeatedly.
 * Several tests write data as one user and read it back as another. Each write must be seen to
 * finish, through waitFor on the screen finishing or on a list's count, before the reading screen
 * is opened.
 */
package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnonex.ashvattha.activity.AddQuestionActivity;
import com.welnonex.ashvattha.activity.NewTaskActivity;
import com.welnonex.ashvattha.activity.TaskUpdateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;
import java.util.function.Function;

/** The question bank, tasks, monitoring entry and the monitoring views. */
public class TasksJobsTest extends AppTest {

    /**
     * Opens a screen whose card MenuActivity takes off the grid for every user: the menu's own
     * click on that card builds the intent (TITLE and GO_TO) as it does for a card on screen.
     */
    private MainActivity openRemoved(String user, Function<MenuActivity, View> card) {
        // The password is always the user name followed by "123". The card function is applied to
        // the menu so a test can reach a card field, such as questionBank, even when that card is
        // not on the grid.
        MenuActivity menu = login(user, user + "123");
        menu.onClick(card.apply(menu));
        MainActivity main = next(menu, MainActivity.class);
        shadowOf(main).clearNextStartedActivities();
        // Lets the new screen's first loads run before the caller starts picking from its
        // spinners.
        settle();
        return main;
    }

    /** Logs in with remember me, then opens the login screen as a monitoring push (type 17) does. */
    private MainActivity monitoringPush(String user) {
        next(submitLogin(user, user + "123", true), MenuActivity.class);
        settle();
        // The subject extra is what LoginActivity reads from a push to decide which screen to
        // open.
        LoginActivity pushed = start(LoginActivity.class, new Intent().putExtra("message_subject", "Entry##17"));
        MainActivity main = next(pushed, MainActivity.class);
        settle();
        return main;
    }

    /** Taps the entry of the latest dialog's list that shows the text. */
    private static void choose(String text) {
        // Clicks the first entry that contains the text, so a text that also appears inside an
        // earlier entry would pick that entry instead.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).clickFirstItemContainingText(text);
    }

    private static String rows(ListView list) {
        // Lays out the list's rows so that texts and getChildAt can see them. A list that has not
        // been laid out has no children to read.
        shadowOf(list).populateItems();
        return texts(list);
    }

    private static boolean checked(ListView list, int row, int id) {
        // The row index counts the rows that have been laid out, so rows or populateItems must
        // have run first.
        return ((CompoundButton) list.getChildAt(row).findViewById(id)).isChecked();
    }

    /**
     * Sends the form first as it is, then after each step in turn: each send is refused with the
     * message given for it.
     */
    private static void refusals(Runnable send, Runnable[] steps, String... told) {
        // told holds one more message than the number of steps used. Send i runs after steps[i -
        // 1], so eleven messages walk through ten steps.
        for (int i = 0; i < told.length; i++) {
            if (i > 0) {
                steps[i - 1].run();
            }
            // Clears earlier toasts so that a send which shows nothing cannot pass on the previous
            // send's message. This matters when two sends in a row expect the same text.
            ShadowToast.reset();
            send.run();
            assertEquals(told[i], toast());
        }
    }

    /** The texts the view draws itself, such as an empty list's message. */
    private static String drawn(View view) {
        StringBuilder out = new StringBuilder();
        // The canvas records every drawText call instead of painting. This catches text the view
        // draws itself rather than holding in a child view. The 100x100 bitmap only gives the
        // canvas something to draw on.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text).append('\n');
            }
        });
        return out.toString();
    }

    // ---- question bank ----

    /** Picks VI A, the subject and the lesson on the question bank or the add-question form. */
    private void lesson(Activity screen, int subject, int lesson) {
        // Position 1 is the first real entry. Position 0 counts as nothing picked, which is why
        // the refusals test is refused before any pick.
        pick(screen, R.id.class_spinner, 1);
        pick(screen, R.id.section_spinner, 1);
        pick(screen, R.id.subject_spinner, subject);
        pick(screen, R.id.lesson_spinner, lesson);
    }

    @Test
    public void staffBrowsesTheQuestionBankByLesson() {
        // The card is passed as a function of the menu, so each test chooses which card opens
        // MainActivity.
        MainActivity main = openRemoved("anita", m -> m.questionBank);
        assertEquals("Question Bank", main.getSupportActionBar().getTitle());
        lesson(main, 3, 1);
        ListView list = main.findViewById(R.id.lessonList);
        // Polls until the lesson's two questions have arrived from the server.
        waitFor(() -> list.getCount() == 2);
        // Each row reads: sub lesson, question, type label, then its choices or its answer. The
        // rows follow one another in list order.
        assertEquals("Sub Lesson : Plant parts\nWhich of these parts of a plant do we eat?\nMulti choice\n"
                + "Root\nLeaf\nBark\nThorn\nSub Lesson : Animal food\nHoney is made by bees.\nTrue or False\n"
                + "True\nFalse\n", rows(list));
        // Ticked: the choices the answer names, and its true or false.
        assertTrue(checked(list, 0, R.id.choice1) && checked(list, 0, R.id.choice2)
                && !checked(list, 0, R.id.choice3) && !checked(list, 0, R.id.choice4)
                && checked(list, 1, R.id.trueValue) && !checked(list, 1, R.id.falseValue));
        // Changing the lesson reloads the same list in place, and its count drops to one.
        pick(main, R.id.lesson_spinner, 2);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Sub Lesson : Nutrients\nName the nutrient that gives us energy.\nQuestion and Answer\n"
                + "Carbohydrates\n", rows(list));
        // Mathematics: its lesson has no questions yet.
        pick(main, R.id.subject_spinner, 2);
        pick(main, R.id.lesson_spinner, 1);
        // Waiting for a count of zero shows the list was emptied, not left holding the previous
        // lesson's row.
        waitFor(() -> list.getCount() == 0);
    }

    /** Adds a question to "Components of Food" (VI A, Science) through the bank's add button. */
    private void addQuestion(MainActivity bank, int type, String question, Consumer<AddQuestionActivity> answer) {
        // Each call opens a fresh form from the bank and waits for it to finish, so successive
        // adds run strictly one after another.
        bank.findViewById(R.id.addQuestion).performClick();
        AddQuestionActivity form = next(bank, AddQuestionActivity.class);
        lesson(form, 3, 2);
        pick(form, R.id.questionType, type);
        type(form, R.id.subLesson, "Proteins");
        type(form, R.id.question, question);
        answer.accept(form);
        form.findViewById(R.id.submitButton).performClick();
        // The form finishes only once the question is accepted, and only then is the success toast
        // checked.
        waitFor(form::isFinishing);
        assertEquals("Question Added Successfully", toast());
    }

    @Test
    public void principalAddsAQuestionOfEachTypeThatTheBankThenShows() {
        MainActivity bank = openRemoved("principal", m -> m.questionBank);
        addQuestion(bank, 1, "Which foods give proteins?", f -> {
            type(f, R.id.choice1Text, "Pulses");
            type(f, R.id.choice2Text, "Sugar");
            type(f, R.id.choice3Text, "Eggs");
            type(f, R.id.choice4Text, "Oil");
            f.findViewById(R.id.choice1).performClick();
            f.findViewById(R.id.choice3).performClick();
        });
        addQuestion(bank, 2, "Proteins build the body.", f -> f.findViewById(R.id.trueValue).performClick());
        addQuestion(bank, 3, "Fish is rich in ____.", f -> type(f, R.id.answer, "proteins"));
        addQuestion(bank, 4, "Name a plant protein.", f -> type(f, R.id.answer, "Soya"));
        lesson(bank, 3, 2);
        ListView list = bank.findViewById(R.id.lessonList);
        // Five rows: the one question the lesson already held plus the four just added.
        waitFor(() -> list.getCount() == 5);
        // endsWith ignores the lesson's earlier question and checks only the four new rows, in the
        // order they were added.
        String shown = rows(list);
        assertTrue(shown, shown.endsWith("Sub Lesson : Proteins\nWhich foods give proteins?\nMulti choice\n"
                + "Pulses\nSugar\nEggs\nOil\n"
                + "Sub Lesson : Proteins\nProteins build the body.\nTrue or False\nTrue\nFalse\n"
                + "Sub Lesson : Proteins\nFish is rich in ____.\nFill Up\nproteins\n"
                + "Sub Lesson : Proteins\nName a plant protein.\nQuestion and Answer\nSoya\n"));
        // Row 0 is the earlier question, so row 1 is the new multi choice question, with choices 1
        // and 3 ticked as in the form, and row 2 is its true or false.
        assertTrue(checked(list, 1, R.id.choice1) && !checked(list, 1, R.id.choice2) && checked(list, 1, R.id.choice3)
                && checked(list, 2, R.id.trueValue));
    }

    @Test
    public void addQuestionFormChecksEachField() {
        MainActivity bank = openRemoved("anita", m -> m.questionBank);
        bank.findViewById(R.id.addQuestion).performClick();
        AddQuestionActivity form = next(bank, AddQuestionActivity.class);
        // Each step fills exactly the field named in the previous refusal, in the order the form
        // checks its fields.
        Runnable[] steps = {
            () -> pick(form, R.id.class_spinner, 1),
            () -> pick(form, R.id.section_spinner, 1),
            () -> pick(form, R.id.subject_spinner, 3),
            () -> pick(form, R.id.lesson_spinner, 1),
            () -> pick(form, R.id.questionType, 1),
            () -> type(form, R.id.subLesson, "Plant parts"),
            () -> type(form, R.id.question, "Which parts do we eat?"),
            () -> {
                type(form, R.id.choice1Text, "Root");
                type(form, R.id.choice2Text, "Leaf");
                type(form, R.id.choice3Text, "Stem");
            },
            () -> pick(form, R.id.questionType, 2),
            () -> pick(form, R.id.questionType, 3)};
        // Class and section share one message, so picking only the class is still refused with it.
        // Three option texts out of four still earn "Please enter option". Switching the type then
        // moves the check to true or false, and then to the answer.
        refusals(form.findViewById(R.id.submitButton)::performClick, steps, "Please select class section",
                "Please select class section", "Please select subject", "Please select lesson",
                "Please select question type", "Please enter sub lesson", "Please enter question",
                "Please enter option", "Please enter option", "Please select true or false", "Please enter answer");
        // No refusal closes the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void studentAddsAQuestionForOwnClass() {
        MainActivity bank = openRemoved("meera", m -> m.questionBank);
        bank.findViewById(R.id.addQuestion).performClick();
        AddQuestionActivity form = next(bank, AddQuestionActivity.class);
        // No class or section to pick: the student's own (VI A) is used.
        pick(form, R.id.subject_spinner, 3);
        pick(form, R.id.lesson_spinner, 2);
        pick(form, R.id.questionType, 4);
        type(form, R.id.subLesson, "Proteins");
        type(form, R.id.question, "Name a plant protein.");
        type(form, R.id.answer, "Soya");
        form.findViewById(R.id.submitButton).performClick();
        waitFor(form::isFinishing);
        assertEquals("Question Added Successfully", toast());
    }

    // ---- tasks ----

    /** The task cards once the list has loaded. */
    private RecyclerView tasks(MainActivity main) {
        // The adapter is set only once the tasks have loaded. settle then lays out the cards so
        // that getChildAt can find them.
        RecyclerView list = main.findViewById(R.id.task_list);
        waitFor(() -> list.getAdapter() != null);
        settle();
        return list;
    }

    private static int colour(RecyclerView list, int row) {
        // Reads the card's default background colour, which the tests compare per task status.
        return ((CardView) list.getChildAt(row).findViewById(R.id.cardView)).getCardBackgroundColor().getDefaultColor();
    }

    private static String allotted(int daysAgo, String time) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd MMM yyyy")) + " " + time;
    }

    @Test
    public void usersSeeTheirTasksAndClosedOnesStayClosed() {
        MainActivity main = openRemoved("principal", m -> m.taskView);
        assertEquals("Tasks", main.getSupportActionBar().getTitle());
        RecyclerView list = tasks(main);
        // Two cards, one Open and one Progress, each showing author, allotted time and
        // description.
        assertEquals("Dr. Kavitha Raman\n" + allotted(2, "09:00 AM")
                + "\nPrepare the Half Yearly question papers for class VI.\nOpen\nDr. Kavitha Raman\n"
                + allotted(5, "11:30 AM") + "\nHalf the letters are posted.\nProgress\n", texts(list));
        // Each status has its own card colour, so rows 0 and 1 differ.
        assertEquals(0xff4caf50, colour(list, 0));
        assertEquals(0xff2196f3, colour(list, 1));

        MainActivity priya = openRemoved("priya", m -> m.taskView);
        RecyclerView closed = tasks(priya);
        assertTrue(texts(closed).endsWith("Done.\nClose\n"));
        assertEquals(0xfff44336, colour(closed, 0));
        // Tapping a closed card only shows a toast; no update screen is queued.
        closed.getChildAt(0).performClick();
        assertEquals("Task is closed", toast());
        assertNull(shadowOf(priya).getNextStartedActivity());

        // A user with no tasks gets an empty list whose message is drawn rather than shown in a
        // row, which is why drawn is used.
        assertTrue(drawn(tasks(openRemoved("vikram", m -> m.taskView))).contains("No task available"));
    }

    /** Opens the first task of the list for update. */
    private TaskUpdateActivity firstTask(MainActivity main) {
        // Tapping card 0 starts TaskUpdateActivity, which next picks up.
        tasks(main).getChildAt(0).performClick();
        return next(main, TaskUpdateActivity.class);
    }

    /** Ticks the name in the reassign or new-task screen's name picker, once its list has loaded. */
    private void tick(Activity screen, String name) {
        // The picker's names must have loaded first; otherwise choose finds no matching entry.
        settle();
        screen.findViewById(R.id.individual_spinner).performClick();
        choose(name);
        // The positive button confirms the names ticked in the picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void staffMovesATaskOnAndReassignsIt() {
        MainActivity anita = openRemoved("anita", m -> m.taskView);
        RecyclerView list = tasks(anita);
        TaskUpdateActivity update = firstTask(anita);
        // The completion date is printed as LocalDate's ISO text, five days from today.
        assertTrue(texts(update).contains("Dr. Kavitha Raman\n" + allotted(2, "09:00 AM")
                + "\nPrepare the Half Yearly question papers for class VI.\nComplete by: \n"
                + LocalDate.now().plusDays(5)));
        // The update screen opens with the task's current status already ticked.
        assertTrue(((CompoundButton) update.findViewById(R.id.open)).isChecked());
        update.findViewById(R.id.progress).performClick();
        update.findViewById(R.id.updateTask).performClick();
        // The list behind the update screen refreshes, and a last status of Progress shows that
        // the change was saved.
        waitFor(() -> texts(list).endsWith("Progress\n"));
        assertEquals("Task updated successfully", toast());
        assertTrue(update.isFinishing());

        // Lakshmi hands her task to Mohan: it leaves her list and shows in his, with her note.
        MainActivity lakshmi = openRemoved("lakshmi", m -> m.taskView);
        RecyclerView hers = tasks(lakshmi);
        update = firstTask(lakshmi);
        // Switches to reassigning, after which a user type, a person and a note are needed.
        update.findViewById(R.id.reAssign).performClick();
        pick(update, R.id.type_spinner, 1);
        tick(update, "Mohan Das");
        type(update, R.id.message, "Please post the rest");
        update.findViewById(R.id.updateTask).performClick();
        // The reassigned task leaves its old owner's list, down to zero items.
        waitFor(() -> hers.getAdapter().getItemCount() == 0);
        assertTrue(drawn(hers).contains("No task available"));
        RecyclerView mohan = tasks(openRemoved("mohan", m -> m.taskView));
        // The new owner's card shows the note given when reassigning in place of the old
        // description.
        assertTrue(texts(mohan).startsWith("Dr. Kavitha Raman\n" + allotted(5, "11:30 AM")
                + "\nPlease post the rest\nProgress\n"));
    }

    @Test
    public void reassignChecksUserClassSectionAndDescription() {
        TaskUpdateActivity update = firstTask(openRemoved("anita", m -> m.taskView));
        update.findViewById(R.id.reAssign).performClick();
        Runnable[] steps = {
            () -> pick(update, R.id.type_spinner, 2),
            () -> pick(update, R.id.class_spinner, 1),
            () -> pick(update, R.id.section_spinner, 1),
            () -> tick(update, "Meera Iyer")};
        refusals(update.findViewById(R.id.updateTask)::performClick, steps, "Please select user", "Please select class",
                "Please select section", "Please select user", "Please enter description");
        assertFalse(update.isFinishing());
    }

    @Test
    public void staffCreatesATaskThatItsAssigneeThenSees() {
        MainActivity anita = openRemoved("anita", m -> m.taskView);
        tasks(anita);
        // The new-task button lives on the task list screen.
        anita.findViewById(R.id.new_task).performClick();
        NewTaskActivity form = next(anita, NewTaskActivity.class);
        tick(form, "Ravi Kumar");
        type(form, R.id.subject, "Sports day");
        type(form, R.id.message, "Pick the VI B relay team");
        // The due date set here, three days out, reappears on the assignee's update screen.
        pickDate(form.findViewById(R.id.date_selection), LocalDate.now().plusDays(3));
        form.findViewById(R.id.newTask).performClick();
        waitFor(form::isFinishing);
        assertEquals("Task created successfully", toast());

        TaskUpdateActivity task = firstTask(openRemoved("ravi", m -> m.taskView));
        String shown = texts(task);
        // The assignee sees the subject and message joined by ": " as the description.
        assertTrue(shown, shown.startsWith("Anita Joseph\n" + allotted(0, ""))
                && shown.contains("Sports day: Pick the VI B relay team\nComplete by: \n"
                + LocalDate.now().plusDays(3)));
    }

    // ---- monitoring ----

    @Test
    public void teacherRecordsAnActivityThatTheStudentThenSees() {
        MainActivity main = openRemoved("anita", m -> m.monitorEntry);
        assertEquals("Monitor Entry", main.getSupportActionBar().getTitle());
        pick(main, R.id.class_spinner, 1);
        pick(main, R.id.section_spinner, 1);
        ListView students = main.findViewById(R.id.details_list_view);
        // VI A holds two students.
        waitFor(() -> students.getCount() == 2);
        // Behaviour has one activity: it is shown as a label, with no choice to make.
        pick(main, R.id.category_spinner, 2);
        // texts ends each text with a newline; trim removes it before the compare.
        assertEquals("Class participation", texts(main.findViewById(R.id.activity_text)).trim());
        assertEquals(View.GONE, main.findViewById(R.id.activity_spinner).getVisibility());
        shadowOf(students).populateItems();
        // Row 1 is the second student. The dialog's title names the student with the activity in
        // brackets.
        students.getChildAt(1).performClick();
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .startsWith("Meera Iyer(Class participation)\n"));
        choose("Passive");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The chosen remark appears under that student's row before anything is submitted.
        assertEquals("101\nArjun Menon\n102\nMeera Iyer\nPassive\n", rows(students));
        main.findViewById(R.id.submitButton).performClick();
        // A successful submit finishes the screen.
        waitFor(main::isFinishing);
        assertEquals("Updated successfully", toast());

        // The student opens monitoring through a push and sees two entries: the Health one already
        // held and the Behaviour one just recorded.
        ListView entries = monitoringPush("meera").findViewById(R.id.details_list_view);
        waitFor(() -> entries.getCount() == 2);
        assertEquals("Health\nLunch eaten\nFull\nBehaviour\nClass participation\nPassive\n", rows(entries));
    }

    @Test
    public void monitoringEntryChecksEachChoiceAndRemarks() {
        MainActivity main = openRemoved("principal", m -> m.monitorEntry);
        ListView students = main.findViewById(R.id.details_list_view);
        // The steps pick the class and section, then a category with no activities, then one with
        // activities, and finally try a student row.
        Runnable[] steps = {
            () -> {
                pick(main, R.id.class_spinner, 1);
                pick(main, R.id.section_spinner, 2);
            },
            () -> pick(main, R.id.category_spinner, 3),
            () -> pick(main, R.id.category_spinner, 1),
            () -> {
                // No activity yet: a student's row asks for one.
                shadowOf(students).populateItems();
                // With no activity chosen, a row tap is refused with a toast and opens no dialog.
                students.getChildAt(0).performClick();
                assertEquals("Please select category and activity", toast());
                pick(main, R.id.activity_spinner, 2);
                // The health note is free text: a blank one is no remark.
                students.getChildAt(0).performClick();
                // Confirms the note dialog with the text left empty, so the next send asks for
                // remarks.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }};
        // Category 3 is the one refused with "No activities found".
        refusals(main.findViewById(R.id.submitButton)::performClick, steps, "Please select class/section",
                "Please select monitor category", "No activities found", "Please select monitor activity",
                "Please enter remarks");
        assertFalse(main.isFinishing());
    }

    @Test
    public void monitoringEntrySendsNoRemarksForAClassWithNoStudents() {
        LoginActivity login = loginScreen(null);
        ((Spinner) login.findViewById(R.id.academic_year_spinner)).setSelection(1);
        settle();
        type(login, R.id.usernameEditText, "anita");
        type(login, R.id.passwordEditText, "anita123");
        login.findViewById(R.id.loginButton).performClick();
        MenuActivity menu = next(login, MenuActivity.class);
        // Opens the entry card the same way openRemoved does, but after the year was chosen.
        menu.onClick(menu.monitorEntry);
        MainActivity main = next(menu, MainActivity.class);
        settle();
        // That year VI A has no students: nothing is there to send, before or after another class.
        pick(main, R.id.class_spinner, 1);
        pick(main, R.id.section_spinner, 1);
        waitForToast("Nothing to show.");
        pick(main, R.id.category_spinner, 2);
        main.findViewById(R.id.submitButton).performClick();
        // Even with a category picked, a class with no students has no remarks to send.
        assertEquals("Please enter remarks", toast());
        pick(main, R.id.class_spinner, 2);
        ListView students = main.findViewById(R.id.details_list_view);
        // rows is called on every poll, so each attempt lays out the list again; class 2 holds one
        // student.
        waitFor(() -> rows(students).equals("108\nNikhil Rao\n"));
        students.getChildAt(0).performClick();
        choose("Active");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Going back to the empty class drops the remark given in class 2, so the send is refused
        // again.
        pick(main, R.id.class_spinner, 1);
        waitForToast("Nothing to show.");
        main.findViewById(R.id.submitButton).performClick();
        assertEquals("Please enter remarks", toast());
    }

    @Test
    public void staffOpensAStudentsEntriesForADay() {
        // Staff reach the view screen through the push rather than the entry screen.
        MainActivity main = monitoringPush("anita");
        assertEquals("Monitor View", main.getSupportActionBar().getTitle());
        pick(main, R.id.class_spinner, 1);
        pick(main, R.id.section_spinner, 1);
        ListView students = main.findViewById(R.id.details_list_view);
        waitFor(() -> students.getCount() == 2);
        assertEquals("101\nArjun Menon\n102\nMeera Iyer\n", rows(students));
        students.getChildAt(0).performClick();
        // Tapping a student opens their entries for the date picked on the list screen, which
        // starts at today.
        MonitorActivity arjun = next(main, MonitorActivity.class);
        ListView entries = arjun.findViewById(R.id.details_list_view);
        waitFor(() -> entries.getCount() == 2);
        assertTrue(texts(arjun).startsWith("Arjun Menon\nVI-A\nHealth\nLunch eaten\nHalf\n"
                + "Behaviour\nClass participation\nActive"));

        // Changing the date on the list screen changes what the next student tap opens; yesterday
        // holds one entry.
        pickDate(main.findViewById(R.id.entryDate), LocalDate.now().minusDays(1));
        students.getChildAt(0).performClick();
        ListView yesterday = next(main, MonitorActivity.class).findViewById(R.id.details_list_view);
        waitFor(() -> yesterday.getCount() == 1);
        assertEquals("Health\nHealth note\nComplained of a headache after lunch\n", rows(yesterday));
        // The second student has nothing for that day. The screen still opens, and the toast
        // follows.
        students.getChildAt(1).performClick();
        next(main, MonitorActivity.class);
        waitForToast("No data found");
    }

    @Test
    public void studentSeesOwnEntriesByDate() {
        MainActivity main = monitoringPush("meera");
        ListView entries = main.findViewById(R.id.details_list_view);
        waitFor(() -> entries.getCount() == 1);
        assertEquals("Health\nLunch eaten\nFull\n", rows(entries));
        // For a student, changing the date reloads the list in place, leaving zero entries and a
        // toast.
        pickDate(main.findViewById(R.id.entryDate), LocalDate.now().minusDays(1));
        waitFor(() -> entries.getCount() == 0);
        assertEquals("No data found", toast());
    }
}
