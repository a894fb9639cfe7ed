/*
 * Connects the class and section monitoring fragment to its layout. It looks up the two spinners,
 * the student layout, the list and the date label by id and stores each one in the matching
 * fragment field. A view that is missing, or of another type, makes the lookup fail in the
 * constructor. unbind sets the fields back to null and clears target, so a second call throws.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MonitoringViewFragment_ViewBinding implements Unbinder {
    private MonitoringViewFragment target;

    public MonitoringViewFragment_ViewBinding(MonitoringViewFragment target, View source) {
        this.target = target;

        target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
        target.studentLayout = Utils.findRequiredViewAsType(source, R.id.student_layout, "field 'studentLayout'", LinearLayout.class);
        target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
        target.detailsListView = Utils.findRequiredViewAsType(source, R.id.details_list_view, "field 'detailsListView'", ListView.class);
        target.entryDate = Utils.findRequiredViewAsType(source, R.id.entryDate, "field 'entryDate'", TextView.class);
    }

    @Override
    public void unbind() {
        MonitoringViewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind hits the check above.
        this.target = null;

        target.classSpinner = null;
        target.studentLayout = null;
        target.sectionSpinner = null;
        target.detailsListView = null;
        target.entryDate = null;
    }
}
