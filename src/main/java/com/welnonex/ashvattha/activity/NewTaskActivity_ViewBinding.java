/*
 * Binds the views of NewTaskActivity's layout to the activity's fields and releases them again, as
 * a ButterKnife Unbinder. The one-argument constructor searches the activity window's decor view,
 * and the two-argument one searches any root view it is given. unbind may be called only once, and
 * afterwards every bound field of the activity is null.
 */
package com.welnonex.ashvattha.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;
import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

public class NewTaskActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value here means the bindings have been
   * cleared.
   */
  private NewTaskActivity target;

  public NewTaskActivity_ViewBinding(NewTaskActivity target) {
    // Using the decor view as the root means each id below is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public NewTaskActivity_ViewBinding(NewTaskActivity target, View source) {
    this.target = target;

    // Each lookup is required. If an id is missing from the layout, or the view found is not of
    // the stated class, findRequiredViewAsType throws and names the field in its message, so a
    // layout mismatch fails here rather than later on a null field.
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.type_spinner, "field 'typeSpinner'", Spinner.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.sectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'sectionLayout'", LinearLayout.class);
    target.individualSpinner = Utils.findRequiredViewAsType(source, R.id.individual_spinner, "field 'individualSpinner'", MultiSelectSpinner.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", MaterialEditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", MaterialEditText.class);
    target.uploadImage = Utils.findRequiredViewAsType(source, R.id.upload_image, "field 'uploadImage'", ImageView.class);
    target.clearImage = Utils.findRequiredViewAsType(source, R.id.clearImage, "field 'clearImage'", ImageView.class);
    target.imageName = Utils.findRequiredViewAsType(source, R.id.imageName, "field 'imageName'", TextView.class);
    target.newTask = Utils.findRequiredViewAsType(source, R.id.newTask, "field 'newTask'", Button.class);
    target.mClassSection = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'mClassSection'", LinearLayout.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
    target.without = Utils.findRequiredViewAsType(source, R.id.without, "field 'without'", RadioButton.class);
    target.dateSelection = Utils.findRequiredViewAsType(source, R.id.date_selection, "field 'dateSelection'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets this.target be cleared before the fields are, so a second call
    // reaches the exception below instead of nulling the fields again.
    NewTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once it is unbound.
    target.typeSpinner = null;
    target.classSpinner = null;
    target.sectionSpinner = null;
    target.sectionLayout = null;
    target.individualSpinner = null;
    target.nameLayout = null;
    target.subject = null;
    target.message = null;
    target.uploadImage = null;
    target.clearImage = null;
    target.imageName = null;
    target.newTask = null;
    target.mClassSection = null;
    target.previewImage = null;
    target.without = null;
    target.dateSelection = null;
  }
}
