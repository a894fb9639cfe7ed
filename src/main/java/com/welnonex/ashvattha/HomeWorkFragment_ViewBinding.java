/*
 * Links HomeWorkFragment's view fields to views in an inflated layout and releases them later. The
 * date label is looked up once and used both as a field and as a click target that calls
 * showCalenderView through a debouncing listener. That view is also kept so unbind can detach the
 * listener. unbind nulls every field and can run only once per binding.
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

public class HomeWorkFragment_ViewBinding implements Unbinder {
  private HomeWorkFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the date label.
   */
  private View dateSelectionView;

  public HomeWorkFragment_ViewBinding(final HomeWorkFragment target, View source) {
    this.target = target;

    View view;
    target.secondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'secondText'", TextView.class);
    target.mMasterLayout = Utils.findRequiredViewAsType(source, R.id.master_layout, "field 'mMasterLayout'", LinearLayout.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.homeworkList = Utils.findRequiredViewAsType(source, R.id.homework_list, "field 'homeworkList'", ListView.class);
    // A plain lookup followed by castView, so the same view serves both the field and the click
    // binding; the message names both for a missing id.
    view = Utils.findRequiredView(source, R.id.date_selection, "field 'dateSelection' and method 'showCalenderView'");
    target.dateSelection = Utils.castView(view, R.id.date_selection, "field 'dateSelection'", TextView.class);
    dateSelectionView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open two
    // date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalenderView();
      }
    });
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.mSubjectHeader = Utils.findRequiredViewAsType(source, R.id.subject_header, "field 'mSubjectHeader'", TextView.class);
    target.mHomeworkHeader = Utils.findRequiredViewAsType(source, R.id.homework_header, "field 'mHomeworkHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWorkFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.secondText = null;
    target.mMasterLayout = null;
    target.classSpinner = null;
    target.homeworkList = null;
    target.dateSelection = null;
    target.sectionSpinner = null;
    target.mSubjectHeader = null;
    target.mHomeworkHeader = null;

    // Removing the listener drops the date view's reference to the fragment held through the
    // anonymous listener.
    dateSelectionView.setOnClickListener(null);
    dateSelectionView = null;
  }
}
