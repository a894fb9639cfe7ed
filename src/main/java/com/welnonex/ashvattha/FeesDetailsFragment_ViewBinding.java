/*
 * Binds FeesDetailsFragment's five annotated views to their fields and clears them again. The
 * constructor resolves each id from the inflated layout with ButterKnife's required-view helpers,
 * which fail when a view is missing or has another type. unbind sets all five fields to null and
 * throws if the binding was already cleared.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeesDetailsFragment_ViewBinding implements Unbinder {
  private FeesDetailsFragment target;

  public FeesDetailsFragment_ViewBinding(FeesDetailsFragment target, View source) {
    this.target = target;

    target.mClassSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mClassSpinner'", Spinner.class);
    target.mSecondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'mSecondText'", TextView.class);
    target.mSectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'mSectionSpinner'", Spinner.class);
    target.mMasterLayout = Utils.findRequiredViewAsType(source, R.id.master_layout, "field 'mMasterLayout'", LinearLayout.class);
    target.mStudentsList = Utils.findRequiredViewAsType(source, R.id.students_list, "field 'mStudentsList'", ListView.class);
  }

  @Override
  public void unbind() {
    FeesDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.mClassSpinner = null;
    target.mSecondText = null;
    target.mSectionSpinner = null;
    target.mMasterLayout = null;
    target.mStudentsList = null;
  }
}
