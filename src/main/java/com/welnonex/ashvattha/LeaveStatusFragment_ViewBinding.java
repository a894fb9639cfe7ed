/*
 * Fills the five view fields of LeaveStatusFragment from the inflated deliver_fragment_layout and
 * clears them again when the fragment's view is destroyed. Each lookup uses
 * findRequiredViewAsType, which fails when an id is absent or has the wrong view type.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeaveStatusFragment_ViewBinding implements Unbinder {
  private LeaveStatusFragment target;

  public LeaveStatusFragment_ViewBinding(LeaveStatusFragment target, View source) {
    this.target = target;

    target.mClassSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mClassSpinner'", Spinner.class);
    target.mSectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'mSectionSpinner'", Spinner.class);
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.fromDate, "field 'fromDate'", TextView.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.toDate, "field 'toDate'", TextView.class);
    target.mHomeworkList = Utils.findRequiredViewAsType(source, R.id.homework_list, "field 'mHomeworkList'", ListView.class);
  }

  @Override
  public void unbind() {
    LeaveStatusFragment target = this.target;
    // Calling unbind a second time throws. LeaveStatusFragment calls it once from onDestroyView
    // for each bound view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassSpinner = null;
    target.mSectionSpinner = null;
    target.fromDate = null;
    target.toDate = null;
    target.mHomeworkList = null;
  }
}
