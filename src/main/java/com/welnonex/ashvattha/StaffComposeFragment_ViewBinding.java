/*
 * Connects StaffComposeFragment's view fields to views found in a given layout, and wires the
 * upload-image and compose buttons to the fragment's uploadPhoto and composeMessage methods. The
 * constructor does every lookup at once. unbind later clears each field it set, removes both click
 * listeners and may run only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.utils.MultiSelectSpinner;
import com.rengwuxian.materialedittext.MaterialEditText;

public class StaffComposeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats null as the sign that the bindings are already gone.
   */
  private StaffComposeFragment target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View uploadImageView;

  private View composeButtonView;

  public StaffComposeFragment_ViewBinding(final StaffComposeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.type_spinner, "field 'typeSpinner'", Spinner.class);
    target.secondText = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'secondText'", TextView.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'classSpinner'", Spinner.class);
    target.thirdText = Utils.findRequiredViewAsType(source, R.id.third_text, "field 'thirdText'", TextView.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.section_spinner, "field 'sectionSpinner'", Spinner.class);
    target.sectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'sectionLayout'", LinearLayout.class);
    target.fourthText = Utils.findRequiredViewAsType(source, R.id.fourth_text, "field 'fourthText'", TextView.class);
    target.individualSpinner = Utils.findRequiredViewAsType(source, R.id.individual_spinner, "field 'individualSpinner'", MultiSelectSpinner.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", MaterialEditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", MaterialEditText.class);
    // Fetched as a plain view first because it is both stored in a field and given a listener;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.upload_image, "field 'uploadImage' and method 'uploadPhoto'");
    target.uploadImage = Utils.castView(view, R.id.upload_image, "field 'uploadImage'", ImageView.class);
    uploadImageView = view;
    // DebouncingOnClickListener drops further clicks until a posted reset runs on the main thread,
    // so a quick double tap calls uploadPhoto only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener uses the constructor's final target rather than the field, so clearing the
        // field does not stop it; only removing the listener in unbind does.
        target.uploadPhoto();
      }
    });
    target.clearImage = Utils.findRequiredViewAsType(source, R.id.clearImage, "field 'clearImage'", ImageView.class);
    target.imageName = Utils.findRequiredViewAsType(source, R.id.imageName, "field 'imageName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.compose_button, "field 'composeButton' and method 'composeMessage'");
    target.composeButton = Utils.castView(view, R.id.compose_button, "field 'composeButton'", Button.class);
    composeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.composeMessage();
      }
    });
    target.mClassSection = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'mClassSection'", LinearLayout.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'previewImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StaffComposeFragment target = this.target;
    // A second unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views after its layout is gone.
    target.typeSpinner = null;
    target.secondText = null;
    target.classSpinner = null;
    target.thirdText = null;
    target.sectionSpinner = null;
    target.sectionLayout = null;
    target.fourthText = null;
    target.individualSpinner = null;
    target.nameLayout = null;
    target.subject = null;
    target.message = null;
    target.uploadImage = null;
    target.clearImage = null;
    target.imageName = null;
    target.composeButton = null;
    target.mClassSection = null;
    target.previewImage = null;

    // Listeners are removed after the fields are cleared, using the views kept in the constructor.
    uploadImageView.setOnClickListener(null);
    uploadImageView = null;
    composeButtonView.setOnClickListener(null);
    composeButtonView = null;
  }
}
