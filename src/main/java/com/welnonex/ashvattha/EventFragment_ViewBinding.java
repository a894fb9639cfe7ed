/*
 * Connects EventFragment to its layout by looking up the list view by id and assigning it to
 * mHomeworkList. unbind clears that field and may be called only once.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventFragment_ViewBinding implements Unbinder {
  private EventFragment target;

  public EventFragment_ViewBinding(EventFragment target, View source) {
    this.target = target;

    target.mHomeworkList = Utils.findRequiredViewAsType(source, R.id.homework_list, "field 'mHomeworkList'", ListView.class);
  }

  @Override
  public void unbind() {
    EventFragment target = this.target;
    // A second unbind call throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeworkList = null;
  }
}
