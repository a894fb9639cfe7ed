/*
 * Attaches the nine text views of a leave-list row, including the student number, class and leave
 * type, to a LeaveListAdapter.ViewHolder by id, and clears them on unbind.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class LeaveListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeaveListAdapter.ViewHolder target;

  public LeaveListAdapter$ViewHolder_ViewBinding(LeaveListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not a TextView, naming the field in
    // the message, so a mismatched layout fails as soon as a row is bound.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.class_section = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'class_section'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.fromDate, "field 'fromDate'", TextView.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.toDate, "field 'toDate'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaveListAdapter.ViewHolder target = this.target;
    // The target is nulled before its fields are cleared, so only the first unbind succeeds and
    // later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.date = null;
    target.message = null;
    target.status = null;
    target.number = null;
    target.class_section = null;
    target.type = null;
    target.fromDate = null;
    target.toDate = null;
  }
}
