/*
 * Binds each annotated view of ExamDetailsFragment to its field and later clears those fields. The
 * constructor looks up each id in the inflated layout with ButterKnife's required-view helpers,
 * which throw when a view is missing or has the wrong type. unbind sets the same seven fields back
 * to null and can run only once per binding.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExamDetailsFragment_ViewBinding implements Unbinder {
  private ExamDetailsFragment target;

  public ExamDetailsFragment_ViewBinding(ExamDetailsFragment target, View source) {
    this.target = target;

    target.mClassSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mClassSpinner'", Spinner.class);
    target.mSecondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'mSecondText'", TextView.class);
    target.mSectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'mSectionSpinner'", Spinner.class);
    target.mMasterLayout = Utils.findRequiredViewAsType(source, R.id.master_layout, "field 'mMasterLayout'", LinearLayout.class);
    target.mStudentsList = Utils.findRequiredViewAsType(source, R.id.students_list, "field 'mStudentsList'", ListView.class);
    target.individualSpinner = Utils.findRequiredViewAsType(source, R.id.individual_spinner, "field 'individualSpinner'", Spinner.class);
    // border is declared as a plain View, so it is found without a type check.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
  }

  @Override
  public void unbind() {
    ExamDetailsFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassSpinner = null;
    target.mSecondText = null;
    target.mSectionSpinner = null;
    target.mMasterLayout = null;
    target.mStudentsList = null;
    target.individualSpinner = null;
    target.border = null;
  }
}
