/*
 * Connects AttendanceSectionSelectionFragment's annotated view fields to the views of an inflated
 * layout and later disconnects them. The constructor looks up fifteen views by id under the given
 * root and assigns each one to its matching field. unbind nulls those same fields and the stored
 * target, and it can succeed only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class AttendanceSectionSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which fragment to clear. A null value marks a binding that has
   * already been undone.
   */
  private AttendanceSectionSelectionFragment target;

  public AttendanceSectionSelectionFragment_ViewBinding(AttendanceSectionSelectionFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // under source or the view has another class. A layout that drops or retypes one of these ids
    // therefore fails at binding time, not later with a null field.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.teachingLayout = Utils.findRequiredViewAsType(source, R.id.teaching_layout, "field 'teachingLayout'", LinearLayout.class);
    target.nonTeachingLayout = Utils.findRequiredViewAsType(source, R.id.non_teaching_layout, "field 'nonTeachingLayout'", LinearLayout.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.student_layout, "field 'studentLayout'", LinearLayout.class);
    target.teacherPresent = Utils.findRequiredViewAsType(source, R.id.teacher_present, "field 'teacherPresent'", TextView.class);
    target.teachingTotal = Utils.findRequiredViewAsType(source, R.id.teaching_total, "field 'teachingTotal'", TextView.class);
    target.nonTeachingPresent = Utils.findRequiredViewAsType(source, R.id.non_teaching_present, "field 'nonTeachingPresent'", TextView.class);
    target.nonTeachingAbsent = Utils.findRequiredViewAsType(source, R.id.non_teaching_absent, "field 'nonTeachingAbsent'", TextView.class);
    target.nonTeachingTotal = Utils.findRequiredViewAsType(source, R.id.non_teaching_total, "field 'nonTeachingTotal'", TextView.class);
    target.studentPresent = Utils.findRequiredViewAsType(source, R.id.student_present, "field 'studentPresent'", TextView.class);
    target.studentAbsent = Utils.findRequiredViewAsType(source, R.id.student_absent, "field 'studentAbsent'", TextView.class);
    target.studentTotal = Utils.findRequiredViewAsType(source, R.id.student_total, "field 'studentTotal'", TextView.class);
    target.teachingAbsent = Utils.findRequiredViewAsType(source, R.id.teaching_absent, "field 'teachingAbsent'", TextView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AttendanceSectionSelectionFragment target = this.target;
    // A second unbind throws instead of passing silently. The local copy lets this.target be
    // cleared first while the fragment stays reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields gets a NullPointerException. The
    // fragment's network callbacks check isAdded and isVisible before using them.
    target.calendarView = null;
    target.teachingLayout = null;
    target.nonTeachingLayout = null;
    target.studentLayout = null;
    target.teacherPresent = null;
    target.teachingTotal = null;
    target.nonTeachingPresent = null;
    target.nonTeachingAbsent = null;
    target.nonTeachingTotal = null;
    target.studentPresent = null;
    target.studentAbsent = null;
    target.studentTotal = null;
    target.teachingAbsent = null;
    target.progressWheel = null;
    target.chooseLayout = null;
  }
}
