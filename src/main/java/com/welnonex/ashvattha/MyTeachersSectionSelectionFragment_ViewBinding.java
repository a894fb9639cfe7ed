/*
 * Connects the fragment's annotated view fields to the views in its inflated layout, and later
 * disconnects them. The constructor looks up each id in the given root and fails if a view is
 * absent or of the wrong type. unbind sets every field back to null and forgets the fragment, so
 * it may run only once per binding.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyTeachersSectionSelectionFragment_ViewBinding implements Unbinder {
  private MyTeachersSectionSelectionFragment target;

  public MyTeachersSectionSelectionFragment_ViewBinding(MyTeachersSectionSelectionFragment target,
      View source) {
    this.target = target;

    // The quoted description names the field in the error thrown when the view is missing or has
    // another type.
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.student_layout, "field 'studentLayout'", LinearLayout.class);
    target.teachersListView = Utils.findRequiredViewAsType(source, R.id.teachers_list_view, "field 'teachersListView'", ListView.class);
    target.mClassTeacherName = Utils.findRequiredViewAsType(source, R.id.class_teacher_name, "field 'mClassTeacherName'", TextView.class);
    target.mClassTeacherNo = Utils.findRequiredViewAsType(source, R.id.class_teacher_no, "field 'mClassTeacherNo'", TextView.class);
  }

  @Override
  public void unbind() {
    MyTeachersSectionSelectionFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classSpinner = null;
    target.sectionSpinner = null;
    target.studentLayout = null;
    target.teachersListView = null;
    target.mClassTeacherName = null;
    target.mClassTeacherNo = null;
  }
}
