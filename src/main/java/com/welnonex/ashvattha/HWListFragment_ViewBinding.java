/*
 * Assigns the ListView and progress wheel of HWListFragment's layout to its fields. unbind clears
 * the saved target first and then nulls both fields, so a second call throws.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

public class HWListFragment_ViewBinding implements Unbinder {
  private HWListFragment target;

  public HWListFragment_ViewBinding(HWListFragment target, View source) {
    this.target = target;

    target.hWList = Utils.findRequiredViewAsType(source, R.id.hw_list, "field 'hWList'", ListView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    HWListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hWList = null;
    target.progressWheel = null;
  }
}
