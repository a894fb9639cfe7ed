/*
 * Connects each TextView field of a LeaveListTeacherAdapter row holder to the matching view in an
 * inflated row, and later releases those references. The constructor must be given a row that
 * contains all nine ids. unbind may then be called once to drop the holder's view references.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class LeaveListTeacherAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets this to null, which is how a second unbind call is detected.
   */
  private LeaveListTeacherAdapter.ViewHolder target;

  public LeaveListTeacherAdapter$ViewHolder_ViewBinding(LeaveListTeacherAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes Butter Knife throw
    // with the quoted field name in its message, so the row layout must contain every one of these
    // ids.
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
    LeaveListTeacherAdapter.ViewHolder target = this.target;
    // A second unbind throws here, and from this point the holder's fields are all null.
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
