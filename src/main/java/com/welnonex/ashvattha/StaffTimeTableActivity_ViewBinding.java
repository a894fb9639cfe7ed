/*
 * Connects the views of a staff timetable screen to fields of StaffTimeTableActivity and later
 * disconnects them. The constructor looks up each view by resource id under a root view, checks
 * its type and writes it straight into a field of the activity. unbind sets those same fields back
 * to null and drops its reference to the activity. The activity's fields are the shared state:
 * binding fills them, unbinding empties them, and unbind works only once per instance.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so the caller keeps a single object whose unbind call releases every view
 * this class assigned.
 */
public class StaffTimeTableActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value here means the bindings were
   * already cleared.
   */
  private StaffTimeTableActivity target;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content can be
   * reached; the layout must already be in the window, or the first required lookup fails.
   */
  public StaffTimeTableActivity_ViewBinding(StaffTimeTableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches source and its descendants for each id; all lookups are required, so a layout missing
   * any of these ids makes construction throw instead of leaving a field null.
   */
  public StaffTimeTableActivity_ViewBinding(StaffTimeTableActivity target, View source) {
    // Stored before the lookups, but if one lookup throws no Unbinder is returned, and fields
    // assigned before the failure stay set on the activity.
    this.target = target;

    // Fails with an exception whose message uses the quoted field description if the id is absent
    // or the view is not a TextView; the grid that starts here is six days, Monday to Saturday,
    // each with slots 1 to 9, 54 TextViews in all.
    target.mMon1 = Utils.findRequiredViewAsType(source, R.id.mon1, "field 'mMon1'", TextView.class);
    target.mMon2 = Utils.findRequiredViewAsType(source, R.id.mon2, "field 'mMon2'", TextView.class);
    target.mMon3 = Utils.findRequiredViewAsType(source, R.id.mon3, "field 'mMon3'", TextView.class);
    target.mMon4 = Utils.findRequiredViewAsType(source, R.id.mon4, "field 'mMon4'", TextView.class);
    target.mMon5 = Utils.findRequiredViewAsType(source, R.id.mon5, "field 'mMon5'", TextView.class);
    target.mMon6 = Utils.findRequiredViewAsType(source, R.id.mon6, "field 'mMon6'", TextView.class);
    target.mMon7 = Utils.findRequiredViewAsType(source, R.id.mon7, "field 'mMon7'", TextView.class);
    target.mMon8 = Utils.findRequiredViewAsType(source, R.id.mon8, "field 'mMon8'", TextView.class);
    target.mMon9 = Utils.findRequiredViewAsType(source, R.id.mon9, "field 'mMon9'", TextView.class);
    target.mTue1 = Utils.findRequiredViewAsType(source, R.id.tue1, "field 'mTue1'", TextView.class);
    target.mTue2 = Utils.findRequiredViewAsType(source, R.id.tue2, "field 'mTue2'", TextView.class);
    target.mTue3 = Utils.findRequiredViewAsType(source, R.id.tue3, "field 'mTue3'", TextView.class);
    target.mTue4 = Utils.findRequiredViewAsType(source, R.id.tue4, "field 'mTue4'", TextView.class);
    target.mTue5 = Utils.findRequiredViewAsType(source, R.id.tue5, "field 'mTue5'", TextView.class);
    target.mTue6 = Utils.findRequiredViewAsType(source, R.id.tue6, "field 'mTue6'", TextView.class);
    target.mTue7 = Utils.findRequiredViewAsType(source, R.id.tue7, "field 'mTue7'", TextView.class);
    target.mTue8 = Utils.findRequiredViewAsType(source, R.id.tue8, "field 'mTue8'", TextView.class);
    target.mTue9 = Utils.findRequiredViewAsType(source, R.id.tue9, "field 'mTue9'", TextView.class);
    target.mWed1 = Utils.findRequiredViewAsType(source, R.id.wed1, "field 'mWed1'", TextView.class);
    target.mWed2 = Utils.findRequiredViewAsType(source, R.id.wed2, "field 'mWed2'", TextView.class);
    target.mWed3 = Utils.findRequiredViewAsType(source, R.id.wed3, "field 'mWed3'", TextView.class);
    target.mWed4 = Utils.findRequiredViewAsType(source, R.id.wed4, "field 'mWed4'", TextView.class);
    target.mWed5 = Utils.findRequiredViewAsType(source, R.id.wed5, "field 'mWed5'", TextView.class);
    target.mWed6 = Utils.findRequiredViewAsType(source, R.id.wed6, "field 'mWed6'", TextView.class);
    target.mWed7 = Utils.findRequiredViewAsType(source, R.id.wed7, "field 'mWed7'", TextView.class);
    target.mWed8 = Utils.findRequiredViewAsType(source, R.id.wed8, "field 'mWed8'", TextView.class);
    target.mWed9 = Utils.findRequiredViewAsType(source, R.id.wed9, "field 'mWed9'", TextView.class);
    target.mThu1 = Utils.findRequiredViewAsType(source, R.id.thu1, "field 'mThu1'", TextView.class);
    target.mThu2 = Utils.findRequiredViewAsType(source, R.id.thu2, "field 'mThu2'", TextView.class);
    target.mThu3 = Utils.findRequiredViewAsType(source, R.id.thu3, "field 'mThu3'", TextView.class);
    target.mThu4 = Utils.findRequiredViewAsType(source, R.id.thu4, "field 'mThu4'", TextView.class);
    target.mThu5 = Utils.findRequiredViewAsType(source, R.id.thu5, "field 'mThu5'", TextView.class);
    target.mThu6 = Utils.findRequiredViewAsType(source, R.id.thu6, "field 'mThu6'", TextView.class);
    target.mThu7 = Utils.findRequiredViewAsType(source, R.id.thu7, "field 'mThu7'", TextView.class);
    target.mThu8 = Utils.findRequiredViewAsType(source, R.id.thu8, "field 'mThu8'", TextView.class);
    target.mThu9 = Utils.findRequiredViewAsType(source, R.id.thu9, "field 'mThu9'", TextView.class);
    target.mFri1 = Utils.findRequiredViewAsType(source, R.id.fri1, "field 'mFri1'", TextView.class);
    target.mFri2 = Utils.findRequiredViewAsType(source, R.id.fri2, "field 'mFri2'", TextView.class);
    target.mFri3 = Utils.findRequiredViewAsType(source, R.id.fri3, "field 'mFri3'", TextView.class);
    target.mFri4 = Utils.findRequiredViewAsType(source, R.id.fri4, "field 'mFri4'", TextView.class);
    target.mFri5 = Utils.findRequiredViewAsType(source, R.id.fri5, "field 'mFri5'", TextView.class);
    target.mFri6 = Utils.findRequiredViewAsType(source, R.id.fri6, "field 'mFri6'", TextView.class);
    target.mFri7 = Utils.findRequiredViewAsType(source, R.id.fri7, "field 'mFri7'", TextView.class);
    target.mFri8 = Utils.findRequiredViewAsType(source, R.id.fri8, "field 'mFri8'", TextView.class);
    target.mFri9 = Utils.findRequiredViewAsType(source, R.id.fri9, "field 'mFri9'", TextView.class);
    // The Saturday row is bound like the other days, so the layout must contain all nine Saturday
    // ids even when that row is hidden.
    target.mSat1 = Utils.findRequiredViewAsType(source, R.id.sat1, "field 'mSat1'", TextView.class);
    target.mSat2 = Utils.findRequiredViewAsType(source, R.id.sat2, "field 'mSat2'", TextView.class);
    target.mSat3 = Utils.findRequiredViewAsType(source, R.id.sat3, "field 'mSat3'", TextView.class);
    target.mSat4 = Utils.findRequiredViewAsType(source, R.id.sat4, "field 'mSat4'", TextView.class);
    target.mSat5 = Utils.findRequiredViewAsType(source, R.id.sat5, "field 'mSat5'", TextView.class);
    target.mSat6 = Utils.findRequiredViewAsType(source, R.id.sat6, "field 'mSat6'", TextView.class);
    target.mSat7 = Utils.findRequiredViewAsType(source, R.id.sat7, "field 'mSat7'", TextView.class);
    target.mSat8 = Utils.findRequiredViewAsType(source, R.id.sat8, "field 'mSat8'", TextView.class);
    target.mSat9 = Utils.findRequiredViewAsType(source, R.id.sat9, "field 'mSat9'", TextView.class);
    // fSat1 and the six f-prefixed fields after it are single TextViews, one per id, outside the
    // day-by-slot grid.
    target.fSat1 = Utils.findRequiredViewAsType(source, R.id.fSat1, "field 'fSat1'", TextView.class);
    target.fMon = Utils.findRequiredViewAsType(source, R.id.fMon, "field 'fMon'", TextView.class);
    target.fTue = Utils.findRequiredViewAsType(source, R.id.fTue, "field 'fTue'", TextView.class);
    target.fWed = Utils.findRequiredViewAsType(source, R.id.fWed, "field 'fWed'", TextView.class);
    target.fThu = Utils.findRequiredViewAsType(source, R.id.fThu, "field 'fThu'", TextView.class);
    target.fFri = Utils.findRequiredViewAsType(source, R.id.fFri, "field 'fFri'", TextView.class);
    target.fSat = Utils.findRequiredViewAsType(source, R.id.fSat, "field 'fSat'", TextView.class);
    // Checked as a LinearLayout, so changing this element to another layout type in the XML makes
    // the cast check fail here.
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    // The field name and the id differ, so renaming the id nine in the layout also requires
    // changing this line.
    target.period9 = Utils.findRequiredViewAsType(source, R.id.nine, "field 'period9'", TextView.class);
    target.staffSpinner = Utils.findRequiredViewAsType(source, R.id.staffSpinner, "field 'staffSpinner'", Spinner.class);
    // The id is written as satuday_linear and must match the layout resource exactly; the field
    // name does not follow it.
    target.mSaturdayHeader = Utils.findRequiredViewAsType(source, R.id.satuday_linear, "field 'mSaturdayHeader'", LinearLayout.class);
    // No type is checked here, so dividerLine accepts any View subclass the layout declares.
    target.dividerLine = Utils.findRequiredView(source, R.id.dividerLine, "field 'dividerLine'");
  }

  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared first while the remaining lines still reach
    // the activity.
    StaffTimeTableActivity target = this.target;
    // A second call finds the field already null and throws, so callers must call unbind at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference also keeps the binder from holding on to the activity after unbind.
    this.target = null;

    // Each field assigned in the constructor is nulled here in the same order, 66 in total, so the
    // activity no longer holds views of its old hierarchy; a binding added above needs a matching
    // line here.
    target.mMon1 = null;
    target.mMon2 = null;
    target.mMon3 = null;
    target.mMon4 = null;
    target.mMon5 = null;
    target.mMon6 = null;
    target.mMon7 = null;
    target.mMon8 = null;
    target.mMon9 = null;
    target.mTue1 = null;
    target.mTue2 = null;
    target.mTue3 = null;
    target.mTue4 = null;
    target.mTue5 = null;
    target.mTue6 = null;
    target.mTue7 = null;
    target.mTue8 = null;
    target.mTue9 = null;
    target.mWed1 = null;
    target.mWed2 = null;
    target.mWed3 = null;
    target.mWed4 = null;
    target.mWed5 = null;
    target.mWed6 = null;
    target.mWed7 = null;
    target.mWed8 = null;
    target.mWed9 = null;
    target.mThu1 = null;
    target.mThu2 = null;
    target.mThu3 = null;
    target.mThu4 = null;
    target.mThu5 = null;
    target.mThu6 = null;
    target.mThu7 = null;
    target.mThu8 = null;
    target.mThu9 = null;
    target.mFri1 = null;
    target.mFri2 = null;
    target.mFri3 = null;
    target.mFri4 = null;
    target.mFri5 = null;
    target.mFri6 = null;
    target.mFri7 = null;
    target.mFri8 = null;
    target.mFri9 = null;
    target.mSat1 = null;
    target.mSat2 = null;
    target.mSat3 = null;
    target.mSat4 = null;
    target.mSat5 = null;
    target.mSat6 = null;
    target.mSat7 = null;
    target.mSat8 = null;
    target.mSat9 = null;
    // The seven f-prefixed fields are cleared just like the grid cells.
    target.fSat1 = null;
    target.fMon = null;
    target.fTue = null;
    target.fWed = null;
    target.fThu = null;
    target.fFri = null;
    target.fSat = null;
    target.nameLayout = null;
    target.period9 = null;
    target.staffSpinner = null;
    target.mSaturdayHeader = null;
    // After this line every bound field on the activity is null, so any activity code that calls a
    // method on one of them after unbind throws a NullPointerException.
    target.dividerLine = null;
  }
}
