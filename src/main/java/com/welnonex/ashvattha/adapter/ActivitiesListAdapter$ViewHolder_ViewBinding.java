/*
 * Holds ButterKnife view bindings for an ActivitiesListAdapter row holder: the constructor looks
 * up the icon and text views in the row and puts them in the holder, and unbind clears them.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class ActivitiesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActivitiesListAdapter.ViewHolder target;

  public ActivitiesListAdapter$ViewHolder_ViewBinding(ActivitiesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.activityIcon = Utils.findRequiredViewAsType(source, R.id.activity_icon, "field 'activityIcon'", ImageView.class);
    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'listItem'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivitiesListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityIcon = null;
    target.listItem = null;
  }
}
