/*
 * Copies the twelve views of one bus-track row into the fields of a BusTrackAdapter.ViewHolder,
 * and later clears them. The constructor does all the lookups once, when the holder is created.
 * unbind reverses this and can succeed only once, because it drops its own reference to the holder
 * first.
 */
package com.welnonex.ashvattha.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnonex.ashvattha.R;

public class BusTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. The first unbind sets it to null, which is how a repeated call is
   * detected.
   */
  private BusTrackAdapter.ViewHolder target;

  /**
   * Each lookup searches source by layout id and casts the view to the expected widget type.
   * ButterKnife throws if an id is absent or the view has another type, and puts the quoted field
   * name in the message. So the row layout must contain all twelve ids.
   */
  public BusTrackAdapter$ViewHolder_ViewBinding(final BusTrackAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.topLine = Utils.findRequiredViewAsType(source, R.id.topLine, "field 'topLine'", TextView.class);
    target.centerTop = Utils.findRequiredViewAsType(source, R.id.centerTop, "field 'centerTop'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", TextView.class);
    target.bus = Utils.findRequiredViewAsType(source, R.id.bus, "field 'bus'", ImageView.class);
    target.centerBottom = Utils.findRequiredViewAsType(source, R.id.centerBottom, "field 'centerBottom'", TextView.class);
    target.stopName = Utils.findRequiredViewAsType(source, R.id.stopName, "field 'stopName'", TextView.class);
    target.actualTime = Utils.findRequiredViewAsType(source, R.id.actualTime, "field 'actualTime'", TextView.class);
    target.expectedTime = Utils.findRequiredViewAsType(source, R.id.expectedTime, "field 'expectedTime'", TextView.class);
    target.delayTime = Utils.findRequiredViewAsType(source, R.id.delayTime, "field 'delayTime'", TextView.class);
    target.bottomLine = Utils.findRequiredViewAsType(source, R.id.bottomLine, "field 'bottomLine'", TextView.class);
    target.expected = Utils.findRequiredViewAsType(source, R.id.expected, "field 'expected'", TextView.class);
    target.delay = Utils.findRequiredViewAsType(source, R.id.delay, "field 'delay'", TextView.class);
  }

  @Override
  public void unbind() {
    BusTrackAdapter.ViewHolder target = this.target;
    // Reads and clears the target before nulling the fields, so a second call fails at once
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLine = null;
    target.centerTop = null;
    target.circle = null;
    target.bus = null;
    target.centerBottom = null;
    target.stopName = null;
    target.actualTime = null;
    target.expectedTime = null;
    target.delayTime = null;
    target.bottomLine = null;
    target.expected = null;
    target.delay = null;
  }
}
