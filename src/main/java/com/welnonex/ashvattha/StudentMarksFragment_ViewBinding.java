/*
 * Finds the exam spinner and marks list by id in the given view and assigns them to the fragment's
 * fields, failing if either view is missing or has the wrong type. unbind clears both fields.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudentMarksFragment_ViewBinding implements Unbinder {
  private StudentMarksFragment target;

  public StudentMarksFragment_ViewBinding(StudentMarksFragment target, View source) {
    this.target = target;

    target.mExamSpinner = Utils.findRequiredViewAsType(source, R.id.exam_spinner, "field 'mExamSpinner'", Spinner.class);
    target.mMarksList = Utils.findRequiredViewAsType(source, R.id.marks_list, "field 'mMarksList'", ListView.class);
  }

  @Override
  public void unbind() {
    StudentMarksFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExamSpinner = null;
    target.mMarksList = null;
  }
}
