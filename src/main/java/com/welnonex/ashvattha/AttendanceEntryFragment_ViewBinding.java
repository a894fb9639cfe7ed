/*
 * Fills each view field of AttendanceEntryFragment marked @BindView by finding its id in the
 * inflated layout and checking its type, then clears those fields again on unbind. The constructor
 * binds once, and unbind may run only once afterward.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

public class AttendanceEntryFragment_ViewBinding implements Unbinder {
  private AttendanceEntryFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing from source or the view has another type,
   * naming the field in its message.
   */
  public AttendanceEntryFragment_ViewBinding(AttendanceEntryFragment target, View source) {
    this.target = target;

    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.student_layout, "field 'studentLayout'", LinearLayout.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.detailsListView = Utils.findRequiredViewAsType(source, R.id.details_list_view, "field 'detailsListView'", ListView.class);
    target.sortStatus = Utils.findRequiredViewAsType(source, R.id.sortStatus, "field 'sortStatus'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    target.present = Utils.findRequiredViewAsType(source, R.id.present, "field 'present'", TextView.class);
    target.absent = Utils.findRequiredViewAsType(source, R.id.absent, "field 'absent'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    AttendanceEntryFragment target = this.target;
    // A second call finds target already null and throws, so the binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the old view hierarchy be collected while the fragment itself
    // lives on.
    target.classSpinner = null;
    target.studentLayout = null;
    target.sectionSpinner = null;
    target.detailsListView = null;
    target.sortStatus = null;
    target.date = null;
    target.user = null;
    target.present = null;
    target.absent = null;
    target.submitButton = null;
    target.progressWheel = null;
  }
}
