/*
 * Binds five view fields of MonitorStudentActivity from a view hierarchy and nulls them again on
 * unbind. Each lookup uses findRequiredViewAsType, which throws if the id is absent or the view
 * has another type. unbind works once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.CircularImageView;

public class MonitorStudentActivity_ViewBinding implements Unbinder {
  private MonitorStudentActivity target;

  /**
   * Searches the activity window's decor view, so every id must be somewhere in the activity's
   * window.
   */
  public MonitorStudentActivity_ViewBinding(MonitorStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MonitorStudentActivity_ViewBinding(MonitorStudentActivity target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", CircularImageView.class);
    target.classSection = Utils.findRequiredViewAsType(source, R.id.class_section, "field 'classSection'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.details_list_view, "field 'listView'", ListView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", Button.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    MonitorStudentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.classSection = null;
    target.listView = null;
    target.close = null;
    target.name = null;
  }
}
