/*
 * Links HWListStaffFragment's view fields to views in an inflated layout and releases them later.
 * The constructor looks up each id in the source view and casts it to the field's type, failing if
 * any view is missing or of another type. unbind nulls the same fields and can run only once per
 * binding.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

public class HWListStaffFragment_ViewBinding implements Unbinder {
  private HWListStaffFragment target;

  public HWListStaffFragment_ViewBinding(HWListStaffFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, with the quoted field name in the message to
    // identify which binding failed.
    target.hWList = Utils.findRequiredViewAsType(source, R.id.hw_list, "field 'hWList'", ListView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.dateSelection = Utils.findRequiredViewAsType(source, R.id.date_selection, "field 'dateSelection'", TextView.class);
  }

  @Override
  public void unbind() {
    HWListStaffFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hWList = null;
    target.progressWheel = null;
    target.classSpinner = null;
    target.sectionSpinner = null;
    target.dateSelection = null;
  }
}
