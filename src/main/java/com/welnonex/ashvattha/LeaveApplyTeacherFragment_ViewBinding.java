/*
 * Fills the five view fields of LeaveApplyTeacherFragment from the inflated layout and clears them
 * again, acting as the Unbinder that the fragment keeps. The constructor looks up each id under
 * source with findRequiredViewAsType, which fails if a view is missing or has another type.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeaveApplyTeacherFragment_ViewBinding implements Unbinder {
  private LeaveApplyTeacherFragment target;

  public LeaveApplyTeacherFragment_ViewBinding(LeaveApplyTeacherFragment target, View source) {
    this.target = target;

    target.leavelist = Utils.findRequiredViewAsType(source, R.id.leavelist, "field 'leavelist'", ListView.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", Button.class);
    target.applied = Utils.findRequiredViewAsType(source, R.id.applied, "field 'applied'", TextView.class);
    target.approved = Utils.findRequiredViewAsType(source, R.id.approved, "field 'approved'", TextView.class);
    target.rejected = Utils.findRequiredViewAsType(source, R.id.rejected, "field 'rejected'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaveApplyTeacherFragment target = this.target;
    // A second unbind throws here, which is why the fragment nulls its unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leavelist = null;
    target.applyButton = null;
    target.applied = null;
    target.approved = null;
    target.rejected = null;
  }
}
