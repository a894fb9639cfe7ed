/*
 * Finds the fragment's six bound views in the inflated layout by id and assigns them to its
 * fields. ButterKnife's required-view lookup throws when a view is absent or has the wrong type.
 * unbind later clears the same fields.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeesStudentFragment_ViewBinding implements Unbinder {
  private FeesStudentFragment target;

  public FeesStudentFragment_ViewBinding(FeesStudentFragment target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mRollNo = Utils.findRequiredViewAsType(source, R.id.roll_no, "field 'mRollNo'", TextView.class);
    target.mFeesList = Utils.findRequiredViewAsType(source, R.id.fees_list, "field 'mFeesList'", ListView.class);
    target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'mDetailLayout'", LinearLayout.class);
    target.payNow = Utils.findRequiredViewAsType(source, R.id.payNow, "field 'payNow'", Button.class);
    target.mClassSection = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'mClassSection'", TextView.class);
  }

  @Override
  public void unbind() {
    FeesStudentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mRollNo = null;
    target.mFeesList = null;
    target.mDetailLayout = null;
    target.payNow = null;
    target.mClassSection = null;
  }
}
