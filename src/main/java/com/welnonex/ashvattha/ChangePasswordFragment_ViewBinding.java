/*
 * Fills the four view fields of ChangePasswordFragment by id and sends compose button clicks to
 * changePassword. unbind sets the fields to null, removes the click listener and throws if it is
 * called a second time.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  private View composeButtonView;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", MaterialEditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", MaterialEditText.class);
    target.mConformPassword = Utils.findRequiredViewAsType(source, R.id.conform_password, "field 'mConformPassword'", MaterialEditText.class);
    // A single lookup serves both the button field and the click binding, and the error text names
    // both in case the id is missing.
    view = Utils.findRequiredView(source, R.id.compose_button, "field 'mComposeButton' and method 'changePassword'");
    target.mComposeButton = Utils.castView(view, R.id.compose_button, "field 'mComposeButton'", Button.class);
    // The view is kept in its own field so unbind can still remove the listener after the
    // fragment's field has been cleared.
    composeButtonView = view;
    // The debouncing listener ignores extra clicks that come in quick succession, so one tap sends
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOldPassword = null;
    target.mNewPassword = null;
    target.mConformPassword = null;
    target.mComposeButton = null;

    // Removing the listener stops a late click from calling changePassword on a fragment whose
    // fields are now null.
    composeButtonView.setOnClickListener(null);
    composeButtonView = null;
  }
}
