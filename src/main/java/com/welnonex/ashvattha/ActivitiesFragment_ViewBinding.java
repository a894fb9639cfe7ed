/*
 * Binds ActivitiesFragment's activityContainer to the R.id.activity_container FrameLayout, failing
 * if that view is absent or of another type. unbind clears the field and throws on a second call.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivitiesFragment_ViewBinding implements Unbinder {
  private ActivitiesFragment target;

  public ActivitiesFragment_ViewBinding(ActivitiesFragment target, View source) {
    this.target = target;

    target.activityContainer = Utils.findRequiredViewAsType(source, R.id.activity_container, "field 'activityContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ActivitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityContainer = null;
  }
}
