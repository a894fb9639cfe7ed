/*
 * Finds ten views by resource id under a root view and stores them in fields of a
 * YoutubeUploadActivity, then sets those fields back to null on unbind. A lookup fails if a view
 * is missing or has the wrong type. Each instance can unbind only once.
 */
package com.welnonex.ashvattha.youtube;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

public class YoutubeUploadActivity_ViewBinding implements Unbinder {
  private YoutubeUploadActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set,
   * or every lookup fails.
   */
  public YoutubeUploadActivity_ViewBinding(YoutubeUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YoutubeUploadActivity_ViewBinding(YoutubeUploadActivity target, View source) {
    this.target = target;

    // Throws if the id is absent under source or the view isn't of the given class; the quoted
    // field name is used in that error message.
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.type_spinner, "field 'typeSpinner'", Spinner.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.sectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'sectionLayout'", LinearLayout.class);
    target.individualSpinner = Utils.findRequiredViewAsType(source, R.id.individual_spinner, "field 'individualSpinner'", MultiSelectSpinner.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", MaterialEditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", MaterialEditText.class);
    target.mClassSection = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'mClassSection'", LinearLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    YoutubeUploadActivity target = this.target;
    // The first call sets target to null, so a second unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeSpinner = null;
    target.classSpinner = null;
    target.sectionSpinner = null;
    target.sectionLayout = null;
    target.individualSpinner = null;
    target.nameLayout = null;
    target.subject = null;
    target.message = null;
    target.mClassSection = null;
    target.progressWheel = null;
  }
}
