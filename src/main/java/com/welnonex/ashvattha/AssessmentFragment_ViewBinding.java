/*
 * Binds AssessmentFragment's spinners, text views, layout and list to their ids, failing when a
 * view is missing or of the wrong type. The date_selection view is both a field and the click
 * trigger for showCalenderView. unbind nulls every field, detaches that click listener, and throws
 * if called twice.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AssessmentFragment_ViewBinding implements Unbinder {
  private AssessmentFragment target;

  private View dateSelectionView;

  public AssessmentFragment_ViewBinding(final AssessmentFragment target, View source) {
    this.target = target;

    View view;
    target.mClassSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mClassSpinner'", Spinner.class);
    target.mSecondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'mSecondText'", TextView.class);
    target.mMasterLayout = Utils.findRequiredViewAsType(source, R.id.master_layout, "field 'mMasterLayout'", LinearLayout.class);
    target.mSectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'mSectionSpinner'", Spinner.class);
    // One lookup serves both the mDateSelection field and the click binding, and the view is kept
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.date_selection, "field 'mDateSelection' and method 'showCalenderView'");
    target.mDateSelection = Utils.castView(view, R.id.date_selection, "field 'mDateSelection'", TextView.class);
    dateSelectionView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the date dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showCalenderView();
      }
    });
    target.mHomeworkList = Utils.findRequiredViewAsType(source, R.id.homework_list, "field 'mHomeworkList'", ListView.class);
  }

  @Override
  public void unbind() {
    AssessmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassSpinner = null;
    target.mSecondText = null;
    target.mMasterLayout = null;
    target.mSectionSpinner = null;
    target.mDateSelection = null;
    target.mHomeworkList = null;

    // Clearing the listener drops its reference to target.
    dateSelectionView.setOnClickListener(null);
    dateSelectionView = null;
  }
}
