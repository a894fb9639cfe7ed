/*
 * Fills the nine view fields of MonitoringFragment from the given root view and nulls them again
 * on unbind. Each lookup uses findRequiredViewAsType, which throws if the id is absent or the view
 * has another type, so the fragment's layout must contain every listed id. The fields are assigned
 * directly on the fragment, which is why they are package-visible there.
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

public class MonitoringFragment_ViewBinding implements Unbinder {
  private MonitoringFragment target;

  public MonitoringFragment_ViewBinding(MonitoringFragment target, View source) {
    this.target = target;

    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.student_layout, "field 'studentLayout'", LinearLayout.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.category_spinner, "field 'categorySpinner'", Spinner.class);
    target.activitySpinner = Utils.findRequiredViewAsType(source, R.id.activity_spinner, "field 'activitySpinner'", Spinner.class);
    target.activityText = Utils.findRequiredViewAsType(source, R.id.activity_text, "field 'activityText'", TextView.class);
    target.detailsListView = Utils.findRequiredViewAsType(source, R.id.details_list_view, "field 'detailsListView'", ListView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    MonitoringFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws; after unbind the fragment's
    // view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classSpinner = null;
    target.studentLayout = null;
    target.sectionSpinner = null;
    target.categorySpinner = null;
    target.activitySpinner = null;
    target.activityText = null;
    target.detailsListView = null;
    target.submitButton = null;
    target.progressWheel = null;
  }
}
