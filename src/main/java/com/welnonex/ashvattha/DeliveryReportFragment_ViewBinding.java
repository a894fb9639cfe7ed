/*
 * Connects DeliveryReportFragment to its layout by looking up the two spinners, the two date
 * fields and the list by id and assigning them to the fragment's fields. unbind sets those fields
 * back to null and may be called only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeliveryReportFragment_ViewBinding implements Unbinder {
  private DeliveryReportFragment target;

  public DeliveryReportFragment_ViewBinding(DeliveryReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type, naming the field in the message.
    target.mClassSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mClassSpinner'", Spinner.class);
    target.mSectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'mSectionSpinner'", Spinner.class);
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.fromDate, "field 'fromDate'", TextView.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.toDate, "field 'toDate'", TextView.class);
    target.mHomeworkList = Utils.findRequiredViewAsType(source, R.id.homework_list, "field 'mHomeworkList'", ListView.class);
  }

  @Override
  public void unbind() {
    DeliveryReportFragment target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassSpinner = null;
    target.mSectionSpinner = null;
    target.fromDate = null;
    target.toDate = null;
    target.mHomeworkList = null;
  }
}
