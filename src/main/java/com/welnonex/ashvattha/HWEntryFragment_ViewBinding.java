/*
 * Connects HWEntryFragment's annotated fields to the views of its inflated layout. The constructor
 * finds each view by ID in the source view, checks its type and assigns it to the matching field
 * of the target. unbind clears the saved target first and then sets each of those fields to null,
 * so a second call finds no target and throws. Each field gets its view only through the
 * constructor, so the fragment can use its views only after binding and only until unbind.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.pnikosis.materialishprogress.ProgressWheel;

public class HWEntryFragment_ViewBinding implements Unbinder {
  private HWEntryFragment target;

  public HWEntryFragment_ViewBinding(HWEntryFragment target, View source) {
    this.target = target;

    // Throws if a view with this ID is missing or has another type, naming the field in the error
    // message.
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", MultiSelectSpinner.class);
    target.subjectSpinner = Utils.findRequiredViewAsType(source, R.id.subject_spinner, "field 'subjectSpinner'", Spinner.class);
    target.dateSelection = Utils.findRequiredViewAsType(source, R.id.date_selection, "field 'dateSelection'", TextView.class);
    target.userSpinner = Utils.findRequiredViewAsType(source, R.id.user_spinner, "field 'userSpinner'", Spinner.class);
    target.with = Utils.findRequiredViewAsType(source, R.id.with, "field 'with'", RadioButton.class);
    target.without = Utils.findRequiredViewAsType(source, R.id.without, "field 'without'", RadioButton.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    HWEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the null check above.
    this.target = null;

    target.classSpinner = null;
    target.sectionSpinner = null;
    target.subjectSpinner = null;
    target.dateSelection = null;
    target.userSpinner = null;
    target.with = null;
    target.without = null;
    target.message = null;
    target.submitButton = null;
    target.progressWheel = null;
  }
}
