/*
 * Fills the five view fields of BusTrackActivity by id from a source view, throwing if an id is
 * missing or has another view type. unbind sets those fields to null, and a second call throws
 * IllegalStateException.
 */
package com.welnonex.ashvattha;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BusTrackActivity_ViewBinding implements Unbinder {
  private BusTrackActivity target;

  public BusTrackActivity_ViewBinding(BusTrackActivity target) {
    // This form takes the window's decor view as the source, so it only finds views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public BusTrackActivity_ViewBinding(BusTrackActivity target, View source) {
    this.target = target;

    target.isMorning = Utils.findRequiredViewAsType(source, R.id.isMorning, "field 'isMorning'", Switch.class);
    target.selectDate = Utils.findRequiredViewAsType(source, R.id.selectDate, "field 'selectDate'", TextView.class);
    target.trackList = Utils.findRequiredViewAsType(source, R.id.trackList, "field 'trackList'", ListView.class);
    target.staffLayout = Utils.findRequiredViewAsType(source, R.id.staffLayout, "field 'staffLayout'", LinearLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    BusTrackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isMorning = null;
    target.selectDate = null;
    target.trackList = null;
    target.staffLayout = null;
    target.spinner = null;
  }
}
