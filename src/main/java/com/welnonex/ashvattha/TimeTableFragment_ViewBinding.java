/*
 * Connects a TimeTableFragment's view fields to the widgets in an inflated view hierarchy, and
 * later releases them, using ButterKnife's Unbinder contract. The constructor looks up each view
 * by resource id and assigns it to the matching fragment field. Those widgets are two spinners,
 * some labels, a grid of AutofitTextView cells, two LinearLayouts and a button. unbind() nulls
 * those same fields and drops the fragment reference. The expected order is to construct once with
 * the fragment's root view, then call unbind() once; a second unbind() throws.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.autofit.AutofitTextView;

public class TimeTableFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; it is non-null from construction until unbind(), and
   * null afterwards marks the bindings as cleared.
   */
  private TimeTableFragment target;

  /**
   * source must contain a view for every id listed below. Utils.findRequiredViewAsType fails with
   * an exception naming the field in its description string when a view is missing or cannot be
   * cast, so a layout that lacks any one of these ids stops binding at that line.
   */
  public TimeTableFragment_ViewBinding(TimeTableFragment target, View source) {
    this.target = target;

    // The class and section spinners and a label are bound first; later lookups don't depend on
    // these, so the order only matters for which missing view is reported first.
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'secondText'", TextView.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    // The first eight cells for each day, Monday through Saturday, are bound as separate fields
    // named by day and slot number, giving 6 × 8 = 48 cells in these lines.
    target.mMon1 = Utils.findRequiredViewAsType(source, R.id.mon1, "field 'mMon1'", AutofitTextView.class);
    target.mMon2 = Utils.findRequiredViewAsType(source, R.id.mon2, "field 'mMon2'", AutofitTextView.class);
    target.mMon3 = Utils.findRequiredViewAsType(source, R.id.mon3, "field 'mMon3'", AutofitTextView.class);
    target.mMon4 = Utils.findRequiredViewAsType(source, R.id.mon4, "field 'mMon4'", AutofitTextView.class);
    target.mMon5 = Utils.findRequiredViewAsType(source, R.id.mon5, "field 'mMon5'", AutofitTextView.class);
    target.mMon6 = Utils.findRequiredViewAsType(source, R.id.mon6, "field 'mMon6'", AutofitTextView.class);
    target.mMon7 = Utils.findRequiredViewAsType(source, R.id.mon7, "field 'mMon7'", AutofitTextView.class);
    target.mMon8 = Utils.findRequiredViewAsType(source, R.id.mon8, "field 'mMon8'", AutofitTextView.class);
    target.mTue1 = Utils.findRequiredViewAsType(source, R.id.tue1, "field 'mTue1'", AutofitTextView.class);
    target.mTue2 = Utils.findRequiredViewAsType(source, R.id.tue2, "field 'mTue2'", AutofitTextView.class);
    target.mTue3 = Utils.findRequiredViewAsType(source, R.id.tue3, "field 'mTue3'", AutofitTextView.class);
    target.mTue4 = Utils.findRequiredViewAsType(source, R.id.tue4, "field 'mTue4'", AutofitTextView.class);
    target.mTue5 = Utils.findRequiredViewAsType(source, R.id.tue5, "field 'mTue5'", AutofitTextView.class);
    target.mTue6 = Utils.findRequiredViewAsType(source, R.id.tue6, "field 'mTue6'", AutofitTextView.class);
    target.mTue7 = Utils.findRequiredViewAsType(source, R.id.tue7, "field 'mTue7'", AutofitTextView.class);
    target.mTue8 = Utils.findRequiredViewAsType(source, R.id.tue8, "field 'mTue8'", AutofitTextView.class);
    target.mWed1 = Utils.findRequiredViewAsType(source, R.id.wed1, "field 'mWed1'", AutofitTextView.class);
    target.mWed2 = Utils.findRequiredViewAsType(source, R.id.wed2, "field 'mWed2'", AutofitTextView.class);
    target.mWed3 = Utils.findRequiredViewAsType(source, R.id.wed3, "field 'mWed3'", AutofitTextView.class);
    target.mWed4 = Utils.findRequiredViewAsType(source, R.id.wed4, "field 'mWed4'", AutofitTextView.class);
    target.mWed5 = Utils.findRequiredViewAsType(source, R.id.wed5, "field 'mWed5'", AutofitTextView.class);
    target.mWed6 = Utils.findRequiredViewAsType(source, R.id.wed6, "field 'mWed6'", AutofitTextView.class);
    target.mWed7 = Utils.findRequiredViewAsType(source, R.id.wed7, "field 'mWed7'", AutofitTextView.class);
    target.mWed8 = Utils.findRequiredViewAsType(source, R.id.wed8, "field 'mWed8'", AutofitTextView.class);
    target.mThu1 = Utils.findRequiredViewAsType(source, R.id.thu1, "field 'mThu1'", AutofitTextView.class);
    target.mThu2 = Utils.findRequiredViewAsType(source, R.id.thu2, "field 'mThu2'", AutofitTextView.class);
    target.mThu3 = Utils.findRequiredViewAsType(source, R.id.thu3, "field 'mThu3'", AutofitTextView.class);
    target.mThu4 = Utils.findRequiredViewAsType(source, R.id.thu4, "field 'mThu4'", AutofitTextView.class);
    target.mThu5 = Utils.findRequiredViewAsType(source, R.id.thu5, "field 'mThu5'", AutofitTextView.class);
    target.mThu6 = Utils.findRequiredViewAsType(source, R.id.thu6, "field 'mThu6'", AutofitTextView.class);
    target.mThu7 = Utils.findRequiredViewAsType(source, R.id.thu7, "field 'mThu7'", AutofitTextView.class);
    target.mThu8 = Utils.findRequiredViewAsType(source, R.id.thu8, "field 'mThu8'", AutofitTextView.class);
    target.mFri1 = Utils.findRequiredViewAsType(source, R.id.fri1, "field 'mFri1'", AutofitTextView.class);
    target.mFri2 = Utils.findRequiredViewAsType(source, R.id.fri2, "field 'mFri2'", AutofitTextView.class);
    target.mFri3 = Utils.findRequiredViewAsType(source, R.id.fri3, "field 'mFri3'", AutofitTextView.class);
    target.mFri4 = Utils.findRequiredViewAsType(source, R.id.fri4, "field 'mFri4'", AutofitTextView.class);
    target.mFri5 = Utils.findRequiredViewAsType(source, R.id.fri5, "field 'mFri5'", AutofitTextView.class);
    target.mFri6 = Utils.findRequiredViewAsType(source, R.id.fri6, "field 'mFri6'", AutofitTextView.class);
    target.mFri7 = Utils.findRequiredViewAsType(source, R.id.fri7, "field 'mFri7'", AutofitTextView.class);
    target.mFri8 = Utils.findRequiredViewAsType(source, R.id.fri8, "field 'mFri8'", AutofitTextView.class);
    target.mSat1 = Utils.findRequiredViewAsType(source, R.id.sat1, "field 'mSat1'", AutofitTextView.class);
    target.mSat2 = Utils.findRequiredViewAsType(source, R.id.sat2, "field 'mSat2'", AutofitTextView.class);
    target.mSat3 = Utils.findRequiredViewAsType(source, R.id.sat3, "field 'mSat3'", AutofitTextView.class);
    target.mSat4 = Utils.findRequiredViewAsType(source, R.id.sat4, "field 'mSat4'", AutofitTextView.class);
    target.mSat5 = Utils.findRequiredViewAsType(source, R.id.sat5, "field 'mSat5'", AutofitTextView.class);
    target.mSat6 = Utils.findRequiredViewAsType(source, R.id.sat6, "field 'mSat6'", AutofitTextView.class);
    target.mSat7 = Utils.findRequiredViewAsType(source, R.id.sat7, "field 'mSat7'", AutofitTextView.class);
    target.mSat8 = Utils.findRequiredViewAsType(source, R.id.sat8, "field 'mSat8'", AutofitTextView.class);
    // A LinearLayout bound between the two groups of cells; unlike the cells, it is typed as a
    // plain container.
    target.mClassSectionDivider = Utils.findRequiredViewAsType(source, R.id.class_section_divider, "field 'mClassSectionDivider'", LinearLayout.class);
    // A ninth cell for each of the six days is bound separately here, six more fields, so the grid
    // totals 48 + 6 = 54 AutofitTextView fields.
    target.mMon9 = Utils.findRequiredViewAsType(source, R.id.mon9, "field 'mMon9'", AutofitTextView.class);
    target.mTue9 = Utils.findRequiredViewAsType(source, R.id.tue9, "field 'mTue9'", AutofitTextView.class);
    target.mWed9 = Utils.findRequiredViewAsType(source, R.id.wed9, "field 'mWed9'", AutofitTextView.class);
    target.mThu9 = Utils.findRequiredViewAsType(source, R.id.thu9, "field 'mThu9'", AutofitTextView.class);
    target.mFri9 = Utils.findRequiredViewAsType(source, R.id.fri9, "field 'mFri9'", AutofitTextView.class);
    target.mSat9 = Utils.findRequiredViewAsType(source, R.id.sat9, "field 'mSat9'", AutofitTextView.class);
    // A plain TextView, not an AutofitTextView, bound next to the ninth cells.
    target.mNine = Utils.findRequiredViewAsType(source, R.id.nine, "field 'mNine'", TextView.class);
    // Bound as a LinearLayout under the resource id spelled as shown, so the fragment can work
    // with this container as a whole rather than cell by cell.
    target.mSatudayLinear = Utils.findRequiredViewAsType(source, R.id.satuday_linear, "field 'mSatudayLinear'", LinearLayout.class);
    // The only Button bound; no click listener is attached here, so any handling for it has to be
    // set up by the fragment itself.
    target.teacherTimeTable = Utils.findRequiredViewAsType(source, R.id.teacherTimeTable, "field 'teacherTimeTable'", Button.class);
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared before the fragment's fields are, while the
    // local is still used below.
    TimeTableFragment target = this.target;
    // Guards against a repeated call: after the first unbind() the field is null, so a second call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first means that, past the guard above, unbind() cannot clear the same
    // fragment's fields twice.
    this.target = null;

    // Each of the 61 fields bound in the constructor is set back to null in the same order.
    // Fragment code that reads these fields after unbind() sees null and must check for it.
    target.classSpinner = null;
    target.secondText = null;
    target.sectionSpinner = null;
    target.mMon1 = null;
    target.mMon2 = null;
    target.mMon3 = null;
    target.mMon4 = null;
    target.mMon5 = null;
    target.mMon6 = null;
    target.mMon7 = null;
    target.mMon8 = null;
    target.mTue1 = null;
    target.mTue2 = null;
    target.mTue3 = null;
    target.mTue4 = null;
    target.mTue5 = null;
    target.mTue6 = null;
    target.mTue7 = null;
    target.mTue8 = null;
    target.mWed1 = null;
    target.mWed2 = null;
    target.mWed3 = null;
    target.mWed4 = null;
    target.mWed5 = null;
    target.mWed6 = null;
    target.mWed7 = null;
    target.mWed8 = null;
    target.mThu1 = null;
    target.mThu2 = null;
    target.mThu3 = null;
    target.mThu4 = null;
    target.mThu5 = null;
    target.mThu6 = null;
    target.mThu7 = null;
    target.mThu8 = null;
    target.mFri1 = null;
    target.mFri2 = null;
    target.mFri3 = null;
    target.mFri4 = null;
    target.mFri5 = null;
    target.mFri6 = null;
    target.mFri7 = null;
    target.mFri8 = null;
    target.mSat1 = null;
    target.mSat2 = null;
    target.mSat3 = null;
    target.mSat4 = null;
    target.mSat5 = null;
    target.mSat6 = null;
    target.mSat7 = null;
    target.mSat8 = null;
    target.mClassSectionDivider = null;
    target.mMon9 = null;
    target.mTue9 = null;
    target.mWed9 = null;
    target.mThu9 = null;
    target.mFri9 = null;
    target.mSat9 = null;
    target.mNine = null;
    target.mSatudayLinear = null;
    // This is the last field bound in the constructor; a field added to one list must be added to
    // the other, or its view would stay referenced after unbind().
    target.teacherTimeTable = null;
  }
}
