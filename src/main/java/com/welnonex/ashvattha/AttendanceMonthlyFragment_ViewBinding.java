/*
 * Binds the calendar container and progress wheel of AttendanceMonthlyFragment from its view;
 * unbind clears them again.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

public class AttendanceMonthlyFragment_ViewBinding implements Unbinder {
  private AttendanceMonthlyFragment target;

  public AttendanceMonthlyFragment_ViewBinding(AttendanceMonthlyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the required view is missing or is of another type.
    target.calendar1 = Utils.findRequiredViewAsType(source, R.id.calendar1, "field 'calendar1'", LinearLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    AttendanceMonthlyFragment target = this.target;
    // target is set to null after the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendar1 = null;
    target.progressWheel = null;
  }
}
