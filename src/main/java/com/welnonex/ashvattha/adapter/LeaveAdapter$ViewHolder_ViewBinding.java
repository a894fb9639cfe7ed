/*
 * Attaches the six text views of a leave row to a LeaveAdapter.ViewHolder by id, and clears them
 * again on unbind.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class LeaveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeaveAdapter.ViewHolder target;

  public LeaveAdapter$ViewHolder_ViewBinding(LeaveAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not a TextView, so a
    // layout without one of these ids fails at bind time rather than later.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.fromDate, "field 'fromDate'", TextView.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.toDate, "field 'toDate'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaveAdapter.ViewHolder target = this.target;
    // unbind may succeed only once: the target is cleared first, so a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.date = null;
    target.message = null;
    target.status = null;
    target.fromDate = null;
    target.toDate = null;
  }
}
