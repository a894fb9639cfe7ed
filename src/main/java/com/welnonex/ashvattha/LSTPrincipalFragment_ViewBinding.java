/*
 * Wires the staff leave fragment's date fields, list view and three count labels to views of the
 * inflated layout on construction, and nulls them all on unbind so the fragment holds no views
 * afterwards.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LSTPrincipalFragment_ViewBinding implements Unbinder {
  private LSTPrincipalFragment target;

  public LSTPrincipalFragment_ViewBinding(LSTPrincipalFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field name in the
    // message.
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.fromDate, "field 'fromDate'", TextView.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.toDate, "field 'toDate'", TextView.class);
    target.mHomeworkList = Utils.findRequiredViewAsType(source, R.id.homework_list, "field 'mHomeworkList'", ListView.class);
    target.applied = Utils.findRequiredViewAsType(source, R.id.applied, "field 'applied'", TextView.class);
    target.approved = Utils.findRequiredViewAsType(source, R.id.approved, "field 'approved'", TextView.class);
    target.rejected = Utils.findRequiredViewAsType(source, R.id.rejected, "field 'rejected'", TextView.class);
  }

  @Override
  public void unbind() {
    LSTPrincipalFragment target = this.target;
    // A null target means the binding was already cleared; unbind is allowed once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fromDate = null;
    target.toDate = null;
    target.mHomeworkList = null;
    target.applied = null;
    target.approved = null;
    target.rejected = null;
  }
}
