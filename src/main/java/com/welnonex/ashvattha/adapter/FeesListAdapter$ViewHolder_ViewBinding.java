/*
 * Connects FeesListAdapter.ViewHolder to a row view by looking up its two TextViews by id, and
 * clears them again in unbind.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class FeesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeesListAdapter.ViewHolder target;

  public FeesListAdapter$ViewHolder_ViewBinding(FeesListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or has another view type. The quoted field
    // name goes into that error message.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
  }

  @Override
  public void unbind() {
    FeesListAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mBalance = null;
  }
}
