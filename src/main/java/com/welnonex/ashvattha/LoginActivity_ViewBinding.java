/*
 * Connects LoginActivity's fields to the views of its layout and routes taps on the login button
 * to verifyLogin. The one-argument constructor searches the activity's decor view; the
 * two-argument one searches any given root. Each lookup throws if the id is missing or the view
 * has another type. unbind reverses the work by clearing every field and the button's listener,
 * and it may run only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View loginButtonView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mRememberMe = Utils.findRequiredViewAsType(source, R.id.remember_me, "field 'mRememberMe'", CheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The message names both the field and the method, so an error about a missing view points to
    // both.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'verifyLogin'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // fast double tap calls verifyLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyLogin();
      }
    });
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.usernameEditText, "field 'usernameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    target.watchLive = Utils.findRequiredViewAsType(source, R.id.watchLive, "field 'watchLive'", LinearLayout.class);
    target.liveText = Utils.findRequiredViewAsType(source, R.id.liveText, "field 'liveText'", TextView.class);
    target.academicYearSpinner = Utils.findRequiredViewAsType(source, R.id.academic_year_spinner, "field 'academicYearSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mRememberMe = null;
    target.toolbar = null;
    target.progressWheel = null;
    target.toolbarTitle = null;
    target.loginButton = null;
    target.usernameEditText = null;
    target.passwordEditText = null;
    target.watchLive = null;
    target.liveText = null;
    target.academicYearSpinner = null;

    // Removing the listener stops the button from holding a reference to the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
