package com.welnonex.ashvattha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import hirondelle.date4j.DateTime;

public class AttendanceJobsTest extends AppTest {

    private final LocalDate today = LocalDate.now();

    /** The screen that ActivitiesFragment shows in MainActivity. */
    private static Fragment screen(MainActivity main) {
        Fragment activities = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return activities.getChildFragmentManager().findFragmentById(R.id.activity_container);
    }

    private static List<View> views(View root, List<View> into) {
        into.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), into);
        }
        return into;
    }

    private void loaded(MainActivity main) {
        waitFor(() -> screen(main).getView().findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
    }

    /** Caldroid's cell for the day, the calendar turned back to its month as a user does it. */
    private View day(MainActivity main, LocalDate day) {
        CaldroidFragment calendar = (CaldroidFragment) screen(main).getChildFragmentManager().findFragmentById(R.id.calendar1);
        loaded(main);
        while (calendar.getMonth() != day.getMonthValue()) {
            calendar.getLeftArrowButton().performClick();
            loaded(main);
        }
        GridView grid = calendar.getFragments().get(calendar.getCurrentVirtualPosition() % 4).getGridView();
        DateTime date = new DateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0);
        return grid.getChildAt(((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(date));
    }

    private int colour(View cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    /** Taps the cell and answers the texts of the dialog it opens. */
    private String tap(View cell) {
        GridView grid = (GridView) cell.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return shown;
    }

    /** The overview calendar's day labels on show (later days of the month are hidden). */
    private List<View> days(MainActivity main) {
        List<View> shown = new ArrayList<>();
        for (View v : views(main.findViewById(R.id.calendarView), new ArrayList<>())) {
            if (v instanceof CheckedTextView && v.getVisibility() == View.VISIBLE && v.getGlobalVisibleRect(new Rect())) {
                shown.add(v);
            }
        }
        return shown;
    }

    private String rows(MainActivity main) {
        return texts(main.findViewById(R.id.details_list_view));
    }

    private void pickClass(MainActivity main, int classPosition, int sectionPosition) {
        waitFor(() -> ((Spinner) main.findViewById(R.id.class_spinner)).getCount() > 1);
        ((Spinner) main.findViewById(R.id.class_spinner)).setSelection(classPosition);
        settle();
        ((Spinner) main.findViewById(R.id.section_spinner)).setSelection(sectionPosition);
        settle();
    }

    /** Logs out from the menu as a user does it and logs in as another. */
    private MenuActivity switchTo(MenuActivity menu, String user) {
        menu.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(menu::isFinishing);
        return login(user, user + "123");
    }

    @Test
    public void ownMonthShowsPresentAbsentAndHolidayDays() {
        MenuActivity menu = login("meera", "meera123");
        MainActivity main = open(menu, R.id.attendance);
        assertEquals(context.getColor(R.color.light_green), colour(day(main, today.minusDays(1))));
        assertEquals("Meera Iyer\n102\nIn time\n08:50:00\nOut time\n15:40:00\nOK\n", tap(day(main, today.minusDays(1))));
        assertEquals(context.getColor(R.color.material_red), colour(day(main, today.minusDays(5))));
        assertEquals(context.getColor(R.color.color_two), colour(day(main, today.minusDays(8))));
        assertTrue(tap(day(main, today.minusDays(8))).contains("Heavy rain"));

        main = open(switchTo(menu, "ravi"), R.id.attendance);
        assertEquals(context.getColor(R.color.light_green), colour(day(main, today)));
        assertEquals("Ravi Kumar\n12\nIn time\n08:30:00\nOut time\nOK\n", tap(day(main, today)));
        assertEquals(context.getColor(R.color.material_red), colour(day(main, today.minusDays(4))));
    }
}
