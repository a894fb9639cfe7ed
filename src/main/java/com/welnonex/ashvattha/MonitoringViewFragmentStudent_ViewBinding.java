/*
 * Connects the student monitoring fragment to its layout: the constructor finds each required view
 * by id and stores it in the fragment's field, and unbind clears those fields.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MonitoringViewFragmentStudent_ViewBinding implements Unbinder {
    private MonitoringViewFragmentStudent target;

    public MonitoringViewFragmentStudent_ViewBinding(MonitoringViewFragmentStudent target, View source) {
        this.target = target;

        target.detailsListView = Utils.findRequiredViewAsType(source, R.id.details_list_view, "field 'detailsListView'", ListView.class);
        target.entryDate = Utils.findRequiredViewAsType(source, R.id.entryDate, "field 'entryDate'", TextView.class);
    }

    @Override
    public void unbind() {
        MonitoringViewFragmentStudent target = this.target;
        // A second unbind finds target already null and throws, so unbinding can happen only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailsListView = null;
        target.entryDate = null;
    }
}
