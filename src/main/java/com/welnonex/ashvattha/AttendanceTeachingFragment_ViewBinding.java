/*
 * Binds the fragment's spinners, layout, list and text views from a source view into the
 * fragment's fields, and routes clicks on the date selection view to showCalenderView. The
 * constructor fills the fields and attaches the listener. unbind() nulls the fields and detaches
 * that same listener, and it may run only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceTeachingFragment_ViewBinding implements Unbinder {
    private AttendanceTeachingFragment target;

    /**
     * Holds the date selection view so unbind can remove its click listener after the fragment's
     * dateSelection field has been nulled.
     */
    private View dateSelectionView;

    public AttendanceTeachingFragment_ViewBinding(final AttendanceTeachingFragment target, View source) {
        this.target = target;

        View view;
        target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
        target.studentLayout = Utils.findRequiredViewAsType(source, R.id.student_layout, "field 'studentLayout'", LinearLayout.class);
        target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
        // Found as a plain View first and cast afterwards, because the same view both fills
        // dateSelection and carries the click listener below.
        view = Utils.findRequiredView(source, R.id.date_selection, "field 'dateSelection' and method 'showCalenderView'");
        target.dateSelection = Utils.castView(view, R.id.date_selection, "field 'dateSelection'", TextView.class);
        dateSelectionView = view;
        // ButterKnife's debouncing listener ignores a second click that arrives before the first
        // one has been dispatched, so a double tap opens the calendar only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCalenderView();
            }
        });
        target.detailsListView = Utils.findRequiredViewAsType(source, R.id.details_list_view, "field 'detailsListView'", ListView.class);
        target.sortIn = Utils.findRequiredViewAsType(source, R.id.sortIn, "field 'sortIn'", TextView.class);
        target.sortOut = Utils.findRequiredViewAsType(source, R.id.sortOut, "field 'sortOut'", TextView.class);
        target.sortReg = Utils.findRequiredViewAsType(source, R.id.sortReg, "field 'sortReg'", TextView.class);
    }

    @Override
    public void unbind() {
        AttendanceTeachingFragment target = this.target;
        // A second unbind call fails here rather than silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classSpinner = null;
        target.studentLayout = null;
        target.sectionSpinner = null;
        target.dateSelection = null;
        target.detailsListView = null;
        target.sortIn = null;
        target.sortOut = null;
        target.sortReg = null;

        dateSelectionView.setOnClickListener(null);
        dateSelectionView = null;
    }
}
